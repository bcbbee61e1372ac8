/*
 * Groups map markers into one cluster whose catchment is a square of screen pixels around its
 * first marker, as seen through the projection at construction. A caller checks getBounds to
 * decide which markers go to addMarker, then calls setpositionAndIcon once all members are in and
 * draws getOptions. The bounds never change afterwards, so another zoom level needs new clusters.
 */
package com.telberel.myczproject.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图点聚合：a cluster of markers that lie within gridSize screen pixels of its first marker.
 * After setpositionAndIcon its options sit at the members' centre, carry the member count as
 * title (onMarkerClick reads it) and a count badge as icon; a single marker keeps its own icon.
 */
public class MyGaodeImageView {
    private final Context context;
    private final MarkerOptions options;
    private final List<MarkerOptions> includeMarkers = new ArrayList<MarkerOptions>();
    private final LatLngBounds bounds;

    public MyGaodeImageView(Context context, MarkerOptions firstMarker, Projection projection, int gridSize) {
        this.context = context;
        // A new MarkerOptions filled from the first marker, so the later changes to position,
        // title and icon do not touch the caller's marker object.
        options = new MarkerOptions()
                .position(firstMarker.getPosition())
                .title(firstMarker.getTitle())
                .snippet(firstMarker.getSnippet())
                .icon(firstMarker.getIcon());
        includeMarkers.add(firstMarker);
        Point point = projection.toScreenLocation(firstMarker.getPosition());
        // Screen y grows downward, so south-west is left and below: with gridSize 60 and the
        // marker at (500, 800) it is (440, 860) and north-east is (560, 740).
        LatLng southwest = projection.fromScreenLocation(new Point(point.x - gridSize, point.y + gridSize));
        LatLng northeast = projection.fromScreenLocation(new Point(point.x + gridSize, point.y - gridSize));
        bounds = LatLngBounds.builder().include(southwest).include(northeast).build();
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void addMarker(MarkerOptions markerOptions) {
        includeMarkers.add(markerOptions);
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setpositionAndIcon(String snippet) {
        int size = includeMarkers.size();
        // No division by zero below: the constructor always adds the first marker, so size is at
        // least 1.
        double lat = 0;
        double lng = 0;
        for (MarkerOptions op : includeMarkers) {
            lat += op.getPosition().latitude;
            lng += op.getPosition().longitude;
        }
        // Plain mean of latitudes and longitudes, e.g. members at (31.0, 119.0) and (31.2, 119.4)
        // give (31.1, 119.2).
        options.position(new LatLng(lat / size, lng / size));
        options.title(String.valueOf(size));
        options.snippet(snippet);
        if (size > 1) {
            options.icon(BitmapDescriptorFactory.fromBitmap(countIcon(size)));
        }
    }

    // 聚合点图标：蓝色圆形，中间为点数
    private Bitmap countIcon(int count) {
        // 36 dp in pixels: at density 2 the badge is 72 px wide and its text 32.4 px high.
        int d = (int) (36 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#2F6FD0"));
        canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(d * 0.45f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent from the centre lowers
        // the baseline until the digits sit centred vertically.
        canvas.drawText(String.valueOf(count), d / 2f, d / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
