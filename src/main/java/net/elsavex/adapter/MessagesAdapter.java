/*
 * Backs a chat list view: each Message becomes a bubble row showing either its text or an attached
 * image thumbnail. A row sent by the user whose id was given to the constructor is aligned left
 * with the left avatar; every other row is aligned right. addMessages replaces the list when
 * lastId is 0 and otherwise merges after the message with that id, resetMessages empties it, and
 * both call notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the view's tag,
 * so getView resets every visibility and alignment it touches.
 */
package net.elsavex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import net.elsavex.R;
import net.elsavex.activity.ImageActivity;
import net.elsavex.configuration.Configuration;
import net.elsavex.dagger.Injector;
import net.elsavex.data.dto.Message;
import net.elsavex.data.dto.ReportedImageType;
import net.elsavex.image.ImageLoader;

public class MessagesAdapter extends BaseAdapter {
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_RIGHT = 1;
    public static final int AVATAR_SIZE = 32;

    public interface ImageClickedCallback {
        void onImageClicked();
    }

    private final LayoutInflater inflater;
    private List<Message> messages;
    private long userId;
    private Activity activity;
    private ImageClickedCallback callback;

    @Inject
    ImageLoader imageLoader;
    @Inject
    Configuration config;

    /**
     * Injection at the end fills imageLoader and config; getView relies on imageLoader, so rows
     * can only be drawn once this constructor has finished.
     */
    public MessagesAdapter(Activity activity, long userId, ImageClickedCallback callback) {
        this.activity = activity;
        this.userId = userId;
        this.callback = callback;
        messages = new ArrayList<Message>();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Injector.inject(this);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's own id as the row id.
        return messages.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Message message;
        ViewHolder viewHolder;

        // A null view means no recycled row is available; the new row stores its ViewHolder as its
        // tag so later recycles skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.message_item, null);
            viewHolder = createViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        message = messages.get(position);

        // An attachment counts only when it is non-null and non-empty; both branches set both
        // visibilities because a recycled row may still show the other layout.
        if (message.getAttachment() != null && !message.getAttachment().equals("")) {
            viewHolder.text.setVisibility(View.GONE);
            viewHolder.attachedImage.setVisibility(View.VISIBLE);
            // While the upload is in progress a placeholder drawable stands in for the thumbnail;
            // markImageUploaded clears this flag.
            if (message.getUploading()) {
                viewHolder.attachedImage.setImageResource(R.drawable.downloading);
            } else {
                imageLoader.displayImageMessage(message.getAttachmentThumb(), viewHolder.attachedImage);
            }
            viewHolder.attachedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the full attachment, while the row itself shows only the
                    // thumbnail.
                    showImage(message.getAttachment());
                }
            });
        } else {
            viewHolder.text.setVisibility(View.VISIBLE);
            viewHolder.attachedImage.setVisibility(View.GONE);
            viewHolder.text.setText(message.getMessage());
        }

        if (message.getUser().getId() == userId) {
            alignElements(viewHolder, ALIGN_LEFT);
            imageLoader.displayUserThumbnail(message.getImage(), viewHolder.avatarLeft);
        } else {
            alignElements(viewHolder, ALIGN_RIGHT);
            imageLoader.displayUserThumbnail(message.getImage(), viewHolder.avatarRight);
            // Only rows from other users get an avatar click handler, and it calls back to whoever
            // created the adapter.
            viewHolder.avatarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onImageClicked();
                }
            });
        }

        return view;
    }

    /**
     * Launches ImageActivity with the image URL and the MESSAGE report type passed as string
     * extras.
     */
    private void showImage(String imageUrl) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("report_type", ReportedImageType.MESSAGE.toString());
        activity.startActivity(intent);
    }

    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.bubble = (TableLayout) view.findViewById(R.id.bubble);
        holder.text = (TextView) view.findViewById(R.id.text);
        holder.avatarLeft = (ImageView) view.findViewById(R.id.avatarLeft);
        holder.avatarRight = (ImageView) view.findViewById(R.id.avatarRight);
        holder.attachedImage = (ImageView) view.findViewById(R.id.attachedImage);

        return holder;
    }

    /**
     * Scans from the end and stops at the first match, so only the last message with that id is
     * changed; only the flag changes here, and the row shows the thumbnail the next time getView
     * draws it.
     */
    public void markImageUploaded(long messageId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (message.getId() == messageId) {
                message.setUploading(false);
                break;
            }
        }
    }

    public void addMessages(List<Message> newMessages, long lastId) {
        if (lastId == 0) {
            // The caller's list is kept by reference, so later merges change it in place.
            messages = newMessages;
        } else {
            mergeNewMessages(newMessages, lastId);
        }
        notifyDataSetChanged();
    }

    public void resetMessages() {
        messages = new ArrayList<Message>();
        notifyDataSetChanged();
    }

    // Drops messages after lastId that also come in newMessages, then inserts newMessages right after lastId.
    protected void mergeNewMessages(List<Message> newMessages, long lastId) {
        Set<Long> newIds = messageIdsSet(newMessages);
        int index = messages.size() - 1;
        // Walks backward from the end until it reaches lastId; removing while moving down keeps
        // the unvisited indexes valid. Example: ids [1,2,3,4,5], lastId 3, new [4,5,6]: 5 and 4
        // are removed, the loop stops at index 2, and the new list goes in at 3, giving
        // [1,2,3,4,5,6]. If lastId is absent, index ends at -1 and the new messages go to the
        // front.
        while (inListAndNotLastId(lastId, index)) {
            long id = messages.get(index).getId();
            if (newIds.contains(id)) {
                messages.remove(index);
            }
            index--;
        }
        messages.addAll(index + 1, newMessages);
    }

    /**
     * True while index is in range and not on lastId; a negative index ends the walk.
     */
    private boolean inListAndNotLastId(long lastId, int index) {
        boolean result = false;
        if (index >= 0) {
            long id = messages.get(index).getId();
            result = id != lastId;
        }

        return result;
    }

    private Set<Long> messageIdsSet(List<Message> messages) {
        Set<Long> ids = new HashSet<Long>();
        for (Message message : messages) {
            ids.add(message.getId());
        }

        return ids;
    }


    /**
     * Sets both parent-align rules every time, with 0 clearing a rule and 1 setting it, because a
     * recycled bubble may still carry the rule from its last use.
     */
    private void alignElements(ViewHolder viewHolder, int toSide) {
        int alignLeft;
        int alignRight;
        if (toSide == ALIGN_LEFT) {
            alignLeft = 1;
            alignRight = 0;
            viewHolder.avatarLeft.setVisibility(View.VISIBLE);
            viewHolder.avatarRight.setVisibility(View.GONE);
        } else {
            alignLeft = 0;
            alignRight = 1;
            viewHolder.avatarLeft.setVisibility(View.GONE);
            viewHolder.avatarRight.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) viewHolder.bubble.getLayoutParams();
        bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, alignLeft);
        bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, alignRight);
    }

    /**
     * Caches a row's child views, which are looked up once per inflated row.
     */
    private class ViewHolder {
        public ImageView attachedImage;
        public ImageView avatarLeft;
        public ImageView avatarRight;
        public TableLayout bubble;
        public TextView text;
    }
}
