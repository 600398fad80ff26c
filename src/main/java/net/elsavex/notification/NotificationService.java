/*
 * Builds and posts Android system notifications for chat events, video invitations and app
 * notices, using the injected application as context. Each public method chooses an Intent (or
 * none), a title and a text, and passes them to createNotification. That method wraps the Intent
 * in a PendingIntent, builds the notification, forces sound and vibration and posts it under the
 * chat id. The Intent helpers funnel into createActivityIntent, which sets the launch flags, a
 * unique action and the chat_id extra; the chat helpers add username and optional action extras.
 * The context field must be injected before any method runs.
 */
package net.elsavex.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.R;
import net.elsavex.activity.ChatActivity;
import net.elsavex.activity.ChatListActivity;
import net.elsavex.activity.VideoActivity;
import net.elsavex.application.ElsaVexApplication;

@Singleton
public class NotificationService {

    @Inject
    public ElsaVexApplication context;

    public NotificationService() {

    }

    /**
     * Tapping opens the chat screen with the sender's name; the formatted text serves as both
     * content text and ticker.
     */
    public void createNotificationNewMessage(long chatId, String fromUser) {
        createNotification(chatId,
                createChatActivityIntent(chatId, fromUser),
                context.getString(R.string.new_message_from, fromUser),
                context.getString(R.string.new_message));
    }

    public void createNotificationNewMessageImage(long chatId, String fromUser) {
        createNotification(chatId,
                createChatActivityIntent(chatId, fromUser),
                context.getString(R.string.new_message_image_from, fromUser),
                context.getString(R.string.new_message_image));
    }

    public void createNotificationInviteVideo(long chatId, String fromUser) {
        createNotification(chatId,
                createChatActivityIntent(chatId, "invite_video", fromUser),
                context.getString(R.string.invite_video_from, fromUser),
                context.getString(R.string.video_chat));
    }

    public void createNotificationAcceptVideo(long chatId, String fromUser) {
        createNotification(chatId,
                createChatActivityIntent(chatId, "accept_video", fromUser),
                context.getString(R.string.accept_video_from, fromUser),
                context.getString(R.string.video_chat));
    }

    /**
     * No Intent is passed, so no PendingIntent is made and tapping the notification opens nothing.
     */
    public void createNotificationCloseVideo(long chatId, String fromUser) {
        createNotification(chatId,
                null,
                context.getString(R.string.closed_video_chat, fromUser),
                context.getString(R.string.video_chat));
    }

    /**
     * General notices use id -1, so a new one replaces any shown earlier under that id; for
     * example, a reengage notice replaces a chat-expired one.
     */
    public void createNotificationChatExpired() {
        createNotification(-1,
                createChatListActivityIntent(-1),
                context.getString(R.string.new_chat_expired),
                context.getString(R.string.chat_expired));
    }

    public void createNotificationImageReviewed() {
        createNotification(-1,
                createChatListActivityIntent(-1),
                context.getString(R.string.image_reviewed_detail),
                context.getString(R.string.image_reviewed));
    }

    /**
     * The chat id is both the notification id and the chat_id extra, yet the tap opens the chat
     * list rather than the chat.
     */
    public void createNotificationChatReady(long chatId) {
        createNotification(chatId,
                createChatListActivityIntent(chatId),
                context.getString(R.string.new_chat_ready),
                context.getString(R.string.chat_ready));
    }

    public void createNotificatonReengage() {
        createNotification(-1,
                createChatListActivityIntent(-1),
                context.getString(R.string.reengage_text),
                context.getString(R.string.reengage_title));
    }
    
    /**
     * The notification id is the chat id narrowed to int, so a later notification for the same
     * chat replaces the earlier one.
     */
    private void createNotification(long chatId, Intent notificationIntent, String tickerText, String contentTitle) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = null;
        
        if (notificationIntent != null) {
            // Every call uses request code 0. Distinct Intents still get separate PendingIntents
            // because each carries its own action, and FLAG_UPDATE_CURRENT refreshes the extras if
            // one matches.
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(contentTitle)
                .setContentText(tickerText)
                .setContentIntent(contentIntent)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        Notification notification = builder.build();

        configureNotification(notification);

        notificationManager.notify((int) chatId, notification);
    }

    private void configureNotification(Notification notification) {
        // Defaults are reset first, so only sound and vibration apply, replacing whatever defaults
        // the builder set.
        notification.defaults = 0;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
    }

    private Intent createChatListActivityIntent(long chatId) {
        return createActivityIntent(chatId, ChatListActivity.class);
    }
    
    private Intent createChatActivityIntent(long chatId, String fromUser) {
        Intent intent = createActivityIntent(chatId, ChatActivity.class);
        
        intent.putExtra("username", fromUser);
        
        return intent;
    }

    private Intent createChatActivityIntent(long chatId, String action, String fromUser) {
        Intent intent = createActivityIntent(chatId, ChatActivity.class);
        
        intent.putExtra("action", action);
        intent.putExtra("username", fromUser);
        
        return intent;
    }
    
    private Intent createVideoActivityIntent(long chatId, String action, String fromUser) {
        Intent intent = createActivityIntent(chatId, VideoActivity.class);
        
        intent.putExtra("action", action);
        intent.putExtra("username", fromUser);
        
        return intent;
    }
    
    private Intent createActivityIntent(long chatId, Class<? extends Activity> activity) {
        Intent chatIntent = new Intent(context, activity);

        // CLEAR_TOP with SINGLE_TOP reuses a running instance of the activity, delivering the
        // Intent to it instead of stacking a copy; NEW_TASK lets it start from outside an
        // activity.
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A timestamp action makes each Intent differ under Intent equality, so PendingIntents
        // from separate notifications keep their own extras, unless two are built in the same
        // millisecond.
        chatIntent.setAction(Long.toString(System.currentTimeMillis()));
        chatIntent.putExtra("chat_id", chatId);

        return chatIntent;
    }

    /**
     * Opens the chat list rather than the chat, and uses the chat id, so it replaces that chat's
     * earlier notification.
     */
    public void createNotificationChatClosed(long chatId, String userName) {
        createNotification(chatId,
                createChatListActivityIntent(chatId),
                context.getString(R.string.user_left_from, userName),
                context.getString(R.string.user_left));
    }
}
