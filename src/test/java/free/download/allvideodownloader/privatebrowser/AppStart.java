/*
 * Runs the app under Robolectric the way a device would start it, without asserting anything. It
 * starts a local backend and points the splash screen at it, then builds the launcher activity
 * from either a launcher intent or a plain-text share. From there it walks up to ten screens: it
 * idles the main looper, draws the screen to a PNG, asks SplashActivityTest.waitForNext for the
 * intent the screen started, and builds the activity that intent names. The walk stops early when
 * nothing is started or the intent names no component, and it prints what the backend stored
 * before stopping it.
 */
package free.download.allvideodownloader.privatebrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.Backend;

import free.download.allvideodownloader.privatebrowser.activity.SplashActivity;
import free.download.allvideodownloader.privatebrowser.activity.SplashActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"), not part of the test run: starts the backend stand-in, launches
 * the launcher activity as the host does (with -Dstart.url=... as a shared link), follows every
 * screen the app opens by itself and saves a screenshot of each under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started with 0, and the real address is read back through url(), so the app is pointed
        // at whatever address the running backend reports.
        Backend backend = Backend.start(0);
        SplashActivityTest.pointAt(backend.url());
        System.out.println("start: backend at " + backend.url());

        // With the default empty property the plain launcher intent is kept; any other value is
        // sent as EXTRA_TEXT of an ACTION_SEND, as when a link is shared into the app.
        String shared = System.getProperty("start.url", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (!shared.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared);
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The cap of ten keeps a chain of screens that keep opening one another from running
        // forever; the step number gives the files a sort order, so step 3 in an activity named X
        // is saved as target/start/03_X.png.
        for (int screen = 1; screen <= 10; screen++) {
            // Posted work runs first, so the picture shows the screen after its pending layout and
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            save(activity, String.format("target/start/%02d_%s.png", screen, activity.getClass().getSimpleName()));
            Intent next = SplashActivityTest.waitForNext(activity);
            if (next == null) {
                System.out.println("start: " + activity.getClass().getSimpleName() + " waits for the user");
                break;
            }
            // An intent with no component is implicit and would be resolved outside the app, so
            // there is no activity here to build.
            if (next.getComponent() == null) {
                System.out.println("start: " + activity.getClass().getSimpleName() + " sends " + next + " out of the app");
                break;
            }
            System.out.println("start: " + activity.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
            // asSubclass makes a component naming a class that is not an Activity fail here with a
            // ClassCastException, rather than later inside Robolectric.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("start: stored by the backend: " + backend.stored);
        backend.stop();
    }

    public static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero width or height, which createBitmap
        // rejects, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(path);
        // Creates target/start on first use; a later run with the same step and class overwrites
        // the earlier file.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("start: screenshot " + out.getPath());
    }
}
