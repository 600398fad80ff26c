/*
 * Tests pushes with Ann on the device and Bob as a server client. Setup waits until opening the
 * chat has stored a registration id. Tests then have the server send pushes, or build them with
 * push() and hand them over with device.deliver(), and check where each one lands: the open chat,
 * the chat list, or a notification when no screen shows. device.later moves time forward for the
 * reminder.
 */
package net.elsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.awt.Color;
import java.time.Duration;

import net.elsavex.activity.ChatActivity;
import net.elsavex.activity.ChatListActivity;
import net.elsavex.host.Client;
import net.elsavex.host.Device;

import org.junit.Before;
import org.junit.Test;

/**
 * Push registration, the pushes the server sends, and where each one goes.
 */
public class PushTest extends AppTest {
    private long ann;
    private Client bob;
    private long chat;

    /** Ann and Bob chat; opening the chat registered Ann's push token. */
    @Before
    public void annAndBobChat() throws Exception {
        bob = annChatsWithBob();
        chat = bob.lastChat();
        // Ann's own user id, used to address pushes built by hand.
        ann = device.config().getUserId();
        // Registration runs in a background service, so the test waits until the token is stored.
        device.waitFor(() -> !device.config().getGcmRegistrationId().isEmpty());
    }

    private String notificationText(int index) {
        // Reads the body text of a posted notification at the given index.
        return device.notifications().get(index).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void registrationSendsTheInstallsToken() throws Exception {
        // The stored id must equal the token InstanceID gives for this sender.
        String token = InstanceID.getInstance(device.app).getToken(text(R.string.gcm_sender_id),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE);
        assertEquals(token, device.config().getGcmRegistrationId());
        bob.say(chat, "Hi");
        // Bob's message makes the server send exactly one push to that token.
        assertEquals("the server pushes to that token", 1, device.pushes());
    }

    @Test
    public void aMessageReachesTheOpenChat() throws Exception {
        bob.say(chat, "Hi Ann");
        // The push is handed over, and with the chat open the message shows in place with no
        // notification.
        device.pushes();
        device.waitForText("Hi Ann");
        assertTrue(device.notifications().isEmpty());
    }

    @Test
    public void anImageReachesTheOpenChat() throws Exception {
        bob.upload("/chats/" + chat + "/images", Device.photo(200, 100, Color.RED));
        device.pushes();
        ListView list = device.view(R.id.messagesList);
        device.waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.attachedImage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void onTheChatListAMessageRefreshesItAndNotifies() throws Exception {
        // Going back from the chat returns to the list.
        device.back();
        device.top(ChatListActivity.class);
        bob.say(chat, "Hi Ann");
        device.pushes();
        assertEquals(text(R.string.new_message_from, "Bob"), notificationText(0));
        // Besides the notification, the list reloads and marks Bob's row unread.
        device.waitFor(() -> device.row(R.id.chatList, "Bob").findViewById(R.id.unread).isShown());

        // Opening the notification leads to the chat, which shows the message.
        device.open(device.notifications().get(0));
        device.top(ChatActivity.class);
        device.waitForText("Hi Ann");
    }

    @Test
    public void withNoScreenShowingPushesBecomeNotifications() throws Exception {
        device.home();
        bob.say(chat, "Hi Ann");
        device.pushes();
        assertEquals(text(R.string.new_message_from, "Bob"), notificationText(0));
        bob.call("DELETE", "/chats/" + chat, null);
        device.pushes();
        // The user-left text is read at index 0 as well, not as a second notification.
        assertEquals("in the place of the chat's last", text(R.string.user_left_from, "Bob"), notificationText(0));
    }

    @Test
    public void pushesForOthersAreDroppedButImageReviewsAreNot() {
        device.home();
        // ann + 1 is any id that is not Ann's; a message addressed to it is dropped, while an
        // image review still notifies.
        device.deliver(push("new_message", ann + 1));
        assertTrue(device.notifications().isEmpty());
        device.deliver(push("image_reviewed", ann + 1));
        assertEquals(text(R.string.image_reviewed_detail), notificationText(0));
    }

    @Test
    public void anExpiredChatRefreshesTheChatListOrNotifies() {
        device.back();
        // With the chat list on top, an expired chat only refreshes the list; after going home the
        // same push becomes a notification.
        device.deliver(push("new_chat_expired", ann));
        assertTrue(device.notifications().isEmpty());
        device.home();
        device.deliver(push("new_chat_expired", ann));
        assertEquals(text(R.string.new_chat_expired), notificationText(0));
    }

    @Test
    public void aMatchNotifiesTheWaitingUserAndOpensTheChatList() throws Exception {
        device.back();
        // Ann starts a pending chat, then leaves; Carl, male seeking female, posts a chat that
        // matches hers.
        device.click(R.id.newChatButton);
        device.waitForText(text(R.string.searching_for_boy));
        device.home();
        new Client(device.server).signUp("Carl", "m", "f").call("POST", "/chats", "{}");
        device.pushes();
        assertEquals(text(R.string.new_chat_ready), notificationText(0));
        device.open(device.notifications().get(0));
        device.top(ChatListActivity.class);
        device.waitForText("Carl");
    }

    @Test
    public void theReminderComesFiveDaysAfterTheLastVisit() {
        device.back();
        device.home();
        // One minute short of five days brings nothing; the final minute brings the reminder.
        device.later(Duration.ofDays(5).minusMinutes(1));
        assertTrue(device.notifications().isEmpty());
        device.later(Duration.ofMinutes(1));
        assertEquals(text(R.string.reengage_text), notificationText(0));
    }

    /**
     * Builds a push as it reaches the app: the receive action limited to this package, with the
     * action and the addressed user as string extras.
     */
    private Intent push(String action, long toUser) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(device.app.getPackageName())
                .putExtra("action", action).putExtra("to_user", String.valueOf(toUser));
    }
}
