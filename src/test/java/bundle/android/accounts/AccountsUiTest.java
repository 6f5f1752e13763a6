package bundle.android.accounts;

import bundle.android.UiTest;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;

/** The accounts UI tests' common steps. */
public abstract class AccountsUiTest extends UiTest {

    /**
     * Robolectric empties the main looper between tests; an EventBus main-thread delivery that was
     * queued then leaves the shared bus believing its handler is still busy, and no later MAIN
     * event arrives. Clears that flag.
     */
    @Before
    public void releaseTheBusMainPoster() throws Exception {
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Object mainPoster = poster.get(EventBus.getDefault());
        Field active = mainPoster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(mainPoster, false);
    }

    protected void openDrawerEntry(String entry) {
        driver.up();
        driver.tap(entry);
        driver.waitIdle();
    }

    protected void logIn(String email, String password) {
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
