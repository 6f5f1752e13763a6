// The start's host: runs the app under Robolectric and reads a person's commands from standard input, printing the screen after each
package starthost;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Commands, one a line: screen, tap ID-or-TEXT, type ID TEXT, back, up, menu ID, wait, shot FILE,
 * quit. Named so that the test run does not pick it up; {@link Start} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Shell {
    static final String HELP = "commands: screen | tap ID-or-TEXT | type ID TEXT | back | up | menu ID | wait | shot FILE | quit";

    @Test
    public void run() throws Exception {
        // The person has allowed the app's permission prompts (location, storage), which the host cannot show.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Driver driver = new Driver(RuntimeEnvironment.getApplication());
        driver.launch();
        driver.waitIdle();
        print(driver);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            String arg = line.trim().contains(" ") ? line.trim().substring(words[0].length()).trim() : "";
            try {
                switch (words[0]) {
                    case "":
                    case "screen":
                        break;
                    case "tap":
                        driver.tap(need(arg));
                        break;
                    case "type":
                        driver.type(need(words.length > 1 ? words[1] : ""), words.length > 2 ? words[2] : "");
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "up":
                        driver.up();
                        break;
                    case "menu":
                        driver.menu(need(arg));
                        break;
                    case "wait":
                        driver.waitIdle();
                        break;
                    case "shot":
                        driver.shot(new File(need(arg)));
                        System.out.println("wrote " + new File(arg).getAbsolutePath());
                        break;
                    case "quit":
                        return;
                    default:
                        throw new IllegalArgumentException("unknown command \"" + words[0] + "\"; " + HELP);
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                System.out.println("error: " + e.getMessage());
            } catch (Exception e) {
                StackTraceElement[] at = e.getStackTrace();
                System.out.println("error: " + e + (at.length > 0 ? " at " + at[0] : ""));
            }
            print(driver);
        }
    }

    private static String need(String arg) {
        if (arg.isEmpty()) {
            throw new IllegalArgumentException("missing argument; " + HELP);
        }
        return arg;
    }

    private static void print(Driver driver) {
        System.out.println("----");
        for (String line : driver.screen()) {
            System.out.println(line);
        }
        System.out.println("> ");
        System.out.flush();
    }
}
