package net.elsavex.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.appinvite.AppInviteInvitation;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.R;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.configuration.Configuration;
import net.elsavex.constant.Constants;
import net.elsavex.data.service.DataService;

@Singleton
public class ShareRemember {
	private static final int REQUEST_INVITE = 1;

	@Inject
	Configuration config;

	@Inject
	DataService data;

	/**
	 * Shares the launch counter and first-launch date keys with RateRemember, which runs after
	 * this on every launch and counts it, so the count rises once per launch.
	 */
	public void launch(final BaseActivity activity) {
		int launchCount = config.getLaunchCount();

		Long date_firstLaunch = config.getDateFirstLaunch();
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			config.setDateFirstLaunch(date_firstLaunch);
		}

		if (config.getShareDontShowAgain() == false) {
			// The count read before increment must be at least SHARE_LAUNCHES (20), so the prompt
			// can first appear on the twenty-first call.
			if (launchCount >= Constants.SHARE_LAUNCHES) {
				// SHARE_DAYS is 0, so this time check always passes once the date is set, leaving
				// the launch count as the only gate.
				if (System.currentTimeMillis() >= date_firstLaunch + Constants.SHARE_DAYS * 86400000L) {
					// launch share dialog 
					showShareDialog(activity);
				}
			}
		}
	}

	public void showShareDialog(final BaseActivity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(R.string.share_dialog_title);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.share_dialog);

		Button shareShareButton = (Button) dialog.findViewById(R.id.shareShareButton);
		Button shareNoButton = (Button) dialog.findViewById(R.id.shareNoButton);

		shareShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before the invite starts, so the prompt will not return even
				// if sharing is abandoned.
				config.setShareDontShowAgain(true);
				share(activity);
				dialog.dismiss();
			}
		});

		shareNoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				config.setShareDontShowAgain(true);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void share(BaseActivity activity) {
		Intent intent = new AppInviteInvitation.IntentBuilder(activity.getString(R.string.share_dialog_share_subject))
				.setMessage(activity.getString(R.string.share_dialog_share_body))
				.build();
		// REQUEST_INVITE, 1, is the request code the activity's result handler receives for the
		// invite.
		activity.startActivityForResult(intent, REQUEST_INVITE); 
	}
}
