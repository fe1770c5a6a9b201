/*
 * A Picasso transformation that cuts the centred square out of a bitmap and paints it as an
 * anti-aliased circle on a new ARGB_8888 bitmap. The area outside the circle stays transparent.
 * The "circle" key identifies the result in Picasso's cache.
 */
package com.taldavo.sdk.internal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(final Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());

        // These are the offsets of the centred square. For example, a 200 x 100 source gives size
        // 100, x 50 and y 0.
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;

        final Bitmap squaredBitmap =
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(squaredBitmap);
        final Paint paint = new Paint();
        final BitmapShader shader =
            new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifting the shader by (-x, -y) draws the centred part of the source instead of its
        // top-left corner.
        if (x != 0 || y != 0) {
            // source isn't square, move view the center instead of default top-left
            final Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        final float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Picasso requires the source to be recycled when a different bitmap is returned, so
        // callers must not touch the source afterwards.
        source.recycle();

        return squaredBitmap;
    }

    @Override
    public String key() {
        return "circle";
    }
}
