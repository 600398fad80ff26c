/*
 * Shows a list of Powerup items, each row with its title and point count. The list given to the
 * constructor is used as it is. Rows are recycled through a view holder stored in the view's tag.
 */
package net.elsavex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.elsavex.R;
import net.elsavex.data.dto.Powerup;

public class DialogListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<Powerup> powerups;

	public DialogListAdapter(Activity activity, List<Powerup> powerups) {
		this.powerups = powerups;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return powerups.size();
	}

	public Object getItem(int position) {
		return powerups.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, since powerups have no other id used here.
		return position;
	}

	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_dialog_item, null);
			viewHolder = createViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final Powerup powerup = powerups.get(i);
		viewHolder.text.setText(powerup.getTitle());
		// The int is turned into a string because setText with an int would treat it as a resource
		// id.
		viewHolder.points.setText(Integer.toString(powerup.getPoints()));

		return view;
	}

	private ViewHolder createViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) view.findViewById(R.id.text);
		holder.points = (TextView) view.findViewById(R.id.points);
		return holder;
	}

	private class ViewHolder {
		public TextView text;
		public TextView points;
	}
}
