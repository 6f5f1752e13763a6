/*
 * Fetches the clients for a bundle id as a Result of a Client list and reports the outcome through
 * a CustomObserver carrying a ClientEvent. The static helper builds a new service, and with it a
 * new Retrofit-backed api, on every call.
 */
package bundle.android.network.mobileapi.services;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import bundle.android.PublicStuffApplication;
import bundle.android.network.mobileapi.models.Client;
import bundle.android.network.mobileapi.models.Result;
import bundle.android.network.mobileapi.models.events.ClientEvent;
import bundle.android.network.mobileapi.services.utils.CustomObserver;
import bundle.android.network.mobileapi.services.utils.RestClient;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class ClientService extends AbstractService {
    private static final String PATH = "clients";
    private static final String TAG = ClientService.class.getSimpleName();

    private ClientApi mClientApi;

    public ClientService(PublicStuffApplication app) {
        super();
        // The Retrofit proxy is built once per service instance and reused for every call made
        // through getApi.
        mClientApi = RestClient.getRestAdapter(app).create(ClientApi.class);
    }

    public ClientApi getApi() {
        return mClientApi;
    }

    public static void getClientsByBundleId(Context context, String bundleId) {
        // The cast requires the context's application to be a PublicStuffApplication; any other
        // type throws ClassCastException.
        PublicStuffApplication app = (PublicStuffApplication) context.getApplicationContext();
        ClientService cs = new ClientService(app);

        ClientApi api = cs.getApi();
        // Subscribing and observing both on Schedulers.io means the observer's callbacks run on a
        // background thread, not the Android main thread.
        api.index(bundleId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CustomObserver(app, new ClientEvent()));
    }

    public interface ClientApi {
        /**
         * Resolves to clients?bundle_id=<bundleId> relative to the base URL.
         */
        @GET(PATH)
        Observable<Result<List<Client>>> index(@Query("bundle_id") String bundleId);
    }
}
