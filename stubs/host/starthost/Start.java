// The start's host: starts the server stand-in and runs the app under Robolectric for a person to try it by hand
package starthost;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * Run with
 * {@code mvn -q -B test-compile exec:java -Dexec.mainClass=starthost.Start -Dexec.classpathScope=test};
 * then type the commands that {@link Shell} reads.
 */
public final class Start {
    public static void main(String[] args) {
        StubServer server = StubServer.start(0);
        System.setProperty("server.url", server.url());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("server stand-in at " + server.url());
        System.out.println(Shell.HELP);
        Result result = new JUnitCore().run(Shell.class);
        for (Failure f : result.getFailures()) {
            System.out.println("the app stopped: " + f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
