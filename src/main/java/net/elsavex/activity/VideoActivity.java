/*
 * Runs one video chat screen. It reads the chat id, user name and offer flag from the intent,
 * builds a WebRtcService for that chat, and then either starts an offer or tells the server
 * through DataService that the chat is accepted. onResume marks the activity active, enables audio
 * mode, restarts WebRTC and replays any pending intent through onNewIntent, while onPause undoes
 * the first three. An intent with action "close_video" shows a dialog that disconnects and
 * finishes. The close button and a confirmed back press also ask the server to close the chat.
 */
package net.elsavex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import net.elsavex.R;
import net.elsavex.active.ActiveActivityService;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.audio.AudioDeviceManager;
import net.elsavex.data.error.CloseVideoChatError;
import net.elsavex.data.service.DataService;
import net.elsavex.dialog.DialogHelper;
import net.elsavex.video.MessageService;
import net.elsavex.webrtc.WebRtcService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoActivity extends BaseActivity {

	@Inject
	DataService data;
	@Inject
	MessageService messageService;
	@Inject
	ActiveActivityService activeService;

	/**
	 * True when this side starts the call, read from the "launchOffer" extra and defaulting to
	 * false.
	 */
	private boolean offer;

	private ViewGroup rootLayout;
	private AudioDeviceManager audioManager;

	private ImageView closeButton;

	private WebRtcService webRtcService;
	/**
	 * Stays 0 until some intent carries a nonzero "chat_id".
	 */
	private long chatId;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_activity);
		// Keeps the display on for the whole call.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
		audioManager = new AudioDeviceManager(this);
		// Must run before the WebRTC service is built, because init() uses chatId read from the
		// extras. The launch intent's extras are read even when the activity is recreated, since
		// its saved state holds no chat.
		getIntentAttributes(getIntent().getExtras());
		webRtcService = new WebRtcService(this, messageService);
		webRtcService.init(chatId);

		initCloseButton();

		if (offer) {
			webRtcService.offer();
		} else {
			// Answering side: success needs no action, and failure goes through handleError, so a
			// NotAuthenticatedException cause sends the user to login instead of showing an alert.
			data.acceptVideoChat(chatId, new Callback<Void>() {
						@Override
						public void success(Void aVoid, Response response) {
						}

						@Override
						public void failure(RetrofitError error) {
							handleError(getString(R.string.error_accepting_video_chat), error);
						}
					}
			);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle extras = intent.getExtras();
		getIntentAttributes(extras);
		String action = extras.getString("action");

		if (action != null && action.equals("close_video")) {
			showDialogChatClosed();
		}

		// Clearing the intent stops onResume from replaying it, so the close dialog appears once
		// per intent. It also makes the fallback in getIntentAttributes find nothing afterwards.
		setIntent(null);
	}

	private void showDialogChatClosed() {
		DialogHelper.showMessageDialog(this, getString(R.string.video_chat_closed_title),
				getString(R.string.video_chat_closed_text), new DialogHelper.DialogCallback() {
					@Override
					public void onPositive(DialogInterface dialog) {
						webRtcService.disconnect();
						finish();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
					}
				});
	}

	private void initCloseButton() {
		closeButton = (ImageView) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeVideoChat();
			}
		});
	}

	private void closeVideoChat(){
		// Passes no callback; this class learns of closing errors only through the
		// CloseVideoChatError subscriber below.
		data.closeVideoChat(chatId);
		webRtcService.disconnect();
		finish();
	}

	/**
	 * Called by the Otto bus for a posted CloseVideoChatError. The wrapped Retrofit error goes to
	 * handleError, so connection and authentication causes get their special handling.
	 */
	@Subscribe
	public void onCloseVideoChatError(CloseVideoChatError error){
		handleError(getString(R.string.error_closing_video_chat), error.getRetrofitError());
	}

	private void getIntentAttributes(Bundle extras){
		// A null argument falls back to the current intent's extras.
		if (extras == null && getIntent() != null && getIntent().getExtras() != null)
			extras = getIntent().getExtras();

		// Fields change only for a nonzero chat id. For example, an intent carrying just action
		// "close_video" and chat_id 0 leaves chatId, userName and offer as they were.
		if (extras.getLong("chat_id", 0) != 0) {
			userName = extras.getString("username");
			offer = extras.getBoolean("launchOffer", false);
			chatId = extras.getLong("chat_id", 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		activeService.setAsInactive(this);
		audioManager.disableAudioMode();
		// Stopping WebRTC here pairs with restart in onResume, so media halts while the screen is
		// not in front.
		webRtcService.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		activeService.setAsActive(this);
		audioManager.enableAudioMode();
		webRtcService.restart();
		// The first resume after onCreate replays the launch intent. Its extras are read again
		// with the same values, its action is checked, and then it is cleared.
		Intent intent = getIntent();
		if (intent != null) {
			onNewIntent(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Disconnects before super.onDestroy, which cancels pending alerts.
		webRtcService.disconnect();

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Asks for confirmation. "No" does nothing, so the call continues.
		DialogHelper.showMessageDialog(this, getString(R.string.exit_video_chat_title),
				getString(R.string.exit_video_chat_text), getString(R.string.dialog_yes), getString(R.string.dialog_no),
				new DialogHelper.DialogCallback() {
					@Override
					public void onPositive(DialogInterface dialog) {
						closeVideoChat();
					}

					@Override
					public void onNegative(DialogInterface dialog) {
					}
				});
	}
}
