/*
 * Main chat list screen. It shows the user's chats in a grid along with counters for active users
 * and stars, and lets the user start a new chat, end one, use a powerup, invite others, edit the
 * profile or open the legal page. Requests go through DataService, and their results arrive as
 * Otto bus events handled by the @Subscribe methods, which fire only while the activity is
 * registered between onResume and onPause. Each stats result or error schedules the next stats
 * request through a Handler, which forms a polling loop. The newChat flag ties a new-chat result
 * to the chats refresh that follows it, so the list scrolls to the new entry.
 */
package net.elsavex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import net.elsavex.R;
import net.elsavex.active.ActiveActivityService;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.adapter.ChatListAdapter;
import net.elsavex.ads.BannerService;
import net.elsavex.ads.InterstitialService;
import net.elsavex.alert.Alert;
import net.elsavex.configuration.Configuration;
import net.elsavex.data.dto.Chat;
import net.elsavex.data.dto.Powerup;
import net.elsavex.data.error.DeleteChatError;
import net.elsavex.data.error.GetChatStatsError;
import net.elsavex.data.error.GetChatsError;
import net.elsavex.data.error.NewChatError;
import net.elsavex.data.error.RegisterAppSharedError;
import net.elsavex.data.result.DeleteChatResult;
import net.elsavex.data.result.GetChatStatsResult;
import net.elsavex.data.result.GetChatsResult;
import net.elsavex.data.result.NewChatResult;
import net.elsavex.data.service.DataService;
import net.elsavex.dialog.RateDialogFragment;
import net.elsavex.dialog.RateRemember;
import net.elsavex.dialog.ShareRemember;
import net.elsavex.powerups.PowerupFrom;
import net.elsavex.powerups.PowerupsService;
import net.elsavex.scheduler.SchedulerService;
import net.elsavex.util.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatListActivity extends BaseActivity {
	/**
	 * Delay in milliseconds between stats requests, passed to Handler.postDelayed.
	 */
	public static final int STATS_REFRESH_DELAY = 5000;

    @InjectView(R.id.chatList)
    GridView chatList;

	@InjectView(R.id.emptyList)
	LinearLayout emptyListView;

	@InjectView(R.id.emptyListDescription)
	TextView emptyListDescription;

	@InjectView(R.id.activeUsers)
	TextView activeUsersView;

	@InjectView(R.id.stars)
	TextView starsView;

    @Inject
    DataService data;

    @Inject
    Bus bus;

	@Inject
	ActiveActivityService activeService;

	@Inject
	ShareRemember shareAlert;

	@Inject
	RateRemember rateAlert;

	@InjectView(R.id.newChatButton)
	Button newChatButton;

    @Inject
    PowerupsService powerupsService;

	@Inject
	SchedulerService schedulerService;

	@Inject
	Configuration configuration;

	private ChatListAdapter adapter;

	/**
	 * Set when a chat has just been created, so the next chats result scrolls to the bottom;
	 * cleared on resume, after a delete and after scrolling.
	 */
	private boolean newChat;

	/**
	 * Created once in onCreate. The runnable only re-issues the stats request, and the result of
	 * that request reschedules the runnable.
	 */
	private Handler handler;
	private Runnable chatsStatsRunnable;

	private BannerService bannerService;
	private InterstitialService interstitialService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatlist_activity);

		initToolbar(getString(R.string.app_name));

		// Must run before onResume, because the stats events triggered there use handler.
		prepareChatStatsRefresh();
		initEmptyListView();

        initList();

		bannerService = new BannerService(this, R.id.adLayout);
		bannerService.requestAd();

		interstitialService = new InterstitialService(this, configuration);

		// While no sex preference has been saved, the profile screen opens straight away.
		if (!configuration.getSexPreferenceSaved())
			goToEditProfile();
    }

	private void initEmptyListView() {
		String description = getString(R.string.empty_list_description);
		SpannableStringBuilder spannable = new SpannableStringBuilder(description);
		// The string must contain an asterisk, and the icon span covers exactly that character;
		// for example, an asterisk at index 12 gives the range 12 to 13.
		int imagePosition = description.indexOf("*");

		Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_magic_gray);
		ImageSpan imageSpan = new ImageSpan(this, image);
		spannable.setSpan(imageSpan, imagePosition, imagePosition + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		emptyListDescription.setText(spannable, TextView.BufferType.SPANNABLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Registers before the getChats and getChatStats calls below, so their result events are
        // delivered here.
        bus.register(this);
		activeService.setAsActive(this);
		bannerService.onResume();
		interstitialService.requestAd();
		schedulerService.scheduleReengageNotification();

        // Reset so that simply returning to this screen does not scroll the list.
        newChat = false;
        data.getChats();
		data.getChatStats();
	}

	@Override
	protected void onStart() {
		super.onStart();
		shareAlert.launch(this);
		rateAlert.launch(this);
	}

    private void userPowerup(){
        powerupsService.showSelection(this, PowerupFrom.CHATLIST, 0L, new Callback<Powerup>() {
            @Override
            public void success(Powerup powerup, Response response) {
                Alert.showMessage(ChatListActivity.this, getString(R.string.powerup_used));
            }

            @Override
            public void failure(RetrofitError error) {
                showServerError(error, getString(R.string.error_using_powerup));
            }
        });
    }

	private void prepareChatStatsRefresh() {
		handler = new Handler();
		chatsStatsRunnable = new Runnable() {
			@Override
			public void run() {
				data.getChatStats();
			}
		};
	}
    private void initList(){
        ChatListAdapter.DeleteCallback deleteCallback = new ChatListAdapter.DeleteCallback() {
            @Override
            public void deleted(Chat chat) {
				// A pending chat is deleted directly; any other chat first opens the rating dialog
				// with its id and name.
				if (chat.getPending())
					data.deleteChat(chat.getId());
				else
					showRateDialog(chat.getId(), chat.getName());
            }
        };

        adapter = new ChatListAdapter(this, deleteCallback);
		chatList.setAdapter(adapter);
    }

	private RateDialogFragment rateDialog;

	private void showRateDialog(long chatId, String userName) {
		rateDialog = new RateDialogFragment();
		Bundle data = new Bundle();
		data.putLong("chat_id", chatId);
		data.putString("username", userName);
		rateDialog.setArguments(data);
		// commitAllowingStateLoss lets the dialog be added even after the activity's state has
		// been saved.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(rateDialog, "RateDialog")
				.addToBackStack(null)
				.commitAllowingStateLoss();

	}

	@Override
	protected void onPause() {
		super.onPause();
        // After unregistering, results no longer arrive here. A queued stats runnable may still
        // fire once, but its result is not delivered, so polling stops until onResume requests
        // stats again.
        bus.unregister(this);
		activeService.setAsInactive(this);
		bannerService.onPause();
	}

	@Override
	protected void onDestroy() {
		bannerService.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chatlist_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Handled items fall through to return true; any other item is passed to the superclass.
		if (id == R.id.action_profile)
			goToEditProfile();
        else if (id == R.id.action_powerup)
            userPowerup();
		else if (id == R.id.action_invite)
			shareAlert.share(this);
		else if (id == R.id.action_legal)
			openLegalPage();
		else
			return super.onOptionsItemSelected(item);

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// ShareRemember starts the invitation with request code 1; a completed one is rewarded.
		if (requestCode == 1 && resultCode == RESULT_OK)
			data.registerAppShared();
	}

	private void openLegalPage() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.legal_url)));
		startActivity(browserIntent);
	}

	private void goToEditProfile() {
		Intent intent = new Intent(this, ProfileActivity.class);
		startActivity(intent);
	}

    @Subscribe
    public void getChatsResult(GetChatsResult result) {
        adapter.update(result.getChats().getRows());

		// Only the refresh that follows a new-chat result scrolls; clearing the flag keeps the
		// position on later refreshes.
		if (newChat) {
			Util.scrollListViewToBottom(chatList);
			newChat = false;
		}

		showNoMessages();
		changeNewChatVisibility(result.getChats().getRows());
    }

	private void showNoMessages() {
		// Uses the adapter's count after update, not the size of the incoming rows.
		if (adapter.getCount() == 0)
			emptyListView.setVisibility(View.VISIBLE);
		else
			emptyListView.setVisibility(View.GONE);
	}

	/**
	 * Disables the button as soon as a pending chat is found. For example, rows [active, pending]
	 * disable it, while an empty list or one with no pending chat enables it.
	 */
	private void changeNewChatVisibility(List<Chat> rows) {
		for (Chat chat : rows)
			if (chat.getPending()) {
				newChatButton.setEnabled(false);
				return;
			}

		newChatButton.setEnabled(true);
	}

    @Subscribe
    public void getChatsError(GetChatsError error) {
        handleError(getString(R.string.error_getting_chats), error.getRetrofitError());
    }

	@OnClick(R.id.newChatButton)
	public void onNewChatClicked() {
		// The progress indicator stays until a NewChatResult or NewChatError event hides it.
		showProgress();
		data.newChat();
	}


	@Subscribe
	public void getNewChatResult(NewChatResult result) {
        hideProgress();
        // Sets the flag before refreshing, so the chats result this triggers scrolls to the new
        // chat.
        newChat = true;
        data.getChats();
	}

	@Subscribe
	public void getNewChatError(NewChatError error) {
        hideProgress();
        showServerError(error, getString(R.string.error_starting_chat));
	}

	@Subscribe
	public void getDeleteChatResult(DeleteChatResult result) {
        hideProgress();
        newChat = false;
        data.getChats();
		// Shows the interstitial that is already loaded, then requests the next one.
		interstitialService.showAd();
		interstitialService.requestAd();
	}
	@Subscribe
	public void getDeleteChatError(DeleteChatError error) {
        hideProgress();
        handleError(getString(R.string.error_closing_chat), error.getRetrofitError());
	}

	@Subscribe
	public void getChatStats(GetChatStatsResult event) {
		// A null stats object leaves the counters unchanged, and the next request is still
		// scheduled.
		if (event.getChatStats() != null) {
			activeUsersView.setText(Integer.toString(event.getChatStats().getActiveUsers()));
			starsView.setText(Integer.toString(event.getChatStats().getPoints()));
		}

		// Removing first keeps at most one queued request, so overlapping results, such as one
		// from onResume and one from the timer, do not multiply the polling.
		handler.removeCallbacks(chatsStatsRunnable);
		handler.postDelayed(chatsStatsRunnable, STATS_REFRESH_DELAY);
	}

	@Subscribe
	public void getChatStatsError(GetChatStatsError error) {
		handleError(getString(R.string.error_getting_chat_stats), error.getRetrofitError());
		// A failed request keeps polling too, so the counters recover once requests succeed again.
		handler.removeCallbacks(chatsStatsRunnable);
		handler.postDelayed(chatsStatsRunnable, STATS_REFRESH_DELAY);
	}

	@Subscribe
	public void getRegisterAppSharedError(RegisterAppSharedError error) {
		// Only the failure is handled here; no subscriber in this class reacts to a successful
		// share registration.
		handleError(getString(R.string.error_sharing_app), error.getRetrofitError());
	}
}
