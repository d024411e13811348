import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.jinke.server.StandInServer;
import com.jinke.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Starts the app as Android would: the application from the manifest, then the launcher activity,
 * and follows the splash ad to the game screen. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandInServer server = new StandInServer(0);
        System.setProperty("sdk.server", server.url());
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Takes the first activity answering the launcher intent; if there is none, get(0)
            // throws and the test fails.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
            // Runs the work the splash queued on the main thread, so its ad is on screen before
            // the capture.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen: " + splash.getClass().getSimpleName() + " (splash ad shown)");
            TestSupport.screenshot(splash.getWindow().getDecorView(), "splash");

            // After three seconds on the main looper clock the splash closes itself, as SplashTest
            // also expects, and its next started intent names the game activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("splash finished: " + splash.isFinishing());
            System.out.println("screen: " + game.getClass().getName());
            TestSupport.screenshot(game.getWindow().getDecorView(), "game");
        } finally {
            // Stopped in finally, so a failing step doesn't leave the server running.
            server.stop();
        }
    }
}
