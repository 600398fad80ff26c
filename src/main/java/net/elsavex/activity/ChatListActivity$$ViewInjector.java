/*
 * Binds ChatListActivity's view fields to views found by id in the given source, and routes clicks
 * on the new-chat button to onNewChatClicked. Every lookup is required: a missing id stops
 * injection with an IllegalStateException that names the field, and the fields after it stay
 * unassigned. reset() clears all six view references.
 */
package net.elsavex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elsavex.R;

public class ChatListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final net.elsavex.activity.ChatListActivity target, Object source) {
    // Reused for each lookup. Each found view is cast to the field's widget type, so a different
    // widget type under that id fails with a ClassCastException.
    View view;
    view = finder.findById(source, R.id.chatList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.chatList +"' for field 'chatList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatList = (GridView) view;
    view = finder.findById(source, R.id.newChatButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.newChatButton +"' for field 'newChatButton' and method 'onNewChatClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newChatButton = (Button) view;
    // The anonymous listener captures target, so clicks go to the activity instance that was
    // passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onNewChatClicked();
        }
        
      }
    );
    view = finder.findById(source, R.id.emptyList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.emptyList +"' for field 'emptyListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyListView = (LinearLayout) view;
    view = finder.findById(source, R.id.emptyListDescription);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.emptyListDescription +"' for field 'emptyListDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyListDescription = (TextView) view;
    view = finder.findById(source, R.id.activeUsers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.activeUsers +"' for field 'activeUsersView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activeUsersView = (TextView) view;
    view = finder.findById(source, R.id.stars);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.stars +"' for field 'starsView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.starsView = (TextView) view;
  }
  
  /**
   * Nulls only the fields; the click listener already set on the button stays in place.
   */
  public static void reset(net.elsavex.activity.ChatListActivity target) {
    target.chatList = null;
    target.newChatButton = null;
    target.emptyListView = null;
    target.emptyListDescription = null;
    target.activeUsersView = null;
    target.starsView = null;
  }
}
