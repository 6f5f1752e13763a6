/*
 * Geocodes against an ArcGIS REST service through ArcGISGeocodingService and RxJava, and turns
 * each response into the same AddressEvent and LocationEvent posts that AndroidGeocoder makes.
 * Forward lookups can be routed to a separate intersection service, while reverse lookups always
 * go to the main one. Each call builds a fresh service client and subscription, so overlapping
 * calls are neither merged nor dropped. Each response or error posts one event. Returned Address
 * objects are built locally in the device's current locale.
 */
package bundle.android.utils.geocoding;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.AddressEvent;
import bundle.android.model.event.LocationEvent;
import bundle.android.network.arcgis.models.ArcGISCandidate;
import bundle.android.network.arcgis.models.ArcGISGeocodeResponse;
import bundle.android.network.arcgis.models.ArcGISLocation;
import bundle.android.network.arcgis.models.ArcGISReverseGeocodeResponse;
import bundle.android.network.arcgis.services.ArcGISGeocodingService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ArcGIS REST geocoder. Responses are handled on the scheduler thread; a failed network call
 * posts the same FAILED event as a lookup that found nothing.
 */
public class ArcGisGeocoder implements AddressGeocoder {

    private static final String LOG_TAG = ArcGisGeocoder.class.getSimpleName();
    private final List<String> outFields;
    private final double searchRadius;
    /**
     * Used to read the current configuration's locale when building Address objects.
     */
    private final Context context;
    private final String serviceUrl;
    private final String intersectionUrl;
    private final PublicStuffApplication application;

    public ArcGisGeocoder(final Context context,
                          final String serviceUrl,
                          final String intersectionUrl,
                          final double searchRadius) {

        super();

        this.context = context;
        this.application = (PublicStuffApplication) context.getApplicationContext();
        this.serviceUrl = serviceUrl;
        this.intersectionUrl = intersectionUrl;
        this.searchRadius = searchRadius;

        this.outFields = null;

    }

    @Override
    public void geocode(final String address, final boolean isIntersection, final String magicKey) {

        String url = serviceUrl;
        // The intersection service is used only for intersection lookups, and only when an
        // intersection URL is configured.
        if (!TextUtils.isEmpty(this.intersectionUrl) && isIntersection) {

            url = this.intersectionUrl;

        }
        ArcGISGeocodingService geocodingService = new ArcGISGeocodingService(url);
        String areas = null;
        if (outFields != null && !outFields.isEmpty()) {

            areas = TextUtils.join(",", outFields);

        }
        // Both subscribing and observing happen on the io scheduler, so the EventBus posts come
        // from a background thread; subscribers that need the main thread must ask for it through
        // their own thread mode.
        geocodingService.getApi()
                .geocode(address, address, areas, 1, 4326, magicKey)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ArcGISGeocodeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArcGISGeocodeResponse arcGISResponse) {

                        // Only the first candidate is read; a null response or a null or empty
                        // candidate list ends in the FAILED post of the outer else.
                        if (arcGISResponse != null && arcGISResponse.candidates != null && !arcGISResponse.candidates.isEmpty()) {

                            ArcGISCandidate candidate = arcGISResponse.candidates.get(0);
                            // A candidate that lacks either coordinate counts as a failure,
                            // because the Address must carry a position.
                            if (candidate != null && candidate.location != null && candidate.location.x != null && candidate.location.y != null) {

                                Address addressObject = new Address(context.getResources().getConfiguration().locale);
                                if (!TextUtils.isEmpty(candidate.address)) {

                                    addressObject.setAddressLine(0, candidate.address);

                                } else {

                                    addressObject.setAddressLine(0, address);

                                }
                                // The code maps the candidate's y to latitude and its x to
                                // longitude.
                                addressObject.setLatitude(candidate.location.y);
                                addressObject.setLongitude(candidate.location.x);

                                // The query string goes back with the result so subscribers can
                                // match the event to their request.
                                EventBus.getDefault().post(new AddressEvent(AddressEvent.AddressResult.SUCCESS, addressObject, address));

                            } else {

                                EventBus.getDefault().post(new AddressEvent(AddressEvent.AddressResult.FAILED, null, address));

                            }

                        } else {

                            EventBus.getDefault().post(new AddressEvent(AddressEvent.AddressResult.FAILED, null, address));

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {

                            Log.e(LOG_TAG, e.getMessage());

                        }
                        // A failed call is reported like a lookup that found nothing.
                        EventBus.getDefault().post(new AddressEvent(AddressEvent.AddressResult.FAILED, null, address));

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    @Override
    public void reverseGeocode(final Double latitude, final Double longitude) {

        // Always uses the main service URL; the intersection URL applies only to forward lookups.
        new ArcGISGeocodingService(serviceUrl)
                .getApi()
                .reverseGeocode(ArcGISLocation.getLocation(latitude, longitude, 4326), 4326)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ArcGISReverseGeocodeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArcGISReverseGeocodeResponse arcGISReverseGeocodeResponse) {

                        if (arcGISReverseGeocodeResponse != null && arcGISReverseGeocodeResponse.address != null) {

                            Address address = new Address(context.getResources().getConfiguration().locale);

                            String addressValue = null;
                            if (!TextUtils.isEmpty(arcGISReverseGeocodeResponse.address.match_addr)) {

                                addressValue = arcGISReverseGeocodeResponse.address.match_addr;

                            } else if (!TextUtils.isEmpty(arcGISReverseGeocodeResponse.address.street)) {

                                addressValue = arcGISReverseGeocodeResponse.address.street;

                            }
                            if (!TextUtils.isEmpty(addressValue)) {

                                address.setAddressLine(0, addressValue);
                                // The postal code is optional and is set only when the service
                                // returns one.
                                if (!TextUtils.isEmpty(arcGISReverseGeocodeResponse.address.postal)) {

                                    address.setPostalCode(arcGISReverseGeocodeResponse.address.postal);

                                }
                                // As in AndroidGeocoder, the result carries the requested
                                // coordinates, not any position the service returned.
                                address.setLatitude(latitude);
                                address.setLongitude(longitude);

                                EventBus.getDefault().post(new LocationEvent(LocationEvent.LocationResult.SUCCESS, address));

                            } else {

                                EventBus.getDefault().post(new LocationEvent(LocationEvent.LocationResult.FAILED, null));

                            }

                        } else {

                            EventBus.getDefault().post(new LocationEvent(LocationEvent.LocationResult.FAILED, null));

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {

                            Log.e(LOG_TAG, e.getMessage());

                        }
                        // Any error from the call ends here and yields the same FAILED
                        // LocationEvent as an empty response.
                        EventBus.getDefault().post(new LocationEvent(LocationEvent.LocationResult.FAILED, null));

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

}
