// Stand-in for Google Play services maps (not served): a polygon on the plain map, keeping its
// outline and holes.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<LatLng> mPoints;
    private final List<List<LatLng>> mHoles = new ArrayList<>();

    public Polygon(PolygonOptions options) {
        mPoints = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public void setHoles(List<? extends List<LatLng>> holes) {
        mHoles.clear();
        for (List<LatLng> hole : holes) {
            mHoles.add(new ArrayList<>(hole));
        }
    }

    public List<List<LatLng>> getHoles() {
        return new ArrayList<>(mHoles);
    }
}
