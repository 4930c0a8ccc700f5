/*
 * Checks the launcher path under Robolectric, end to end. The manifest's launcher entry resolves
 * to MainActivity, and Fresco is already initialized when the test starts. On a fresh install
 * MainActivity forwards to AssignPrisonActivity. Once that setup screen has been built and the
 * main looper idled, the store file contains the expected version text. A second launch then
 * starts nothing and shows IndexFragment. Both launches share one application and its files, so
 * the second half only passes because the first finished setup.
 */
package ren.qiutu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import ren.qiutu.app.assign.AssignPrisonActivity;
import ren.qiutu.app.main.MainActivity;
import ren.qiutu.app.main.index.IndexFragment;

/** The launcher's start, on a new install and later. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensSetupOnFirstRunAndHomeLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Only the first resolved activity is checked, so a second launcher entry would go
        // unnoticed.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        assertTrue(Fresco.hasBeenInitialized());

        MainActivity first = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Intent setup = shadowOf(first).getNextStartedActivity();
        assertEquals(AssignPrisonActivity.class.getName(), setup.getComponent().getClassName());
        Robolectric.buildActivity(AssignPrisonActivity.class, setup).setup();
        // Idling runs any work the setup screen posted, so the store file is complete before it is
        // read as UTF-8 text.
        shadowOf(Looper.getMainLooper()).idle();
        String store = new String(Files.readAllBytes(new File(app.getFilesDir(), "default.realm").toPath()), "UTF-8");
        assertTrue(store.contains("\"version\":13"));

        MainActivity later = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(null, shadowOf(later).getNextStartedActivity());
        assertNotNull(later.getFragmentManager().findFragmentByTag(IndexFragment.class.getName()));
    }
}
