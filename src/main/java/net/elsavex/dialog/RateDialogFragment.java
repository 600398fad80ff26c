/*
 * Dialog fragment that asks the user to rate one chat as sad or happy. onCreateDialog reads the
 * chat id and user name from the arguments and fills the rate_dialog layout. It wires two image
 * buttons that each send a rating (0 sad, 1 happy) through DataService, delete the chat and
 * dismiss. A help text appears only on the first few showings, counted in Configuration.
 */
package net.elsavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import net.elsavex.R;
import net.elsavex.configuration.Configuration;
import net.elsavex.dagger.Injector;
import net.elsavex.data.service.DataService;

public class RateDialogFragment extends DialogFragment {
	private long chatId;

	@Inject
	DataService data;

	@Inject
	Configuration config;

	private String userName;

	public RateDialogFragment() {
		super();

		// Injection runs in the constructor, so data and config are set before onCreateDialog uses
		// them.
		Injector.inject(this);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Must run first, because showUserName and the click handlers read the fields it fills;
		// without arguments chatId stays 0 and userName null.
		readDialogArguments();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.rate_dialog, null);

		showUserName(view);

		initHandlers(view);
		showHelpText(view);

		AlertDialog dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	private void showHelpText(View view) {
		int dialogCount = config.getRateDialogCount();

		// Starting from 0, the help text shows while the count is 0, 1 and 2, three times in all;
		// at 3 it is hidden and the counter stops rising.
		if (dialogCount <= 2) {
			view.findViewById(R.id.helpText).setVisibility(View.VISIBLE);

			config.setRateDialogCount(dialogCount + 1);
		}
	}

	private void readDialogArguments() {
		Bundle arguments = getArguments();

		if (arguments != null) {
			chatId = arguments.getLong("chat_id");
			userName = arguments.getString("username");
		}
	}

	private void initHandlers(View view) {
		ImageView sad = (ImageView) view.findViewById(R.id.rateSad);
		sad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				data.rateChat(chatId, 0);
				data.deleteChat(chatId);

				dismiss();
			}
		});

		ImageView happy = (ImageView) view.findViewById(R.id.rateHappy);
		happy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				data.rateChat(chatId, 1);
				data.deleteChat(chatId);

				dismiss();
			}
		});
	}

	private void showUserName(View view) {
		TextView rateTextView = (TextView) view.findViewById(R.id.rateText);

		rateTextView.setText(getActivity().getString(R.string.rate_text, userName));
	}
}
