/*
 * Drives picking a gallery image for upload in two steps that must run in order.
 * showGalleryForSelectingImage starts the system picker, and the activity's onActivityResult must
 * then pass its arguments to processGallerySelectResult. That method copies the picked content
 * into a private temporary file and reports the file's path, or an error, through
 * ImageSelectCallback.
 */
package net.elsavex.image;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.activity.base.BaseActivity;
import net.elsavex.application.ElsaVexApplication;
import net.elsavex.constant.Constants;
import net.elsavex.data.service.DataService;

/**
 * Select an image for upload from a gallery.
 */
@Singleton
public class ImageSelector {
    @Inject
    ElsaVexApplication application;
    @Inject
    DataService data;

    /**
     * Opens the gallery for picking an image; the result arrives in the activity's
     * onActivityResult under REQ_CODE_PICK_IMAGE.
     */
    public void showGalleryForSelectingImage(BaseActivity activity) {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        activity.startActivityForResult(i, Constants.REQ_CODE_PICK_IMAGE);
    }

    /**
     * Only REQ_CODE_PICK_IMAGE is handled; other codes and cancelled picks call no callback.
     */
    public void processGallerySelectResult(int requestCode, int resultCode, Intent imageSelectedIntent, ImageSelectCallback callback) {
        switch (requestCode) {
            case Constants.REQ_CODE_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The intent is read only on RESULT_OK, so a cancelled pick, which may carry a
                    // null intent, never reaches extractFilePath.
                    String filePath = extractFilePath(imageSelectedIntent);
                    if (filePath == null) {
                        callback.errorRemoteImageSelected();
                    } else {
                        callback.imageSelected(filePath);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void hideUploadProgress() {
    }

    private void showUploadProgress() {
    }

    private String extractFilePath(Intent intent) {
        Uri uri = intent.getData();
        // If no provider matches the URI, this returns null; the openFile call below then throws,
        // the catch handles it, and the caller receives null.
        ContentProviderClient client = application.getContentResolver().acquireContentProviderClient(uri);
        FileOutputStream outS = null;
        InputStream is = null;
        File file = null;
        try {
            ParcelFileDescriptor desc = client.openFile(uri, "r");
            is = new ParcelFileDescriptor.AutoCloseInputStream(desc);

            // Each pick gets a new, uniquely named image*.jpg file in a private app directory, and
            // the bytes are copied as they are, in whatever format they arrive.
            file = File.createTempFile("image", ".jpg", application.getDir(null, Context.MODE_PRIVATE));
            outS = new FileOutputStream(file);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, and the loop stops on -1 or on 0.
            while ((len = is.read(buf)) > 0) {
                outS.write(buf, 0, len);
            }
            // Closing here flushes the file before its path is returned; the finally block closes
            // the streams again to cover the failure path.
            is.close();
            outS.close();
        } catch (Exception e) {
            Crashlytics.logException(e);
            // A partial copy is no image: it is removed and null reports the failure.
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            try {
                if (is != null) is.close();
                if (outS != null) outS.close();
            } catch (IOException e) {
                Crashlytics.logException(e);
            }
            // The provider client is released on both success and failure.
            if (client != null) client.release();
        }

        return file == null ? null : file.getAbsolutePath();
    }

    public interface ImageSelectCallback {
        void errorRemoteImageSelected();

        void imageSelected(String filePath);
    }

}
