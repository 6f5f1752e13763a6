/*
 * Builds Google Static Maps image URLs with a status-colored pin at a point, and reads the pin's
 * latitude and longitude back out of such a URL. The getters depend on the layout
 * buildStaticMapsUrl produces: the coordinates follow the first encoded pipe "%7C" as "lat,lng"
 * and are followed by "&".
 */
package bundle.android.utils.maps;

import android.util.Log;

public class MapUrlUtils {

    private static final String LOG_TAG = MapUrlUtils.class.getSimpleName();

    /**
     * Takes the text between the first "%7C" and the next comma; for "...%7C25.9,-80.2&key=..." it
     * returns 25.9, and an empty slice returns 0.
     */
    public static double getLatitudeFromUrl(final String url) {

        final int startFrom = url.indexOf("%7C") + 3;
        final String latLonSubString = url.substring(startFrom, url.indexOf(",", startFrom));
        Log.d(LOG_TAG + " - getLatitudeFromUrl()", "result = " + latLonSubString);
        double latitude = 0;
        if (latLonSubString != null && !latLonSubString.isEmpty()) {

            latitude = Double.parseDouble(latLonSubString);

        }

        return latitude;

    }

    public static double getLongitudeFromUrl(final String url) {

        // Both indexOf(",") calls land on the same comma after "%7C", so the value runs from just
        // past it up to the next "&"; the example above yields -80.2. This needs another parameter
        // after markers, which buildStaticMapsUrl supplies with &key.
        final int startFrom = url.indexOf(",", url.indexOf(",", url.indexOf("%7C") + 3)) + 1;
        final String latLontSubString = url.substring(startFrom, url.indexOf("&", startFrom));
        Log.d(LOG_TAG + " - getLongitudeFromUrl()", "result = " + latLontSubString);
        double longitude = 0;
        if (latLontSubString != null && !latLontSubString.isEmpty()) {

            longitude = Double.parseDouble(latLontSubString);

        }

        return longitude;

    }

    public static String buildStaticMapsUrl(final int mapWidth, final int mapHeight, final double latitude, final double longitude,
                                            final String status, String googleMapsApiKey) {

        // The pin image follows the status: submitted, received, in progress and completed each
        // get their own color, while null, empty or any other status gets grey. Matching is
        // case-sensitive.
        String imageUrl = "http://assets.example/uploads/mobile/GreyMapPinNoOutline.png";
        if (status != null && !status.isEmpty()) {

            switch (status) {

                case "submitted":
                    imageUrl = "http://assets.example/uploads/mobile/RedMapPinNoOutline.png";
                    break;
                case "received":
                    imageUrl = "http://assets.example/uploads/mobile/YellowMapPinNoOutline.png";
                    break;
                case "in progress":
                    imageUrl = "http://assets.example/uploads/mobile/BlueMapPinNoOutline.png";
                    break;
                case "completed":
                    imageUrl = "http://assets.example/uploads/mobile/GreenMapPinNoOutline.png";
                    break;
                default:
                    imageUrl = "http://assets.example/uploads/mobile/GreyMapPinNoOutline.png";
                    break;

            }

        }

        final StringBuilder url = new StringBuilder();
        url.append("https://maps.googleapis.com/maps/api/staticmap?");
        url.append("&zoom=");
        url.append("18");
        url.append("&scale=");
        url.append("1");
        url.append("&maptype=roadmap");
        url.append("&sensor=false");
        url.append(String.format("&size=%sx%s", String.valueOf(mapWidth), String.valueOf(mapHeight)));
        // replaceAll turns the marker's "|" separator into "%7C", the same token the two getters
        // search for.
        url.append(String.format("&markers=icon:%s|%s,%s", imageUrl, String.valueOf(latitude), String.valueOf(longitude)).replaceAll("[|]", "%7C"));
        url.append(String.format("&key=%s", googleMapsApiKey));

        final String result = url.toString();
        // The API key is masked so it does not end up in the log
        Log.d(LOG_TAG + " - buildStaticMapsUrl()", "result = " + result.replace(String.format("&key=%s", googleMapsApiKey), "&key=***"));

        return result;

    }

}
