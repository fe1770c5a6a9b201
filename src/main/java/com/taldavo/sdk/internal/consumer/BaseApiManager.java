/*
 * Provides the shared plumbing for API managers: auth lookups, endpoint conversion, multipart
 * bodies and image loading. The constructor casts the given SDK to its implementation type and
 * builds one APIUtil and one ApiCache from it. Subclasses use these to turn a link URL into an API
 * instance, an auth value and an endpoint string. Auth calls are forwarded to the SDK, and the two
 * body builders wrap bytes or text as multipart/form-data with a null guard. Image loading follows
 * a fixed call order: loadImage() returns a builder, optional setters record options, build()
 * copies them into a loader, and load() turns them into one Picasso request into the ImageView.
 */
package com.taldavo.sdk.internal.consumer;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.DateFormatter;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.manager.helper.SdkImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseApiManager {

    private static final String TAG = BaseApiManager.class.getName();

    /**
     * Held as the implementation type because the constructor casts to it, so an AWSDK of any
     * other class fails there with ClassCastException.
     */
    private AWSDKImpl sdk = null;

    protected APIUtil apiUtil = null;
    /**
     * helper and serviceFactory refer to the same ApiCache instance, so anything cached through
     * one is visible through the other.
     */
    protected ApiCache helper = null;
    protected ApiCache serviceFactory = null;

    /**
     * The order of assignments matters: the cast must run first because ApiCache is built from
     * this.sdk, and serviceFactory can only copy helper once helper exists.
     */
    public BaseApiManager(AWSDK sdk) {
        this.sdk = (AWSDKImpl) sdk;
        this.apiUtil = new APIUtil();
        this.helper = new ApiCache(this.sdk);
        this.serviceFactory = this.helper;
    }

    protected AWSDKImpl getSdk() {
        return this.sdk;
    }

    /**
     * The three auth getters forward to the SDK unchanged; in the subclass shown, each result is
     * passed to DateFormatter.AuthorizationCheck before any request is sent.
     */
    protected String getAnonymousAuth() {
        return this.getSdk().getAnonymousAuth();
    }

    protected String getUserAuth(@NonNull final String url) {
        return this.getSdk().getUserAuth(url);
    }

    protected String getUserOrAnonymousAuth(@NonNull final String url) {
        return this.getSdk().getUserOrAnonymousAuth(url);
    }

    /**
     * Forwards a map of field name to error code, such as appointmentDate -> FIELD_OUT_OF_RANGE
     * from submitSchedule, to DateFormatter.logValidationFailure under the given name.
     */
    void logRequest(final String pName, final Map<String,String> pFields) {
        DateFormatter.logValidationFailure(pName, pFields);
    }

    /**
     * Adds nothing of its own; it calls logRequest with the same arguments.
     */
    void logValidations(final String pName, final Map<String,String> pFields) {
        logRequest(pName, pFields);
    }

    /**
     * Converts a full link URL into the endpoint string that subclasses pass next to the auth
     * value in each API call; the conversion itself is done by APIUtil.
     */
    String getEndpoint(final String pLink) {
        return this.apiUtil.getEndpoint(pLink);
    }

    /**
     * A null input yields null rather than an empty body; non-null bytes are sent as
     * multipart/form-data, the same media type createTextBody uses.
     */
    RequestBody createBinaryBody(final byte[] content) {
        if (null == content) {
            return null;
        }
        return RequestBody.create(MediaType.get("multipart/form-data"), content);
    }

    RequestBody createTextBody(final String pText) {
        if (null == pText) {
            return null;
        }
        return RequestBody.create(MediaType.get("multipart/form-data"), pText);
    }

    /**
     * Nothing is fetched here; the returned builder holds this manager's APIUtil, the URL and the
     * target view until build() and load() are called.
     */
    protected SdkImageLoader.Builder loadImage(final String pUrl, final ImageView pImageView) {
        return new PicassoImageLoader.PicassoImageLoaderBuilder(this.apiUtil, pUrl, pImageView);
    }

    /**
     * Holds the option values copied from the builder at build() time; load() reads each field
     * once to configure a single Picasso request.
     */
    private static class PicassoImageLoader implements SdkImageLoader {

        /**
         * -1 marks a size as unset. load() treats only sizes strictly greater than these as set,
         * so 0 counts as a real size. A rotation of 0 means no rotation; any other angle is applied.
         */
        static int DEFAULT_WIDTH = -1;
        static int DEFAULT_HEIGHT = -1;
        static int DEFAULT_ROTATION = 0;

        /**
         * Used only in load() to obtain the Picasso instance for the target view's context.
         */
        APIUtil apiUtil;
        String url;
        ImageView imageView;
        Drawable placeholder;
        Drawable errorDrawable;
        Callback callback;
        /**
         * fit, centerInside and centerCrop are independent flags; load() applies each one that is
         * true, in that order, without checking them against each other or against resize.
         */
        boolean fit;
        boolean centerInside;
        boolean centerCrop;
        int width;
        int height;
        /**
         * Compared with DEFAULT_ROTATION as a float, so both 0.0f and -0.0f count as no rotation.
         */
        float rotation;
        /**
         * cacheImage false means the loaded image is not stored in Picasso's memory cache;
         * checkCache false means the memory cache is not read before fetching.
         */
        boolean cacheImage;
        boolean checkCache;

        /**
         * Private so that instances come only from PicassoImageLoaderBuilder.build().
         */
        private PicassoImageLoader(final APIUtil apiUtil, final String url, final ImageView imageView,
                                   final Drawable placeholder, final Drawable errorDrawable,
                                   final Callback callback, final boolean fit,
                                   final boolean centerInside, final boolean centerCrop, final int width,
                                   final int height, final float rotation, final boolean cacheImage,
                                   final boolean checkCache) {
            this.apiUtil = apiUtil;
            this.url = url;
            this.imageView = imageView;
            this.placeholder = placeholder;
            this.errorDrawable = errorDrawable;
            this.callback = callback;
            this.fit = fit;
            this.centerInside = centerInside;
            this.centerCrop = centerCrop;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.cacheImage = cacheImage;
            this.checkCache = checkCache;
        }

        @Override
        public void load() {
            Logger.log(TAG, "Loading image from " + this.url + " into imageview");
            // The view's context is read here, so a null imageView throws NullPointerException
            // before any request is built.
            final RequestCreator requestCreator = this.apiUtil
                    .getPicasso(this.imageView.getContext())
                    .load(this.url);
            // Placeholder and error images are set only when given; otherwise Picasso's defaults
            // apply.
            if (null != this.placeholder) {
                requestCreator.placeholder(this.placeholder);
            }
            if (null != this.errorDrawable) {
                requestCreator.error(this.errorDrawable);
            }
            if (this.fit) {
                requestCreator.fit();
            }
            if (this.centerInside) {
                requestCreator.centerInside();
            }
            if (this.centerCrop) {
                requestCreator.centerCrop();
            }
            // Both dimensions must be set for a resize. resize(200, -1) is skipped entirely, while
            // resize(0, 0) is skipped as well, since at least one dimension must be positive.
            if (this.width > DEFAULT_WIDTH && this.height > DEFAULT_HEIGHT && (this.width > 0 || this.height > 0)) {
                // Example: width 0 and height 300 pass all three tests and become resize(0, 300),
                // where Picasso keeps the aspect ratio for the side given as 0.
                requestCreator.resize(this.width, this.height);
            }
            // An angle of 0 is ignored. Any other angle is applied, including negative ones such
            // as rotate(-90).
            if (this.rotation != DEFAULT_ROTATION) {
                requestCreator.rotate(this.rotation);
            }
            // The two flags give four cases. Both true, the builder default, sets no memory
            // policy. Caching on with checking off sets NO_CACHE. Checking on with caching off
            // sets NO_STORE. Both off sets NO_STORE and NO_CACHE together.
            if (!this.cacheImage) {
                if (!this.checkCache) {
                    requestCreator.memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE); // no cache, no check
                } else {
                    requestCreator.memoryPolicy(MemoryPolicy.NO_STORE); // no cache
                }
            } else if (!this.checkCache){
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE); // no check
            }
            // into() starts the asynchronous load; callback may be null, in which case success and
            // error are not reported back.
            requestCreator.into(this.imageView, this.callback);
        }

        /**
         * Starts from defaults that change nothing: no placeholder or error image, no scaling
         * flags, both sizes unset at -1, zero rotation, and caching and cache checks on. Setters
         * store values unchecked and return this for chaining; each build() copies the current
         * values into a new loader, so later setter calls do not affect loaders already built.
         */
        static class PicassoImageLoaderBuilder implements Builder {

            APIUtil apiUtil;
            String url;
            ImageView imageView;
            Drawable placeholder = null;
            Drawable errorDrawable = null;
            Callback callback = null;
            boolean fit = false;
            boolean centerInside = false;
            boolean centerCrop = false;
            int width = DEFAULT_WIDTH;
            int height = DEFAULT_HEIGHT;
            float rotation = DEFAULT_ROTATION;
            boolean cacheImage = true;
            boolean checkCache = true;

            private PicassoImageLoaderBuilder(final APIUtil apiUtil, final String url, final ImageView imageView) {
                this.apiUtil = apiUtil;
                this.url = url;
                this.imageView = imageView;
            }

            @Override
            public PicassoImageLoaderBuilder placeholder(final Drawable placeholder) {
                this.placeholder = placeholder;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder error(final Drawable drawable) {
                this.errorDrawable = drawable;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder callback(final Callback callback) {
                this.callback = callback;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder fit(final boolean fit) {
                this.fit = fit;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder centerCrop(final boolean centerCrop) {
                this.centerCrop = centerCrop;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder centerInside(final boolean centerInside) {
                this.centerInside = centerInside;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder resize(final int width, final int height) {
                this.width = width;
                this.height = height;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder rotate(final float degrees) {
                this.rotation = degrees;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder cacheImage(final boolean cache) {
                this.cacheImage = cache;
                return this;
            }

            @Override
            public PicassoImageLoaderBuilder checkCache(final boolean check) {
                this.checkCache = check;
                return this;
            }

            @Override
            public PicassoImageLoader build() {
                return new PicassoImageLoader(this.apiUtil, this.url, this.imageView, this.placeholder, this.errorDrawable,
                        this.callback, this.fit, this.centerInside, this.centerCrop, this.width, this.height, this.rotation,
                        this.cacheImage, this.checkCache);
            }
        }

    }

}
