// Part of the stand-in for the Maps for Business library (see GoogleMap): the plain view a map is
// drawn in. It draws a blank world and the markers as coloured pins at their Web Mercator positions
// for the map's camera, and reports taps on markers.
package com.google.android.m4b.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;

import java.util.List;

/**
 * Unlike the library's public MapView, which draws map tiles, this package-private plain View
 * paints a flat background and a circle for each marker. A size change marks the map as loaded,
 * each draw projects every marker through the map's current camera, and a touch released within
 * 1.5 pin radii of a pin passes the topmost such marker to the map.
 */
final class MapView extends View {

    private static final int BACKGROUND_COLOR = 0xFFE8E4D8;
    private static final float PIN_RADIUS_DP = 10f;

    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private GoogleMap map;

    MapView(final Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        pinPaint.setStyle(Paint.Style.FILL);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(2 * density);
        setClickable(true);
    }

    void setMap(final GoogleMap map) {
        this.map = map;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null && w > 0 && h > 0) {
            map.onLaidOut();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND_COLOR);
        if (map == null) {
            return;
        }
        final float radius = PIN_RADIUS_DP * density;
        for (Marker marker : map.getMarkers()) {
            final float[] point = toScreen(marker.getPosition());
            pinPaint.setColor(Color.HSVToColor(new float[] {marker.getIcon().getHue(), 0.9f, 0.9f}));
            canvas.drawCircle(point[0], point[1], radius, pinPaint);
            canvas.drawCircle(point[0], point[1], radius, outlinePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map != null) {
            final Marker marker = findMarkerAt(event.getX(), event.getY());
            if (marker != null) {
                map.onMarkerTapped(marker);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * @return the topmost marker whose pin covers the point, or null
     */
    private Marker findMarkerAt(final float x, final float y) {
        final float touchRadius = 1.5f * PIN_RADIUS_DP * density;
        final List<Marker> markers = map.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            final float[] point = toScreen(markers.get(i).getPosition());
            final float dx = point[0] - x;
            final float dy = point[1] - y;
            if (dx * dx + dy * dy <= touchRadius * touchRadius) {
                return markers.get(i);
            }
        }
        return null;
    }

    /**
     * The position's pixel on this view for the map's current camera.
     */
    private float[] toScreen(final LatLng position) {
        final double worldPx = CameraUpdate.WORLD_DP * density * Math.pow(2d, map.getZoom());
        final LatLng target = map.getTarget();
        final double x = (CameraUpdate.x(position.longitude) - CameraUpdate.x(target.longitude)) * worldPx;
        final double y = (CameraUpdate.y(position.latitude) - CameraUpdate.y(target.latitude)) * worldPx;
        return new float[] {(float) (getWidth() / 2d + x), (float) (getHeight() / 2d + y)};
    }
}
