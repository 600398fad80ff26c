/*
 * Checks the prompts shown at launch. Setup launches six times with no dialog. The tests check
 * that the 7th launch prompts for a rating only a day after the first, that answering like or
 * dislike ends the prompt, that sharing is offered from the 21st launch, and that a toast appears
 * when no store can be opened. aDayPasses moves the stored first launch date back instead of
 * waiting.
 */
package net.elsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;

import net.elsavex.configuration.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The prompts a launch may bring: rating the app, from the 7th launch at least a day after the
 * first, and sharing it, from the 21st.
 */
public class LaunchPromptTest extends AppTest {

    @Before
    public void sixLaunches() throws Exception {
        knownUser("Ann", "f", "m");
        // Launches one to six, each followed by home; none may prompt.
        for (int i = 0; i < 6; i++) {
            device.launch();
            assertNull(device.dialog());
            device.home();
        }
    }

    /** The first launch was a day ago. */
    private void aDayPasses() {
        Configuration config = device.config();
        // Subtracts one day in milliseconds, 86400000, from the stored first launch time.
        config.setDateFirstLaunch(config.getDateFirstLaunch() - Duration.ofDays(1).toMillis());
    }

    @Test
    public void likeOpensTheStoreAndEndsThePrompt() {
        // The 7th launch brings no prompt while less than a day has passed.
        device.launch();
        assertNull("a day has not passed", device.dialog());
        device.home();
        aDayPasses();

        // The 8th launch, now a day after the first, asks whether Ann likes the app.
        device.launch();
        assertTrue(device.shows(text(R.string.like_question)));
        device.tap(text(R.string.like));
        device.tap(text(R.string.rate));
        Intent store = device.outside.get(device.outside.size() - 1);
        // The rating opens the store page for the app's package through the market scheme.
        assertEquals("market://details?id=net.elsavex", store.getDataString());

        device.home();
        device.launch();
        // After rating, later launches never prompt again.
        assertNull(device.dialog());
    }

    @Test
    public void dontLikeAsksForFeedbackByMail() {
        aDayPasses();
        device.launch();
        device.tap(text(R.string.dont_like));
        device.tap(text(R.string.send_feedback));
        Intent chooser = device.outside.get(device.outside.size() - 1);
        // The mail intent is wrapped in a chooser and read back from its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());

        device.home();
        device.launch();
        assertNull(device.dialog());
    }

    @Test
    public void sharingIsOfferedFromThe21stLaunch() {
        // No day is moved here, so launches 7 to 20 stay silent until sharing is offered at the
        // 21st.
        for (int launch = 7; launch <= 20; launch++) {
            device.launch();
            assertNull("launch " + launch, device.dialog());
            device.home();
        }
        device.launch();
        device.tap(text(R.string.share));
        Intent invite = device.outside.get(device.outside.size() - 1);
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.getAction());
    }

    @Test
    public void withoutAStoreAToastSaysSo() {
        // Makes Robolectric refuse intents that no activity can handle, as on a phone without a
        // store.
        shadowOf(device.app).checkActivities(true);
        aDayPasses();
        device.launch();
        device.tap(text(R.string.like));
        device.tap(text(R.string.rate));
        assertEquals(text(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());
    }
}
