/*
 * The stub server is started once per test class and its URL is published as the server.url system
 * property. Before each test, the cached instances of the four REST client classes are cleared,
 * the static model and the bus's main-thread poster are reset, and a new collector is registered
 * on the default EventBus. Tests then call await, which idles the main looper and polls the
 * collected events until one matches. The matching event is removed, so a later await cannot
 * return it again.
 */
package bundle.android;

import static org.junit.Assert.fail;

import android.os.Looper;

import bundle.android.model.event.EventResult;
import bundle.android.model.vo.Model;
import bundle.android.utils.AppPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * Runs the app's services against a StubServer of its own per test class and collects what they
 * post on the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static final int CITY = 1001;
    protected static final String JANE_KEY = "apikey-jdoe-0001";
    protected static final String MIKE_KEY = "apikey-mike-0003";

    /**
     * Static because the class-level hooks start and stop it; every test in the class shares it.
     */
    protected static StubServer server;
    protected PublicStuffApplication app;
    private final Collector collector = new Collector();

    public static class Collector {
        /**
         * A synchronized list because events can be posted from threads other than the test's;
         * await also locks it while it scans.
         */
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());

        /**
         * A subscriber method taking Object receives every event posted on the default bus,
         * because the bus delivers events to subscribers of their supertypes by default.
         */
        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("server.url");
    }

    @Before
    public void setUpApp() throws Exception {
        for (String name : new String[] {
                "bundle.android.network.legacy.services.utils.RestClient",
                "bundle.android.network.mobileapi.services.utils.RestClient",
                "bundle.android.network.arcgis.services.utils.ArcGISRestClient",
                "bundle.android.network.google.services.utils.GooglePlacesAPIRestClient"}) {
            // Nulls each client class's static mInstance field, so no client object survives from
            // an earlier test.
            Field instance = Class.forName(name).getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The reset runs before the application is fetched and the collector registered, so the
        // test sees only state and events of its own.
        freshProcess();
        app = (PublicStuffApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(collector);
    }

    /**
     * Each test starts as a new process would: the static model is emptied, and the shared bus's
     * main-thread poster, whose queued message Robolectric dropped between tests, is released.
     */
    private static void freshProcess() throws Exception {
        for (Field field : Model.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                Object value = field.get(null);
                // Lists and maps become new empty ones, Booleans false, and any other static value
                // is replaced by a new object from its class's no-argument constructor.
                field.set(null, value instanceof List ? new ArrayList<>() : value instanceof Map ? new HashMap<>()
                        : value instanceof Boolean ? Boolean.FALSE : value.getClass().getDeclaredConstructor().newInstance());
            }
        }
        AppPreferences.pendingStartCategory = 0;
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Object mainPoster = poster.get(EventBus.getDefault());
        Field active = mainPoster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(mainPoster, false);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(collector);
    }

    protected <T> T await(Class<T> type) {
        return await(type, e -> true);
    }

    /** Waits up to 10 s for a posted event of the type that matches, and takes it from the list. */
    protected <T> T await(Class<T> type, Predicate<T> matches) {
        // A one-element array carries the match out of the lambda, which cannot assign to a local
        // variable.
        Object[] found = new Object[1];
        waitUntil("a matching " + type.getSimpleName(), () -> {
            synchronized (collector.events) {
                for (Object event : collector.events) {
                    if (type.isInstance(event) && matches.test(type.cast(event))) {
                        // The method returns right after this remove, so the loop's iterator is
                        // never used again after the list changes.
                        collector.events.remove(event);
                        found[0] = event;
                        return true;
                    }
                }
                return false;
            }
        });
        // When nothing matches, waitUntil fails the test first, so this line is reached only with
        // a match.
        return type.cast(found[0]);
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs the main thread's queued work before each check, so results handed to the main
            // thread can arrive.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt restores the thread's flag and ends the wait early, and the test
                // then fails below.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The message lists every event still collected, which shows what arrived instead of the
        // match.
        fail("No " + what + " within 10 s; events: " + collector.events);
    }

    /** Waits for the event of the type that carries the given result. */
    protected <T extends EventResult> T await(Class<T> type, Enum<?> result) {
        // Compares by identity, which for enum constants gives the same result as equals.
        return await(type, e -> e.result == result);
    }
}
