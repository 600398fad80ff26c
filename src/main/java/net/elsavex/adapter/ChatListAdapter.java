/*
 * Backs a list view of chats. While a chat is pending, its row shows a searching text with a
 * spinning icon; otherwise it shows the partner's name and thumbnail. Closed chats get
 * strike-through text and a translucent overlay, and unread chats show a marker. The constructor
 * caches the inflater and colors and then injects imageLoader, which getView relies on. update
 * swaps the whole list and refreshes the view. Tapping a non-pending row opens ChatActivity, and
 * the delete button hands the chat to the DeleteCallback.
 */
package net.elsavex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.elsavex.R;
import net.elsavex.activity.ChatActivity;
import net.elsavex.dagger.Injector;
import net.elsavex.data.dto.Chat;
import net.elsavex.data.dto.Sex;
import net.elsavex.image.ImageLoader;

public class ChatListAdapter extends BaseAdapter {

	@Inject
	ImageLoader imageLoader;

	private final LayoutInflater inflater;
	private final int textColor;
	private final int textDisabledColor;

	private Activity activity;

	private DeleteCallback callback;
	private List<Chat> chats;

	public ChatListAdapter(Activity activity, DeleteCallback callback) {
		this.activity = activity;
		this.callback = callback;
		chats = new ArrayList<>();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		textColor = activity.getResources().getColor(R.color.text);
		textDisabledColor = activity.getResources().getColor(R.color.text_disabled);
		// Injection happens at the end of construction, so imageLoader is set before any getView
		// call.
		Injector.inject(this);
	}

	public int getCount() {
		return chats.size();
	}

	public Object getItem(int position) {
		return chats.get(position);
	}

	public long getItemId(int position) {
		// Uses the chat's own id, so row ids follow chats rather than positions.
		return chats.get(position).getId();
	}

	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		// A null view means a fresh row: it is inflated once and its holder is kept in the tag, so
		// recycled rows skip findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.chatlist_item, null);
			viewHolder = createViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final Chat chat = chats.get(i);

		if (chat.getPending()) {
			if (chat.getMatchSex() == null) {
				viewHolder.text.setText(R.string.searching_for_user);
			} else if (chat.getMatchSex() == Sex.MALE) {
				viewHolder.text.setText(R.string.searching_for_boy);
			} else if (chat.getMatchSex() == Sex.FEMALE) {
				viewHolder.text.setText(R.string.searching_for_girl);
			}
			viewHolder.inReview.setVisibility(View.GONE);
			imageLoader.displayUserThumbnail(R.drawable.ic_refresh, viewHolder.image);
			// The non-pending branch clears this animation, because a recycled row may still be
			// spinning from a pending chat.
			startImageRotation(viewHolder.image);
		} else {
			viewHolder.text.setText(chat.getName());
			// A chat that is not safe shows the "in review" label and an empty image in place of
			// its real picture.
			if (chat.getSafe()) {
				viewHolder.inReview.setVisibility(View.GONE);
				// A null or empty image path falls back to the unknown-user drawable.
				if (TextUtils.isEmpty(chat.getImage())) {
					imageLoader.displayUserThumbnail(R.drawable.image_unknown, viewHolder.image);
				} else {
					imageLoader.displayUserThumbnail(chat.getImage(), viewHolder.image);
				}
			} else {
				viewHolder.inReview.setVisibility(View.VISIBLE);
				imageLoader.displayUserThumbnail(R.drawable.image_empty, viewHolder.image);
			}
			viewHolder.image.clearAnimation();
		}

		// A nonzero closer id marks the chat as closed.
		if (chat.getClosedById() != 0) {
			viewHolder.text.setTextColor(textDisabledColor);
			viewHolder.text.setPaintFlags(viewHolder.text.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.imageTranslucent.setVisibility(View.VISIBLE);
		} else {
			viewHolder.text.setTextColor(textColor);
			// Setting the flags to anti-alias alone removes any strike-through left on a recycled
			// row.
			viewHolder.text.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
			viewHolder.imageTranslucent.setVisibility(View.GONE);
		}

		if (chat.getUnread()) {
			viewHolder.unread.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unread.setVisibility(View.GONE);
		}

		// Listeners are reset on every bind, so a recycled row always acts on its current position
		// and chat.
		viewHolder.touchZone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openChat(i);
			}
		});
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callback.deleted(chat);
			}
		});

		return view;
	}

	private void openChat(int position) {
		// Guards against a click on a position beyond the current list, for example after update
		// has shrunk it.
		if (position < getCount()) {

			Chat chat = (Chat) getItem(position);
			if (!chat.getPending()) {
				Intent intent = new Intent(activity, ChatActivity.class);
				intent.putExtra("chat_id", chat.getId());
				intent.putExtra("username", chat.getName());
				intent.putExtra("user_image", chat.getImage());
				activity.startActivity(intent);
			}
		}
	}

	private void startImageRotation(ImageView target) {
		Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.rotator);
		target.startAnimation(rotation);
	}

	private ViewHolder createViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.touchZone = (ViewGroup) view.findViewById(R.id.touch_zone);
		holder.image = (ImageView) view.findViewById(R.id.image);
		holder.imageTranslucent = view.findViewById(R.id.image_translucent);
		holder.text = (TextView) view.findViewById(R.id.text);
		holder.delete = (ImageButton) view.findViewById(R.id.delete);
		holder.unread = (ImageView) view.findViewById(R.id.unread);
		holder.inReview = (TextView) view.findViewById(R.id.inReview);
		return holder;
	}

	public interface DeleteCallback {
		void deleted(Chat chat);
	}

	public void update(List<Chat> chats) {
		// Keeps the caller's list object itself, so the caller's later changes show on the next
		// refresh.
		this.chats = chats;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public View imageTranslucent;
		public ViewGroup touchZone;
		public ImageView image;
		public TextView inReview;
		public TextView text;
		public ImageButton delete;
		public ImageView unread;
	}
}
