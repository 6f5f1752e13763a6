/*
 * Builds and caches one Retrofit adapter for ArcGIS requests and keeps only the most recent base
 * URL. getRestAdapter resolves the URL, letting the server.url system property take precedence. It
 * rebuilds the singleton whenever the resolved URL differs from the stored one, so alternating
 * URLs replace each other. The adapter parses JSON with Gson and returns RxJava 2 types.
 */
package bundle.android.network.arcgis.services.utils;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ArcGISRestClient {
    private static ArcGISRestClient mInstance = null;
    private String baseUrl;
    private Retrofit restAdapter;

    private ArcGISRestClient(String baseUrl) {
        // Retrofit rejects a base URL without a trailing slash, so one is appended: a URL ending
        // in "geocode" ends in "geocode/" afterwards. baseUrl must be non-empty for charAt to
        // work.
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl += "/";
        }
        GsonBuilder gb = new GsonBuilder();
        // Fields without @SerializedName map to underscored JSON keys, so an unannotated field
        // named postalExt would read "postal_ext".
        gb.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        Gson gson = gb.create();

        restAdapter = new Retrofit.Builder()
                .client(getHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        this.baseUrl = baseUrl;
    }

    public static synchronized Retrofit getRestAdapter(String baseUrl) {
        String serverUrl = System.getProperty("server.url");
        baseUrl = serverUrl != null ? serverUrl + "arcgis/" : baseUrl;
        if (mInstance == null || !mInstance.baseUrl.equals(baseUrl)) {
            mInstance = new ArcGISRestClient(baseUrl);
        }
        return mInstance.restAdapter;
    }

    private OkHttpClient getHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
    }
}
