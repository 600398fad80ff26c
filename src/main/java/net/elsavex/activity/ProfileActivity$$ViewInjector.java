/*
 * Binds the profile screen's widgets to fields of a ProfileActivity and wires its two button
 * clicks. inject looks up each view by id through the Finder on the given source. If a view is
 * absent it throws IllegalStateException; otherwise it casts the view to the field's widget type
 * and stores it. The save and select-image buttons also get listeners that call back into the
 * activity. reset nulls the same seven fields, so the activity keeps no view references after
 * unbinding.
 */
package net.elsavex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;

public class ProfileActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so any fields assigned before
   * that point stay set when the exception is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileActivity target, Object source) {
    View view;
      view = finder.findById(source, 2131755226);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755226' for field 'saveButton' and method 'saveButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If the view found under this id has a different widget class, the cast throws
    // ClassCastException rather than the IllegalStateException above.
    target.saveButton = (Button) view;
    // The listener captures target, which is why it is final, so clicks always reach the activity
    // passed in here.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.saveButtonClicked();
      }
    });
      view = finder.findById(source, 2131755222);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755222' for field 'selectImageButton' and method 'onSelectImageClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selectImageButton = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onSelectImageClicked();
      }
    });
      view = finder.findById(source, 2131755221);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755221' for field 'usernameEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameEditText = (EditText) view;
      view = finder.findById(source, 2131755184);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755184' for field 'avatarView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.avatarView = (ImageView) view;
      view = finder.findById(source, 2131755225);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755225' for field 'invitationsCheck' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.invitationsCheck = (CheckBox) view;
      view = finder.findById(source, 2131755223);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755223' for field 'sexSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sexSpinner = (Spinner) view;
      view = finder.findById(source, 2131755224);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755224' for field 'sexPreferenceSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sexPreferenceSpinner = (Spinner) view;
  }

  /**
   * Only the fields are cleared; the click listeners set during inject stay attached to the views.
   */
  public static void reset(ProfileActivity target) {
    target.saveButton = null;
    target.selectImageButton = null;
    target.usernameEditText = null;
    target.avatarView = null;
    target.invitationsCheck = null;
    target.sexSpinner = null;
    target.sexPreferenceSpinner = null;
  }
}
