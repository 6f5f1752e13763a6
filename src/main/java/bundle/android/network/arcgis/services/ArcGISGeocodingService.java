/*
 * Exposes three ArcGIS geocoding endpoints through a Retrofit interface built on the shared
 * ArcGISRestClient adapter for a given base URL. Callers construct the service and then call
 * methods on getApi(). geocode and reverseGeocode return RxJava Observables that run when
 * subscribed, while suggest returns a Retrofit Call that the caller must execute or enqueue. Every
 * endpoint path fixes f=json. The int and double parameters are always sent, while Retrofit drops
 * any String query whose value is null.
 */
package bundle.android.network.arcgis.services;

import io.reactivex.Observable;

import bundle.android.network.arcgis.models.ArcGISGeocodeResponse;
import bundle.android.network.arcgis.models.ArcGISReverseGeocodeResponse;
import bundle.android.network.arcgis.models.ArcGISSuggestResponse;
import bundle.android.network.arcgis.services.utils.ArcGISRestClient;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ArcGISGeocodingService {
    private ArcGISGeocodingApi mArcGISGeocodingApi;

    /**
     * Each construction asks ArcGISRestClient for an adapter, which reuses the same Retrofit
     * instance while the resolved base URL stays unchanged.
     */
    public ArcGISGeocodingService(String geocodingServiceBaseUrl) {
        mArcGISGeocodingApi = ArcGISRestClient.getRestAdapter(geocodingServiceBaseUrl).create(ArcGISGeocodingApi.class);
    }

    public ArcGISGeocodingApi getApi() {
        return mArcGISGeocodingApi;
    }

    public interface ArcGISGeocodingApi {

        /**
         * "f=json" is fixed in the path so each call gets JSON back. The single line input is sent
         * unencoded, so the caller must encode it.
         */
        @GET("findAddressCandidates?f=json")
        Observable<ArcGISGeocodeResponse> geocode(
                @Query("singleLine") String address,
                @Query(value = "Single Line Input", encoded = true) String singleLineInput,
                @Query("category") String category,
                @Query("maxLocations") int maxLocations,
                @Query("outSR") int outSR,
                @Query("magicKey") String magicKey);

        @GET("reverseGeocode?f=json")
        Observable<ArcGISReverseGeocodeResponse> reverseGeocode(
                @Query("location") String location,
                @Query("outSR") int outSR);

        @GET("suggest?f=json")
        Call<ArcGISSuggestResponse> suggest(
                @Query("text") String keyword,
                @Query("location") String location,
                @Query("distance") double distance,
                @Query("category") String category,
                @Query("maxSuggestions") int maxSuggestions,
                @Query("outSR") int outSR
        );
    }
}
