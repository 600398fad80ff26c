/*
 * Binds the intro activity's button and its two page layouts to the views with ids gotItButton,
 * page1 and page2 in the given source, and reset clears all three fields.
 */
package net.elsavex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import net.elsavex.R;

public class IntroActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final net.elsavex.activity.IntroActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.gotItButton);
    // Each lookup throws at once if its view is missing and names the field, so a layout without
    // one of these ids fails here instead of with a null field later.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755187' for field 'gotItButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gotItButton = (Button) view;
    view = finder.findById(source, R.id.page1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755185' for field 'page1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.page1 = (LinearLayout) view;
    view = finder.findById(source, R.id.page2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755186' for field 'page2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.page2 = (LinearLayout) view;
  }

  public static void reset(net.elsavex.activity.IntroActivity target) {
    // Clearing the fields drops the references the activity held to these views.
    target.gotItButton = null;
    target.page1 = null;
    target.page2 = null;
  }
}
