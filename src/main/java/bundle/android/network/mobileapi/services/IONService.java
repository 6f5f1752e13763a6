/*
 * Reads a client's ION view and the current user's ION view, and saves the user's interest choices
 * with a PATCH. Each static helper casts the context's application to PublicStuffApplication,
 * builds a new service and api, and subscribes on Schedulers.io. Results go to a CustomObserver
 * with a call-specific event: ClientIONViewEvent, UserIONViewEvent or UserIONSaveEvent. Observer
 * callbacks therefore arrive on a background thread.
 */
package bundle.android.network.mobileapi.services;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import bundle.android.PublicStuffApplication;
import bundle.android.network.mobileapi.models.BasicResponse;
import bundle.android.network.mobileapi.models.Result;
import bundle.android.network.mobileapi.models.events.ClientIONViewEvent;
import bundle.android.network.mobileapi.models.events.UserIONSaveEvent;
import bundle.android.network.mobileapi.models.events.UserIONViewEvent;
import bundle.android.network.mobileapi.models.ion.ClientIONView;
import bundle.android.network.mobileapi.models.ion.UserIONView;
import bundle.android.network.mobileapi.services.utils.CustomObserver;
import bundle.android.network.mobileapi.services.utils.RestClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

public class IONService extends AbstractService {
    private static final String PATH_CLIENT_VIEW = "client_ion_view";
    /**
     * Read and save share this fixed path, so they always address the same resource.
     */
    private static final String PATH_USER_VIEW = "user_ion_view/me";
    private static final String TAG = IONService.class.getSimpleName();

    private IONApi mIONApi;

    public IONService(PublicStuffApplication app) {
        super();
        // The proxy is built once per service instance and reused for every IONApi call.
        mIONApi = RestClient.getRestAdapter(app).create(IONApi.class);
    }

    public IONApi getApi() {
        return mIONApi;
    }

    /**
     * clientId fills the path segment, giving client_ion_view/<clientId>.
     */
    public static void getClientIONView(Context context, int clientId) {
        PublicStuffApplication app = (PublicStuffApplication) context.getApplicationContext();
        IONService ions = new IONService(app);

        IONApi api = ions.getApi();
        api.getClientIONView(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver(app, new ClientIONViewEvent()));
    }

    /**
     * No parameters: the path alone selects the resource.
     */
    public static void getUserIONView (Context context) {
        PublicStuffApplication app = (PublicStuffApplication) context.getApplicationContext();
        IONService ions = new IONService(app);

        IONApi api = ions.getApi();
        api.getUserIONView()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver(app, new UserIONViewEvent()));
    }

    /**
     * saveMap maps an interest id to a boolean. It is nested under "user_ion_view", and Gson
     * writes integer map keys as strings, so {3=true, 7=false} is sent as
     * {"user_ion_view":{"3":true,"7":false}}.
     */
    public static void patchUserIONSave (Context context, Map<Integer, Boolean> saveMap) {
        PublicStuffApplication app = (PublicStuffApplication) context.getApplicationContext();
        IONService ions = new IONService(app);

        Map<String, Map<Integer, Boolean>> payload = new HashMap<>();
        // The outer key is fixed; only saveMap's contents vary between calls.
        payload.put("user_ion_view", saveMap);

        IONApi api = ions.getApi();
        // The body is built once here and serialized by the converter when the request is sent on
        // the io thread.
        api.patchUserIONSave(payload)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver(app, new UserIONSaveEvent()));
    }

    public interface IONApi {
        /**
         * Returns a Result wrapping a ClientIONView for the given client id.
         */
        @GET(PATH_CLIENT_VIEW + "/{id}")
        Observable<Result<ClientIONView>> getClientIONView(@Path("id") int clientId);

        /**
         * Same path as patchUserIONSave below; only the HTTP method differs.
         */
        @GET(PATH_USER_VIEW)
        Observable<Result<UserIONView>> getUserIONView();

        /**
         * PATCH sends only the entries present in the map, each keyed by an interest id.
         */
        @PATCH(PATH_USER_VIEW)
        Observable<Result<BasicResponse>> patchUserIONSave(@Body Map<String, Map<Integer, Boolean>> payload);
    }
}
