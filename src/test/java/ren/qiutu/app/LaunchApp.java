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
 * Starts the app the way a launcher does: Robolectric has already created the Application named in
 * the manifest; this resolves the manifest's MAIN/LAUNCHER activity, starts it, prints what is on the
 * screen and saves a screenshot. Not part of the default test run (the name matches no Surefire
 * include pattern): run it with  mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp") // a phone-sized screen (the default is 320x470dp)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric instantiates the manifest's application class, or Test<that class> when it exists (TestApp)
        System.out.println("[launch] application: " + app.getClass().getName() + " package " + app.getPackageName());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        System.out.println("[launch] launcher activities: " + launchers.size());
        ResolveInfo info = launchers.get(0);
        String activityName = info.activityInfo.name;
        System.out.println("[launch] starting " + activityName);

        Intent intent = new Intent(main).setClassName(app, activityName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activityName);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getWindow().getDecorView());

        System.out.println("[launch] title: " + activity.getTitle());
        List<String> texts = new ArrayList<>();
        Screenshots.collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("[launch] text: " + text);
        }
        File shot = Screenshots.save(activity.getWindow().getDecorView(), "launch");
        System.out.println("[launch] screenshot: " + shot.getAbsolutePath());
    }
}
