/*
 * Decides on each app launch whether to ask for a rating, then runs a chain of plain Dialogs.
 * launch counts launches and stores the first-launch time in Configuration. Once enough launches
 * and days have passed and the dont-show flag is unset, a like dialog opens. Liking leads to a
 * rate dialog that can open the store listing, and disliking leads to a feedback dialog that can
 * open an email chooser. Every button in those last two dialogs sets the dont-show flag, so once
 * the user gets through the chain the prompt stops.
 */
package net.elsavex.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.R;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.configuration.Configuration;
import net.elsavex.constant.Constants;

@Singleton
public class RateRemember {
	@Inject
	Configuration config;

	public void launch(final BaseActivity activity) {
		// The checks below use the count read before the increment, so with RATE_LAUNCHES at N the
		// first call reads 0 and the dialog can first appear on call N+1.
		int launchCount = config.getLaunchCount();

		config.setLaunchCount(launchCount + 1);

		Long date_firstLaunch = config.getDateFirstLaunch();
		// 0 marks an unset date, so the first call stores the current time and later calls keep
		// it.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			config.setDateFirstLaunch(date_firstLaunch);
		}

		// The count is incremented before this check, so launches keep being counted even after
		// the prompt is turned off.
		if (config.getRateDontShowAgain() == false) {
			// Both gates must pass; for example, with RATE_DAYS at 3 the prompt also waits until 3
			// × 86400000 = 259200000 ms after the first launch.
			if (launchCount >= Constants.RATE_LAUNCHES) {
				// at least one day after the first launch
				if (System.currentTimeMillis() >= date_firstLaunch + Constants.RATE_DAYS * 86400000L) {
					// launch rate dialog 
					showLikeDialog(activity);
				}
			}
		}
	}

	private void showLikeDialog(final BaseActivity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(R.string.like_dialog_title);
		// Not cancelable, so the back key cannot close it and the user must pick one of the two
		// buttons.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.like_dialog);

		Button likeLikeButton = (Button) dialog.findViewById(R.id.likeLikeButton);
		Button likeDontLikeButton = (Button) dialog.findViewById(R.id.likeDontLikeButton);

		likeLikeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRateDialog(activity);
				dialog.dismiss();
			}
		});

		likeDontLikeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFeedbackDialog(activity);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void showFeedbackDialog(final BaseActivity activity) {
		final Dialog feedbackDialog = new Dialog(activity);
		feedbackDialog.setTitle(R.string.feedback_dialog_title);
		feedbackDialog.setCancelable(false);
		feedbackDialog.setContentView(R.layout.feedback_dialog);

		Button sendFeedback = (Button) feedbackDialog.findViewById(R.id.sendFeedback);
		Button cancelFeedback = (Button) feedbackDialog.findViewById(R.id.cancelFeedback);

		sendFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedback(activity);
				// Both feedback buttons set the flag, so declining to send feedback also stops
				// future prompts.
				config.setRateDontShowAgain(true);
				feedbackDialog.dismiss();
			}
		});

		cancelFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				config.setRateDontShowAgain(true);
				feedbackDialog.dismiss();
			}
		});

		feedbackDialog.show();
	}

	private void sendFeedback(final BaseActivity activity) {
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
		// subject is fixed and the body is empty.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_email)));
	}

	private void showRateDialog(final BaseActivity activity) {
		final Dialog rateDialog = new Dialog(activity);
		rateDialog.setTitle(R.string.rate_dialog_title);
		rateDialog.setCancelable(false);
		rateDialog.setContentView(R.layout.rate_play_dialog);

		Button rateRateButton = (Button) rateDialog.findViewById(R.id.rateRateButton);
		Button rateNoButton = (Button) rateDialog.findViewById(R.id.rateNoButton);

		rateRateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rate(activity);
				config.setRateDontShowAgain(true);
				rateDialog.dismiss();
			}
		});

		rateNoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				config.setRateDontShowAgain(true);
				rateDialog.dismiss();
			}
		});

		rateDialog.show();
	}

	public void rate(BaseActivity activity) {
		// Public and sets the flag before launching, so it stays set even when no store app exists
		// and only the Toast appears.
		config.setRateDontShowAgain(true);

    	// The market scheme needs an installed store app; without one, startActivity throws
    	// ActivityNotFoundException, which is caught below.
    	Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	try {
    	    activity.startActivity(intent);
    	} catch (ActivityNotFoundException e) {
    		Toast.makeText(activity, R.string.couldnt_launch_market, Toast.LENGTH_LONG).show();
    	}
	}
}
