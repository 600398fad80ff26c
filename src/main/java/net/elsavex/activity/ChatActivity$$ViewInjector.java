/*
 * Binds the chat screen's views from a layout source into `ChatActivity` fields and wires four
 * buttons to the activity's click handlers. `inject` looks up each id through the given `Finder`,
 * so the same code serves whatever source the finder searches. It throws `IllegalStateException`
 * as soon as a required view is missing, and casts the view to the field's widget type. For the
 * send, photo, video and hide buttons it also installs a click listener that calls the matching
 * activity method. `reset` nulls every field that `inject` assigned.
 */
package net.elsavex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elsavex.R;

public class ChatActivity$$ViewInjector {
  /**
   * `target` is final so the anonymous listeners below can capture it. A missing view aborts
   * midway, and the fields assigned before it keep their views.
   */
  public static void inject(ButterKnife.Finder finder, final net.elsavex.activity.ChatActivity target, Object source) {
    // A single local is reused for every lookup, and each lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.messagesList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755134' for field 'messagesList' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws `ClassCastException` if the layout puts a different widget type under this
    // id.
    target.messagesList = (ListView) view;
    view = finder.findById(source, R.id.messageEdit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755141' for field 'messageEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.messageEdit = (EditText) view;
    view = finder.findById(source, R.id.emptyList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755135' for field 'emptyListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout id `emptyList` feeds the field `emptyListView`, so the two names differ.
    target.emptyListView = (LinearLayout) view;
    view = finder.findById(source, R.id.emptyListDescription);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755136' for field 'emptyListDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyListDescription = (TextView) view;
    view = finder.findById(source, R.id.otherUserNewImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755138' for field 'otherUserNewImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.otherUserNewImageView = (ImageView) view;
    view = finder.findById(source, R.id.otherUserImageLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755137' for field 'otherUserImageLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.otherUserImageLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.sendButton);
    if (view == null) {
      // This view is required both for the field and for the click handler, so its absence is
      // reported for both.
      throw new IllegalStateException("Required view with id '2131755142' for field 'sendButton' and method 'onSendButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sendButton = (ImageButton) view;
    // The listener ignores the clicked view and calls the activity method directly. It holds
    // `target`, so the view keeps the activity reachable for as long as it keeps the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSendButtonClicked();
        }
      });
    view = finder.findById(source, R.id.photoButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755143' for field 'photoButton' and method 'onPhotoButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoButton = (ImageButton) view;
    // Same pattern as the send button: the photo button's click goes straight to
    // `onPhotoButtonClicked`.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPhotoButtonClicked();
        }
      });
    view = finder.findById(source, R.id.videoButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755144' for field 'videoButton' and method 'onVideoButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.videoButton = (ImageButton) view;
    // A tap on the video button calls `onVideoButtonClicked`, which sends the invitation and
    // closes the panel.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onVideoButtonClicked();
        }
      });
    view = finder.findById(source, R.id.hideButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755145' for field 'hideButton' and method 'onHideButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.hideButton = (ImageButton) view;
    // A tap on the hide button calls `onHideButtonClicked`, which closes the action panel.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onHideButtonClicked();
        }
      });
    view = finder.findById(source, R.id.buttonPanel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755093' for field 'buttonPanel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buttonPanel = (LinearLayout) view;
  }

  /**
   * Only the eleven fields are cleared; the click listeners that `inject` set stay on the views.
   */
  public static void reset(net.elsavex.activity.ChatActivity target) {
    target.messagesList = null;
    target.messageEdit = null;
    target.emptyListView = null;
    target.emptyListDescription = null;
    target.otherUserNewImageView = null;
    target.otherUserImageLayout = null;
    target.sendButton = null;
    target.photoButton = null;
    target.videoButton = null;
    target.hideButton = null;
    target.buttonPanel = null;
  }
}
