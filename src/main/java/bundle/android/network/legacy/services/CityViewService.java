/*
 * Fetches a city's configuration from the city_view endpoint and stores it in the application. The
 * static getCityView builds a fresh service without the common client_id and subscribes on io
 * threads. It accepts the reply only when the status is successful and the client_id matches the
 * requested one. populateCityView then writes the city id, names, colors, location, geo-fence id
 * and flags into application.preferences, and only after that is CITY_VIEW_SUCCESS posted on the
 * EventBus. Every other outcome, including a network error, posts CITY_VIEW_FAILED.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.CityEvent;
import bundle.android.network.legacy.models.CityView;
import bundle.android.network.legacy.services.utils.RestClient;
import bundle.android.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class CityViewService extends AbstractService {
    private static final String TAG = CityViewService.class.getSimpleName();
    private CityViewApi mCityViewApi;

    /**
     * includeClientId is handed to RestClient. getCityView passes false and sends the id itself as
     * the client_id query parameter.
     */
    public CityViewService(PublicStuffApplication application, boolean includeClientId) {
        mCityViewApi = RestClient.getRestAdapter(application, includeClientId).create(CityViewApi.class);
    }

    public CityViewApi getApi() {
        return mCityViewApi;
    }
    
    public interface CityViewApi {
        @GET("city_view")
        Observable<CityView> getCityView(@Query("client_id") int clientId);
    }

    /**
     * Never adds the common client_id. Both success and failure are posted from an io thread.
     */
    public static void getCityView(final PublicStuffApplication application, final int clientId) {
        CityViewService cityViewService = new CityViewService(application, false);

        cityViewService.getApi().getCityView(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<CityView>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // not used
                    }

                    @Override
                    public void onNext(CityView cityView) {
                        if (cityView != null && cityView.status != null && cityView.status.isSuccessful()) {
                            // Rejects a reply for another city: requesting 12 and receiving
                            // client_id 7 logs an error and falls through to the failure event, so
                            // the stored city is not overwritten.
                            if (clientId == cityView.client_id) {
                                // Preferences are written before the success event, so subscribers
                                // read the new values.
                                populateCityView(application, cityView);
                                EventBus.getDefault().post(new CityEvent(CityEvent.CityResult.CITY_VIEW_SUCCESS));
                                return;
                            } else {
                                Log.e(TAG, "incorrect clientId");
                            }
                        }

                        EventBus.getDefault().post(new CityEvent(CityEvent.CityResult.CITY_VIEW_FAILED));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new CityEvent(CityEvent.CityResult.CITY_VIEW_FAILED));
                    }

                    @Override
                    public void onComplete() {
                        // not used
                    }
                });
    }

    private static void populateCityView(PublicStuffApplication application, CityView cityView) {
        application.setCityId(cityView.client_id);
        application.preferences.put("CITY_NAME", cityView.name);
        application.preferences.put("CITY_APP_NAME", cityView.app_name);
        application.preferences.put("CITY_STATE", cityView.state);

        // When a custom theme is set, it keeps its own base color and the server color is not
        // stored.
        if (!application.hasCustomTheme()) {
            // A value of six or fewer characters gets an "FF" prefix, so "1a2b3c" is stored as
            // "#FF1A2B3C", while an eight-character "801a2b3c" is only upper-cased to "#801A2B3C".
            // The prefixed value is also written back into cityView.color.
            if (cityView.color.length() <= 6) {
                cityView.color = "FF" + cityView.color;
            }
            String color = "#" + cityView.color.toUpperCase();
            application.preferences.put("CITY_BASE_COLOR", color);
        }

        // This color is derived from the current theme color rather than the server color, and it
        // is stored even when a custom theme is set.
        int secondaryColor = AppUtils.darkenColor(application.getThemeColor());
        application.preferences.put("CITY_SECONDARY_COLOR", secondaryColor);

        application.preferences.put("CITY_LAT", (float) cityView.latitude);
        application.preferences.put("CITY_LON", (float) cityView.longitude);
        application.preferences.put("GEO_FENCE_ID", cityView.geo_fence_id);
        application.preferences.put("ALLOW_ANONYMOUS", cityView.allow_anonymous);
        application.preferences.put("CITY_ABOUT", cityView.about_text);
        application.preferences.put("CITY_URL", cityView.website);
        application.preferences.put("ION_ACTIVE", cityView.is_ion_active);
        // AUTH_ENABLED is stored only when the server sent the flag, so a missing value leaves any
        // earlier AUTH_ENABLED in place.
        if (cityView.is_user_auth_enabled != null) {
            application.preferences.put("AUTH_ENABLED", cityView.is_user_auth_enabled);
        }
    }
}
