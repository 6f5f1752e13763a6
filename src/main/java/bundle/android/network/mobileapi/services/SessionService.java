/*
 * Starts a session either from an AuthPayload posted as JSON to sessions/fb_login or from email
 * and password posted as a form to sessions/login. Both calls return a Result wrapping a Session.
 * Only the payload path has a static helper. It casts the context's application to
 * PublicStuffApplication, builds a new service, and reports through a CustomObserver carrying a
 * SessionEvent on an io thread.
 */
package bundle.android.network.mobileapi.services;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import bundle.android.PublicStuffApplication;
import bundle.android.model.auth.AuthPayload;
import bundle.android.network.mobileapi.models.Result;
import bundle.android.network.mobileapi.models.Session;
import bundle.android.network.mobileapi.models.events.SessionEvent;
import bundle.android.network.mobileapi.services.utils.CustomObserver;
import bundle.android.network.mobileapi.services.utils.RestClient;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SessionService extends AbstractService {
    private static final String PATH = "sessions";
    private static final String TAG = SessionService.class.getSimpleName();

    private SessionApi mSessionApi;

    public SessionService(PublicStuffApplication app) {
        super();
        // The proxy is built once per service instance; getApi exposes it for login, which has no
        // helper here.
        mSessionApi = RestClient.getRestAdapter(app).create(SessionApi.class);
    }

    public SessionApi getApi() {
        return mSessionApi;
    }

    public static void fbLogin(Context context, AuthPayload payload) {
        PublicStuffApplication app = (PublicStuffApplication) context.getApplicationContext();
        SessionService ss = new SessionService(app);
        SessionApi api = ss.getApi();
        // Observer callbacks arrive on Schedulers.io, not on the Android main thread.
        api.fbLogin(payload)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver(app, new SessionEvent()));
    }

    public interface SessionApi {
        /**
         * The content type is set explicitly, and the payload is serialized by the Retrofit
         * converter.
         */
        @Headers("Content-Type: application/json")
        @POST(PATH + "/fb_login")
        Observable<Result<Session>> fbLogin(@Body AuthPayload authPayload);

        /**
         * The form field is named "email" even though the Java parameter is called username, so
         * the value is sent as email.
         */
        @FormUrlEncoded
        @POST(PATH + "/login")
        Observable<Result<Session>> login(@Field("email") String username, @Field("password") String password);
    }
}
