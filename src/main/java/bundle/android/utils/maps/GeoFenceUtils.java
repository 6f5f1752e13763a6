/*
 * Turns GeoJSON MultiPolygon features into lists of LatLng rings, draws them on a GoogleMap as
 * shading outside the fence, and tests whether a point lies inside. addGeoFence fills the caller's
 * include and exclude lists before drawing, and isInsideGeoFence expects lists in that same shape:
 * a point is inside when it lies in any include ring and in no exclude ring. formatAddress joins
 * an Address's lines into one display string.
 */
package bundle.android.utils.maps;

import android.content.Context;
import android.location.Address;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.cocoahero.android.geojson.GeoJSONObject;
import com.cocoahero.android.geojson.MultiPolygon;
import com.cocoahero.android.geojson.Polygon;
import com.cocoahero.android.geojson.Position;
import com.cocoahero.android.geojson.Ring;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeoFenceUtils {

    private static final String LOG_TAG = GeoFenceUtils.class.getSimpleName();

    /**
     * includeFence and excludeFence are output lists owned by the caller; rings are appended and
     * any existing entries stay. For example, one MultiPolygon whose first polygon has three rings
     * and whose second has one ring adds two outer rings to includeFence and two holes to
     * excludeFence.
     */
    public static void addGeoFence(final Context context,
                                   final List<GeoJSONObject> geoFence,
                                   final GoogleMap googleMap,
                                   final List<List<LatLng>> includeFence,
                                   final List<List<LatLng>> excludeFence) {

        // Only features of type MultiPolygon are used; the first ring of each polygon is an outer
        // boundary and the rest are holes.
        for (final GeoJSONObject feature : geoFence) {

            // Any other GeoJSON type, such as a plain Polygon feature, is skipped without notice.
            if (feature != null && feature instanceof MultiPolygon) {

                for (final Polygon polygon : ((MultiPolygon) feature).getPolygons()) {

                    final List<Ring> rings = polygon.getRings();
                    for (int ringIndex = 0; ringIndex < rings.size(); ringIndex++) {

                        final List<LatLng> latLngs = new ArrayList<>();
                        for (final Position point : rings.get(ringIndex).getPositions()) {

                            latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));

                        }
                        if (ringIndex == 0) {

                            includeFence.add(latLngs);

                        } else {

                            excludeFence.add(latLngs);

                        }

                    }

                }

            }

        }

        // Nothing is drawn when no outer ring was found, for example when the list holds only
        // non-MultiPolygon objects; the error is only logged.
        if (includeFence == null || includeFence.isEmpty() || excludeFence == null) {

            Log.e(LOG_TAG, "couldn't draw geo fence");

        } else {

            drawGeoFencePolygons(context, googleMap, includeFence, excludeFence);

        }

    }

    private static void drawGeoFencePolygons(final Context context,
                                             final GoogleMap googleMap,
                                             final List<List<LatLng>> includeFence,
                                             final List<List<LatLng>> excludeFence) {

        final int fillColor = ContextCompat.getColor(context, R.color.ps_black_25);
        final int strokeColor = ContextCompat.getColor(context, R.color.ps_true_blue);

        final float minus90 = -90F;
        final float minus180 = -180F;
        final float plus90 = 90F;
        final float plus180 = 180F;
        // Vertices sit 0.1 degree inside the ±90 and ±180 limits, except the first at exactly
        // 90,-180, and the points at latitude 0 and longitude 0 split each side into two edges.
        final float minusBitMinus90 = minus90 + 0.1F;
        final float minusBitMinus180 = minus180 + 0.1F;
        final float plusBitPlus90 = plus90 - 0.1F;
        final float plusBitPlus180 = plus180 - 0.1F;

        // Polygon spanning the whole map; the first list of rings is cut out of it as holes
        final PolygonOptions rectOptions = new PolygonOptions();
        rectOptions.addAll(Arrays.asList(
                new LatLng(plus90, minus180),
                new LatLng(minusBitMinus90, minusBitMinus180),
                new LatLng(minusBitMinus90, 0),
                new LatLng(minusBitMinus90, plusBitPlus180),
                new LatLng(0, plusBitPlus180),
                new LatLng(plusBitPlus90, plusBitPlus180),
                new LatLng(plusBitPlus90, 0),
                new LatLng(plusBitPlus90, minusBitMinus180),
                new LatLng(0, minusBitMinus180)
        ));
        rectOptions.fillColor(fillColor);
        rectOptions.strokeColor(strokeColor);
        rectOptions.strokeWidth(5F);

        final com.google.android.gms.maps.model.Polygon rectangle = googleMap.addPolygon(rectOptions);

        // The outer rings become holes in the world polygon, so everything outside the fence is
        // shaded and the fence interior stays clear.
        rectangle.setHoles(includeFence);

        // Holes inside the fence are drawn as separate filled polygons with the same colors, so
        // they are shaded like the outside area; null or empty rings are skipped.
        for (final List<LatLng> latLngs : excludeFence) {

            if (latLngs != null && !latLngs.isEmpty()) {

                final PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.addAll(latLngs);
                polygonOptions.fillColor(fillColor);
                polygonOptions.strokeColor(strokeColor);
                polygonOptions.strokeWidth(5F);
                googleMap.addPolygon(polygonOptions);

            }

        }

    }

    /**
     * PolyUtil.containsLocation with geodesic false treats ring edges as rhumb lines. A null or
     * empty geoLayer returns false at once, and exclude rings are checked only after a hit. For
     * example, a point inside an outer ring and also inside one of its holes returns false.
     */
    public static boolean isInsideGeoFence(final LatLng latLng, final List<List<LatLng>> geoLayer, final List<List<LatLng>> excludeGeoLayers) {

        boolean isInside = false;
        if (geoLayer != null && !geoLayer.isEmpty()) {

            for (final List<LatLng> latLngs : geoLayer) {

                if (PolyUtil.containsLocation(latLng, latLngs, false)) {

                    isInside = true;
                    break;

                }

            }

        }

        if (isInside && excludeGeoLayers != null && !excludeGeoLayers.isEmpty()) {

            for (final List<LatLng> latLngs : excludeGeoLayers) {

                if (PolyUtil.containsLocation(latLng, latLngs, false)) {

                    isInside = false;
                    break;

                }

            }

        }

        return isInside;

    }

    /**
     * Returns "" for a null address or one with no lines, since getMaxAddressLineIndex is -1 then.
     * Lines "1 Main St" and "Springfield" give "1 Main St, Springfield".
     */
    public static String formatAddress(final Address address) {

        String value = "";
        if (address != null && address.getMaxAddressLineIndex() >= 0) {

            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {

                if (i > 0) {

                    sb.append(", ");

                }
                sb.append(address.getAddressLine(i));

            }
            value = sb.toString();

        }

        return value;

    }

}
