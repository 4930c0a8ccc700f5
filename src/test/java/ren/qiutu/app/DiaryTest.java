/*
 * Covers the diary, the records list and the video cache manager on a fixed-size screen. Records
 * are saved through TrainingRealmRepository on the default Realm before a screen is built, so the
 * screen reads them when it is created. The collect, dayViews, dayView and dottedDays helpers walk
 * the calendar's view tree to find the day cells actually on screen. The cache tests fill the
 * store from methods.json directly, build CacheManageActivity, and drive one row's
 * DownloadProgressView through its states while checking the file in the files dir and the path
 * the repository keeps.
 */
package ren.qiutu.app;

import static ren.qiutu.app.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.lanvitia.lib.extension_view.DownloadProgressView;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.settings.CacheManageActivity;
import ren.qiutu.app.statistics.DiaryActivity;
import ren.qiutu.app.statistics.ExerciseRecordsActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class DiaryTest {
    private TrainingRealmRepository repository;
    /**
     * Computed once per test instance; records and expectations both use it, and the diary test
     * handles yesterday falling in the previous month.
     */
    private final LocalDate today = new LocalDate();

    @Before
    public void setUp() {
        repository = new TrainingRealmRepository(Realm.getDefaultInstance());
    }

    /**
     * Every record is for action 10 with 10 reps and 3 sets; only the name, the day plus an hour
     * offset from midnight, and the duration vary. Minutes become milliseconds, so 5 gives 300000.
     */
    private void saveRecord(String name, LocalDate day, int hour, int minutes) {
        TrainingRecord record = new TrainingRecord();
        record.setActionId(10);
        record.setName(name);
        record.setReps(10);
        record.setSetCount(3);
        record.setDate(day.toDateTimeAtStartOfDay().plusHours(hour).getMillis());
        record.setDuration(minutes * 60000L);
        repository.saveTrainingRecord(record);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first; adds views of the type whose isShown is true, meaning they and all their
     * ancestors are visible. Hidden groups are still walked, but their children fail isShown too.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void diaryShowsTheDaysRecordsAndMinutesKeepsItsSummaryAndShares() {
        // Two records today total 5 + 3 = 8 minutes and one yesterday takes 4, so today's view
        // must show two rows and 8.
        saveRecord("墙壁俯卧撑", today, 8, 5);
        saveRecord("上斜俯卧撑", today, 9, 3);
        LocalDate yesterday = today.minusDays(1);
        saveRecord("深蹲", yesterday, 20, 4);
        ActivityController<DiaryActivity> controller = Robolectric.buildActivity(DiaryActivity.class).setup();
        DiaryActivity activity = controller.get();
        idle();

        RecyclerView records = activity.findViewById(R.id.records_view);
        assertEquals(2, records.getAdapter().getItemCount());
        // Rows are numbered from 1, and the first saved record, at 8 o'clock, comes first.
        assertEquals("1） 墙壁俯卧撑", ((TextView) records.getChildAt(0).findViewById(R.id.name_view)).getText().toString());
        assertEquals("8", ((TextView) activity.findViewById(R.id.duration)).getText().toString());

        // write the day's summary: tap the hint, type, save
        activity.findViewById(R.id.hint).performClick();
        ((TextView) activity.findViewById(R.id.input)).setText("  练了两组  ");
        // The edit view saves the typed summary. The screen is then destroyed and rebuilt to show
        // the text was kept, trimmed of its surrounding spaces.
        activity.findViewById(R.id.edit_view).performClick();
        controller.pause().stop().destroy();
        DiaryActivity again = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        assertEquals("练了两组", ((TextView) again.findViewById(R.id.hint)).getText().toString());

        // Clearing the logs means only this share's result line under the DiaryActivity tag is
        // searched.
        ShadowLog.clear();
        again.findViewById(R.id.share_button).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag("DiaryActivity").stream().anyMatch(l -> l.msg.equals("onResult: QQ")));

        // the calendar's days of this month: dots on the training days only; a tap on yesterday shows its record
        MaterialCalendarView calendar = again.findViewById(R.id.calendar_view);
        // Yesterday is dotted only when it falls in today's month; otherwise only today is on the
        // shown page, and the calendar moves back a month before yesterday is tapped.
        assertEquals(yesterday.getMonthOfYear() == today.getMonthOfYear() ? yesterday.getDayOfMonth() + "," + today.getDayOfMonth()
                : String.valueOf(today.getDayOfMonth()), String.join(",", dottedDays(calendar)));
        if (yesterday.getMonthOfYear() != today.getMonthOfYear()) {
            calendar.goToPrevious();
            idle();
        }
        // Tapping yesterday's cell switches the list and the minutes to that day: one record and
        // 4.
        dayView(calendar, yesterday.getDayOfMonth()).performClick();
        idle();
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.records_view)).getAdapter().getItemCount());
        assertEquals("4", ((TextView) again.findViewById(R.id.duration)).getText().toString());
    }

    /** The calendar's day views wholly on screen (not those of the pages beside it). */
    private static List<TextView> dayViews(View calendar) {
        // Day cells are CheckedTextViews. A cell counts when its visible rect exists and is as
        // wide as the view, which drops neighbouring pages' cells that are partly or wholly off
        // screen.
        List<View> views = new ArrayList<>();
        collect(calendar, CheckedTextView.class, views);
        List<TextView> days = new ArrayList<>();
        for (View view : views) {
            Rect shown = new Rect();
            if (view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth()) {
                days.add((TextView) view);
            }
        }
        return days;
    }

    /**
     * Matches on the cell text; fails the test with an AssertionError when no shown cell has that
     * number.
     */
    private static TextView dayView(View calendar, int dayOfMonth) {
        for (TextView day : dayViews(calendar)) {
            if (day.getText().toString().equals(String.valueOf(dayOfMonth))) {
                return day;
            }
        }
        throw new AssertionError("no day " + dayOfMonth);
    }

    /**
     * A cell is dotted when its text carries a DotSpan.
     */
    private static List<String> dottedDays(View calendar) {
        List<String> dotted = new ArrayList<>();
        for (TextView day : dayViews(calendar)) {
            CharSequence text = day.getText();
            if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0) {
                dotted.add(text.toString());
            }
        }
        return dotted;
    }

    @Test
    public void recordsShowTotalsAndLongPressTogglesWarmUpWithUndo() {
        // Three records total 5 + 3 + 4 = 12 minutes over two distinct days, so the header must
        // read 12, 2 and 3.
        saveRecord("墙壁俯卧撑", today.minusDays(1), 9, 5);
        saveRecord("上斜俯卧撑", today, 9, 3);
        saveRecord("深蹲", today, 10, 4);
        ActivityController<ExerciseRecordsActivity> controller = Robolectric.buildActivity(ExerciseRecordsActivity.class).setup();
        Activity activity = controller.get();
        idle();
        assertEquals("12", ((TextView) activity.findViewById(R.id.duration)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.reps)).getText().toString());
        assertEquals(12, repository.getTotalDuration());
        assertEquals(3, repository.getTotalCount());

        RecyclerView list = activity.findViewById(R.id.recordList);
        // The newest record lists first; ids follow save order, so the third saved has id 3 and is
        // the top row.
        TrainingRecord newest = repository.queryTrainingRecords().get(0);
        assertEquals(3, newest.getId());
        assertEquals("深蹲", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // performLongClick returns true only when the listener consumed the press.
        assertTrue(list.getChildAt(0).performLongClick()); // consumed: no click follows
        idle();
        // The record is a live Realm object, so it reflects the toggle without a new query; the
        // snackbar's action then undoes it.
        assertTrue(newest.isWarmUp());
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        assertFalse(newest.isWarmUp());

        // each later change redraws the list once, however often the row was pressed
        int[] redraws = {0};
        // Counts whole-data-set changes; the two long presses below must give exactly two
        // onChanged calls.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        list.getChildAt(0).performLongClick();
        list.getChildAt(0).performLongClick();
        assertEquals(2, redraws[0]);

        // Destroying the screen must close the Realm its repository holds, read by reflection from
        // the private field repository.
        controller.destroy();
        assertTrue(ReflectionHelpers.<TrainingRealmRepository>getField(activity, "repository").getRealm().isClosed());
    }

    @Test
    public void cacheManagerListsSixtyVideosAndDownloadsPausesResumesAndDeletes() throws Exception {
        ExpandableListView list = openCacheManager();
        Activity activity = (Activity) list.getContext();
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        // Six groups of ten match the sixty imported actions, and the last child of the last group
        // is action 69.
        for (int group = 0; group < 6; group++) {
            assertEquals(10, list.getExpandableListAdapter().getChildrenCount(group));
        }
        assertEquals("第一式：墙壁（次）", ((ActionDetail) list.getExpandableListAdapter().getChild(0, 0)).getTitle());
        assertEquals(69, ((ActionDetail) list.getExpandableListAdapter().getChild(5, 9)).getId());

        // Child 1 is the first action row, because the expanded group's header is child 0.
        DownloadProgressView row = (DownloadProgressView) list.getChildAt(1).findViewById(R.id.progress_view);
        View button = row.findViewById(R.id.action_view);
        File video = new File(activity.getFilesDir(), "v10.mp4");

        // Each tap on the action view moves the row on: idle to downloading, downloading to
        // paused, paused to downloading, finished to deleted and idle.
        button.performClick();                   // start
        waitFor(() -> row.getStatus() == DownloadProgressView.STATUS_DOWNLOADING);
        button.performClick();                   // pause
        assertEquals(DownloadProgressView.STATUS_PAUSED, row.getStatus());
        // Idling after the pause shows that no queued progress callback flips the row back to
        // downloading.
        idle();
        assertEquals(DownloadProgressView.STATUS_PAUSED, row.getStatus());

        button.performClick();                   // resume
        // Both the finished status and the stored path must be seen, since each is updated
        // separately.
        waitFor(() -> row.getStatus() == DownloadProgressView.STATUS_FINISHED
                && repository.getActionDetail(10).getVideoPath() != null);
        assertEquals(video.getPath(), repository.getActionDetail(10).getVideoPath());
        assertTrue(video.length() > 0);

        // Deleting removes the file, resets the row to idle and clears the stored path.
        button.performClick();                   // delete
        assertFalse(video.exists());
        assertEquals(DownloadProgressView.STATUS_IDLE, row.getStatus());
        assertEquals(null, repository.getActionDetail(10).getVideoPath());
    }

    /** The cache screen over the bundled actions, with its first group open. */
    private static ExpandableListView openCacheManager() throws Exception {
        // Imports the actions straight from the asset in one write transaction, without the
        // first-run screen; try-with-resources closes the stream.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("methods.json")) {
            realm.createAllFromJson(Action.class, in);
        }
        realm.commitTransaction();
        CacheManageActivity activity = Robolectric.buildActivity(CacheManageActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.caches_view);
        // Expanding and populating the list turns the first group's child rows into real views, so
        // tests can reach them by index.
        list.expandGroup(0);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void cacheListShowsCachedVideosFinishedAndStartsNoDownloadOnItsOwn() throws Exception {
        // saveVideo records this empty file's path for action 10, as a finished download would.
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v10.mp4");
        cached.createNewFile();
        repository.saveVideo(10, "", cached.getPath()); // what a finished download records
        ExpandableListView list = openCacheManager();
        shadowOf(list).populateItems(); // rows bound again

        DownloadProgressView first = list.getChildAt(1).findViewById(R.id.progress_view);
        DownloadProgressView second = list.getChildAt(2).findViewById(R.id.progress_view);
        // Action 10's row shows finished from the stored path, and binding neither deletes nor
        // fetches: the file remains and the next row stays idle.
        assertEquals(DownloadProgressView.STATUS_FINISHED, first.getStatus());
        assertTrue(cached.exists());
        assertEquals(DownloadProgressView.STATUS_IDLE, second.getStatus());
        // the finished row, recycled for a video not cached, shows it idle and grey
        View recycled = list.getExpandableListAdapter().getChildView(0, 1, false, list.getChildAt(1), list);
        // The adapter rebinds the finished row's view as child 1, an action with no cache, so
        // status and title colour reset, the title to grey 0xFF9E9E9E.
        assertEquals(DownloadProgressView.STATUS_IDLE, ((DownloadProgressView) recycled.findViewById(R.id.progress_view)).getStatus());
        assertEquals(0xFF9E9E9E, ((TextView) recycled.findViewById(R.id.title)).getCurrentTextColor());

        // a later visit, with the list already stored, lists it again
        ConfigPrefs.setHasVideoCacheDB(list.getContext(), true);
        // With the flag set, this visit reads the list already stored instead of rebuilding it,
        // and still shows the first action's title.
        ExpandableListView again = Robolectric.buildActivity(CacheManageActivity.class).setup().get().findViewById(R.id.caches_view);
        assertEquals("第一式：墙壁（次）", ((ActionDetail) again.getExpandableListAdapter().getChild(0, 0)).getTitle());
    }

}
