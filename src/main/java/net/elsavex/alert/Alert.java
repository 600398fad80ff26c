/*
 * Shows long Snackbar messages on an error or info background color, placed in a host view found
 * in the activity's layout.
 */
package net.elsavex.alert;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import net.elsavex.R;

public class Alert {
    private static Style ERROR_STYLE;
    private static Style INFO_STYLE;

    public static void showError(Activity activity, String message) {
        show(activity, message, R.color.alert_error_background);
    }

    public static void showMessage(Activity activity, String message) {
        show(activity, message, R.color.alert_info_background);
    }

    private static void show(Activity activity, String message, int backgroundColorRes) {
        Snackbar snackbar = Snackbar.make(getSnackbarViewGroup(activity), message, Snackbar.LENGTH_LONG);
        // The color resource is resolved against the activity before it is applied to the
        // Snackbar's view.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        snackbar.show();
    }

    private static ViewGroup getSnackbarViewGroup(Activity activity) {
        // Prefers a view with id snackbarPosition if the layout has one; otherwise it uses the
        // first child of the activity's content frame, which must be a ViewGroup or the cast
        // fails.
        ViewGroup customPosition = (ViewGroup) activity.findViewById(R.id.snackbarPosition);
        if (customPosition == null) {
            customPosition = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        return customPosition;
    }

    /**
     * Cancels queued and showing Croutons only; Snackbars shown by this class are not touched.
     */
    public static void cancelAll() {
        Crouton.cancelAllCroutons();
    }
}
