/*
 * Full-screen viewer for a single user image that can be zoomed and reported. onCreate reads the
 * image URL and report type from the saved state or the launching intent, then loads the image
 * into a zoomable view behind a progress indicator. The report menu item opens a confirmation
 * dialog whose positive button asks DataService to report the image. The outcome arrives as
 * ReportImageResult or ReportImageError events on the Bus, which this activity only receives while
 * registered between onResume and onPause. onSaveInstanceState writes the same two keys that
 * recoverAttributes reads.
 */
package net.elsavex.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;

import javax.inject.Inject;

import net.elsavex.R;
import net.elsavex.activity.base.BaseActivity;
import net.elsavex.data.error.ReportImageError;
import net.elsavex.data.result.ReportImageResult;
import net.elsavex.data.service.DataService;
import net.elsavex.dialog.DialogHelper;
import net.elsavex.image.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageActivity extends BaseActivity {

    @InjectView(R.id.user_image)
    ImageView userImageView;

    @Inject
    DataService data;

    @Inject
    Bus bus;

    @Inject
    ImageLoader imageLoader;

    private String imageUrl;

    private String reportType;

    private PhotoViewAttacher imageAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        initToolbar(getString(R.string.view_image));
        // Must come before loadImage, which reads imageUrl.
        recoverAttributes(savedInstanceState);
        loadImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits the @Subscribe handlers to the time
        // the activity is in the foreground.
        bus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_report) {
            showConfirmDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showConfirmDialog() {
        DialogHelper.showMessageDialog(this, null, getString(R.string.report_dialog_content),
                getString(R.string.report_dialog_ok), getString(R.string.report_dialog_cancel), new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // The report sends only the name taken from the URL, together with the
                        // reportType recovered in onCreate.
                        String imageName = imageLoader.extractImageName(imageUrl);
                        data.reportImage(imageName, reportType);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Subscribe @SuppressWarnings("unused")
    public void onReportResult(ReportImageResult result) {
        showMessage(getString(R.string.image_reported));
    }

    @Subscribe @SuppressWarnings("unused")
    public void onReportError(ReportImageError error) {
        showServerError(error, getString(R.string.error_reporting_user));
    }

    private void loadImage() {
        showProgress();
        // The attacher is created before the load starts so that the success callback can refresh
        // it.
        imageAttacher = new PhotoViewAttacher(userImageView);

        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                // update makes the zoom attacher recompute for the image that just arrived; both
                // callbacks end by hiding the progress shown at the start.
                imageAttacher.update();
                hideProgress();
            }

            @Override
            public void onError() {
                showError(getString(R.string.error_loading_user_image));
                hideProgress();
            }
        };
        imageLoader.displayUserImageWithCallback(imageUrl, userImageView, callback);
    }

    private void recoverAttributes(Bundle savedInstanceState) {
        // A saved state takes priority over the intent, so after recreation the values saved in
        // onSaveInstanceState win over the original extras.
        if (savedInstanceState != null) {
            recoverUserImage(savedInstanceState);
            recoverReportType(savedInstanceState);
        } else if (getIntent() != null) {
            recoverUserImage(getIntent().getExtras());
            recoverReportType(getIntent().getExtras());
        }
    }

    private void recoverReportType(Bundle args) {
        // Unlike the URL, the type is overwritten even when the key is absent, which leaves
        // reportType null.
        reportType = args.getString("report_type");
    }

    private void recoverUserImage(Bundle args) {
        String imageUrl = args.getString("image_url");
        // A null or empty value is ignored: with "" as the extra, imageUrl keeps its previous
        // value, which on a fresh start is null.
        if (imageUrl != null && !imageUrl.equals("")) {
            this.imageUrl = imageUrl;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are written, so a missing key on restore matches the unset field.
        if (imageUrl != null) {
            outState.putString("image_url", this.imageUrl);
        }
        if (reportType != null) {
            outState.putString("report_type", this.reportType);
        }
    }
}
