/*
 * Covers the data the first-run screen imports and the screens that read it. Most tests start with
 * firstRun, which launches MainActivity, follows its redirect to AssignPrisonActivity and idles
 * the main looper. Counts and names are then read through TrainingRealmRepository over the default
 * Realm and compared with the home list, the series list and the intents their taps start. The
 * last test clears the standards flag in ConfigPrefs to show that the setup screen imports
 * standards again.
 */
package ren.qiutu.app;

import static ren.qiutu.app.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ren.qiutu.app.assign.AssignPrisonActivity;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.main.MainActivity;
import ren.qiutu.app.workouts.SeriesWorkoutsActivity;
import ren.qiutu.app.workouts.detail.WorkoutDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * The Robolectric application; one test also casts it to BaseApplication.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next intent this activity started, or null when none is pending; later assertions
     * rely on that null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** First run as the user meets it: home sends to the setup screen, which imports the data. */
    private AssignPrisonActivity firstRun() {
        // Built without an intent; nothing has been imported yet, so it must start the setup
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = next(main);
        assertEquals(AssignPrisonActivity.class.getName(), intent.getComponent().getClassName());
        AssignPrisonActivity assign = Robolectric.buildActivity(AssignPrisonActivity.class, intent).setup().get();
        // Idles so work the setup screen posted to the main looper runs before callers query the
        // store.
        idle();
        return assign;
    }

    /**
     * Each call wraps a new default Realm instance; callers never close it.
     */
    private static TrainingRealmRepository repository() {
        return new TrainingRealmRepository(Realm.getDefaultInstance());
    }

    @Test
    public void firstRunImportsDataShowsPrisonAndNextOpensHome() {
        AssignPrisonActivity assign = firstRun();
        TrainingRealmRepository repository = repository();
        // The import yields six series, sixty actions and four standards for action 69.
        assertEquals(6, repository.getSeriesList().size());
        assertEquals(60, repository.getMethodList().size());
        assertEquals(4, repository.getStandards(69).size());

        String name = ConfigPrefs.getPrisonName(app);
        String text = ((TextView) assign.findViewById(R.id.assignPrisonText)).getText().toString();
        // The prison name stored in ConfigPrefs must appear in the intro text inside corner
        // brackets; the text doubles as the failure message.
        assertTrue(text, text.contains("「" + name + "」"));

        assign.findViewById(R.id.next).performClick();
        assertEquals(MainActivity.class.getName(), next(assign).getComponent().getClassName());

        // a later launch keeps the name and opens home directly
        AssignPrisonActivity again = Robolectric.buildActivity(AssignPrisonActivity.class).setup().get();
        // A later setup screen built without an intent shows identical text, so the stored name is
        // reused rather than picked again.
        assertEquals(text, ((TextView) again.findViewById(R.id.assignPrisonText)).getText().toString());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null: with setup done, home no longer redirects.
        assertEquals(null, next(home));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy bitmaps ignore Fresco's inBitmap, so covers would not decode
    public void homeShowsOneCardPerSeries() {
        firstRun();
        ((BaseApplication) app).markSessionStarted();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // One card per imported series; the first card's click carries series id 1.
        assertEquals(6, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.series);
        assertEquals("俯卧撑", first.getText().toString());
        // the cover, fetched from the server stand-in, shows
        SimpleDraweeView cover = list.getChildAt(0).findViewById(R.id.cover);
        // Polls through waitFor until the cover's drawee hierarchy reports an image, that is, once
        // the cover has been fetched and set.
        waitFor(() -> cover.getHierarchy().hasImage());

        list.getChildAt(0).performClick();
        Intent series = next(home);
        assertEquals(SeriesWorkoutsActivity.class.getName(), series.getComponent().getClassName());
        // The default of 0 means a missing extra fails the check instead of passing.
        assertEquals(1, series.getIntExtra(SeriesWorkoutsActivity.EXTRA_SERIES_ID, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // room for all ten rows
    public void seriesListsItsActionsInIdOrderAndOpensDetail() {
        firstRun();
        // Opens series 2 directly with its id and name extras instead of through a home card.
        Intent intent = new Intent(app, SeriesWorkoutsActivity.class)
                .putExtra(SeriesWorkoutsActivity.EXTRA_SERIES_ID, 2)
                .putExtra(SeriesWorkoutsActivity.EXTRA_SERIES_NAME, "深蹲");
        SeriesWorkoutsActivity activity = Robolectric.buildActivity(SeriesWorkoutsActivity.class, intent).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The tall qualifier lets all ten rows be laid out as children at once; on a shorter
        // screen getChildCount would fall below ten.
        assertEquals(10, list.getChildCount());
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        ArrayList<String> expected = new ArrayList<>();
        // Series 2's rows are expected to be actions 20 to 29 in id order, named as the repository
        // has them.
        for (int id = 20; id < 30; id++) {
            expected.add(repository().getMethod(id).getName());
        }
        assertEquals(expected, names);

        list.getChildAt(0).performClick();
        Intent detail = next(activity);
        assertEquals(WorkoutDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped row's action id, 20, under the literal key
        // ACTION_ID.
        assertEquals(20, detail.getIntExtra("ACTION_ID", 0));
    }

    @Test
    public void standardsAreImportedAgainWhenTheFlagIsUnset() {
        firstRun();
        Realm realm = Realm.getDefaultInstance();
        // Changes the first standard of action 10 to 99 inside a write transaction, then clears
        // the flag that marks standards as updated.
        Standard standard = repository().getStandards(10).get(0);
        realm.beginTransaction();
        standard.setRepCount(99);
        realm.commitTransaction();
        ConfigPrefs.setHadUpdatedStandard(app, false);

        // No looper idle follows, so the reimport has to complete during this setup() call.
        Robolectric.buildActivity(AssignPrisonActivity.class).setup();
        ArrayList<Standard> standards = repository().getStandards(10);
        assertEquals(4, standards.size());
        // The 99 is back to 10 and there are still four rows, so the reimport replaces standards
        // instead of adding to them; the flag is set again afterwards.
        assertEquals(10, standards.get(0).getRepCount());
        assertTrue(ConfigPrefs.hadUpdatedStandard(app));
    }
}
