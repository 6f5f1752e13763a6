// The start's host: runs the app under Robolectric and reads a person's commands from standard input, printing the screen after each
package starthost;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Commands, one a line: see {@link #HELP}; ID#N names the N-th of several views with one id. Named
 * so that the test run does not pick it up; {@link Start} runs it on a common phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Shell {
    static final String HELP = "commands: screen | tap ID-or-TEXT | type ID TEXT | scroll ID [up] | drag ID DX DY | pick FILE"
            + " | back | up | home | menu ID | wait | shot FILE | quit";

    @Test
    public void run() throws Exception {
        // The person has allowed the app's permission prompts (location, storage), which the host cannot show.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The device has a gallery and a file picker, whose choice `pick` hands back.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.documentsui";
        picker.activityInfo.name = "com.android.documentsui.picker.PickActivity";
        for (Intent handled : new Intent[] {new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                new Intent(Intent.ACTION_CHOOSER)}) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(handled, picker);
        }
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
                    case "scroll":
                        driver.scroll(need(words.length > 1 ? words[1] : ""), words.length > 2 && words[2].equals("up"));
                        break;
                    case "drag": {
                        String[] d = need(words.length > 2 ? words[2] : "").split("\\s+");
                        driver.drag(words[1], Integer.parseInt(d[0]), d.length > 1 ? Integer.parseInt(d[1]) : 0);
                        break;
                    }
                    case "pick":
                        driver.pick(new File(need(arg)));
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "up":
                        driver.up();
                        break;
                    case "home":
                        driver.home();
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
