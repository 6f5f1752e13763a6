package bundle.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.network.legacy.services.CityViewService;
import bundle.android.network.legacy.services.WidgetsListService;

/**
 * Loads a city's settings and home widgets. The city is the extra "client_id", or the app's
 * current city when the extra is missing. Results arrive as CityEvents.
 */
public class CityServiceV3 extends IntentService {
    private static final String TAG = CityServiceV3.class.getSimpleName();

    public CityServiceV3() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PublicStuffApplication app = (PublicStuffApplication) getApplication();
        // IntentService can hand over a null intent, so the app's current city stands in, just as
        // it does when the extra is missing.
        int clientId = intent != null ? intent.getIntExtra("client_id", app.getClientId()) : app.getClientId();
        // A client id of zero or below loads nothing and posts no event.
        if (clientId <= 0) {
            Log.e(TAG, "no city to load");
            return;
        }
        CityViewService.getCityView(app, clientId);
        WidgetsListService.getWidgetsList(app, clientId);
    }
}
