package net.elsavex.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.net.ConnectException;

import net.elsavex.R;
import net.elsavex.activity.ChatListActivity;
import net.elsavex.activity.ProfileActivity;
import net.elsavex.alert.Alert;
import net.elsavex.dagger.Injector;
import net.elsavex.data.error.BaseError;
import net.elsavex.dialog.DialogHelper;
import net.elsavex.exception.NotAuthenticatedException;
import net.elsavex.log.Logger;

import retrofit.RetrofitError;

/**
 * Base class used by all child activities within the application that enables dependency injection
 * and provides common functionality used by all activities.
 */

public class BaseActivity extends AppCompatActivity {

    private LayoutInflater inflater;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set. Subclasses call
        // setContentView only after super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        changeTitleStyle();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Injection runs last, so a subclass's @Inject fields can be used only after
        // super.onCreate returns.
        Injector.inject(this);
    }

    protected void initToolbar(String titleText) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView title = (TextView) toolbar.findViewById(R.id.title);
            title.setText(titleText);
            setSupportActionBar(toolbar);
        }
    }

    private void changeTitleStyle() {
        // Looks up the platform action bar title id at runtime. getIdentifier returns 0 when it is
        // absent, hence the check.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        if (titleId > 0) {
            // This runs before a layout is set, so the view can be missing; null is skipped.
            TextView title = (TextView) findViewById(titleId);
            if (title != null) {
                title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
                title.setMaxLines(2);
            }
        }
    }

    /**
     * Sets the layout and injects its views with ButterKnife.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds views only after the layout is inflated, otherwise ButterKnife finds nothing.
        ButterKnife.inject(this);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Send to chat list activity. Clear back stack and return to chat list.
            case android.R.id.home: {
                // Home is consumed even on the chat list itself, where it does nothing.
                if (!(this instanceof ChatListActivity)) {
                    goToChatList();
                }
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    /**
     * Displays an error message by first logging the error and then showing an error alert.
     *
     * @param errorMessage A custom error message to display within the error log along with the complete
     *                     stack trace of the error parsed from the exception.
     * @param t            The exception containing the complete stack trace to log for the error.
     */
    public void showError(String errorMessage, Throwable t) {
        Logger.error(errorMessage, t);
        Alert.showError(this, errorMessage);
    }

    /**
     * Displays an error message by first logging the error message and then showing an alert.
     * Logs as an error log message.
     *
     * @param errorMessage A custom error message to use and display to the user.
     */
    public void showError(String errorMessage) {
        showError(errorMessage, null);
    }


    public void showProgressDialog(String message) {
        View contents = inflater.inflate(R.layout.progress_dialog, null);
        TextView text = (TextView) contents.findViewById(R.id.dialogText);
        text.setText(message);
        startImageRotation(contents.findViewById(R.id.progress));

        // Keeps the dialog so that hideProgressDialog can dismiss it.
        progressDialog = DialogHelper.showMessageDialog(this, null, null, null, null, contents, null);
    }

    private void startImageRotation(View target) {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotator);
        target.startAnimation(rotation);
    }

    /**
     * Hides the progress dialog if it is showing.
     */
    public void hideProgressDialog() {
        // Any exception from dismiss is ignored, so hiding never throws.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Provides base error handling support that display error to user and/or performs other error
     * related actions. Checks if the error event is a user authentication error. If it is, sends the
     * user to the login screen to re-authenticate. If the cause is a connection error, shows the
     * message with a connection error note. Otherwise, logs the error and displays the custom error
     * message to the user.
     *
     * @param errorMessage The custom error message to display to the user.
     * @param t            The exception containing the complete stack trace to log for the error.
     */
    public void handleError(String errorMessage, Throwable t) {
        // Order matters: authentication failures go to login first, and connection failures show
        // an alert without logging. For example, "Send failed" becomes "Send failed (<connection
        // text>)", and a null or empty message shows only the connection text. Everything else is
        // logged and shown.
        if (t != null && t.getCause() != null && t.getCause() instanceof NotAuthenticatedException) {
            goToLoginActivity();
        } else if (t != null && t.getCause() != null && t.getCause() instanceof ConnectException) {
            String msg = getString(R.string.error_connection);
            if (errorMessage != null && !errorMessage.equals(""))
                msg = errorMessage + " (" + getString(R.string.error_connection) + ")";
            Alert.showError(this, msg);
        } else {
            showError(errorMessage, t);
        }
    }

    protected void goToLoginActivity() {
        // The login flow lives in ProfileActivity, flagged by "initial_login".
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("initial_login", true);
        startActivity(intent);
    }

    /**
     * Sends the user to the main chat list activity of the application, clearing the activities
     * above it in the back stack.
     */
    protected void goToChatList() {
        Intent intent = new Intent(this, ChatListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Displays an alert with the given message.
     */
    protected void showMessage(String message) {
        Alert.showMessage(this, message);
    }

    public void showProgress() {
        setSupportProgressBarIndeterminateVisibility(true);

    }

    public void hideProgress() {
        setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    protected void onDestroy() {
        // Pending alerts are cancelled before the activity is torn down.
        Alert.cancelAll();
        super.onDestroy();
    }


    protected void showServerError(BaseError error, String errorMessage) {
        // A message supplied by the server takes priority; otherwise the generic handling runs
        // with the Retrofit error.
        if (error.hasErrorMessage()) {
            Alert.showError(this, error.getErrorMessage(this));
        } else {
            handleError(errorMessage, error.getRetrofitError());
        }
    }

    protected void showServerError(RetrofitError error, String errorMessage) {
        BaseError baseError = new BaseError(error);
        showServerError(baseError, errorMessage);
    }
}
