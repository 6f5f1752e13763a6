/*
 * Launches the app as a guest or with an API key, moves through the drawer and the real screens by
 * view id or visible text, and checks both the rendered screen and the credential the app stores.
 * Several tests then call a service directly and await its bus event, so they read back what the
 * server kept rather than what the form shows. Each test starts from the fresh state its base
 * classes set up, and the helper that opens the registration launcher first turns on the interests
 * preference.
 */
package bundle.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import bundle.android.adapters.AlertPagerAdapter;
import bundle.android.model.event.UserEvent;
import bundle.android.model.event.UserEvent.UserResult;
import bundle.android.model.vo.Model;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.network.legacy.services.UserService;
import bundle.android.views.activities.fragments.FragmentAlertActivity;
import bundle.android.views.activity.base.RegistrationLauncherV3;

import com.github.yasevich.endlessrecyclerview.EndlessRecyclerView;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The accounts jobs of issue 7, each from the start through the real screens. */
public class AccountJobsTest extends AccountsUiTest {

    @Test
    public void registerRefusesBadFieldsThenOpensAlerts() {
        // Launching as a guest makes the alerts entry show the registration form.
        launch(CITY, null);
        openDrawerEntry("ALERTS");
        // Three values that each bring up their own field's error message, all of them checked
        // below.
        driver.type("my_view_editusername", "abc");
        driver.type("my_view_editemail", "bad-email");
        driver.type("my_view_editpassword", "12345");
        driver.tap("registerButton");
        driver.waitIdle();
        assertShows(app.getString(R.string.usernameErrorMessage));
        assertShows(app.getString(R.string.emailErrorMessage));
        assertShows(app.getString(R.string.passwordErrorMessage));

        // Dismisses the error prompt before the valid values are typed over the bad ones.
        driver.tap("alertConfirm");
        driver.type("my_view_editusername", "newbie");
        driver.type("my_view_editemail", "newbie@example.com");
        driver.type("my_view_editpassword", "pass1234");
        driver.tap("registerButton");
        driver.waitIdle();

        // Registration counts as done when the alerts screen shows its activity tab and the app
        // holds a non-empty API key.
        assertShows("tabTitle: ACTIVITY");
        assertFalse(app.getApiKey().isEmpty());
    }

    @Test
    public void loginShowsTheServersMessageSendsAResetAndOpensTheProfile() {
        launch(CITY, null);
        openDrawerEntry("PROFILE");
        logIn("jane.doe@example.com", "12345");
        // The short password brings up an alert that has to be dismissed before the fields' errors
        // can be read.
        driver.tap("alertConfirm");
        // The short password is the field marked, not the good email.
        assertNotNull(((EditText) driver.find("my_view_editpassword")).getError());
        assertNull(((EditText) driver.find("my_view_editusername")).getError());
        driver.type("my_view_editpassword", "wrongpass");
        // Both fields are now well formed, so the login reaches the server, and the server's own
        // error text is what shows.
        driver.tap("my_view_linearlogin");
        driver.waitIdle();
        assertShows("Invalid email or password");
        driver.tap("alertConfirm");

        driver.tap("my_view_textforgotpwd");
        driver.waitIdle();
        driver.type("email", "jane.doe@example.com");
        driver.tap("alertConfirm");
        driver.waitIdle();
        assertShows(app.getString(R.string.resetPasswordSuccess));
        driver.tap("alertConfirm");

        driver.type("my_view_editpassword", "secret123");
        driver.tap("my_view_linearlogin");
        driver.waitIdle();
        assertShows("profile_et_email: jane.doe@example.com");
        // After a good login the app's access token is the account's API key from the server.
        assertEquals(JANE_KEY, app.getAccessToken());
    }

    @Test
    public void facebookButtonHandsOffToTheFacebookLogin() {
        // Each created activity's class name is recorded, so the test checks only that the SDK's
        // login screen was opened, not that a login finished.
        List<String> created = new ArrayList<>();
        // Registered before launch, so activities created during start-up are recorded too.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { created.add(a.getClass().getName()); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        launch(CITY, null);
        openDrawerEntry("ALERTS");
        assertShows("fbLoginButton: Continue with Facebook");

        driver.tap("fbLoginButtonLayout");
        driver.waitIdle();

        assertTrue(created.toString(), created.contains("com.facebook.FacebookActivity"));
    }

    @Test
    public void profileEditsAreStoredByTheServer() {
        launch(CITY, JANE_KEY);
        openDrawerEntry("PROFILE");
        // These values and switch states come from the stored profile before anything is edited.
        assertShows("profile_et_phone: 305-555-0101");
        assertShows("profile_email_new_comment_switch: New comments [x]");

        driver.type("profile_et_firstname", "Janet");
        // The closure-changes switch is the setting read back below through
        // getRequestsOnlyCompleted.
        driver.tap("profile_email_closure_changes_switch");
        driver.tap("profile_timezone_layout");
        driver.waitIdle();
        driver.tap("Africa/Accra");
        driver.menu("action_done");
        waitFor(app.getString(R.string.saved));

        // Reloads the profile from the server into the static Model, so the assertions check what
        // was stored, not the form's state.
        UserService.getUserView(app);
        await(UserEvent.class, UserResult.USER_PROFILE_SUCCESS);
        assertEquals("Janet", Model.userInfo.getFirstName());
        assertEquals("Africa/Accra", Model.userInfo.getTimezone());
        assertTrue(Model.userEmailSettings.getRequestsOnlyCompleted());
    }

    @Test
    public void changePasswordRefusesBadInputAndStoresAGoodOne() {
        launch(CITY, MIKE_KEY);
        openDrawerEntry("PROFILE");
        driver.tap("profile_password_layout");
        driver.waitIdle();
        // Too short and not matching, so both the match message and the length message appear.
        driver.type("newPassword", "abc");
        driver.type("newPasswordConfirmation", "abd");
        driver.menu("action_done");
        assertShows(app.getString(R.string.passwordMatch));
        assertShows(app.getString(R.string.passwordErrorMessage));

        // A wrong current password with a valid new pair: the server's refusal is the message
        // waited for.
        driver.type("oldPassword", "nope1234");
        driver.type("newPassword", "newpass99");
        driver.type("newPasswordConfirmation", "newpass99");
        driver.menu("action_done");
        waitFor(app.getString(R.string.oldpasswordbad));

        // Only the current password is retyped; the new pair typed above stays in its fields.
        driver.type("oldPassword", "password1");
        driver.menu("action_done");
        waitFor(app.getString(R.string.saved));
        // Logging in with the new password through the service proves the server kept the change.
        UserService.userLogin(app, "mike.rivera@example.com", "newpass99");
        await(UserEvent.class, UserResult.USER_LOGIN_SUCCESS);
    }

    @Test
    public void logoutMakesAlertsAndProfileAskToLogInAgain() {
        launch(CITY, JANE_KEY);
        openDrawerEntry("PROFILE");
        driver.tap("profile_logout_button_layout");
        driver.waitIdle();
        assertShows("my_view_textaccountexists");

        openDrawerEntry("ALERTS");
        assertShows("my_view_textaccountexists");
        // Logging out leaves an empty access token, not a null one.
        assertEquals("", app.getAccessToken());
    }

    /** In a city with interests, saving them asks a guest to sign up first; the launcher lets the guest skip. */
    private void openTheLauncherFromInterests() {
        // Set before launch so the interests prompt is offered during start-up.
        app.preferences.put("ION_ACTIVE", true);
        launch(CITY, null);
        driver.tap("Set up now");
        driver.waitIdle();
        driver.tap("City council agendas");
        driver.menu("action_done");
        driver.waitIdle();
        // Compared by simple name; the test fails here if saving interests does not open the
        // launcher.
        assertEquals("RegistrationLauncherV3", driver.top().getClass().getSimpleName());
    }

    @Test
    public void skipContinuesAsAGuestWhereTheCallerAllowsIt() {
        openTheLauncherFromInterests();
        driver.tap("my_view_textaccountexists");
        driver.waitIdle();
        driver.tap("my_view_textskip");
        driver.waitIdle();

        // The guest is returned to the interests screen with no token stored.
        assertEquals("IONActivity", driver.top().getClass().getSimpleName());
        assertEquals("", app.getAccessToken());
    }

    @Test
    public void loginRegistersTheDeviceWithTheServer() {
        openTheLauncherFromInterests();
        logIn("jane.doe@example.com", "secret123");

        // Polls until the stored GCM_KEY preference equals the app's device token, which the test
        // takes as the registration having reached the server.
        waitUntil("the device registered", () -> app.getDeviceToken().equals(app.preferences.getString("GCM_KEY", "")));
        assertEquals(JANE_KEY, app.getAccessToken());
        assertFalse(driver.top() instanceof RegistrationLauncherV3);
    }

    @Test
    public void alertsListTheFeedTheRequestTabsAndDrafts() {
        // The draft is saved before launch so the drafts tab has it to list.
        RequestDraftVO draft = new RequestDraftVO();
        draft.setAddress("123 Draft St");
        app.saveDraft(draft);
        launch(CITY, JANE_KEY);
        openDrawerEntry("ALERTS");
        assertShows("notificationContent: mike_r commented on request #5020 (Broken Sidewalk)");
        // The one reply holds every alert: at the list's end no page is awaited.
        alertsList().scrollToPosition(alertsList().getAdapter().getItemCount() - 1);
        driver.waitIdle();
        // At the list's end no further page load is in progress.
        assertFalse(alertsList().isRefreshing());
        alertsList().scrollToPosition(0);
        // Back at the top and settled, so the row tapped next is laid out and can be found.
        driver.settle();
        driver.tap("Request #5029 (Streetlight Out) is now received");
        driver.waitIdle();
        assertEquals("RequestDetailsActivityV4", driver.top().getClass().getSimpleName());
        assertShows("requestDetailId: #5029");

        driver.back();
        driver.tap("SUBMITTED");
        // The tab's icon text is the glyph string, compared through its resource.
        assertShows("tabIcon: " + app.getString(R.string.accelicons_submitted_filled));
        assertShows("textTitle: Missed Garbage Pickup");
        assertShows("textAddress: 17701 NE 19th Ave");
        assertShows("textStatus: In Progress - Mar 12, 2024");
        driver.tap("DRAFTS");
        assertShows("textAddress: 123 Draft St");
    }

    @Test
    public void alertsThatFailToLoadStopWaitingAndSaySo() {
        launch(CITY, JANE_KEY);
        // The key is replaced after launch, so only the alerts load uses the refused key.
        app.setApiKey("apikey-revoked");
        openDrawerEntry("ALERTS");
        assertShows("toast: " + app.getString(R.string.an_error_occured));
        assertFalse(alertsList().isRefreshing());
    }

    /** The activity tab's list of alerts. */
    private EndlessRecyclerView alertsList() {
        // Reaches the first page's fragment through the pager adapter to read its list view.
        ViewPager pager = (ViewPager) driver.find("my_view_pager");
        return ((FragmentAlertActivity) ((AlertPagerAdapter) pager.getAdapter()).getItem(0)).recyclerView;
    }
}
