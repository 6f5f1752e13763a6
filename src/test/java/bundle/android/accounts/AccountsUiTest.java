package bundle.android.accounts;

import bundle.android.UiTest;

/** The accounts UI tests' common steps. */
public abstract class AccountsUiTest extends UiTest {

    protected void openDrawerEntry(String entry) {
        // Opens the navigation drawer through the up button.
        driver.up();
        driver.tap(entry);
        driver.waitIdle();
    }

    protected void logIn(String email, String password) {
        // Switches from the sign-up form to the login form first.
        driver.tap("my_view_textaccountexists");
        driver.waitIdle();
        driver.type("my_view_editusername", email);
        driver.type("my_view_editpassword", password);
        driver.tap("my_view_linearlogin");
        driver.waitIdle();
    }

    /** Waits for a text without letting the looper's clock run, so a snackbar is still up. */
    protected void waitFor(String text) {
        waitUntil("'" + text + "' on the screen", () -> screen().contains(text));
    }
}
