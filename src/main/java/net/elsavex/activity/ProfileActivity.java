/*
 * Profile editing screen: it loads the current profile, lets the user pick an avatar from the
 * gallery, and saves name, invitations, sex and preference by logging in through DataService.
 * Every server reply arrives as an Otto bus event and is handled by the @Subscribe methods. These
 * run only while the activity is registered, between onResume and onPause. Saving is a chain:
 * loginUser, then on LoginResult a GCM registration, then finishing, reporting a missing image, or
 * uploading one. After a successful upload the user goes on to the chat list or the intro. The
 * flags comingFromGallery and unchangedImage decide whether the profile is reloaded and whether
 * the upload can be skipped.
 */
package net.elsavex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import net.elsavex.R;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.alert.Alert;
import net.elsavex.configuration.Configuration;
import net.elsavex.data.dto.Sex;
import net.elsavex.data.dto.SexPreference;
import net.elsavex.data.dto.User;
import net.elsavex.data.dto.UserProfile;
import net.elsavex.data.error.GetUserProfileError;
import net.elsavex.data.error.LoginError;
import net.elsavex.data.error.UploadUserImageError;
import net.elsavex.data.result.GetUserProfileResult;
import net.elsavex.data.result.LoginResult;
import net.elsavex.data.result.UploadUserImageResult;
import net.elsavex.data.service.DataService;
import net.elsavex.dialog.DialogHelper;
import net.elsavex.gcm.GcmService;
import net.elsavex.image.ImageLoader;
import net.elsavex.image.ImageSelector;
import net.elsavex.image.ImageUtils;

public class ProfileActivity extends BaseActivity {
   /**
    * Package-private so ProfileActivity$$InjectAdapter.injectMembers can assign each injected
    * field directly.
    */
   @Inject
   DataService data;
   @Inject
   Configuration config;
   @Inject
   ImageSelector imagesSelector;
   @Inject
   ImageLoader imageLoader;
   @Inject
   Bus bus;
   @Inject
   GcmService gcm;

   /**
    * Package-private so ProfileActivity$$ViewInjector can assign the views; they are null after
    * its reset.
    */
   @InjectView(R.id.saveButton)
   Button saveButton;
   @InjectView(R.id.selectImage)
   Button selectImageButton;
   @InjectView(R.id.usernameEditText)
   EditText usernameEditText;
   @InjectView(R.id.user_image)
   ImageView avatarView;
   @InjectView(R.id.user_invitations)
   CheckBox invitationsCheck;
   @InjectView(R.id.sex)
   Spinner sexSpinner;
   @InjectView(R.id.sexPreference)
   Spinner sexPreferenceSpinner;

   /**
    * Path of the picked gallery image. While null, a login that would need an upload stops with an
    * error instead.
    */
   private String selectedImagePath;
   private boolean comingFromGallery;
   /**
    * True from a successful profile load until the next onPause; it lets userLogin finish without
    * uploading an image.
    */
   private boolean unchangedImage;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.profile_activity);
      initToolbar(getString(R.string.profile));
      // Spinner positions carry meaning. saveUser and fillControls map position 0 to no value, 1
      // to male, 2 to female, and for preference 3 to anyone, so the resource arrays must keep
      // that order.
      initSexSpinner();
      initSexPreferenceSpinner();
   }

   private void initSexSpinner() {
      ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sex,
            android.R.layout.simple_spinner_item);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      sexSpinner.setAdapter(adapter);
   }

   private void initSexPreferenceSpinner() {
      ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sexPreference,
            android.R.layout.simple_spinner_item);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      sexPreferenceSpinner.setAdapter(adapter);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Registering before the load request ensures the profile result event finds this
      // subscriber.
      bus.register(this);
      loadTheUserProfile();
   }

   private void loadTheUserProfile() {
      // Skips reloading once an image was picked from the gallery, since a reload would overwrite
      // the freshly chosen image and clear the name field; also skipped on first login, when no
      // profile exists yet.
      if (!comingFromGallery && !initialLogin()) loadUserProfile();
   }

   private boolean initialLogin() {
      // A missing intent or a missing extra both count as not an initial login.
      return getIntent() != null ? getIntent().getBooleanExtra("initial_login", false) : false;
   }

   private void loadUserProfile() {
      showProgress();
      disableControls();
      data.getUserProfile();
   }

   private void enableControls() {
      usernameEditText.setEnabled(true);
      selectImageButton.setEnabled(true);
      invitationsCheck.setEnabled(true);
      saveButton.setEnabled(true);
      sexSpinner.setEnabled(true);
      sexPreferenceSpinner.setEnabled(true);
   }

   /**
    * Also empties the name field, which stays blank until fillControls sets it from the loaded
    * profile.
    */
   private void disableControls() {
      usernameEditText.setText("");
      usernameEditText.setEnabled(false);
      selectImageButton.setEnabled(false);
      invitationsCheck.setEnabled(false);
      sexSpinner.setEnabled(false);
      sexPreferenceSpinner.setEnabled(false);
      saveButton.setEnabled(false);
   }

   @Override
   protected void onPause() {
      super.onPause();
      bus.unregister(this);
      // Opening the gallery pauses this activity, which clears the flag. Since comingFromGallery
      // then blocks the reload in onResume, it stays false, and the next save uploads the picked
      // image.
      unchangedImage = false;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.profile_menu, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;

      if (item.getItemId() == R.id.help) {
         showHelp();
         handled = true;
      }
      else handled = super.onOptionsItemSelected(item);

      return handled;
   }

   private void showHelp() {
      startActivity(new Intent(this, HelpActivity.class));
   }

   @OnClick(R.id.saveButton)
   public void saveButtonClicked() {
      View content = createTermsDialogContent();
      // The terms dialog appears only until userLogin stores the saved flag. Declining does
      // nothing, so nothing is saved.
      if (config.getSexPreferenceSaved()) saveUser();
      else DialogHelper.showMessageDialog(this, getString(R.string.legal), "", getString(R.string.dialog_yes),
         getString(R.string.dialog_no), content, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive(DialogInterface dialog) {
               saveUser();
            }

            @Override
            public void onNegative(DialogInterface dialog) {
            }
         });
   }

   private void saveUser() {
      String username = usernameEditText.getText().toString().trim();

      Sex sex = null;
      // Any other position, including 0, leaves sex null; for example, position 2 gives FEMALE.
      switch (sexSpinner.getSelectedItemPosition()) {
         case 1:
            sex = Sex.MALE;
            break;
         case 2:
            sex = Sex.FEMALE;
            break;
      }

      SexPreference sexPreference = null;
      switch (sexPreferenceSpinner.getSelectedItemPosition()) {
         case 1:
            sexPreference = SexPreference.MALE;
            break;
         case 2:
            sexPreference = SexPreference.FEMALE;
            break;
         case 3:
            sexPreference = SexPreference.ANYONE;
            break;
      }

      showProgress();
      // Only the save button is disabled here. Each failure path later in the chain re-enables it.
      saveButton.setEnabled(false);
      // The UUID persists across saves via getUuid; the language is the default locale's code,
      // such as "en".
      User user = new User(getUuid(), getAndroidDeviceId(), username, Locale.getDefault().getLanguage(),
         invitationsCheck.isChecked(), sex, sexPreference);
      data.loginUser(user);
   }

   private String getAndroidDeviceId() {
      return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
   }

   @Subscribe
   public void userLogin(LoginResult result) {
      config.setSexPreferenceSaved(true);
      gcm.clearStoredGcmId();
      boolean ok = gcm.register(this);
      if (ok) {
         config.setUserId(result.getUser().getId());
         // Image left as loaded: finish at once. No image picked: show an error. Otherwise upload
         // the picked file.
         if (unchangedImage) finish();
         else if (selectedImagePath == null) {
            hideProgress();
            saveButton.setEnabled(true);
            showError(getString(R.string.error_select_image));
         }
         else uploadImage();
      }
      else {
         hideProgress();
         saveButton.setEnabled(true);
      }
   }

   private void showEroticImageDialog() {
      DialogHelper.showMessageDialog(this, R.string.erotic_dialog_title, R.string.erotic_dialog_content,
         new DialogHelper.DialogCallback() {
            @Override
            public void onPositive(DialogInterface dialog) {
               config.setEroticImageDialogShown(true);
               selectImage();
            }

            @Override
            public void onNegative(DialogInterface dialog) {
            }
         });
   }

   @Subscribe
   public void userLoginError(LoginError error) {
      hideProgress();
      saveButton.setEnabled(true);
      showServerError(error, getString(R.string.login_error));
   }

   private void uploadImage() {
      try {
         hideProgress();
         // Swaps the inline progress for a dialog, which the upload result and error handlers
         // close.
         showProgressDialog(getString(R.string.uploading_image));
         // Sends the image resized by ImageUtils with bounds 600 and 600, along with the rotation
         // read for that path.
         data.uploadImage(ImageUtils.resizeToJpg(selectedImagePath, 600, 600),
            ImageUtils.rotationForImage(this, selectedImagePath));
      }
      catch (IOException e) {
         hideProgressDialog();
         saveButton.setEnabled(true);
         showError(getString(R.string.error_resizing), e);
      }
   }

   @Subscribe
   public void uploadUserImageResult(UploadUserImageResult result) {
      hideProgressDialog();
      saveButton.setEnabled(true);
      // Finishes this screen before starting the next. Because introShown is set after the intro
      // starts, the intro appears only on the first successful upload.
      finish();
      if (config.introShown()) goToChatList();
      else {
         goToIntro();
         config.setIntroShown(true);
      }
   }

   @Subscribe
   public void uploadUserImageError(UploadUserImageError error) {
      hideProgressDialog();
      saveButton.setEnabled(true);
      showServerError(error, getString(R.string.error_uploading_image));
   }

   @Subscribe
   public void onGetUserProfileResult(GetUserProfileResult result) {
      // Lets an immediate save skip the upload, unless a later gallery pick pauses the activity
      // and clears this flag.
      unchangedImage = true;
      fillControls(result);
      enableControls();
      hideProgress();
   }

   private void fillControls(GetUserProfileResult result) {
      UserProfile profile = result.getUserProfile();
      usernameEditText.setText(profile.getName());
      imageLoader.displayUserImage(profile.getImage(), avatarView);
      invitationsCheck.setChecked(profile.getInvitations());
      // The inverse of saveUser's position mapping. A value not covered by these checks leaves the
      // spinner unchanged.
      if (profile.getSex() == null) sexSpinner.setSelection(0);
      else if (profile.getSex() == Sex.MALE) sexSpinner.setSelection(1);
      else if (profile.getSex() == Sex.FEMALE) sexSpinner.setSelection(2);
      if (profile.getSexPreference() == null) sexPreferenceSpinner.setSelection(0);
      else if (profile.getSexPreference() == SexPreference.MALE) sexPreferenceSpinner.setSelection(1);
      else if (profile.getSexPreference() == SexPreference.FEMALE) sexPreferenceSpinner.setSelection(2);
      else if (profile.getSexPreference() == SexPreference.ANYONE) sexPreferenceSpinner.setSelection(3);
   }

   @Subscribe
   public void onGetUserProfileError(GetUserProfileError error) {
      // Controls are enabled even after a failed load, so the user can still fill in the form and
      // save.
      handleError(getString(R.string.error_loading_profile), error.getRetrofitError());
      enableControls();
      hideProgress();
   }

   @OnClick(R.id.selectImage)
   public void onSelectImageClicked() {
      // Once the user accepts the notice, the stored flag skips it from then on. Declining leaves
      // the flag unset, so the notice returns on the next tap.
      if (!config.getEroticImageDialogShown()) showEroticImageDialog();
      else selectImage();
   }

   private void selectImage() {
      imagesSelector.showGalleryForSelectingImage(this);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      // A picked image sets comingFromGallery, so the following onResume does not reload the
      // profile. The "file:" prefix turns the local path into a URI for the loader.
      imagesSelector.processGallerySelectResult(requestCode, resultCode, intent,
         new ImageSelector.ImageSelectCallback() {
            @Override
            public void imageSelected(String imagePath) {
               comingFromGallery = true;
               selectedImagePath = imagePath;
               imageLoader.displayLocalUserImage("file:" + selectedImagePath, avatarView);
            }

            @Override
            public void errorRemoteImageSelected() {
               Alert.showError(ProfileActivity.this, getString(R.string.error_remote_image));
            }
         });
   }

   /**
    * Creates a random UUID when the stored value is empty and stores it, so later logins send the
    * same id.
    */
   private String getUuid() {
      String uuid = config.getUuid();
      if (uuid.equals("")) {
         uuid = UUID.randomUUID().toString();
         config.setUuid(uuid);
      }
      return uuid;
   }

   protected void goToIntro() {
      Intent intent = new Intent(this, IntroActivity.class);
      // CLEAR_TOP removes activities above an existing intro instance, and NEW_TASK starts it as a
      // new task.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
   }

   /**
    * Builds the terms dialog body: the legal URL is inserted into the terms question, which is
    * rendered as HTML. LinkMovementMethod makes the link tappable.
    */
   private View createTermsDialogContent() {
      String url = getString(R.string.legal_url);
      LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
      View content = layoutInflater.inflate(R.layout.terms_dialog, null);
      TextView termsText = (TextView) content.findViewById(R.id.termsText);
      termsText.setText(Html.fromHtml(getString(R.string.terms_question, url)));
      termsText.setMovementMethod(LinkMovementMethod.getInstance());
      return content;
   }
}
