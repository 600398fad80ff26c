/*
 * Receives push messages and routes each one by its action extra. Most actions either go straight
 * to an open screen as a SINGLE_TOP intent, or become a system notification when that screen is
 * not in front. Video control messages are instead parsed and handed to the message service. Only
 * messages addressed to the signed-in user are acted on, except image_reviewed, which is handled
 * for any recipient. Ids arrive as strings in the bundle and are parsed to longs before routing.
 */
package net.elsavex.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import javax.inject.Inject;

import net.elsavex.active.ActiveActivityService;
import net.elsavex.activity.ChatActivity;
import net.elsavex.activity.ChatListActivity;
import net.elsavex.activity.VideoActivity;
import net.elsavex.configuration.Configuration;
import net.elsavex.dagger.Injector;
import net.elsavex.notification.NotificationService;
import net.elsavex.video.MessageService;
import net.elsavex.video.VideoControlMessage;
import net.elsavex.video.VideoControlMessageParser;

public class MyGcmListenerService extends GcmListenerService {
    @Inject
    Configuration config;
    @Inject
    ActiveActivityService activeService;
    @Inject
    MessageService messageService;
    @Inject
    VideoControlMessageParser messageParser;
    @Inject
    NotificationService notificationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate() and before any message callback, since
        // onMessageReceived reads every @Inject field.
        Injector.inject(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle extras) {
        // A missing or unparsable to_user yields 0, so such a message passes the check below only
        // for image_reviewed or when getUserId() returns 0.
        long toUserId = getToUserIdFromIntent(extras);
        String action = (String) extras.get("action");
        // image_reviewed is tested here and again in the chain below; this outer test lets it
        // through whatever the recipient. An action matching no branch is dropped without any
        // effect.
        if ("image_reviewed".equals(action) || config.getUserId() == toUserId) {
            if ("new_message".equals(action)) {
                long chatId = getChatIdFromIntent(extras);
                long messageId = getMessageIdFromIntent(extras);
                String fromUserName = extras.getString("from_user");

                notifyNewMessage(chatId, messageId, fromUserName);
            } else if ("image_uploaded".equals(action)) {
                long chatId = getChatIdFromIntent(extras);
                long messageId = getMessageIdFromIntent(extras);
                String fromUserName = extras.getString("from_user");
                notifyNewMessageImage(chatId, messageId, fromUserName);
            } else if ("new_chat".equals(action)) {
                long chatId = getChatIdFromIntent(extras);
                notifyNewChat(chatId);
            } else if ("new_chat_expired".equals(action)) {
                notifyNewChatExpired();
            } else if ("chat_closed".equals(action)) {
                long chatId = getChatIdFromIntent(extras);
                notifyChatClosed(chatId, extras.getString("from_user"));
            } else if ("invite_video".equals(action)) {
                long chatId = getChatIdFromIntent(extras);
                String fromUserName = extras.getString("from_user");

                notifyInviteVideo(chatId, fromUserName);
            } else if ("accept_video".equals(action)) {
                long chatId = getChatIdFromIntent(extras);
                String fromUserName = extras.getString("from_user");

                notifyAcceptVideo(chatId, fromUserName);
            } else if ("close_video".equals(action)) {
                long chatId = getChatIdFromIntent(extras);
                String fromUserName = extras.getString("from_user");
                notifyCloseVideo(chatId, fromUserName);
            } else if ("video_control_message".equals(action)) {
                // The parser reads the whole bundle, and what happens next is left to
                // MessageService; no screen or notification is chosen here.
                VideoControlMessage message = messageParser.parseMessage(extras);
                messageService.processMessage(message);
            } else if ("image_reviewed".equals(action)) {
                notifyImageReviewed();
            }
        }
    }

    private long getChatIdFromIntent(Bundle extras) {
        String chatIdStr = extras.getString("chat_id");
        // An absent chat_id maps to 0. A present but non-numeric value makes Long.parseLong throw
        // NumberFormatException, which this method does not catch.
        return chatIdStr == null ? 0 : Long.parseLong(chatIdStr);
    }

    private long getMessageIdFromIntent(Bundle extras) {
        String messageIdStr = extras.getString("message_id");
        return messageIdStr == null ? 0 : Long.parseLong(messageIdStr);
    }

    /**
     * Long.parseLong(null) also throws NumberFormatException, which is why one catch covers both
     * the absent and the malformed recipient.
     */
    private long getToUserIdFromIntent(Bundle extras) {
        String toUserIdStr = extras.getString("to_user");
        long toUserId = 0;
        try {
            toUserId = Long.parseLong(toUserIdStr);
        } catch (NumberFormatException ex) {
            // missing or malformed recipient leaves the id at 0
        }
        return toUserId;
    }

    private void notifyChatClosed(long chatId, String userName) {
        if (activeService.isActive(ChatListActivity.class)) {
            // -1 fills the message id slot for events that carry no message; notifyNewChatExpired
            // passes -1 for both ids.
            sendToChatListActivity("chat_closed", chatId, -1);
        } else {
            notificationService.createNotificationChatClosed(chatId, userName);
        }
    }

    private void notifyNewChatExpired() {
        if (activeService.isActive(ChatListActivity.class)) {
            sendToChatListActivity("new_chat_expired", -1, -1);
        } else {
            notificationService.createNotificationChatExpired();
        }
    }

    private void notifyImageReviewed() {
        notificationService.createNotificationImageReviewed();
    }

    private void notifyNewChat(long chatId) {
        if (activeService.isActive(ChatListActivity.class)) {
            sendToChatListActivity("new_chat", chatId, -1);
        } else {
            notificationService.createNotificationChatReady(chatId);
        }
    }

    private void notifyNewMessage(long chatId, long messageId, String fromUser) {
        // There are three outcomes. With the chat list in front, it gets the intent and a
        // notification is posted as well. Otherwise, an open chat for this id gets only the
        // intent. Otherwise, only the notification is posted. The chat list check comes first, so
        // isChatActive is not consulted while the list is in front.
        if (activeService.isActive(ChatListActivity.class)) {
            sendToChatListActivity("new_message", chatId, messageId);
            notificationService.createNotificationNewMessage(chatId, fromUser);
        } else if (activeService.isChatActive(chatId)) {
            sendToChatActivity("new_message", chatId, messageId);
        } else {
            notificationService.createNotificationNewMessage(chatId, fromUser);
        }
    }

    /**
     * Same three-way routing as notifyNewMessage, but with the image_uploaded action and the image
     * notification.
     */
    private void notifyNewMessageImage(long chatId, long messageId, String fromUser) {
        if (activeService.isActive(ChatListActivity.class)) {
            sendToChatListActivity("image_uploaded", chatId, messageId);
            notificationService.createNotificationNewMessageImage(chatId, fromUser);
        } else if (activeService.isChatActive(chatId)) {
            sendToChatActivity("image_uploaded", chatId, messageId);
        } else {
            notificationService.createNotificationNewMessageImage(chatId, fromUser);
        }
    }

    private void notifyInviteVideo(long chatId, String fromUser) {
        // Video invites and accepts go to the screen only when the chat for this id is active; the
        // chat list being in front does not count, so in that case a notification is posted.
        if (activeService.isChatActive(chatId)) {
            sendToChatActivity("invite_video", chatId, 0);
        } else {
            notificationService.createNotificationInviteVideo(chatId, fromUser);
        }
    }

    private void notifyAcceptVideo(long chatId, String fromUser) {
        if (activeService.isChatActive(chatId)) {
            sendToChatActivity("accept_video", chatId, 0);
        } else {
            notificationService.createNotificationAcceptVideo(chatId, fromUser);
        }
    }

    private void notifyCloseVideo(long chatId, String fromUser) {
        // The check is by activity class alone; chatId is not passed to it and only travels in the
        // intent.
        if (activeService.isActive(VideoActivity.class)) {
            sendToVideoActivity("close_video", chatId);
        } else {
            notificationService.createNotificationCloseVideo(chatId, fromUser);
        }
    }

    private void sendToChatListActivity(String action, long chatId, long messageId) {
        sendToActivity(action, chatId, messageId, ChatListActivity.class);
    }

    private void sendToChatActivity(String action, long chatId, long messageId) {
        sendToActivity(action, chatId, messageId, ChatActivity.class);
    }

    private void sendToVideoActivity(String action, long chatId) {
        // Video intents always carry message id 0.
        sendToActivity(action, chatId, 0, VideoActivity.class);
    }

    private void sendToActivity(String action, long chatId, long messageId, Class<? extends Activity> activity) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from a service rather
        // than an activity. FLAG_ACTIVITY_SINGLE_TOP makes an instance already on top receive the
        // intent through onNewIntent instead of a new copy being created.
        Intent chatIntent = new Intent(this, activity);
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        chatIntent.putExtra("action", action);
        // The ids are put as long extras, while the incoming push bundle held them as strings, so
        // receivers read them with getLongExtra.
        chatIntent.putExtra("chat_id", chatId);
        chatIntent.putExtra("message_id", messageId);
        startActivity(chatIntent);
    }
}
