package com.taldavo.sdk.manager.helper;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.squareup.picasso.Callback;

/**
 * Interface that represents the contract for a configurable image loader.
 *
 * {@link #load() load} must be called to make the request.
 */
public interface SdkImageLoader {

    /**
     * A builder that can create {@link SdkImageLoader} instances.
     */
    interface Builder {

        /**
         * Fit the image within the dimensions of the target view.
         *
         * @param fits {@code true} to fit the image
         * @return The builder with that value applied
         */
        Builder fit(boolean fits);

        /**
         * Resize the image to the specified size.
         *
         * @param width  width
         * @param height height
         * @return The builder with that value applied
         */
        Builder resize(int width, int height);

        /**
         * Centers an image inside the bounds of the view.
         *
         * @param flag parameter
         * @return The builder with that value applied
         */
        Builder centerInside(boolean flag);

        /**
         * Crops an image inside of the bounds of the view.
         *
         * @param flag parameter
         * @return The builder with that value applied
         */
        Builder centerCrop(boolean flag);

        /**
         * Rotate the image by the specified degrees.
         *
         * @param degrees rotate
         * @return The builder with that value applied
         */
        Builder rotate(float degrees);

        /**
         * Callback to be notified about the load.
         *
         * @param callback cb
         * @return The builder with that value applied
         */
        Builder callback(@Nullable Callback callback);

        /**
         * Cache the image for later use.
         *
         * @param cacheImage flag
         * @return The builder with that value applied
         */
        Builder cacheImage(boolean cacheImage);

        /**
         * An {@link android.graphics.drawable.Drawable} to be used while the image is being loaded.
         *
         * @param placeholder drawable
         * @return The builder with that value applied
         */
        Builder placeholder(@Nullable Drawable placeholder);

        /**
         * An {@link android.graphics.drawable.Drawable} to be used if the load fails.
         *
         * @param error drawable
         * @return The builder with that value applied
         */
        Builder error(@Nullable Drawable error);

        /**
         * Check the cache before loading the image.
         *
         * @param checkCache flag
         * @return The builder with that value applied
         */
        Builder checkCache(boolean checkCache);

        /**
         * Constructs an SdkImageLoader instance based on the builder configuration.
         *
         * @return SdkImageLoader instance
         */
        SdkImageLoader build();
    }

    /**
     * Loads the image.
     */
    void load();
}
