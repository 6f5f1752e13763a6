package bundle.android.network.google.services;

import bundle.android.network.google.models.PlacesAPIAutoCompleteResponse;
import bundle.android.network.google.services.utils.GooglePlacesAPIRestClient;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Wraps the Places autocomplete interface built on the shared client. Calls are plain Calls,
 * because that client has no RxJava adapter.
 */
public class GooglePlacesAPIService {
    private GooglePlacesApi mGooglePlacesApi;

    /**
     * The interface is built once per instance; each returned Call runs only when the caller
     * executes or enqueues it, and can run only once.
     */
    public GooglePlacesAPIService() {
        mGooglePlacesApi = GooglePlacesAPIRestClient.getRestAdapter().create(GooglePlacesApi.class);
    }

    public GooglePlacesApi getApi() {
        return mGooglePlacesApi;
    }

    public interface GooglePlacesApi {
        /**
         * location is "lat,lng"; radius is in metres.
         */
        @GET("autocomplete/json")
        Call<PlacesAPIAutoCompleteResponse> autocomplete(
                @Query("key") String key,
                @Query("input") String input,
                @Query("location") String location,
                @Query("radius") int radius,
                @Query("types") String types);
    }
}
