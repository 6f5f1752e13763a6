/*
 * Lazily creates one Retrofit adapter for the Google Places web API and hands the same instance to
 * every caller. The base URL is fixed on first use: the server.url system property, suffixed with
 * maps/api/place/, wins over the public endpoint, and later changes to the property are ignored.
 * Gson maps unannotated fields to underscored keys. No RxJava adapter is registered, so Observable
 * return types can't be used with it.
 */
package bundle.android.network.google.services.utils;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GooglePlacesAPIRestClient {
    private static final String PLACES_API_BASE_URL = "https://maps.googleapis.com/maps/api/place/";

    private static GooglePlacesAPIRestClient mInstance = null;
    private Retrofit restAdapter;

    private GooglePlacesAPIRestClient() {
        GsonBuilder gb = new GsonBuilder();
        gb.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        Gson gson = gb.create();
        String serverUrl = System.getProperty("server.url");

        restAdapter = new Retrofit.Builder()
                .client(getHttpClient())
                .baseUrl(serverUrl != null ? serverUrl + "maps/api/place/" : PLACES_API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static synchronized Retrofit getRestAdapter() {
        if (mInstance == null) {
            mInstance = new GooglePlacesAPIRestClient();
        }
        return mInstance.restAdapter;
    }

    private OkHttpClient getHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain, but it logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
    }
}
