/*
 * Drives the app's shell on a Robolectric host and checks each outcome through the top activity,
 * the fragment in the main content area and the screen text. The flows covered are choosing a
 * city, the home widget list and what each widget opens, the drawer's sections and which of them
 * show, deep-link extras sent to the main activity, and the interests setup for signed-in users
 * and guests. Each test starts with launch(client, key) from the base class and then acts through
 * the driver's taps, drawer picks, menu clicks and back presses. It settles or waits for idle
 * after any step that depends on a server reply.
 */
package bundle.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import bundle.android.UiTest;
import bundle.android.model.event.CityEvent;
import bundle.android.model.vo.Model;
import bundle.android.model.vo.WidgetVO;
import bundle.android.network.mobileapi.models.events.UserIONViewEvent;
import bundle.android.network.mobileapi.services.IONService;
import bundle.android.utils.AppPreferences;
import bundle.android.views.activities.fragments.FragmentHomeV3;
import bundle.android.views.activities.fragments.FragmentNearbyRequests;
import bundle.android.views.activities.fragments.FragmentRegistrationAndLogin;
import bundle.android.views.activities.fragments.RequestDraftFragment;
import bundle.android.views.activity.base.BaseFragmentActivity;
import bundle.android.views.activity.base.CitiesListActivity;
import bundle.android.views.activity.base.IONActivity;
import bundle.android.views.activity.base.RegistrationLauncherV3;
import bundle.android.views.activity.base.WebViewNavigationActivityV3;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

/** The shell's jobs, each from the launcher: city choice, home widgets, drawer, deep links, interests, documents. */
public class ShellTest extends UiTest {

    /**
     * Model.widgets is static, so a list loaded by one test would otherwise still be there in the
     * next. The pending start category is reset for the same reason.
     */
    @Before
    public void clearModel() {
        Model.widgets.clear();
        AppPreferences.pendingStartCategory = 0;
    }

    /**
     * Throws ClassCastException if the top activity is not a BaseFragmentActivity, and a
     * NullPointerException if no activity is open.
     */
    private Fragment shown() {
        return ((BaseFragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.mainContentLayout);
    }

    /** Taps the drawer entry at the position (0 home ... 4 profile); the list's header is row 0. */
    private void drawer(int entry) {
        // Opening the drawer through the Up item comes first, because its rows are laid out only
        // once it shows. The child index is offset by one for the header row, and the id is passed
        // as the entry number. For example, drawer(2) clicks child 3 at position 3 with id 2.
        // Because getChildAt counts only laid-out rows, this holds only while the list is not
        // scrolled.
        driver.up();
        ListView list = (ListView) driver.find("drawerListView");
        list.performItemClick(list.getChildAt(entry + 1), entry + 1, entry);
        driver.settle();
    }

    /**
     * The shared setup for guest tests that need the home screen of North Miami Beach.
     */
    private void chooseNorthMiamiBeach() {
        launch(0, null);
        driver.tap("North Miami Beach");
        driver.waitIdle();
    }

    @Test
    public void theLauncherOpensTheCityListThenTheHomeOnceACityIsChosen() {
        // A second launch with the same arguments goes straight to the home screen, which shows
        // the chosen city is kept. The driver matches an exact text before a text that only
        // contains the name, so tapping "North Miami" picks that row rather than "North Miami
        // Beach".
        assertTrue(launch(0, null) instanceof CitiesListActivity);
        assertShows("cityName: Aventura");

        driver.tap("North Miami");
        driver.waitIdle();
        assertTrue(driver.top() instanceof BaseFragmentActivity);

        assertTrue(launch(0, null) instanceof BaseFragmentActivity);
        assertEquals(1002, app.getClientId());
    }

    @Test
    public void choosingACityFiltersTheListAndLoadsItsSettingsAndHome() {
        launch(0, null);
        assertShows("cityName: North Miami Beach");
        assertFalse(screen().contains("Springfield"));

        // Typing "beach" narrows the list, so Aventura disappears while North Miami Beach stays.
        driver.type("editCity", "beach");
        assertShows("cityName: North Miami Beach");
        assertFalse(screen().contains("Aventura"));

        driver.tap("North Miami Beach");
        driver.waitIdle();
        assertTrue(driver.top() instanceof BaseFragmentActivity);
        assertEquals(CITY, app.getClientId());
        assertEquals("NMB Connect", app.getAppTitle());
        assertShows("Set up your interests");
        // Dismisses the interests prompt and the dialog after it, so the home widgets become
        // visible.
        driver.tap("Later");
        driver.tap("OK");
        assertShows("REPORT A POTHOLE");
    }

    @Test
    public void aFailedCityListShowsTheErrorDialog() {
        // Points the app at an address where the test server is not listening, so the city list
        // request fails during launch. The finally block restores the real URL even if launch
        // throws. The failure has already happened by then, so the assertions after it still see
        // the error dialog.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            launch(0, null);
        } finally {
            System.setProperty("server.url", server.url());
        }
        assertTrue(driver.top() instanceof CitiesListActivity);
        assertShows("Could not sign up");
        assertShows("An error occurred");
    }

    @Test
    public void theHomeListsTheActiveWidgetsAndOpensEachType() {
        launch(CITY, null);
        assertTrue(shown() instanceof FragmentHomeV3);
        // Checks the adapter's order, not only the screen, because rows beyond the visible area
        // would not appear in screen().
        List<String> titles = new ArrayList<>();
        for (WidgetVO widget : ((FragmentHomeV3) shown()).adapter.widgets) {
            titles.add(widget.getTitle());
        }
        assertEquals(List.of("Report a Pothole", "Nearby Requests", "City Website", "NMB Parks", "Report an Issue"), titles);
        assertShows("REPORT A POTHOLE");

        driver.tap("City Website");
        Activity web = driver.top();
        assertTrue(web instanceof WebViewNavigationActivityV3);
        assertEquals("https://www.citynmb.com", Shadows.shadowOf((android.webkit.WebView) driver.find("webview")).getLastLoadedUrl());
        assertTrue(web.getIntent().getBooleanExtra(WebViewNavigationActivityV3.NAVIGATION_KEY, false));
        driver.back();

        // Registers an outside activity that accepts the nmbparks scheme, so the widget's link
        // resolves. The driver records intents to activities outside the app's package in
        // external(), and the last one recorded must carry the widget's URI.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("nmbparks");
        ComponentName parks = new ComponentName("com.example.nmbparks", "com.example.nmbparks.Main");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(parks);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(parks, filter);
        driver.tap("NMB Parks");
        List<Intent> external = driver.external();
        assertEquals(Uri.parse("nmbparks://home"), external.get(external.size() - 1).getData());

        driver.tap("Nearby Requests");
        assertTrue(shown() instanceof FragmentNearbyRequests);
        driver.back();

        // The draft screen fills its request types from a reply, hence the wait. The assertion on
        // "Sanitation" checks that only the request types offered there are listed.
        driver.tap("REPORT A POTHOLE");
        assertTrue(shown() instanceof RequestDraftFragment);
        driver.waitIdle();
        assertShows("Streetlight Out");
        assertFalse(screen().contains("Sanitation"));
    }

    @Test
    public void theHomeChosenAgainInTheDrawerTakesTheNextWidgetsList() {
        launch(CITY, null);
        drawer(0);
        // Removing one of the five widgets makes the model match the four-widget reply before the
        // event tells the home fragment to reload. The count then proves the adapter took the new
        // list.
        Model.widgets.remove(0); // the next widgets reply holds four
        EventBus.getDefault().post(new CityEvent(CityEvent.CityResult.WIDGETS_LIST));
        driver.settle();
        assertEquals(4, ((FragmentHomeV3) shown()).adapter.widgets.size());
    }

    @Test
    public void anAppLinkWidgetWithNothingToOpenItShowsAnError() {
        launch(CITY, null);
        // Without the outside activity registered, nothing handles the link, so a toast appears
        // and no intent leaves the app.
        driver.tap("NMB Parks");
        assertShows("toast: An error occurred");
        assertTrue(driver.external().isEmpty());
    }

    @Test
    public void theDrawerOpensEachSectionAndBackReturnsHomeThenLeaves() {
        launch(CITY, null);
        // Entries 1 to 4 are nearby requests, submit, alerts and profile. With no signed-in key,
        // both alerts and profile show the login fragment, which the action bar title tells apart.
        drawer(1);
        assertTrue(shown() instanceof FragmentNearbyRequests);
        drawer(2);
        assertTrue(shown() instanceof RequestDraftFragment);
        drawer(3);
        assertTrue(shown() instanceof FragmentRegistrationAndLogin);
        assertEquals("Alerts", ((BaseFragmentActivity) driver.top()).getSupportActionBar().getTitle());
        drawer(4);
        assertTrue(shown() instanceof FragmentRegistrationAndLogin);

        // One back returns to home directly rather than through each section opened. A second back
        // finishes the activity, leaving the driver's stack empty.
        driver.back();
        assertTrue(shown() instanceof FragmentHomeV3);
        driver.back();
        assertEquals(null, driver.top());
    }

    @Test
    public void drawerEntriesHideByWidgetTypesAndLoginSettingAndTheSelectedOneIsFilled() {
        // With login disabled and the client 1002 widgets, only HOME and NEARBY REQUESTS remain in
        // the drawer. The trailing newline in each icon check makes the symbol the whole line: a
        // filled diamond for the selected entry and a hollow circle for the other.
        app.preferences.putBoolean("AUTH_ENABLED", false);
        launch(1002, null);
        driver.up();
        String drawer = screen();
        assertTrue(drawer, drawer.contains("icon: \u25c6\n") && drawer.contains("title: HOME"));
        assertTrue(drawer, drawer.contains("icon: \u25cb\n") && drawer.contains("title: NEARBY REQUESTS"));
        assertFalse(drawer, drawer.contains("SUBMIT A REQUEST") || drawer.contains("ALERTS") || drawer.contains("PROFILE"));
    }

    @Test
    public void aGuestWithNoAlertsSeesNoUnreadDot() {
        launch(CITY, null);
        driver.up();
        assertShows("title: ALERTS");
        // notification_dot would appear as an id line in the screen text if the dot view were
        // visible.
        assertFalse(screen(), screen().contains("notification_dot"));
    }

    @Test
    public void deepLinksShowTheSubmittedDialogAWebPageAndAWidget() {
        Activity home = launch(CITY, null);
        // Each intent carries only extras, so the extras alone decide whether the activity shows
        // the submitted dialog, forwards to the web view with the given title, or opens a widget
        // by id.
        home.startActivity(new Intent(home, BaseFragmentActivity.class).putExtra("callerActivity", "requestconfirmation")
                .putExtra("request_id", 5001).putExtra("request_type_message", "Pothole").putExtra("is_private", false));
        driver.settle();
        assertShows("submitted successfully");
        driver.tap("OK");

        home.startActivity(new Intent(home, BaseFragmentActivity.class).putExtra("LAUNCH_WEB_VIEW_EXTRA", true)
                .putExtra("WEB_VIEW_URL_EXTRA", "https://www.citynmb.com/news").putExtra("WEB_VIEW_TITLE_EXTRA", "News"));
        driver.settle();
        assertTrue(driver.top() instanceof WebViewNavigationActivityV3);
        assertEquals("News", ((WebViewNavigationActivityV3) driver.top()).getSupportActionBar().getTitle());
        driver.back();

        home.startActivity(new Intent(home, BaseFragmentActivity.class).putExtra("WIDGET_ID_EXTRA", 502));
        driver.waitIdle();
        assertTrue(shown() instanceof FragmentNearbyRequests);
    }

    @Test
    public void aSignedInUserChoosesInterestsAndTheServerStoresThem() {
        // The city's interest tree also names an interest (50) that it no longer holds.
        launch(0, JANE_KEY);
        driver.tap("North Miami Beach");
        driver.waitIdle();
        driver.tap("Set up now");
        driver.waitIdle();
        assertTrue(driver.top() instanceof IONActivity);
        assertShows("Choose the topics you want to hear about from the city.");
        assertShows("Parks & Recreation");

        driver.tap("Events");
        driver.tap("Concerts");
        driver.menu("action_done");
        driver.waitIdle();

        assertTrue(app.storage.getBoolean("ION_CONFIGURED", false));
        assertTrue(driver.top() instanceof BaseFragmentActivity);
        IONService.getUserIONView(app);
        // The view is requested after saving and arrives asynchronously as an event. The predicate
        // skips any earlier reply whose interest list lacks 31, so the assertion sees the stored
        // choice.
        assertEquals(List.of(11, 21, 31), await(UserIONViewEvent.class, e -> e.getModel() != null && e.getModel().getInterestIds().contains(31))
                .getModel().getInterestIds());
    }

    @Test
    public void aGuestIsAskedToRegisterBeforeSavingInterests() {
        chooseNorthMiamiBeach();
        driver.tap("Set up now");
        driver.waitIdle();
        assertShows("Parks & Recreation");

        // Without a signed-in key, Done leads to registration instead of saving.
        driver.menu("action_done");
        assertTrue(driver.top() instanceof RegistrationLauncherV3);
    }
}
