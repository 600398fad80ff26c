/*
 * Gathers the server base URLs, a feedback address, ad and analytics identifiers, key names for
 * stored settings and message fields, the action codes for chat, video and image events, and a few
 * timing and count settings, all as static members of one class. Nothing here holds logic beyond
 * the two URL concatenations, which run once when the class is first loaded.
 */
package net.elsavex.constant;

public class Constants {
	
	public static String HTTP_URL = "http://api.example";
	
    public static String HTTPS_URL = "https://api.example";

	public static String THUMBNAIL_URL = HTTP_URL + "/static/avatars/thumbnails/";
	
	public static String IMAGE_URL = HTTP_URL + "/static/avatars/images/";
	
	public static final String TAG = "elsavex";

	public static final String FEEDBACK_EMAIL = "feedback@mail.example";
	
	public static final String AD_BANNER_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	public static final String AD_INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * 120000 milliseconds is 120 seconds, two minutes.
	 */
	public static final long MILLIS_BETWEEN_INTERSTITIALS = 120000;
	
	public static final String TITLE_FONT = "fonts/RobotoCondensed-Bold.ttf";

	public static final String ANALYTICS_ID = "UA-XXXXXXXX-X";
	
	/**
	 * Each of the two groups below pairs two key names with a day count and a launch count, kept
	 * under the same prefix.
	 */
	public final static String SHARE_DONT_SHOW = "share_dont_show";
	public final static String SHARE_LAUNCH_COUNT = "share_launch_count";
	public final static int SHARE_DAYS = 0;
	public final static int SHARE_LAUNCHES = 20;
	
	public final static String RATE_DONT_SHOW_AGAIN = "rate_dont_show_again";
	public final static String RATE_DIALOG_COUNT = "rate_dialog_count";
	public final static int RATE_DAYS = 1;
	public final static int RATE_LAUNCHES = 6;

	public static final String LAUNCH_OFFER = "launchOffer";
	
	public static final String GCM_REGISTRATION_ID = "gcmRegistrationId";
	public static final String USERNAME = "username";
	public static final String APP_VERSION = "appVersion";
	public static final String INITIAL_LOGIN = "initial_login";

	/**
	 * Key name for the action field; the ACTION_* constants that follow hold the distinct action
	 * codes, each in lowercase with underscores.
	 */
	public static final String ACTION = "action";
	
	public static final String ACTION_NEW_MESSAGE = "new_message";
	
	public static final String ACTION_NEW_CHAT = "new_chat";
	
	public static final String ACTION_NEW_CHAT_EXPIRED = "new_chat_expired";
	
	public static final String ACTION_CHAT_CLOSED = "chat_closed";
	
	public static final String ACTION_INVITE_VIDEO_CHAT = "invite_video";
	
	public static final String ACTION_ACCEPT_VIDEO_CHAT = "accept_video";

    public static final String ACTION_VIDEO_CONTROL_MESSAGE = "video_control_message";
	
	public static final String ACTION_CLOSE_VIDEO_CHAT = "close_video";
	
	public static final String ACTION_IMAGE_UPLOADED = "image_uploaded";
	
	public static final String ACTION_IMAGE_REVIEWED = "image_reviewed";

	public static final String COOKIE = "cookie";
	
	public static final String CHAT_ID = "chat_id";
	
	public static final String MESSAGE_ID = "message_id";

	public static final String USER_ID = "user_id";
	
	public static final String FROM_USER = "from_user";

	public static final String TO_USER = "to_user";

	public static final String USER_IMAGE = "user_image";
	
	/**
	 * The constant named IMAGE holds the key text "image_url", not "image".
	 */
	public static final String IMAGE = "image_url";
	
	public static final String UUID = "uuid";
	
	public static final int UPLOAD_AVATAR_HEIGHT = 600;
	
	public static final String INTRO_SHOWN = "introShown";
	
	public static final String REPORT_TYPE = "report_type";

	public static final String EROTIC_IMAGE_DIALOG_SHOWN = "eroticImageDialogShown";

	public static final String DATE_FIRST_LAUNCH = "date_first_launch";

    /**
     * Key name "type", kept apart from the ACTION key above.
     */
    public static final String VIDEO_MESSAGE_TYPE_KEY = "type";

    public static final int REQ_CODE_PICK_IMAGE = 1;

	public static final String SEX_PREFERENCE_SAVED = "sexPreferenceSaved";

	public static final String INSTERSTITIAL_SHOWN_TIME = "interstitialShownTime";
	
}
