package bundle.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;

import starthost.Driver;

/** Base of the UI tests: the app started from its launcher through the start's Driver, against the server stand-in. */
public abstract class UiTest extends ServerTest {
    protected Driver driver;

    /** Starts the app holding the given city (0: none) and credential (null: a guest), and waits until it is idle. */
    protected Activity launch(int clientId, String apiKey) {
        if (clientId > 0) {
            app.setCityId(clientId);
        }
        if (apiKey != null) {
            app.setApiKey(apiKey);
        }
        // A new Driver for each launch, so the screens it tracks are only this test's.
        driver = new Driver(app);
        driver.launch();
        driver.waitIdle();
        return driver.top();
    }

    /** Closes the screens, so that their subscriptions on the shared EventBus end with the test. */
    @After
    public void closeScreens() {
        // At most ten screens are closed. Each settle lets the finish complete before the next top
        // screen is read.
        for (int i = 0; i < 10 && driver != null && driver.top() != null; i++) {
            driver.top().finish();
            driver.settle();
        }
    }

    protected String screen() {
        return String.join("\n", driver.screen());
    }

    protected void assertShows(String text) {
        String screen = screen();
        assertTrue("expected '" + text + "' on\n" + screen, screen.contains(text));
    }
}
