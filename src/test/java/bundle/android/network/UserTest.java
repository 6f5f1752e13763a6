/*
 * Covers the sign-in, registration, profile and password flows of the legacy UserService. Each
 * call reports through a UserEvent whose result names the outcome. Login and registration store
 * the API key on app. A profile load fills the static Model.userInfo and settings fields, which
 * the tests read after loadProfile. A test without setApiKey runs with an empty key, as a guest.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bundle.android.ServerTest;
import bundle.android.model.event.UserEvent;
import bundle.android.model.event.UserEvent.UserResult;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.services.UserService;

import org.junit.Test;

public class UserTest extends ServerTest {

    /**
     * Returns the whole event, so tests can read both the result and the server's message.
     */
    private UserEvent login(String email, String password) {
        UserService.userLogin(app, email, password);
        return await(UserEvent.class);
    }

    /**
     * Fails fast if the profile did not load, so the Model fields read afterwards come from this
     * load.
     */
    private void loadProfile() {
        UserService.getUserView(app);
        assertEquals(UserResult.USER_PROFILE_SUCCESS, await(UserEvent.class).result);
    }

    @Test
    public void loginStoresTheApiKeyAndEmail() {
        assertEquals(UserResult.USER_LOGIN_SUCCESS, login("jane.doe@example.com", "secret123").result);

        // A successful login stores the key issued for that account, the one the tests know as
        // JANE_KEY. The email is kept in app preferences under USER_EMAIL.
        assertEquals(JANE_KEY, app.getApiKey());
        assertEquals("jane.doe@example.com", app.appPreferences.getString("USER_EMAIL", null));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        UserEvent event = login("jane.doe@example.com", "wrong");

        assertEquals(UserResult.USER_LOGIN_FAILED, event.result);
        // The failure text in event.message is the server's own message.
        assertEquals("Invalid email or password", event.message);
        // A failed login leaves the key empty, so the app stays a guest.
        assertEquals("", app.getApiKey());
    }

    @Test
    public void registrationSignsTheNewUserIn() {
        UserService.userRegister(app, "newbie", "newbie@example.com", "pass1234");

        assertEquals(UserResult.USER_REGISTER_SUCCESS, await(UserEvent.class).result);
        // Registration signs the new user in at once: the key is set, and the profile load below
        // works with it.
        assertFalse(app.getApiKey().isEmpty());
        loadProfile();
        assertEquals("newbie", Model.userInfo.getUserName());
        assertEquals("newbie@example.com", Model.userInfo.getEmail());
    }

    @Test
    public void aRegisteredEmailIsRefused() {
        UserService.userRegister(app, "jane2", "jane.doe@example.com", "pass1234");

        assertEquals(UserResult.USER_REGISTER_FAILED, await(UserEvent.class).result);
        // A refused registration, like a failed login, sets no key.
        assertEquals("", app.getApiKey());
    }

    @Test
    public void theProfileNeedsASignedInUser() {
        UserService.getUserView(app);

        assertEquals(UserResult.USER_PROFILE_FAILED, await(UserEvent.class).result);
        // Model.gotProfile stays false when the profile is refused.
        assertFalse(Model.gotProfile);
    }

    @Test
    public void anUpdateChangesTheProfileAndSettings() {
        app.setApiKey(MIKE_KEY);
        // Email and push settings are sent together as one JSON string. The asserts below check
        // values from both groups.
        String settings = "{\"emailSettings\":{\"requests_all_changes\":false,\"requests_only_completed\":true,"
                + "\"requests_comments\":false},\"pushSettings\":{\"requests_all_changes\":true,"
                + "\"requests_only_completed\":false,\"requests_comments\":true}}";

        // The arguments are, in order: username, first name, last name, email, phone, time zone
        // and settings.
        UserService.userUpdate(app, "mike_r", "Michael", "Rivera", "mike.rivera@example.com", "305-555-0199",
                "America/New_York", settings);

        assertEquals(UserResult.USER_UPDATE_SUCCESS, await(UserEvent.class).result);
        loadProfile();
        assertEquals("Michael", Model.userInfo.getFirstName());
        assertEquals("305-555-0199", Model.userInfo.getPhone());
        assertFalse(Model.userEmailSettings.getRequestsComments());
        assertFalse(Model.userPushSettings.getRequestsOnlyCompleted());
        assertTrue(Model.userPushSettings.getRequestsComments());
    }

    @Test
    public void anUpdateToAnotherUsersEmailIsRefused() {
        app.setApiKey(MIKE_KEY);

        // Phone and settings are passed as null here. The refusal comes from the email, which
        // another account already holds.
        UserService.userUpdate(app, "mike_r", "Mike", "Rivera", "jane.doe@example.com", null, "America/New_York", null);

        assertEquals(UserResult.USER_UPDATE_FAILED, await(UserEvent.class).result);
    }

    @Test
    public void aPasswordUpdateWithAWrongOldPasswordIsRefused() {
        app.setApiKey(JANE_KEY);

        // The last two arguments repeat the new password; the wrong old password is what gets
        // refused.
        UserService.userPasswordUpdate(app, "not-it", "newpass1", "newpass1");

        assertEquals(UserResult.USER_UPDATE_PW_FAILED, await(UserEvent.class).result);
    }

    @Test
    public void theNewPasswordSignsIn() {
        // Uses a third account's key, so the password change leaves the two keyed accounts the
        // other tests use untouched.
        app.setApiKey("apikey-city-0002");

        UserService.userPasswordUpdate(app, "cityworks1", "cityworks2", "cityworks2");

        assertEquals(UserResult.USER_UPDATE_PW_SUCCESS, await(UserEvent.class).result);
        // The old password now fails and the new one signs in, which proves the change reached the
        // server.
        assertEquals(UserResult.USER_LOGIN_FAILED, login("publicworks@citynmb.example", "cityworks1").result);
        assertEquals(UserResult.USER_LOGIN_SUCCESS, login("publicworks@citynmb.example", "cityworks2").result);
    }

    @Test
    public void aResetForAnUnknownEmailFails() {
        UserService.userPasswordReset(app, "nobody@example.com");

        // Reported as USER_RESET_PW_FAILED when no account has the given email.
        assertEquals(UserResult.USER_RESET_PW_FAILED, await(UserEvent.class).result);
    }
}
