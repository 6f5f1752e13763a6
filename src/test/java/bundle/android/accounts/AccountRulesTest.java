/*
 * Checks the narrower account rules: the login form's field checks, what a Facebook session's
 * server answer does to the stored token, and which addresses each alerts tab lists. Two recursive
 * helpers walk a view tree: one gathers the text of views with a given id, and one reports whether
 * a visible view of a given type sits under ancestors that are all visible.
 */
package bundle.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import bundle.android.model.auth.AuthPayload;
import bundle.android.model.auth.FbUserWrapper;
import bundle.android.model.auth.UserProfile;
import bundle.android.network.mobileapi.services.SessionService;

import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** The rules the account jobs rest on: the login form's field checks, the token, the alert tabs' lists and paging. */
public class AccountRulesTest extends AccountsUiTest {

    @Test
    public void loginRefusesAMalformedEmailAndAShortPasswordWithoutAsking() {
        launch(CITY, null);
        openDrawerEntry("ALERTS");
        // Both values are malformed, so both error messages appear and no token is stored.
        logIn("jane.doe-example", "12345");

        assertShows(app.getString(R.string.emailErrorMessage));
        assertShows(app.getString(R.string.passwordErrorMessage));
        assertEquals("", app.getAccessToken());
    }

    private void facebookSession(String facebookToken) {
        // Builds the payload the SDK step would yield, with the test city as the registering
        // client and an email for the profile.
        AuthPayload payload = new AuthPayload();
        payload.accessToken = facebookToken;
        payload.registeredThroughClientId = String.valueOf(CITY);
        payload.jsonData = new FbUserWrapper();
        payload.jsonData.fbUser = new UserProfile();
        payload.jsonData.fbUser.email = "jane.doe@example.com";
        // The Facebook token is saved first, so the assertions show whether the server's answer
        // replaces it or clears it.
        app.saveAccessToken(facebookToken);
        SessionService.fbLogin(driver.top(), payload);
        driver.waitIdle();
    }

    /** What the Facebook fragment does with the server's answer once the SDK has given a token. */
    @Test
    public void aFacebookSessionReplacesTheFacebookTokenAndARefusedOneIsDropped() {
        launch(CITY, null);
        openDrawerEntry("ALERTS");

        // An unknown token gets the sign-up error, and the stored token ends up empty.
        facebookSession("fb-token-unknown");
        assertShows(app.getString(R.string.errorSignUp));
        assertEquals("", app.getAccessToken());
        driver.tap("alertConfirm");

        facebookSession("fb-token-jdoe");
        assertShows("tabTitle: ACTIVITY");
        assertEquals(JANE_KEY, app.getAccessToken());
    }

    private static void texts(View view, int id, List<String> into) {
        // A view with the matching id is cast to TextView, so the id must belong only to text
        // views.
        if (view.getId() == id) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    private static boolean shows(View view, Class<?> type) {
        // A view that is not visible hides its whole subtree, so the search below it stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachRequestTabListsItsOwnRequests() {
        launch(CITY, JANE_KEY);
        openDrawerEntry("ALERTS");

        // The alerts screen is the fragment in the main content layout, and its tabs are its child
        // fragments.
        Fragment alerts = ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.mainContentLayout);
        // Keyed by each tab's class simple name and sorted, so tabs of the same class would
        // overwrite each other.
        Map<String, List<String>> addresses = new TreeMap<>();
        for (Fragment tab : alerts.getChildFragmentManager().getFragments()) {
            List<String> list = new ArrayList<>();
            texts(tab.getView(), R.id.textAddress, list);
            addresses.put(tab.getClass().getSimpleName(), list);
        }
        assertEquals("[17051 NE 35th Ave, North Miami Beach, FL, 33160, 17701 NE 19th Ave, North Miami Beach, FL, 33162]",
                addresses.get("FragmentAlertSubmitted").toString());
        assertEquals("[1 NE 167th St, North Miami Beach, FL, 33162]", addresses.get("FragmentAlertCommented").toString());
        // Only the followed list's size is checked, not its addresses.
        assertEquals(2, addresses.get("FragmentAlertFollowed").size());
        // Fails if any visible progress bar remains anywhere under the alerts view.
        assertFalse("the feed's progress row stays", shows(alerts.getView(), ProgressBar.class));
    }
}
