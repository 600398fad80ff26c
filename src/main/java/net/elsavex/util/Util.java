package net.elsavex.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.AbsListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {
    /**
     * Write byte array to a file on local storage
     * 
     * @param bytes
     * @return the file
     * @throws IOException
     */
    public static File byteArrayToFile(byte[] bytes, Context context) throws IOException {

        // Uses a fixed name in the cache directory, so each call overwrites the file returned by
        // the previous call.
        File profileImage = new File(context.getCacheDir(), "upload.jpg");
        if (profileImage.exists()) {
            profileImage.delete();
        }

        // FileOutputStream truncates an existing file, so the result of the delete above is not
        // checked.
        FileOutputStream fileOuputStream = new FileOutputStream(profileImage);
        try {
            fileOuputStream.write(bytes);
        } finally {
            fileOuputStream.close();
        }
        return profileImage;
    }

    public static void scrollListViewToBottom(final AbsListView listView) {
        // Posting runs the selection after work already queued on the UI thread, so the adapter
        // count is read at that point.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getAdapter().getCount() - 1);
            }
        });
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density
     * 
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float dpToPixels(Context context, float dp) {
        // For example, 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
