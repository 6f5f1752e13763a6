// Stand-in for Google Play services maps (not served): what a polygon is added with (outline
// points, fill and stroke).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private int mFillColor;
    private int mStrokeColor;
    private float mStrokeWidth;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
