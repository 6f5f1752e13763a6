// Stand-in for Google maps-utils (not served): point-in-polygon by ray casting on latitude and
// longitude.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class PolyUtil {

    private PolyUtil() {
    }

    /**
     * Counts how often a ray from the point towards growing longitude crosses the polygon's edges;
     * an odd count means inside. Edges are straight lines in latitude/longitude, so {@code geodesic}
     * makes no difference here.
     */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        int size = polygon.size();
        if (size == 0) {
            return false;
        }
        double x = point.longitude;
        double y = point.latitude;
        boolean inside = false;
        LatLng previous = polygon.get(size - 1);
        for (LatLng current : polygon) {
            double x1 = previous.longitude;
            double y1 = previous.latitude;
            double x2 = current.longitude;
            double y2 = current.latitude;
            if ((y1 > y) != (y2 > y)) {
                // Edges crossing ±180° longitude run the long way, unlike the real PolyUtil.
                double crossingX = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
                if (x < crossingX) {
                    inside = !inside;
                }
            }
            previous = current;
        }
        return inside;
    }
}
