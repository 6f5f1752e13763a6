/*
 * Lazily caches one map marker BitmapDescriptor per request status string, choosing a colored pin
 * drawable for the four known statuses and a grey pin for anything else.
 */
package bundle.android.utils.maps;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.wassabi.northmiamibeach.R;

import java.util.HashMap;
import java.util.Map;

public final class MarkerIconCache {

    Map<String, BitmapDescriptor> icons;

    /**
     * The map is created on first use. Each distinct status gets its own entry, including unknown
     * statuses that share the grey pin, so each descriptor is built once per string. The status
     * must not be null, since a switch on null throws.
     */
    public BitmapDescriptor get(final String requestStatus) {

        if (icons == null) {

            icons = new HashMap<>();

        }
        BitmapDescriptor value = icons.get(requestStatus);
        if (value == null) {

            int icon;
            switch (requestStatus) {

                case "submitted":
                    icon = R.drawable.map_pin_red;
                    break;
                case "received":
                    icon = R.drawable.map_pin_yellow;
                    break;
                case "in progress":
                    icon = R.drawable.map_pin_blue;
                    break;
                case "completed":
                    icon = R.drawable.map_pin_green;
                    break;
                default:
                    icon = R.drawable.map_pin_grey;
                    break;

            }

            value = BitmapDescriptorFactory.fromResource(icon);

            icons.put(requestStatus, value);

        }

        return value;

    }

}
