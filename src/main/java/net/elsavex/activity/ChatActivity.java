/*
 * Runs a chat screen with one other user. It loads and shows the chat's messages, sends text and
 * image messages, and offers a photo and video panel behind the send button. It also animates in
 * the other user's picture when that picture changes. `recoverAttributes` takes the chat id, name
 * and image from saved state or the launching intent. `onResume` registers on the bus, marks the
 * chat active, consumes any pending intent action and requests messages newer than the last one
 * held. Requests go through `DataService`, and the answers come back as bus events to the
 * `@Subscribe` methods, which append rows to the `MessagesAdapter` and update the image state;
 * those events only arrive between `onResume` and `onPause`.
 */
package net.elsavex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import net.elsavex.R;
import net.elsavex.active.ActiveActivityService;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.adapter.MessagesAdapter;
import net.elsavex.alert.Alert;
import net.elsavex.configuration.Configuration;
import net.elsavex.data.dto.Message;
import net.elsavex.data.dto.Paged;
import net.elsavex.data.dto.Powerup;
import net.elsavex.data.dto.ReportedImageType;
import net.elsavex.data.error.GetChatError;
import net.elsavex.data.error.GetMessagesError;
import net.elsavex.data.error.NewImageMessageError;
import net.elsavex.data.error.NewMessageError;
import net.elsavex.data.result.GetChatResult;
import net.elsavex.data.result.GetMessagesResult;
import net.elsavex.data.result.NewImageMessageResult;
import net.elsavex.data.result.NewMessageResult;
import net.elsavex.data.service.DataService;
import net.elsavex.dialog.DialogHelper;
import net.elsavex.gcm.GcmService;
import net.elsavex.image.ImageLoader;
import net.elsavex.image.ImageSelector;
import net.elsavex.image.ImageUtils;
import net.elsavex.powerups.PowerupFrom;
import net.elsavex.powerups.PowerupsService;
import net.elsavex.util.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatActivity extends BaseActivity {

    /**
     * Milliseconds the new picture stays shown before the hide animation starts; it is used as the
     * start delay of the hide set.
     */
    private static final int IMAGE_DISPLAYED_TIME = 4000;
    /**
     * Duration in milliseconds of each show and hide animation. One full cycle takes 600 + 4000 +
     * 600 = 5200 ms.
     */
    private static final int LAYOUT_SHOW_DURATION = 600;

    @Inject
    DataService data;
    @Inject
    Bus bus;
    @Inject
    GcmService gcm;
    @Inject
    Configuration config;
    @Inject
    ActiveActivityService activeService;
    @Inject
    ImageLoader imageLoader;
    @Inject
    PowerupsService powerupsService;
    @Inject
    ImageSelector imageSelector;

    @InjectView(R.id.messagesList)
    ListView messagesList;
    @InjectView(R.id.messageEdit)
    EditText messageEdit;

    @InjectView(R.id.emptyList)
    LinearLayout emptyListView;
    @InjectView(R.id.emptyListDescription)
    TextView emptyListDescription;

    @InjectView(R.id.otherUserNewImage)
    ImageView otherUserNewImageView;
    @InjectView(R.id.otherUserImageLayout)
    RelativeLayout otherUserImageLayout;

    @InjectView(R.id.sendButton)
    ImageButton sendButton;

    @InjectView(R.id.photoButton)
    ImageButton photoButton;
    @InjectView(R.id.videoButton)
    ImageButton videoButton;
    @InjectView(R.id.hideButton)
    ImageButton hideButton;
    @InjectView(R.id.buttonPanel)
    LinearLayout buttonPanel;

    /**
     * Built in `initList`; `lastMessageId` reads the id of its last row.
     */
    private MessagesAdapter adapter;
    private String userName;
    /**
     * Starts as "" rather than null. `hasPixelationChanged` treats "" as unknown, so the first
     * picture seen after an empty start does not animate.
     */
    private String otherUserImage = "";
    /**
     * Text of the message being sent, kept so `editFailedMessage` can put it back if sending
     * fails.
     */
    private String lastMessage;
    /**
     * 0 means no chat is known yet, and `loadData` sends no request then.
     */
    private long chatId;
    /**
     * Taken before the first layout pass. It is the resting `translationX` that the picture
     * animates to and from.
     */
    private float initialX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);

        initialX = otherUserImageLayout.getLeft();
        // Must run before `refreshTitle`, which needs `userName`. It also runs before `initList`,
        // so the adapter is still null here and no reset happens.
        recoverAttributes(savedInstanceState);
        refreshTitle();
        initList();
        initMessageEdit();
        initEmptyListView();
        initOtherUserImage();
    }

    private void initMessageEdit() {
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button flips between the send and video icons as
                // the field turns empty or non-empty.
                updateSendIcon();
            }
        });
    }

    /**
     * While the action panel is visible the send button is hidden. Otherwise it shows the send
     * icon when there is text, and the video icon when the field is empty, where a tap opens the
     * panel.
     */
    private void updateSendIcon() {
        if (buttonPanel.getVisibility() == View.VISIBLE) {
            sendButton.setVisibility(View.INVISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            if (hasTextOnEdit()) {
                sendButton.setImageResource(R.drawable.ic_email_send);
            } else {
                sendButton.setImageResource(R.drawable.ic_video);
            }
        }
    }

    private boolean hasTextOnEdit() {
        String text = messageEdit.getText().toString();
        // Any non-empty text counts, including text made only of spaces.
        return text != null && !text.equals("");
    }

    private void initOtherUserImage() {
        otherUserImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUserProfile();
            }
        });
    }

    private void refreshTitle() {
        initToolbar(userName);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones `recoverAttributes` reads, so a recreated activity gets back
        // its chat id, name and image.
        outState.putLong("chat_id", chatId);
        outState.putString("username", userName);
        outState.putString("user_image", otherUserImage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();

        // The profile and powerup items are handled here and return true; any other item falls
        // through to the superclass.
        if (id == R.id.action_profile) {
            showUserProfile();
        } else if (id == R.id.action_powerup) {
            userPowerup();
        } else handled = super.onOptionsItemSelected(item);

        return handled;
    }

    private void userPowerup() {
        powerupsService.showSelection(this, PowerupFrom.CHAT, chatId, new Callback<Powerup>() {
            @Override
            public void success(Powerup powerup, Response response) {
                // Only the powerup named "depixelate" refetches the chat to get the other user's
                // new picture; other powerups change nothing on this screen.
                if (powerup.getName().equals("depixelate")) {
                    reloadOtherUserImage();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                showServerError(retrofitError, getString(R.string.error_using_powerup));
            }
        });
    }

    private void initEmptyListView() {
        String description = getString(R.string.chat_empty_list_description);
        SpannableStringBuilder spannable = new SpannableStringBuilder(description);
        // The string resource must contain a '*'. The span replaces that one character with the
        // icon, and with no '*' `indexOf` gives -1, which `setSpan` rejects.
        int imagePosition = description.indexOf("*");

        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_magic_gray);
        ImageSpan imageSpan = new ImageSpan(this, image);
        spannable.setSpan(imageSpan, imagePosition, imagePosition + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        emptyListDescription.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void reloadOtherUserImage() {
        // The answer arrives on the bus as `GetChatResult` or `GetChatError`.
        data.getChat(chatId);
    }

    @Subscribe
    public void onGetChatResult(GetChatResult result) {
        // The stored image is replaced first, so a later profile view opens the new picture.
        otherUserImage = result.getChat().getImage();
        showPixelatedChange(otherUserImage);
    }

    @Subscribe
    public void onGetChatError(GetChatError error) {
        showServerError(error, getString(R.string.error_getting_chat));
    }

    private void showUserProfile() {
        Intent intent = new Intent(this, ImageActivity.class);
        // Passes the full URL that `imageLoader` builds from the stored image value, tagged as a
        // user image for the image screen.
        intent.putExtra("image_url", imageLoader.getImageUrl(otherUserImage));
        intent.putExtra("report_type", ReportedImageType.USER.toString());
        startActivity(intent);
    }

    private void recoverAttributes(Bundle bundle) {
        // Saved state takes priority over the intent. A saved state whose chat id is 0 is ignored
        // entirely and does not fall back to the intent.
        if (bundle != null) {
            if (bundle.getLong("chat_id") != 0) {
                recoverUsername(bundle);
                recoverUserImage(bundle);
                updateChatIdAndMessages(bundle);
            }
        } else if (getIntent() != null && getIntent().hasExtra("chat_id")) {
            recoverUsername(getIntent().getExtras());
            recoverUserImage(getIntent().getExtras());
            updateChatIdAndMessages(getIntent().getExtras());
        }
    }

    private void recoverUsername(Bundle bundle) {
        String name = bundle.getString("username");
        // A missing or empty name leaves the current one in place, so a bundle without a name does
        // not wipe it.
        if (name != null && !name.equals("")) {
            userName = name;
        }
    }

    private void recoverUserImage(Bundle bundle) {
        String image = bundle.getString("user_image");
        if (image != null && !image.equals("")) {
            otherUserImage = image;
        }
    }

    private void updateChatIdAndMessages(Bundle bundle) {
        // A missing key yields 0.
        long nuevoChatId = bundle.getLong("chat_id", 0);

        // Switching to another chat clears the rows shown, so messages from two chats never mix.
        // On the first call from `onCreate` the adapter does not exist yet.
        if (nuevoChatId != chatId) {
            //esto es nuevo chat
            if (adapter != null) adapter.resetMessages();
        }

        chatId = nuevoChatId;
    }

    private void initList() {
        // The current user id lets the adapter tell the user's own messages from the other user's.
        // Tapping the other user's image opens the profile.
        adapter = new MessagesAdapter(this, config.getUserId(), new MessagesAdapter.ImageClickedCallback() {
            @Override
            public void onImageClicked() {
                showUserProfile();
            }
        });
        messagesList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Bus registration is paired with `unregister` in `onPause`, so results and errors are
        // only handled while the screen is in front.
        bus.register(this);
        gcm.register(this);
        activeService.setChatAsActive(chatId);

        Intent intent = getIntent();
        // Because `onNewIntent` ends with `setIntent(null)`, a later resume finds no intent and
        // does not repeat the action.
        if (intent != null) {
            onNewIntent(getIntent());
        }

        // Requests only rows newer than the last one held. With an empty list the id is 0 and the
        // whole chat is fetched.
        loadData(lastMessageId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        recoverAttributes(extras);
        refreshTitle();

        // "image_uploaded" marks that message as uploaded. "invite_video" asks the user to join a
        // video chat. "accept_video" opens the video screen with `launchOffer` true.
        String action = extras.getString("action");
        if (action != null) {
            if (action.equals("image_uploaded")) {
                long messageId = extras.getLong("message_id");
                refreshUploading(messageId);
            } else if (action.equals("invite_video")) {
                showAcceptVideoChatDialog(userName);
            } else if (action.equals("accept_video")) {
                openVideoActivity("User", true);
            }
        }

        // Clearing the intent stops the same action from being handled again on the next resume.
        setIntent(null); //this needs to be removed once consummed
    }

    private void showAcceptVideoChatDialog(String userFrom) {
        DialogHelper.showMessageDialog(this, getString(R.string.video_chat),
                getString(R.string.accept_video_chat_content, userFrom),
                getString(R.string.dialog_yes), getString(R.string.dialog_no), new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // Accepting an invitation here opens the video screen with `launchOffer`
                        // false, the opposite of the "accept_video" path.
                        openVideoActivity("User", false);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                }
        );
    }

    private void refreshUploading(long messageId) {
        adapter.markImageUploaded(messageId);
    }

    private void loadData(long lastMessageId) {
        // Without a chat id no request is made and no progress indicator is shown.
        if (chatId != 0) {
            showProgress();
            data.getMessages(chatId, lastMessageId);
        }
    }

    private void reloadMessages() {
        adapter.resetMessages();
        // Clears the list and fetches from id 0, which reloads the whole chat.
        loadData(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
        activeService.setAsInactive(this);
    }

    @Subscribe
    public void getMessagesResult(GetMessagesResult result) {
        // Rows are appended with the result's last message id. The list is then scrolled down, the
        // progress indicator hidden, and the empty view updated.
        adapter.addMessages(result.getMessages().getRows(), result.getLastMessageId());
        Util.scrollListViewToBottom(messagesList);
        hideProgress();
        showNoMessages();
        // Must run before `updateOtherUserImage`. It compares the page's picture with the stored
        // one, and storing it first would make them equal so the animation never ran.
        alertOnPixelationChange(result.getMessages());
        updateOtherUserImage(result.getMessages());
    }

    private void showNoMessages() {
        if (adapter.getCount() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void getMessagesError(GetMessagesError error) {
        hideProgress();
        handleError(getString(R.string.error_get_messages), error.getRetrofitError());
    }

    @OnClick(R.id.sendButton)
    public void onSendButtonClicked() {
        // The send button has two roles: with text it sends, and with an empty field it opens the
        // action panel.
        if (hasTextOnEdit()) {
            sendText();
        } else {
            showButtonPanel();
        }
    }

    @OnClick(R.id.hideButton)
    public void onHideButtonClicked() {
        hideButtonPanel();
    }

    @OnClick(R.id.photoButton)
    public void onPhotoButtonClicked() {
        imageSelector.showGalleryForSelectingImage(this);
        // The panel closes after every action, and that restores the send button.
        hideButtonPanel();
    }

    @OnClick(R.id.videoButton)
    public void onVideoButtonClicked() {
        // The invitation answer comes through this callback, not through the bus.
        data.inviteVideoChat(chatId, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                showMessage(getString(R.string.invitation_video_chat_sent));
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(getString(R.string.error_invite_video_chat), error);
            }
        });
        hideButtonPanel();
    }

    private void showButtonPanel() {
        buttonPanel.setVisibility(View.VISIBLE);
        updateSendIcon();
    }

    private void hideButtonPanel() {
        buttonPanel.setVisibility(View.GONE);
        updateSendIcon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // `imageSelector` decides whether this result belongs to its gallery request. A chosen
        // local file is resized to fit 600 x 600 as JPEG, sent with its rotation, and placed after
        // the last row held.
        imageSelector.processGallerySelectResult(requestCode, resultCode, data, new ImageSelector.ImageSelectCallback() {
            @Override
            public void imageSelected(String imagePath) {
                try {
                    // The method parameter `data` hides the field of the same name, so the field
                    // is reached through `ChatActivity.this`.
                    ChatActivity.this.data.newImageMessage(chatId, ImageUtils.resizeToJpg(imagePath, 600, 600),
                            ImageUtils.rotationForImage(ChatActivity.this, imagePath), lastMessageId());
                } catch (IOException e) {
                    // A failed resize reports an error here, and no message is sent.
                    showError(getString(R.string.error_resizing), e);
                }
            }

            @Override
            public void errorRemoteImageSelected() {
                Alert.showError(ChatActivity.this, getString(R.string.error_remote_image));
            }
        });
    }

    @Subscribe
    public void onNewImageMessageResult(NewImageMessageResult result) {
        // After a successful upload, only rows newer than the last one held are fetched, and these
        // include the new image message.
        loadData(lastMessageId());
    }

    @Subscribe
    public void onNewImageMessageError(NewImageMessageError error) {
        showServerError(error, getString(R.string.error_sending_message));
    }

    private void sendText() {
        Editable text = messageEdit.getText();
        // An empty field sends nothing and shows no progress.
        if (text.length() > 0) {
            showProgress();
            lastMessage = text.toString();
            // The text is saved and the field cleared before the request; if sending fails,
            // `editFailedMessage` restores it.
            messageEdit.setText("");
            data.newMessage(chatId, lastMessage, lastMessageId());
        }
    }

    @Subscribe
    public void getNewMessageResult(NewMessageResult result) {
        // Uses `getAfterMessageId`, unlike the message-load handler, which uses
        // `getLastMessageId`.
        adapter.addMessages(result.getMessages().getRows(), result.getAfterMessageId());
        Util.scrollListViewToBottom(messagesList);
        // Cleared after success, so a later failure cannot restore text that was already sent.
        lastMessage = "";
        hideProgress();
        showNoMessages();
        alertOnPixelationChange(result.getMessages());
        updateOtherUserImage(result.getMessages());
    }

    @Subscribe
    public void getNewMessageError(NewMessageError error) {
        hideProgress();
        showServerError(error, getString(R.string.error_sending_message));
        editFailedMessage();
    }

    private void editFailedMessage() {
        // `lastMessage` is null only before the first send. The cursor is placed at the end of the
        // restored text.
        if (lastMessage != null) {
            messageEdit.setText(lastMessage);
            messageEdit.setSelection(lastMessage.length());
        }
    }

    private void alertOnPixelationChange(Paged<Message> messages) {
        if (hasPixelationChanged(messages)) {
            String newOtherImage = getLastOtherImage(messages);
            showPixelatedChange(newOtherImage);
        }
    }

    private void updateOtherUserImage(Paged<Message> messages) {
        String newOtherImage = getLastOtherImage(messages);
        // "" means the page has no picture from the other user, so the old one is kept.
        if (!newOtherImage.equals("")) {
            otherUserImage = newOtherImage;
        }
    }

    private boolean hasPixelationChanged(Paged<Message> messages) {
        String newOtherImage = getLastOtherImage(messages);
        // True only when both values are non-empty and different. For example, stored "a" and
        // newest "b" gives true, while stored "" gives false.
        return otherUserImage != null && !otherUserImage.equals("") &&
                newOtherImage != null && !newOtherImage.equals("") &&
                !newOtherImage.equals(otherUserImage);
    }

    /**
     * Scans from the newest row back and returns the image of the other user's newest row; returns
     * "" when there is none, so callers compare with "" rather than null.
     */
    private String getLastOtherImage(Paged<Message> messages) {
        List<Message> rows = messages.getRows();

        // Walks from the last row back, so the newest matching row wins.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Message message = rows.get(i);
            // Rows from the current user and rows without an image are skipped.
            if (isFromOtherUser(message) && message.getImage() != null) {
                return message.getImage();
            }
        }

        return "";
    }

    private boolean isFromOtherUser(Message message) {
        long myUserId = config.getUserId();
        // Compares ids against the stored user id, so `getUser()` must not be null.
        return message.getUser().getId() != myUserId;
    }

    private void showPixelatedChange(String newOtherImage) {
        com.squareup.picasso.Callback newImageCallback = new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                // The picture animates only after it has loaded. On error the layout is left as it
                // was.
                animatePixelationChange();
                otherUserImageLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
            }
        };

        imageLoader.displayUserThumbnailWithCallback(newOtherImage, otherUserNewImageView, 0, newImageCallback);
    }

    private void animatePixelationChange() {
        // A size of 52 dp is turned into pixels. At density 2, `size` is 104 px, and `xPosition`
        // is `initialX` + 208.
        float size = Util.dpToPixels(this, 52);
        float xPosition = initialX + 2 * size;

        //showing animation
        ObjectAnimator widthShowAnim = createWidthAnim(0, 1);
        ObjectAnimator heightShowAnim = createHeightAnim(0, 1);

        ObjectAnimator xShowAnim = createTranslationXAnim(xPosition, initialX);
        // Slides down from `-size` to 10 px while the X position moves back to `initialX` and the
        // scale grows from 0 to 1.
        ObjectAnimator yShowAnim = createTranslationYAnim(-size, 10);

        AnimatorSet showAnimSet = new AnimatorSet();
        showAnimSet.playTogether(xShowAnim, yShowAnim, widthShowAnim, heightShowAnim);

        //hide animation
        ObjectAnimator widthHideAnim = createWidthAnim(1, 0);
        ObjectAnimator heightHideAnim = createHeightAnim(1, 0);

        ObjectAnimator xHideAnim = createTranslationXAnim(initialX, xPosition);
        // Reverses the show animation: it returns to `-size` and the start X position while
        // shrinking to scale 0.
        ObjectAnimator yHideAnim = createTranslationYAnim(10, -size);

        AnimatorSet hideAnimSet = new AnimatorSet();
        hideAnimSet.playTogether(xHideAnim, yHideAnim, widthHideAnim, heightHideAnim);
        // Inside `playSequentially`, this delay counts from the end of the show set, so the
        // picture stays shown for 4 seconds.
        hideAnimSet.setStartDelay(IMAGE_DISPLAYED_TIME);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(showAnimSet, hideAnimSet);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The picture is clickable only while the sequence runs, so taps open the profile
                // only while it is on screen. Afterwards the layout stays visible but scaled to 0.
                otherUserImageLayout.setClickable(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                otherUserImageLayout.setClickable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();
    }

    private ObjectAnimator createTranslationXAnim(float from, float to) {
        // The property names are resolved to the view's `setTranslationX` and similar setters, and
        // every animator shares the same easing and duration.
        ObjectAnimator layoutShowAnim = ObjectAnimator.ofFloat(otherUserImageLayout, "translationX", from, to);
        layoutShowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        layoutShowAnim.setDuration(LAYOUT_SHOW_DURATION);
        return layoutShowAnim;
    }

    private ObjectAnimator createTranslationYAnim(float from, float to) {
        ObjectAnimator layoutShowAnim = ObjectAnimator.ofFloat(otherUserImageLayout, "translationY", from, to);
        layoutShowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        layoutShowAnim.setDuration(LAYOUT_SHOW_DURATION);
        return layoutShowAnim;
    }

    private ObjectAnimator createHeightAnim(float from, float to) {
        ObjectAnimator heightAnim = ObjectAnimator.ofFloat(otherUserImageLayout, "scaleY", from, to);
        heightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnim.setDuration(LAYOUT_SHOW_DURATION);
        return heightAnim;
    }

    private ObjectAnimator createWidthAnim(float from, float to) {
        ObjectAnimator widthAnim = ObjectAnimator.ofFloat(otherUserImageLayout, "scaleX", from, to);
        widthAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnim.setDuration(LAYOUT_SHOW_DURATION);
        return widthAnim;
    }

    private long lastMessageId() {
        // The newest row is the adapter's last item, so its item id serves as the last message id;
        // an empty adapter gives 0.
        return adapter.getCount() == 0 ? 0 : adapter.getItemId(adapter.getCount() - 1);
    }

    private void openVideoActivity(String userName, Boolean launchOffer) {
        Intent intent = new Intent(ChatActivity.this, VideoActivity.class);
        // `FLAG_ACTIVITY_NEW_TASK` is set on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("username", userName);
        // The `launchOffer` flag and the chat id are passed as extras to the video screen.
        intent.putExtra("launchOffer", launchOffer);
        intent.putExtra("chat_id", chatId);
        startActivity(intent);
    }
}
