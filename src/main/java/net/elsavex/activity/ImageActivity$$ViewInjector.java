/*
 * Binds the activity's userImageView field to the view with id user_image found in the given
 * source, and clears it again in reset.
 */
package net.elsavex.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import net.elsavex.R;

public class ImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final net.elsavex.activity.ImageActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.user_image);
    // A missing view is a hard error rather than a null field; the message says only an @Optional
    // field may be absent.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131755184' for field 'userImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userImageView = (ImageView) view;
  }

  public static void reset(net.elsavex.activity.ImageActivity target) {
    target.userImageView = null;
  }
}
