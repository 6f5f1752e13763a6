/*
 * Supplies a geo fence by id, first from the cache in application.preferences and otherwise from
 * the geo_fence_view endpoint, and reports the result as a GeoFenceEvent. When a fetched fence has
 * a successful status, it is written to a file in the app's external files directory before
 * SUCCESS is posted. Any other reply, or a network error, posts FAILED with a null fence.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.GeoFenceEvent;
import bundle.android.network.legacy.models.GeoFence;
import bundle.android.network.legacy.services.utils.RestClient;
import bundle.android.utils.AppPreferences;
import bundle.android.utils.ListFileStore;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class GeoFenceService extends AbstractService {
    private static final String TAG = GeoFenceService.class.getSimpleName();
    private GeoFenceApi mGeoFenceApi;

    public GeoFenceService(PublicStuffApplication application) {
        mGeoFenceApi = RestClient.getRestAdapter(application).create(GeoFenceApi.class);
    }

    public GeoFenceApi getApi() {
        return mGeoFenceApi;
    }

    public interface GeoFenceApi {
        @GET("geo_fence_view")
        Observable<GeoFence> getGeoFenceView(@Query("geo_fence_id") int geoFenceId);
    }

    public static void getGeoFenceView(final PublicStuffApplication application, final int geoFenceId) {
        GeoFence geoFence = application.preferences.getGeoFence(geoFenceId);
        // A cache hit posts SUCCESS synchronously on the caller's thread and makes no request.
        // Only a miss goes to the network, and its events arrive on an io thread, so subscribers
        // may be called from either thread.
        if (geoFence != null) {
            EventBus.getDefault().post(new GeoFenceEvent(GeoFenceEvent.GeoFenceResult.SUCCESS, geoFence));
            return;
        }

        GeoFenceService geoFenceService = new GeoFenceService(application);
        geoFenceService.getApi().getGeoFenceView(geoFenceId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<GeoFence>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // not used
                    }

                    @Override
                    public void onNext(GeoFence geoFence) {
                        if (geoFence != null && geoFence.status != null && geoFence.status.isSuccessful()) {
                            // cache the fence in the app's external files directory
                            AppPreferences preferences = application.preferences;
                            // The file name uses the id from the reply, not the requested
                            // geoFenceId, so a reply with id 42 is saved as "geo_fence_42".
                            int id = geoFence.getId();
                            // The save call finishes before SUCCESS is posted, because both run in
                            // sequence on the same io thread.
                            ListFileStore.save(preferences.context.getExternalFilesDir(null), "geo_fence_" + id, geoFence, true);
                            Log.d(AppPreferences.TAG, "geo fence with id = " + id + " saved");
                            EventBus.getDefault().post(new GeoFenceEvent(GeoFenceEvent.GeoFenceResult.SUCCESS, geoFence));
                        } else {
                            // FAILED always carries a null fence, so subscribers must check the
                            // result before using the fence.
                            EventBus.getDefault().post(new GeoFenceEvent(GeoFenceEvent.GeoFenceResult.FAILED, null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new GeoFenceEvent(GeoFenceEvent.GeoFenceResult.FAILED, null));
                    }

                    @Override
                    public void onComplete() {
                        // not used
                    }
                });
    }
}
