/*
 * Builds and shows styled alert dialogs for an Activity. Every overload ends in the seven-argument
 * method, which alone uses the builder. The int overloads first turn resource ids into strings,
 * and the shorter String overloads use the ok_button string as the positive label and pass no
 * negative label. A button click dismisses the dialog, then reports to the optional
 * DialogCallback.
 */
package net.elsavex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import net.elsavex.R;

public class DialogHelper {
	public static void showMessageDialog(final Activity activity, final int title, final int message) {
		showMessageDialog(activity, title, message, null);
	}

	/**
	 * Both ids go through getString, so each must name an existing string resource, or the call
	 * throws before any dialog is built.
	 */
	public static void showMessageDialog(final Activity activity, final int title, final int message, final DialogCallback callback) {
		showMessageDialog(activity, activity.getString(title), activity.getString(message), callback);
	}

	public static void showMessageDialog(final Activity activity, final String title, final String message) {
		showMessageDialog(activity, title, message, null);
	}

	/**
	 * The returned dialog is discarded here, and with no negative label only one button is added.
	 */
	public static void showMessageDialog(final Activity activity, final String title, final String message, final DialogCallback callback) {
		showMessageDialog(activity, title, message, activity.getString(R.string.ok_button), null, null, callback);
	}

	public static Dialog showMessageDialog(final Activity activity, final String title, final String message, final View view, final DialogCallback callback) {
		return showMessageDialog(activity, title, message, activity.getString(R.string.ok_button), null, view, callback);
	}

	public static Dialog showMessageDialog(final Activity activity, final String title, final String message, final String positiveString, final String negativeString, final DialogCallback callback) {
		return showMessageDialog(activity, title, message, positiveString, negativeString, null, callback);
	}

	/**
	 * Common code that shows dialog with title, message, positive and negative buttons handlers
	 *
	 * @param view   if view not null, it used for showing
	 * @param message to shows
	 * @return dialog class to detect if dialog created
	 */
	public static Dialog showMessageDialog(final Activity activity, final String title, final String message, final String positiveString, final String negativeString, final View view, final DialogCallback callback) {
		// Assigned before show(), so null is returned only if create() throws; a dialog whose
		// show() failed is still returned.
		AlertDialog dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);

		if (title != null) {
			builder.setTitle(title);
		}

		if (positiveString != null) {
			// Dismisses before calling back, so the callback runs after the dialog is closed and
			// may open another one.
			builder.setPositiveButton(positiveString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					if (callback != null) callback.onPositive(dialog);
				}
			});
		}
		
		if (negativeString != null) {
			builder.setNegativeButton(negativeString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					if (callback != null) callback.onNegative(dialog);
				}
			});
		}

		// A custom view takes the message's place: when view is non-null, message is ignored.
		if (view != null) {
			builder.setView(view);
		} else {
            builder.setMessage(message);
		}

		// A BadTokenException, raised when the activity's window can no longer host a dialog, is
		// logged to Crashlytics instead of reaching the caller.
		try {
			dialog = builder.create();
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			Crashlytics.logException(e);
		}

		return dialog;
	}

	/**
	 * Callers that supply only one button still implement both methods; onNegative fires only when
	 * a negative label was given.
	 */
	public interface DialogCallback {
		void onPositive(DialogInterface dialog);

		void onNegative(DialogInterface dialog);
	}
}
