/*
 * Wraps one Picasso client, built with its own in-memory LRU cache and an OkHttp downloader that
 * caches on disk in a chosen directory. Its display methods turn image names into thumbnail or
 * full-size URLs and load them into views with fixed placeholder and error drawables. Because the
 * class is a singleton, the one client and memory cache are shared by every caller.
 */
package net.elsavex.image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.R;
import net.elsavex.application.ElsaVexApplication;
import net.elsavex.constant.Constants;

/**
 * Load images either from cache or remote server.
 */
@Singleton
public class ImageLoader {
    private Picasso client;
    private LruCache cache;

    @Inject
    public ImageLoader(ElsaVexApplication application) {
        // The cache is kept in a field so that clearCaches reaches the same instance Picasso uses.
        cache = new LruCache(application);
        client = new Picasso.Builder(application).downloader(new OkHttpDownloader(getCacheDir(application))).memoryCache(cache).build();
    }

    private File getCacheDir(Context context) {
        File appDir = context.getExternalFilesDir(null);

        File cacheDir;
        // external storage unavailable: fall back to the internal cache dir
        if (appDir == null) {
            cacheDir = context.getCacheDir();
        } else {
            String cachePath = appDir.getAbsolutePath() + File.separator + "cache";
            cacheDir = new File(cachePath);
            // The result of mkdir is ignored; it also returns false when the folder already exists
            // from an earlier run.
            cacheDir.mkdir();
        }
        return cacheDir;
    }

    public void displayUserThumbnail(String imageName, ImageView imageView) {
        displayImage(getThumbnailUrl(imageName), imageView);
    }

    public void displayUserThumbnail(int imageResource, ImageView imageView) {
        // Loads a drawable resource id with no placeholder and no error image.
        client.load(imageResource).into(imageView);
    }

    public void displayUserThumbnailNoFade(String imageName, ImageView imageView) {
        displayImageNoFade(getThumbnailUrl(imageName), imageView);
    }

    public void displayUserThumbnailWithCallback(String imageName, ImageView imageView, int placeHolderResource, Callback callback) {
        displayImageWithCallback(getThumbnailUrl(imageName), imageView, placeHolderResource, callback);
    }

    public void displayUserImage(String imageName, ImageView imageView) {
        displayImage(getImageUrl(imageName), imageView);
    }

    public void displayImageMessage(String imageUrl, ImageView imageView) {
        displayImage(imageUrl, imageView);
    }

    public void displayUserImageWithCallback(String imageUrl, ImageView imageView, Callback callback) {
        // Takes a full URL rather than an image name, and passes placeholder 0, so no placeholder
        // is set and Picasso's fade-in stays on.
        displayImageWithCallback(imageUrl, imageView, 0, callback);
    }

    private void displayImage(String uri, ImageView imageView) {
        client.load(uri)
                .placeholder(R.drawable.downloading)
                .error(R.drawable.image_unknown_big)
                .into(imageView);
    }

    private void displayImageNoFade(String uri, ImageView imageView) {
        client.load(uri)
                .placeholder(R.drawable.image_unknown)
                .noFade()
                .into(imageView);
    }

    private void displayImageWithCallback(String uri, ImageView imageView, int placeHolderResource, Callback callback) {
        RequestCreator builder = client.load(uri);

        // 0 means no placeholder. A real placeholder also turns fading off, so the loaded image
        // replaces it without animation.
        if (placeHolderResource != 0) {
            builder = builder.placeholder(placeHolderResource).noFade();
        }

        builder.into(imageView, callback);
    }

    public void displayLocalUserImage(String path, ImageView imageView) {
        // fit() waits until the view is measured and resizes the image to its bounds, and
        // centerInside keeps the whole image visible within them.
        client.load(path)
                .placeholder(R.drawable.downloading)
                .error(R.drawable.image_unknown_big)
                .fit().centerInside()
                .into(imageView);
    }

    public void clearCaches() {
        // FIXME need to clear disk caches as well
        cache.clear();
    }

    private String getThumbnailUrl(String imageName) {
        // For example, imageName abc becomes THUMBNAIL_URL directly followed by abc.jpg, with no
        // separator added.
        return Constants.THUMBNAIL_URL + imageName + ".jpg";
    }

    public String getImageUrl(String imageName) {
        return Constants.IMAGE_URL + imageName + ".jpg";
    }

    public String extractImageName(String imageUrl) {
        // Takes the last path segment and cuts it at the first dot, so photos/abc.jpg gives abc
        // and a.b.jpg gives a; an input with no slash is treated as the segment itself.
        String[] parts = imageUrl.split("/");
        String imageNameWithExt = parts[parts.length - 1];

        return imageNameWithExt.split("\\.")[0];
    }

}
