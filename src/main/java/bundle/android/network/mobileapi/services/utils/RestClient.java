/*
 * Holds one shared Retrofit instance for the mobile API, built with Gson mapping camelCase fields
 * to snake_case keys and with RxJava 2 call adapters. getRestAdapter is the only entry point. It
 * works out the base URL from the server.url system property and returns the cached adapter while
 * both the application object and the URL stay the same. Every request passes through an OkHttp
 * interceptor that reads the current token when the request is sent, so a token set later is
 * picked up without rebuilding.
 */
package bundle.android.network.mobileapi.services.utils;

import bundle.android.PublicStuffApplication;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the mobile API. Responses keep their {"status", "response"} envelope, which
 * Result reads. The user's access token goes out in the Authorization header.
 */
public class RestClient {
    private static RestClient mInstance;
    private final PublicStuffApplication app;
    private final String baseUrl;
    private final Retrofit restAdapter;

    private RestClient(PublicStuffApplication app, String baseUrl) {
        GsonBuilder builder = new GsonBuilder();
        // This maps a field such as dateCreated to the key date_created, and a @SerializedName on
        // a field overrides it.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        Gson gson = builder.create();

        this.app = app;
        this.baseUrl = baseUrl;
        this.restAdapter = new Retrofit.Builder()
                .client(getHttpClient(app))
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Rebuilt when the application or the base URL changes.
     */
    public static synchronized Retrofit getRestAdapter(PublicStuffApplication app) {
        String serverUrl = System.getProperty("server.url");
        String baseUrl = serverUrl != null ? serverUrl + "mobile/" : "https://api.example/mobile/";
        // The application is compared by reference, so a new application object forces a rebuild;
        // synchronized keeps two threads from both building at once.
        if (mInstance == null || mInstance.app != app || !mInstance.baseUrl.equals(baseUrl)) {
            mInstance = new RestClient(app, baseUrl);
        }
        return mInstance.restAdapter;
    }

    private OkHttpClient getHttpClient(final PublicStuffApplication app) {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        String token = app.getAccessToken();
                        // A null or empty token leaves the request without the header.
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder()
                                    .header("Authorization", token)
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }
}
