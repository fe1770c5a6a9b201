package com.taldavo.android.member.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttp3Downloader;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ImageUtils {
    private static final String LOG_TAG = ImageUtils.class.getName();

    private static Picasso picasso;

    public ImageUtils() {
    }

    /**
     * Extracts a bitmap from a byte array representation of a base 64 encoded binary object
     *
     * @param barr byte array of encoded base64 data
     * @return Extracted bitmap
     */
    public static Bitmap generateDecodedImage(byte[] barr) {
        final byte[] imageAsBytes = Base64.decode(barr, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            LogUtil.e(LOG_TAG, "failed to close stream. exception = " + e.getMessage());
        }
    }

    private static Picasso getPicasso(Context context) {
        if (picasso == null) {
            final Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            builder.downloader(new OkHttp3Downloader(HttpUtils.getHttpClient(context, false)));
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    LogUtil.e(ImageUtils.getLogTag(), "image load failed.  uri = " + uri + ". exception = " + exception.getMessage());
                }
            });
            picasso = builder.build();
        }
        return picasso;
    }

    /**
     * Loads an image from an arbitrary URL into the given image view
     *
     * @param imageUrl              url to the image.
     * @param imageView             image view to load the image into
     * @param defaultPlaceholderRsn id of a default placeholder image
     */
    public static void loadImageIntoImageView(String imageUrl, ImageView imageView, int defaultPlaceholderRsn) {
        LogUtil.d(LOG_TAG, "Loading image from " + imageUrl + " into imageview");
        final Picasso picasso = getPicasso(imageView.getContext());
        final RequestCreator requestCreator = picasso.load(imageUrl);
        if (defaultPlaceholderRsn > 0) {
            requestCreator.placeholder(defaultPlaceholderRsn);
            requestCreator.error(defaultPlaceholderRsn);
        }
        requestCreator.into(imageView);
    }


    public static Bitmap loadPreviewBitmapFromFile(final Uri photoFileUri, final ContentResolver resolver, final int widthLimit,
                                                   final int heightLimit, final int displayRotation) throws FileNotFoundException {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Set up the bitmap factory limiting the size of the returned Bitmap
        options.inJustDecodeBounds = true;

        // first check whether our image is landscape or portrait
        final InputStream input = resolver.openInputStream(photoFileUri);

        BitmapFactory.decodeStream(input, null, options);
        closeQuietly(input);

        final boolean imageLandscape = options.outHeight < options.outWidth;
        final boolean inPortraitMode = displayRotation == Configuration.ORIENTATION_PORTRAIT;
        final boolean rotate = imageLandscape && inPortraitMode;

        // now compute correct scale factor
        final int targetWidth = rotate ? heightLimit : widthLimit;
        final int targetHeight = rotate ? widthLimit : heightLimit;

        // compute a scale of the downloaded image relative to a power of two
        int scale = 1;
        while (((options.outWidth / scale) / 2 >= targetWidth) && ((options.outHeight / scale) / 2 >= targetHeight)) {
            scale *= 2;
        }
        // Decode with options set so we do not exceed the limits set by widthLimit and heightLimit
        options.inSampleSize = scale;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        final InputStream decodeInput = resolver.openInputStream(photoFileUri);
        final Bitmap decodedBitmap = BitmapFactory.decodeStream(decodeInput, null, options);
        closeQuietly(decodeInput);

        // Finally, rotate if necessary, or just return!
        if (rotate) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(90);
            return Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        } else {
            return decodedBitmap;
        }
    }

    public static void loadImageIntoImageView(String imageUrl, ImageView imageView, int defaultPlaceholderRsn, Callback callback) {
        LogUtil.d(LOG_TAG, "Loading image from " + imageUrl + " into imageview");
        final Picasso picasso = getPicasso(imageView.getContext());
        final RequestCreator requestCreator = picasso.load(imageUrl);
        if (defaultPlaceholderRsn > 0) {
            requestCreator.placeholder(defaultPlaceholderRsn);
            requestCreator.error(defaultPlaceholderRsn);
        }
        requestCreator.into(imageView, callback);
    }
}
