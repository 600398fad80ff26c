/*
 * Lets the user pick a powerup from a server-supplied list and confirm spending points on it.
 * showSelection fetches the list asynchronously, keeps it in the powerups field and opens a picker
 * dialog. Choosing an item closes the picker and opens a confirm dialog that shows the description
 * and cost, and confirming sends the use request. The caller's callback receives either the fetch
 * failure or the outcome of the use request. It is not called if the user cancels or the activity
 * is already finishing.
 */
package net.elsavex.powerups;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.R;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.adapter.DialogListAdapter;
import net.elsavex.data.dto.Paged;
import net.elsavex.data.dto.Powerup;
import net.elsavex.data.dto.PowerupRequest;
import net.elsavex.data.service.DataService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class PowerupsService {

	List<Powerup> powerups;

    @Inject
    DataService data;

    Bus bus;
    
    @Inject
    public PowerupsService(Bus bus) {
        this.bus = bus;

        // Registration happens in the constructor, so the single instance is on the bus from
        // creation, before data is injected.
        bus.register(this);
    }

    public void showSelection(final BaseActivity activity, PowerupFrom from, final long chatId, final Callback<Powerup> callback) {
        this.data.getPowerups(from, new Callback<Paged<Powerup>>() {
            @Override
            public void success(Paged<Powerup> result, Response response) {
                powerups = result.getRows();

                showDialog(activity, chatId, powerups, callback);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            	// A failed fetch is reported through the same callback as the use request, so
            	// callers handle both kinds of error in one place.
            	callback.failure(retrofitError);
            }
        });

    }
    
    private void showDialog(final BaseActivity activity, final long chatId, final List<Powerup> powerups, final Callback<Powerup> callback) {
        // The list arrives asynchronously and the activity may have begun finishing by then; in
        // that case no dialog is shown and the callback is never called.
        if (!activity.isFinishing()){
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.list_dialog, null);
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            TextView title = (TextView) rootView.findViewById(R.id.dialogTitle);
            title.setText(R.string.select_powerup);
            title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
            
            ListView list = (ListView) rootView.findViewById(R.id.dialogList);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismisses the picker this list belongs to.
                    dialog.dismiss();
                    // The position indexes the same list given to the adapter, so it maps straight
                    // to the tapped powerup.
                    showConfirm(activity, chatId, powerups.get(position), callback);
                }
            });

            DialogListAdapter adapter = new DialogListAdapter(activity, powerups);
            list.setAdapter(adapter);

            // Zero spacing lets the custom layout fill the dialog without the default padding.
            dialog.setView(rootView, 0, 0, 0, 0);
            dialog.show();
        }
    }

    private void showConfirm(BaseActivity activity, final long chatId, final Powerup powerup, final Callback<Powerup> callback) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.powerup_confirm_dialog, null);
        
        TextView description = (TextView) rootView.findViewById(R.id.description);
        description.setText(powerup.getDescription());
        
        TextView cost = (TextView) rootView.findViewById(R.id.cost);
        // The value is converted to a string because setText with an int would look it up as a
        // resource id.
        cost.setText(Integer.toString(powerup.getPoints()));

        ListView confirmList = (ListView) rootView.findViewById(R.id.dialogList);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);

        AlertDialog dialog = builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The server response to the use request goes straight to the caller's callback.
                data.usePowerup(new PowerupRequest(powerup.getName(), chatId), callback);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the callback gets no result.
                dialog.dismiss();
            }
        }).create();

        dialog.setView(rootView, 0, 0, 0, 0);
        dialog.show();
    }
    
    private CharSequence[] extractPowerupsTexts(List<Powerup> powerups) {
        CharSequence[] titles = new CharSequence[powerups.size()];

        for (int i = 0; i < powerups.size(); i++) {
            titles[i] = powerups.get(i).getTitle();
        }

        return titles;
    }
}
