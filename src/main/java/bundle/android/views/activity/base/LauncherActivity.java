package bundle.android.views.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bundle.android.PublicStuffApplication;

/**
 * The launcher: opens the home when the app holds a city, else the city list.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicStuffApplication application = (PublicStuffApplication) getApplication();
        // A client id above 0 means a city is chosen. A client id of 0 or below opens the city
        // list.
        Class<?> next = application.getClientId() > 0 ? BaseFragmentActivity.class : CitiesListActivity.class;
        startActivity(new Intent(this, next));
        // Finishing means Back from the next screen does not return to this empty launcher.
        finish();
    }
}
