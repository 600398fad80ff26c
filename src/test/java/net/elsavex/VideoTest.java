/*
 * Drives a video call between Ann's app and Bob, who has no phone here. His requests go straight
 * to the server through a Client, and his side of WebRTC runs in a plain activity. BobsMessages
 * posts that side's messages to the server and relays the ones his pushes bring. Setup opens the
 * chat, registers Bob's push token and waits until the app holds its registration id.
 * actionsBobGot and offersBobGot gather Bob's pushes into one list that only grows, and logged
 * counts matching log lines to tell when both peers reached a state.
 */
package net.elsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.elsavex.activity.ChatActivity;
import net.elsavex.activity.VideoActivity;
import net.elsavex.host.Client;
import net.elsavex.video.MessageReceiveCallback;
import net.elsavex.video.MessageSendCallback;
import net.elsavex.video.MessageService;
import net.elsavex.video.VideoControlMessage;
import net.elsavex.video.VideoControlMessageParser;
import net.elsavex.webrtc.WebRtcService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

/**
 * Video chat between Ann, on the phone, and Bob, whose side is a WebRtcService fed by his pushes.
 */
public class VideoTest extends AppTest {
    private Client bob;
    /**
     * The id of Bob's newest chat, read after annChatsWithBob; every video request in these tests
     * uses it.
     */
    private long chat;
    /** Bob's pushes, as his phone gets them. */
    private final List<Map<String, String>> bobsPushes = new ArrayList<>();

    @Before
    public void annHasHerChatWithBobOpen() throws Exception {
        bob = annChatsWithBob();
        bob.call("POST", "/gcm", "\"bobs-token\"");
        chat = bob.lastChat();
        // The app's registration id must be stored before any test sends Ann a push.
        device.waitFor(() -> !device.config().getGcmRegistrationId().isEmpty());
    }

    private List<String> actionsBobGot() {
        // pushesFor takes the queued pushes off the server, so each call adds only new ones, and
        // the list keeps every push Bob has got so far.
        bobsPushes.addAll(device.pushesFor("bobs-token"));
        List<String> actions = new ArrayList<>();
        for (Map<String, String> push : bobsPushes) {
            actions.add(push.get("action"));
        }
        return actions;
    }

    /**
     * Both peers log under the elsavex tag, so a count of 2 for a line means each side reached it.
     */
    private long logged(String line) {
        return ShadowLog.getLogsForTag("elsavex").stream().filter(log -> log.msg.equals(line)).count();
    }

    @Test
    public void inviteAcceptAndSignalThroughTheServer() throws Exception {
        device.click(R.id.sendButton);
        device.click(R.id.videoButton);
        assertTrue(actionsBobGot().contains("invite_video"));

        // Bob accepts: his video screen waits for the offer
        Activity bobsScreen = Robolectric.buildActivity(Activity.class).setup().get();
        bobsScreen.setContentView(R.layout.video_activity);
        BobsMessages bobsMessages = new BobsMessages();
        new WebRtcService(bobsScreen, bobsMessages).init(chat);
        bob.call("POST", "/video/" + chat + "/accept", null);

        // Delivers the acceptance to Ann's app, which must then show its video screen.
        device.pushes();
        device.top(VideoActivity.class);
        // Each round relays Bob's new control messages into his service and delivers Ann's pending
        // pushes, so the signalling can go back and forth. The wait ends when both peers have
        // added the remote renderer and reached CONNECTED.
        device.waitFor(() -> {
            for (Map<String, String> push : device.pushesFor("bobs-token")) {
                Bundle data = new Bundle();
                push.forEach(data::putString);
                if ("video_control_message".equals(push.get("action"))) {
                    bobsMessages.processMessage(new VideoControlMessageParser().parseMessage(data));
                }
            }
            device.pushes();
            return logged("videoTrack.addRenderer(remoteRenderer)") == 2 && logged("onIceConnectionChange: CONNECTED") == 2;
        });

        // Closing on Ann's side must take her back to the chat and send Bob a close_video push.
        device.click(R.id.closeButton);
        device.top(ChatActivity.class);
        device.waitFor(() -> actionsBobGot().contains("close_video"));
    }

    @Test
    public void anInvitationAsksAndAcceptingTellsTheInviter() throws Exception {
        // Bob's POST invites Ann, and her app must show the question naming him once the push is
        // delivered.
        bob.call("POST", "/video/" + chat, null);
        device.pushes();
        assertTrue(device.shows(text(R.string.accept_video_chat_content, "Bob")));
        device.tap(text(R.string.dialog_yes));
        device.top(VideoActivity.class);
        device.waitFor(() -> actionsBobGot().contains("accept_video"));
    }

    @Test
    public void aCameraThatCannotOpenShowsTheCameraError() {
        // Removing the front camera that the Device constructor added leaves the screen no camera
        // to open.
        ShadowCamera.clearCameraInfo();
        device.start(videoScreen());
        assertTrue(device.shows(text(R.string.error_init_camera_text)));
        device.tap(text(R.string.ok_button));
        device.top(ChatActivity.class);
    }

    @Test
    public void aCloseFromTheOtherSideShowsTheClosedDialog() throws Exception {
        device.start(videoScreen());
        bob.call("DELETE", "/video/" + chat, null);
        device.pushes();
        assertTrue(device.shows(text(R.string.video_chat_closed_text)));
        device.tap(text(R.string.ok_button));
        device.top(ChatActivity.class);
        // Exactly one CLOSED signalling change must be logged after the remote close.
        assertEquals(1, logged("onSignalingChange: CLOSED"));
    }

    @Test
    public void theCallerOffersAgainWhenItsScreenIsRecreated() throws Exception {
        // With launchOffer set to true this screen is the caller, and its offer reaches Bob as a
        // push of type description.
        device.start(videoScreen().putExtra("launchOffer", true));
        device.waitFor(() -> offersBobGot() == 1);
        // After recreate the new screen offers again, so the count must rise to 2.
        device.recreate();
        device.waitFor(() -> offersBobGot() == 2);
    }

    private long offersBobGot() {
        actionsBobGot();
        // Counts over all pushes kept so far, not only new ones, which lets the count reach 2
        // across the recreate.
        return bobsPushes.stream().filter(push -> "description".equals(push.get("type"))).count();
    }

    private Intent videoScreen() {
        // launchOffer set to false keeps the screen from sending an offer of its own.
        return new Intent(device.app, VideoActivity.class).putExtra("chat_id", chat).putExtra("username", "Bob")
                .putExtra("launchOffer", false);
    }

    /** Bob's side of the signalling: his requests to the server, and what his pushes bring. */
    private class BobsMessages implements MessageService {
        private MessageReceiveCallback callback;

        @Override
        public void sendMessage(long chatId, VideoControlMessage message, MessageSendCallback cb) {
            try {
                bob.call("POST", "/video/" + chatId + "/messages", new Gson().toJson(message));
                cb.onSuccess();
            } catch (IOException e) {
                cb.onError(e);
            }
        }

        @Override
        public void setReceiveCallback(MessageReceiveCallback callback) {
            this.callback = callback;
        }

        @Override
        public void processMessage(VideoControlMessage message) {
            // Hands the message to the callback last given to setReceiveCallback, so that call
            // must come before the first relay.
            callback.onMessage(message);
        }
    }
}
