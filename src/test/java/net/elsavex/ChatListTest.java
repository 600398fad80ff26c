/*
 * Drives the chat list as Ann on the device. Each test starts with her on the list, and other
 * clients sign up and post waiting chats that her new chat button then matches. Results are
 * checked on row views, the rating dialog, configuration values and stats the server returns.
 * device.later moves time past the stats refresh delay so the list reloads its counts.
 */
package net.elsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.elsavex.activity.ChatListActivity;
import net.elsavex.configuration.Configuration;
import net.elsavex.host.Client;

import org.junit.Before;
import org.junit.Test;

/**
 * The chat list: its rows and stats, new chats, closing chats, powerups and invitations.
 */
public class ChatListTest extends AppTest {
    private Client ann;

    /**
     * Runs before each test; waiting for the new chat text makes sure the list has loaded before
     * anything is clicked.
     */
    @Before
    public void annOnTheChatList() throws Exception {
        ann = knownUser("Ann", "f", "m");
        device.launch();
        device.waitForText(text(R.string.new_chat));
    }

    /** Another user waits for a chat, and Ann's new chat matches them. */
    private Client meet(String name, boolean photo) throws Exception {
        // Signed up as male seeking female, the opposite of Ann's sex and preference, so the two
        // can be matched.
        Client other = new Client(device.server).signUp(name, "m", "f");
        if (photo) {
            other.photo();
        }
        // Posting first leaves this client waiting, so Ann's click joins its chat rather than
        // opening a pending one of her own.
        other.call("POST", "/chats", "{}");
        device.click(R.id.newChatButton);
        device.waitForText(name);
        return other;
    }

    private View row(String text) {
        return device.row(R.id.chatList, text);
    }

    @Test
    public void rowsShowSearchingInReviewClosedAndUnread() throws Exception {
        // With no chats yet, the empty-list view shows.
        assertEquals(View.VISIBLE, device.view(R.id.emptyList).getVisibility());
        Client bob = meet("Bob", true);
        meet("Carl", false);
        Client dave = meet("Dave", true);
        // Bob writing makes his row unread, and Dave deleting makes his row closed; Carl, who has
        // no photo, stays in review.
        bob.say(bob.lastChat(), "Hi");
        dave.call("DELETE", "/chats/" + dave.lastChat(), null);
        // This last click finds nobody waiting, so Ann's own chat stays pending, shown as
        // searching.
        device.click(R.id.newChatButton);
        device.waitForText(text(R.string.searching_for_boy));

        assertEquals(View.GONE, device.view(R.id.emptyList).getVisibility());
        assertEquals(View.VISIBLE, row("Bob").findViewById(R.id.unread).getVisibility());
        assertEquals(View.GONE, row("Bob").findViewById(R.id.inReview).getVisibility());
        assertEquals(View.VISIBLE, row("Carl").findViewById(R.id.inReview).getVisibility());
        TextView closed = row("Dave").findViewById(R.id.text);
        // A closed chat is marked by struck-through text together with a translucent image.
        assertTrue((closed.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, row("Dave").findViewById(R.id.image_translucent).getVisibility());
        assertFalse("one pending chat at a time", device.view(R.id.newChatButton).isEnabled());
        // Four users have signed up here, Ann, Bob, Carl and Dave, which the refreshed online
        // count shows.
        device.later(Duration.ofMillis(ChatListActivity.STATS_REFRESH_DELAY));
        device.waitForText("Online:\n  4");
    }

    @Test
    public void closingChats() throws Exception {
        Configuration config = device.config();
        device.click(R.id.newChatButton);
        device.waitForText(text(R.string.searching_for_boy));
        // Deleting Ann's pending chat needs no rating dialog, and it enables the new chat button
        // again.
        row(text(R.string.searching_for_boy)).findViewById(R.id.delete).performClick();
        device.waitFor(() -> device.view(R.id.newChatButton).isEnabled());
        assertTrue("pending chats go at once", device.shows(text(R.string.new_chat)) && !device.shows(text(R.string.searching_for_boy)));
        // The stored time of the last interstitial is nonzero once one has been shown after the
        // delete.
        long shown = config.getInterstitialShownTime();
        assertNotEquals("an interstitial after the delete", 0, shown);

        Client bob = meet("Bob", true);
        row("Bob").findViewById(R.id.delete).performClick();
        device.settle();
        // Deleting a matched chat first asks Ann to rate the other user by name.
        assertTrue(device.shows(text(R.string.rate_text, "Bob")));
        device.dialog().findViewById(R.id.rateHappy).performClick();
        device.waitFor(() -> !device.shows("Bob"));
        // Bob's points come from his own stats call to the server after Ann's happy rating.
        assertTrue(Client.json(bob.call("GET", "/stats/general", null)).get("points").getAsInt() == 11);
        assertEquals("at most one interstitial in 2 minutes", shown, config.getInterstitialShownTime());

        // Moves the last shown time back by 2 minutes and 1 ms: for a shown time T the stored
        // value becomes T minus 120001, just outside the window, so the next delete may show an
        // interstitial again.
        config.setInterstitialShownTime(shown - Duration.ofMinutes(2).toMillis() - 1);
        meet("Carl", true);
        row("Carl").findViewById(R.id.delete).performClick();
        device.settle();
        device.dialog().findViewById(R.id.rateSad).performClick();
        device.waitFor(() -> !device.shows("Carl"));
        assertTrue(config.getInterstitialShownTime() > shown);
    }

    @Test
    public void powerupSpendsStars() {
        // The first use succeeds; the identical second use is refused for lack of points, so one
        // use spends what Ann had.
        device.menu(R.id.action_powerup);
        device.waitForText("Depixelate all");
        device.tap("Depixelate all");
        device.tap(text(R.string.ok_button));
        device.waitForText(text(R.string.powerup_used));

        device.menu(R.id.action_powerup);
        device.waitForText("Depixelate all");
        device.tap("Depixelate all");
        device.tap(text(R.string.ok_button));
        device.waitForText(text(R.string.error_powerup_not_enough_points));
    }

    @Test
    public void aCompletedInviteEarnsStars() {
        device.menu(R.id.action_invite);
        // The invite leaves the app, so it is read as the last intent sent outside.
        Intent invite = device.outside.get(device.outside.size() - 1);
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.getAction());
        // Answering RESULT_OK reports the invite as completed; the stars show after the next stats
        // refresh.
        device.answer(Activity.RESULT_OK, new Intent());
        device.later(Duration.ofMillis(ChatListActivity.STATS_REFRESH_DELAY));
        device.waitForText("Stars:\n  15");
    }
}
