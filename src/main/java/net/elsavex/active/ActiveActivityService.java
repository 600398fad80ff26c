/*
 * Records which activity is in front by its class name, plus a chat id when the chat screen is
 * shown, so other code can ask whether a given activity or chat is currently visible.
 */
package net.elsavex.active;

import android.app.Activity;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.activity.ChatActivity;

/**
 * Registers the current active activity
 */
@Singleton
public class ActiveActivityService {

	private String activeActivity;
	/**
	 * Meaningful only while the chat activity is recorded; setAsInactive leaves it unchanged.
	 */
	private long chatId;
	
	@Inject
	public ActiveActivityService() {
		activeActivity = "";
	}
	
	public void setAsActive(Activity activity) {
		activeActivity = activity.getClass().getName();
	}
	
	public void setAsInactive(Activity activity) {
		// Clears the record only when it still names this activity, so a late pause from an older
		// activity does not erase a newer one's registration.
		if (activity.getClass().getName().equals(activeActivity))
			activeActivity = "";
	}
	
	public void setChatAsActive(long chatId) {
		this.activeActivity = ChatActivity.class.getName();
		this.chatId = chatId;
	}
	
	public boolean isActive(Class<? extends Activity> activity) {
		String activityName = activity.getCanonicalName();
		return activityName.equals(activeActivity);
	}
	
	public boolean isChatActive(long chatId) {
		// Example: after setChatAsActive(7), isChatActive(7) is true and isChatActive(8) is false.
		return isActive(ChatActivity.class) && this.chatId == chatId;
	}
}
