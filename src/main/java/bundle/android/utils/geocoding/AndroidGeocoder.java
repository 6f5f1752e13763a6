/*
 * Geocodes through the platform Geocoder on AsyncTask background threads and reports each outcome
 * as an EventBus event: forward lookups post an AddressEvent carrying the original query, and
 * reverse lookups post a LocationEvent. Each direction keeps at most one running task, and a call
 * made while that direction's task is running is dropped, not queued. Only the first match is
 * used. A missing list, an empty list, a null first entry or an IOException all become a FAILED
 * event.
 */
package bundle.android.utils.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import bundle.android.model.event.AddressEvent;
import bundle.android.model.event.LocationEvent;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AndroidGeocoder implements AddressGeocoder {

    private static final String LOG_TAG = AndroidGeocoder.class.getSimpleName();
    /**
     * Kept so the next call can check whether the previous lookup is still running; a finished
     * AsyncTask cannot be executed again, so a new one is created each time.
     */
    private AsyncTask<String, Void, List<Address>> forwardTask;
    private AsyncTask<LatLng, Void, List<Address>> reverseTask;
    private Geocoder geocoder;

    public AndroidGeocoder(final Context context) {

        super();

        geocoder = new Geocoder(context);

    }

    @Override
    public void geocode(final String address, final boolean isIntersection, final String magicKey) {

        // execute() marks the task RUNNING before it returns, so a second call right after this
        // one is skipped until the task has finished.
        if (forwardTask == null || forwardTask.getStatus() != AsyncTask.Status.RUNNING) {

            forwardTask = new ForwardGeocodeTask();
            forwardTask.execute(address);

        }

    }

    @Override
    public void reverseGeocode(final Double latitude, final Double longitude) {

        if (reverseTask == null || reverseTask.getStatus() != AsyncTask.Status.RUNNING) {

            reverseTask = new ReverseGeocodeTask();
            reverseTask.execute(new LatLng(latitude, longitude));

        }

    }

    private final class ForwardGeocodeTask extends AsyncTask<String, Void, List<Address>> {

        /**
         * Written on the background thread in geocodeName before onPostExecute runs, so the posted
         * event carries the query that was looked up.
         */
        private String query;

        @Override
        protected List<Address> doInBackground(final String... params) {

            return geocodeName(params);

        }

        @Override
        protected void onPostExecute(final List<Address> addresses) {

            if (addresses == null || addresses.isEmpty() || addresses.get(0) == null) {

                EventBus.getDefault().post(new AddressEvent(AddressEvent.AddressResult.FAILED, null, query));

            } else {

                EventBus.getDefault().post(new AddressEvent(AddressEvent.AddressResult.SUCCESS, addresses.get(0), query));

            }

        }

        private List<Address> geocodeName(final String... names) {

            query = names[0];
            List<Address> addresses = null;

            try {
                // Asks for at most one result; an IOException leaves addresses null, which
                // onPostExecute turns into FAILED.
                addresses = geocoder.getFromLocationName(query, 1);
            } catch (IOException e) {
                Log.w(LOG_TAG, e.getMessage());
            }

            return addresses;

        }

    }

    private final class ReverseGeocodeTask extends AsyncTask<LatLng, Void, List<Address>> {

        /**
         * The requested coordinates, copied in geocodeLatLng so onPostExecute can stamp them onto
         * the result.
         */
        private double latitude;
        private double longitude;

        @Override
        protected List<Address> doInBackground(final LatLng... params) {

            return geocodeLatLng(params);

        }

        @Override
        protected void onPostExecute(final List<Address> addresses) {

            if (addresses == null || addresses.isEmpty() || addresses.get(0) == null) {

                EventBus.getDefault().post(new LocationEvent(LocationEvent.LocationResult.FAILED, null));

            } else {

                // The returned address gets the requested point in place of the coordinates the
                // Geocoder filled in. For example, a lookup at 25.93,-80.16 reports those values
                // even if the matched address lies a little away.
                Address address = addresses.get(0);
                address.setLatitude(latitude);
                address.setLongitude(longitude);

                EventBus.getDefault().post(new LocationEvent(LocationEvent.LocationResult.SUCCESS, address));

            }

        }

        private List<Address> geocodeLatLng(final LatLng... latLngs) {

            LatLng latLng = latLngs[0];
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            List<Address> addresses = null;

            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                Log.w(LOG_TAG, e.getMessage());
            }

            return addresses;

        }

    }

}
