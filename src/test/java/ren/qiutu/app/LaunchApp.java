/*
 * Starts the app's first screen, or a named activity, inside the test JVM and reports what it
 * shows. It first builds a single intent, either resolved from the package's launcher entries or
 * assembled from system properties. A loop then builds each activity from its intent, drains the
 * main looper, and follows whatever activity that one started, until none is started. The last
 * activity reached is the one whose title and texts are printed and whose decor view is handed to
 * Screenshots.
 */
package ren.qiutu.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: the app as a user opens it, with Robolectric as the host. Robolectric has already
 * created the manifest's application (TestBaseApplication, which started the server stand-in first); this resolves the
 * manifest's MAIN/LAUNCHER activity (or the activity given as -Dactivity=CLASS, with -Dextras=k=v,k2=v2:
 * whole numbers are passed as int extras, the rest as strings), starts it, follows the activities it
 * starts, prints the texts on the screen and saves a screenshot. Not in the default test run (the name
 * matches no Surefire include pattern): mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application class and the ybty.server property are printed so each run's log records
        // what it ran against.
        System.out.println("[launch] application: " + app.getClass().getName() + " package " + app.getPackageName());
        System.out.println("[launch] server stand-in: " + System.getProperty("ybty.server"));

        Intent intent;
        String given = System.getProperty("activity", "");
        if (given.isEmpty()) {
            // setPackage limits the query to this app's own activities. The launcher that is used
            // is launchers.get(0), which throws if the manifest declares none.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            // Copying main keeps the MAIN action and LAUNCHER category on the intent that is
            // actually started.
            intent = new Intent(main).setClassName(app, launchers.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, given);
            // An empty or missing extras property splits to one empty pair with no "=", which is
            // skipped. For "id=5,name=a=b", the limit of 2 gives int extra id=5 and string extra
            // name="a=b".
            for (String pair : System.getProperty("extras", "").split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    if (kv[1].matches("-?\\d+")) {
                        intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                    } else {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
            }
        }
        // Only the first intent gets this flag. Intents taken from getNextStartedActivity keep the
        // flags the starting activity gave them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity activity = null;
        // Each followed intent must name a component, since its class name is loaded reflectively.
        // Idling after setup lets posted work run, including a start of the next screen, before
        // the started-activity queue is read.
        while (intent != null) {
            System.out.println("[launch] starting " + intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The loop runs at least once, because intent is non-null on entry, so activity here is
        // the last screen built.
        assertNotNull(activity.getWindow().getDecorView());

        System.out.println("[launch] title: " + activity.getTitle());
        List<String> texts = new ArrayList<>();
        Screenshots.collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("[launch] text: " + text);
        }
        // NATIVE graphics mode, set on the class, is what lets the decor view draw real pixels for
        // the saved image.
        File shot = Screenshots.save(activity.getWindow().getDecorView(), "launch");
        System.out.println("[launch] screenshot: " + shot.getAbsolutePath());
    }
}
