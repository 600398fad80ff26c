/*
 * Checks screens that one user alone can reach, each from a fresh launch or a directly started
 * activity: the login form on first start, the chat list with its banner for a known user, help,
 * the two intro pages and the legal link.
 */
package net.elsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import net.elsavex.activity.ChatListActivity;
import net.elsavex.activity.HelpActivity;
import net.elsavex.activity.IntroActivity;
import net.elsavex.activity.ProfileActivity;

import org.junit.Test;

/**
 * Jobs that need no other user: start, help, intro, legal page and the banner.
 */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheLoginForm() {
        device.launch();
        ProfileActivity profile = device.top(ProfileActivity.class);
        // On a first start the profile screen must carry initial_login set to true; the
        // rejected-session test in SignUpTest waits on the same extra.
        assertTrue(profile.getIntent().getBooleanExtra("initial_login", false));
        assertTrue(device.shows(text(R.string.save)));
    }

    @Test
    public void knownUserStartsOnTheChatListWithItsBanner() throws Exception {
        knownUser("Ann", "f", "m");
        device.launch();
        device.top(ChatListActivity.class);
        // Waiting for new_chat first lets the list load before the banner slot is checked; the
        // AdView must be the slot's first child.
        device.waitForText(text(R.string.new_chat));
        ViewGroup ads = device.view(R.id.adLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void helpOpensFromTheProfileMenu() {
        device.launch();
        device.menu(R.id.help);
        device.top(HelpActivity.class);
        assertTrue(device.shows(text(R.string.help_text)));
    }

    @Test
    public void introShowsTwoPagesThenTheChatList() throws Exception {
        knownUser("Ann", "f", "m");
        device.start(new Intent(device.app, IntroActivity.class));
        assertTrue(device.shows(text(R.string.intro_page1)));
        device.click(R.id.gotItButton);
        assertTrue(device.shows(text(R.string.intro_page2)));
        device.click(R.id.gotItButton);
        device.top(ChatListActivity.class);
    }

    @Test
    public void legalMenuOpensTheBrowser() throws Exception {
        knownUser("Ann", "f", "m");
        device.launch();
        device.menu(R.id.action_legal);
        // The browser is not an activity of this app, so Device records its intent in outside, and
        // the newest entry is the one the menu sent.
        Intent browser = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(text(R.string.legal_url)), browser.getData());
    }
}
