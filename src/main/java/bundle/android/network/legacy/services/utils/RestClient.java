/*
 * Builds one shared Retrofit instance for the v2.1 API. Its Gson converter maps snake_case names
 * and unwraps "response" envelopes, and its OkHttp client appends app identity query parameters to
 * every request. Both static getters guard the single cached mInstance with the class lock. Each
 * rebuilds the whole client when the requested client-id flag differs from the one the cache was
 * built with, so calls that alternate flags create a new client each time.
 */
package bundle.android.network.legacy.services.utils;

import bundle.android.PublicStuffApplication;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    /**
     * Shared cache read and replaced only inside the synchronized getters.
     */
    private static RestClient mInstance;
    private Retrofit restAdapter;
    /**
     * Flag the cached instance was built with; the getters compare it to decide whether to
     * rebuild.
     */
    private boolean includeClientId;

    private RestClient(PublicStuffApplication app, boolean includeClientId) {
        GsonBuilder builder = new GsonBuilder();
        // Java field clientId binds to and from the JSON key client_id.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        ItemTypeAdapterFactory itemTypeAdapterFactory = new ItemTypeAdapterFactory();
        builder.registerTypeAdapterFactory(itemTypeAdapterFactory);

        Gson gson = builder.create();
        String serverUrl = System.getProperty("server.url");

        this.restAdapter = new Retrofit.Builder()
                .client(this.getHttpClient(app, includeClientId))
                .baseUrl(serverUrl != null ? serverUrl + "api/2.1/" : "https://api.example/api/2.1/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        this.includeClientId = includeClientId;
    }

    public synchronized static Retrofit getRestAdapter(PublicStuffApplication app) {
        // The one-argument form always wants client_id and rebuilds if the cached instance was
        // built without it.
        if (mInstance == null || !mInstance.includeClientId) {
            mInstance = new RestClient(app, true);
        }
        return mInstance.restAdapter;
    }

    public synchronized static Retrofit getRestAdapter(PublicStuffApplication app, boolean includeClientId) {
        // A rebuild replaces only the cache; Retrofit objects already handed out keep their own
        // client and flag.
        if (mInstance == null || mInstance.includeClientId != includeClientId) {
            mInstance = new RestClient(app, includeClientId);
        }
        return mInstance.restAdapter;
    }

    private OkHttpClient getHttpClient(final PublicStuffApplication app, final boolean includeClientId) {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);

        // No HTTP response cache, so every call reaches the network.
        httpClient.cache(null);

        HttpLoggingInterceptor interceptorLogging = new HttpLoggingInterceptor();
        // Level.NONE keeps the logging interceptor in the chain but makes it log nothing.
        interceptorLogging.setLevel(HttpLoggingInterceptor.Level.NONE);

        httpClient.addInterceptor(interceptorLogging);
        // Appends the common query parameters to every request
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                HttpUrl.Builder urlBuilder = chain.request()
                        .url()
                        .newBuilder();
                // Parameters are added after any the request URL already carries, in this order.
                urlBuilder.addQueryParameter("bundle_id", app.getPackageName());
                urlBuilder.addQueryParameter("version", "4.1.1");
                urlBuilder.addQueryParameter("device", "android");
                urlBuilder.addQueryParameter("locale", app.getLocale());
                // Both conditions are needed: with a client id of 0 the parameter is left out even
                // when the flag is true.
                if (app.getClientId() > 0 && includeClientId) {
                    urlBuilder.addQueryParameter("client_id", String.valueOf(app.getClientId()));
                }
                urlBuilder.addQueryParameter("api_key", app.getApiKey());

                Request newRequest = chain.request()
                        .newBuilder()
                        .url(urlBuilder.build())
                        .build();

                return chain.proceed(newRequest);
            }
        });

        return httpClient.build();
    }
}
