/*
 * Robolectric tests that drive the workout screens as a user would: the exercise run with its
 * countdown, reps, sets, rest, pause and music; the finished screen writing its choices onto the
 * stored record; and the detail screen's music and interval dialogs writing onto action 10. Every
 * test starts from a store seeded from the bundled JSON assets. Time moves only when the main
 * looper is idled, so each check holds at an exact virtual millisecond. Where a track list is
 * needed, an in-test SQLite provider answers MediaStore queries.
 */
package ren.qiutu.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.data.bean.ExerciseMode;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.TrainingResult;
import ren.qiutu.app.data.bean.WorkoutInfo;
import ren.qiutu.app.exercise.BackgroundMusicService;
import ren.qiutu.app.exercise.ExercisingActivity;
import ren.qiutu.app.exercise.WorkoutFinishedActivity;
import ren.qiutu.app.main.MainActivity;
import ren.qiutu.app.view.Valve;
import ren.qiutu.app.workouts.detail.WorkoutDetailActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class WorkoutTest {
    /**
     * This is the TestBaseApplication instance, so the loopback server, the media lengths and the
     * Fresco setup are already in place.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Each element of these JSON arrays becomes one stored object; action 10 and its
        // standards, which every test uses, come from here.
        realm.createAllFromJson(Course.class, app.getAssets().open("series.json"));
        realm.createAllFromJson(Action.class, app.getAssets().open("methods.json"));
        realm.createAllFromJson(Standard.class, app.getAssets().open("standard.json"));
        realm.commitTransaction();
    }

    /**
     * Runs every main-looper task due within millis of virtual time and moves the clock that far;
     * idle(0) runs only what is due now, such as posted clicks and committed fragment
     * transactions.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is true only when the view and all its ancestors are VISIBLE and attached, so a
        // board hidden through its parent also reads false.
        return activity.findViewById(id).isShown();
    }

    /** Action 10, DYNAMIC: 2 move images of 1 s each, 2 reps, 2 sets, the given rest. */
    private ExercisingActivity startWorkout(int rest, int musicVolume) {
        WorkoutInfo info = new WorkoutInfo();
        info.setWorkoutId(10);
        info.setMode(ExerciseMode.DYNAMIC);
        info.setRepsInterval(1f);
        info.setReps(2);
        info.setSetCount(2);
        info.setRestInterval(rest);
        info.setImageCount(2);
        info.setMoveNames(new ArrayList<>(Arrays.asList("/m/10_1.jpg", "/m/10_2.jpg")));
        TrainingMusic music = new TrainingMusic();
        music.setFileUrl("");
        // The volume is a percentage of full: 40 plays at 0.4, as the first test checks.
        music.setVolume(musicVolume);
        Intent intent = new Intent(app, ExercisingActivity.class)
                .putExtra(ExercisingActivity.EXTRA_WORKOUT, info)
                .putExtra(ExercisingActivity.EXTRA_MUSIC, music);
        // setup() runs create, start and resume and makes the window visible, so views are laid
        // out and isShown answers as on a device.
        ExercisingActivity activity = Robolectric.buildActivity(ExercisingActivity.class, intent).setup().get();
        idle(500); // checks fall mid-second from here on
        return activity;
    }

    @Test
    public void workoutCountsRepsSetsAndRestWithPauseAndMusicThenSavesAndOpensTheResult() {
        // A one-element array lets the listener lambda pass out the player the activity creates,
        // because a lambda can only capture effectively final locals.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);

        ExercisingActivity activity = startWorkout(10, 40);
        // At 0.5 s, still inside the countdown, the music is already playing.
        assertTrue(player[0].isPlaying());
        assertEquals(0.4f, shadowOf(player[0]).getLeftVolume(), 0.001f);
        assertEquals("3", text(activity, R.id.countDown));
        assertFalse(shown(activity, R.id.tool_bar));

        // leaving asks first; "再练一会" keeps the workout going
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        // One second passed with the dialog up between "3" and "2", so the countdown does not wait
        // for the dialog.
        assertEquals("2", text(activity, R.id.countDown));

        // At 3.5 s the 3 s countdown is over: the toolbar and the count board appear, and set 1
        // starts with no rep done.
        idle(2000);
        assertTrue(shown(activity, R.id.tool_bar));
        assertTrue(shown(activity, R.id.countBoard));
        assertFalse(shown(activity, R.id.countDown));
        assertEquals("第 1 / 2 组", text(activity, R.id.setsText));
        assertEquals("0 / 2 个", text(activity, R.id.repetitionsText));

        // paused, the clock runs on but the count and the music stand still
        activity.findViewById(R.id.pause).performClick();
        // Without the pause, these 10 s would have finished both 2 s reps and started the rest.
        idle(10000);
        assertTrue(shown(activity, R.id.pauseBoard));
        assertFalse(player[0].isPlaying());
        assertEquals("0 / 2 个", text(activity, R.id.repetitionsText));
        activity.findViewById(R.id.play).performClick();
        idle(2500);
        assertFalse(shown(activity, R.id.pauseBoard));
        assertTrue(player[0].isPlaying());
        // 0.5 s ran before the pause and 2.5 s after it, 3 s of work in all: one rep of 2 images ×
        // 1 s is done and the second is under way.
        assertEquals("1 / 2 个", text(activity, R.id.repetitionsText));

        // Work time reaches 5 s; both reps ended at 4 s, so set 1 is over, the rest board is up
        // and the set counter already names set 2.
        idle(2000);
        assertTrue(shown(activity, R.id.relaxBoard));
        assertEquals("休息 10 秒", text(activity, R.id.relaxTimeText));
        assertEquals("第 2 / 2 组", text(activity, R.id.setsText));
        idle(5000);
        assertEquals("休息 5 秒", text(activity, R.id.relaxTimeText));
        // With 5 of the 10 rest seconds left, the ring stands at 50.
        assertEquals(50f, ((CircularProgressBar) activity.findViewById(R.id.progressView)).getProgress(), 0.01f);
        idle(5000);
        assertFalse(shown(activity, R.id.relaxBoard));
        // Set 2 needs another 4 s of reps; after that the workout ends by itself, with no further
        // input.
        idle(4000);

        TrainingRecord record = realm.where(TrainingRecord.class).findFirst();
        assertEquals(10, record.getActionId());
        assertEquals(2, record.getReps());
        assertEquals(2, record.getSetCount());
        assertEquals(8, record.getCalorie()); // 2 reps x 2 sets x 2 images x 1 s
        assertEquals("墙壁俯卧撑", record.getName());
        assertFalse(player[0].isPlaying());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutFinishedActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("墙壁俯卧撑", ((TrainingResult) result.getParcelableExtra(WorkoutFinishedActivity.EXTRA_RESULT)).getLabel());
    }

    @Test
    public void resultShowsStatsSavesWarmUpAndFeelingWithTheRecordAndGoesHome() throws Exception {
        TrainingRealmRepository repository = new TrainingRealmRepository(realm);
        TrainingRecord record = new TrainingRecord();
        record.setActionId(10);
        // The date links the stored record to the finished screen: EXTRA_DATE carries it, and
        // getTrainingRecord reads the record back by it.
        record.setDate(1500000000000L);
        repository.saveTrainingRecord(record);
        WorkoutInfo info = new WorkoutInfo();
        info.setWorkoutId(10);
        info.setMode(ExerciseMode.DYNAMIC);
        info.setReps(10);
        info.setSetCount(3);
        Intent intent = new Intent(app, WorkoutFinishedActivity.class)
                .putExtra(WorkoutFinishedActivity.EXTRA_DATE, 1500000000000L)
                .putExtra(WorkoutFinishedActivity.EXTRA_RESULT, new TrainingResult(info, "墙壁俯卧撑", 90));
        WorkoutFinishedActivity activity = Robolectric.buildActivity(WorkoutFinishedActivity.class, intent).setup().get();

        assertEquals("完成了 墙壁俯卧撑", text(activity, R.id.workoutName));
        assertEquals("10 次 × 3 组", text(activity, R.id.reps));
        assertEquals("2 分钟", text(activity, R.id.workoutTime));
        // The expected muscle text is read from stored action 10, so the check follows whatever
        // methods.json holds.
        assertEquals(realm.where(Action.class).equalTo("id", 10).findFirst().getTrainMuscle(), text(activity, R.id.workoutMuscle));

        ((Switch) activity.findViewById(R.id.warn_up_switch)).setChecked(true);
        activity.findViewById(R.id.satisfied).performClick();
        assertEquals("太轻松了，求虐！", text(activity, R.id.tip));
        activity.findViewById(R.id.finish).performClick();
        // Lets the work posted by the finish click run before the record and the started activity
        // are checked.
        idle(0);

        TrainingRecord saved = repository.getTrainingRecord(1500000000000L);
        assertTrue(saved.isWarmUp());
        assertEquals(1, saved.toDTO().getFeedback());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing MainActivity instead of
        // stacking a second one on top.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Device audio: an SQLite table that answers the MediaStore query as the media provider would. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which lasts as long as this provider
            // object.
            db = SQLiteDatabase.create(null);
            // The column names are those of MediaStore.Audio.Media, so the app's projection,
            // selection and sort order run unchanged against this table.
            db.execSQL("CREATE TABLE audio (_id INTEGER, title TEXT, duration INTEGER, mime_type TEXT,"
                    + " _data TEXT, _display_name TEXT)");
            // Durations are in milliseconds: run.mp3 lasts 200 s and ring.ogg lasts 5 s, which is
            // why only 跑步 reaches the app's track list.
            db.execSQL("INSERT INTO audio VALUES (1, '跑步', 200000, 'audio/mpeg', '/music/run.mp3', 'run.mp3'),"
                    + " (2, '铃声', 5000, 'audio/ogg', '/music/ring.ogg', 'ring.ogg')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The uri is ignored, so every query under the media authority reads this one table.
            return db.query("audio", columns, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private AppCompatActivity openDetail() {
        // Robolectric only records started activities, so the detail screen is built from the
        // intent that WorkoutDetailActivity.start recorded, extras included.
        Activity from = Robolectric.setupActivity(Activity.class);
        WorkoutDetailActivity.start(from, 10);
        return Robolectric.buildActivity(WorkoutDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static DialogFragment openDialog(AppCompatActivity activity, int menuItem, String tag) {
        // Fires the options-menu handler directly. The dialog's show() commits a fragment
        // transaction that runs only when the looper is idled, hence idle(0) before the tag
        // lookup, which gives null for an unknown tag.
        shadowOf(activity).clickMenuItem(menuItem);
        idle(0);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void musicSettingSavesTheChosenTrackAndVolumeOnTheAction() {
        // With the permission granted up front, a tap on the title opens the track list at once
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaProvider provider = new MediaProvider();
        // registerProviderInternal only records the provider under the media authority, so
        // onCreate is called by hand to build the table first.
        provider.onCreate();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        AppCompatActivity activity = openDetail();

        DialogFragment setting = openDialog(activity, R.id.bgm_setting, "MusicSettingDialog");
        TextView title = setting.getView().findViewById(R.id.audioTitleView);
        assertEquals("默认音乐", title.getText().toString());
        title.performClick();
        idle(0);
        DialogFragment select = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectMusicDialog");
        RecyclerView list = select.getView().findViewById(R.id.audioList);
        assertEquals(2, list.getAdapter().getItemCount()); // the default and the one track of 30 s or more
        assertEquals("跑步", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        idle(0);
        select.getView().findViewById(R.id.ok_button).performClick();
        idle(0);
        assertEquals("跑步", title.getText().toString());
        ((SeekBar) setting.getView().findViewById(R.id.volumeSeeBar)).setProgress(35);
        // Saving writes the title, the file path from the _data column and the volume onto action
        // 10.
        setting.getView().findViewById(R.id.saveButton).performClick();
        idle(0);

        Action action = realm.where(Action.class).equalTo("id", 10).findFirst();
        assertEquals("跑步", action.getMusicTitle());
        assertEquals("/music/run.mp3", action.getMusicFileUrl());
        assertEquals(35, action.getMusicVolume());
        DialogFragment again = openDialog(activity, R.id.bgm_setting, "MusicSettingDialog");
        assertEquals("跑步", ((TextView) again.getView().findViewById(R.id.audioTitleView)).getText().toString());
        assertEquals(35, ((SeekBar) again.getView().findViewById(R.id.volumeSeeBar)).getProgress());
    }

    /** After one denial a tap on the music title shows the hint and asks for the permission again. */
    @Test
    public void musicTitleAsksForStorageAgainAfterADenial() {
        // The permission stays ungranted, and a rationale being due stands for an earlier denial.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        AppCompatActivity activity = openDetail();
        DialogFragment setting = openDialog(activity, R.id.bgm_setting, "MusicSettingDialog");
        setting.getView().findViewById(R.id.audioTitleView).performClick();
        idle(0);
        assertEquals("请授予读取设备存储权限，否则应用将无法正常工作。", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The music service can be destroyed after a client released its player. */
    @Test
    public void musicServiceStopsAfterRelease() {
        ServiceController<BackgroundMusicService> service = Robolectric.buildService(BackgroundMusicService.class).create();
        // No assertion follows: the test passes as long as release and then destroy throw nothing;
        // create() alone runs only onCreate, with no start or bind.
        service.get().release();
        service.destroy();
    }

    @Test
    public void intervalSettingSavesRepsAndRestOnTheActionsStandards() {
        AppCompatActivity activity = openDetail();
        DialogFragment dialog = openDialog(activity, R.id.interval_setting, "IntervalSettingDialog");
        Valve reps = dialog.getView().findViewById(R.id.mRepsValveView);
        Valve rest = dialog.getView().findViewById(R.id.mRestValveView);
        assertEquals("3.0秒", ((TextView) reps.findViewById(R.id.value)).getText().toString());
        assertEquals("45秒", ((TextView) rest.findViewById(R.id.value)).getText().toString());
        reps.setCurrentValue(2.5f);
        rest.setCurrentValue(60f);
        dialog.getView().findViewById(R.id.mSaveView).performClick();
        idle(0);

        // Every standard of action 10 must now carry both values, not only one of them.
        for (Standard standard : realm.where(Standard.class).equalTo("method", 10).findAll()) {
            assertEquals(2.5f, standard.getRepsInterval(), 0f);
            assertEquals(60, standard.getRestInterval());
        }
        DialogFragment again = openDialog(activity, R.id.interval_setting, "IntervalSettingDialog");
        Valve repsAgain = again.getView().findViewById(R.id.mRepsValveView);
        assertEquals("2.5秒", ((TextView) repsAgain.findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void restOf45TakesTheSettingsRestDurationAndGivingUpSavesNothing() {
        // With the workout's own rest at 45, the screen shows the 20 s stored in the settings
        // instead.
        ConfigPrefs.setRestDuration(app, 20);
        ExercisingActivity activity = startWorkout(45, 0);
        // 3 s of countdown plus 4 s for set 1's two reps put the clock at 7.5 s, inside the rest.
        idle(3000 + 4000);
        assertEquals("休息 20 秒", text(activity, R.id.relaxTimeText));

        activity.findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        // Giving up finishes the screen without storing any training record.
        assertNull(realm.where(TrainingRecord.class).findFirst());
    }
}
