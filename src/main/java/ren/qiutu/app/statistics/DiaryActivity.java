/*
 * Shows a training diary for one day: the date and weekday, that day's records in a RecyclerView,
 * the total duration, and a free-text summary that can be edited and saved. A calendar inside a
 * collapsible drawer picks the day. Each pick reloads records, duration and summary from a
 * TrainingRealmRepository, which is opened on the default Realm in initContent and closed in
 * onDestroy. The editing flag tracks whether the summary is being edited; the edit icon, the back
 * key and the share button all depend on it. The diary area can be captured as a bitmap and shared
 * through the Umeng share panel.
 */
package ren.qiutu.app.statistics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import me.lanvitia.lib.base.BaseActivity;
import me.lanvitia.lib.extension_view.StatusLayout;

import org.joda.time.LocalDate;

import ren.qiutu.app.ClipboardUtils;
import ren.qiutu.app.LongKeyRecord;
import ren.qiutu.app.TrainingRecord;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.view.DrawerLayout;
import ren.qiutu.app.view.InputBox;

public class DiaryActivity extends BaseActivity {
    /**
     * All view fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.date_view)
    TextView dateView;
    @BindView(R.id.records_view)
    RecyclerView recordsView;
    @BindView(R.id.edit_view)
    ImageView editView;
    @BindView(R.id.input_view)
    InputBox inputView;
    @BindView(R.id.week_view)
    TextView weekView;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.calendar_view)
    MaterialCalendarView calendarView;
    @BindView(R.id.diary_board)
    ScrollView diaryBoard;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;
    @BindView(R.id.share_button)
    FloatingActionButton shareButton;
    @BindView(R.id.diary_container)
    LinearLayout diaryContainer;
    @BindView(R.id.duration_group)
    LinearLayout durationGroup;

    /**
     * The day on display: it starts as today and is replaced on each calendar pick.
     */
    private LocalDate selectedDate;
    /**
     * True while the summary box is in edit mode; onViewClicked and onBackPressed both branch on
     * it.
     */
    private boolean editing = false;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<TrainingRecord> records = new ArrayList<>();
    private DiaryRecordAdapter recordsAdapter;
    private TrainingRealmRepository repository;
    /**
     * Flipped both by the date-range menu item and by toggleDrawer after a calendar pick.
     */
    private boolean drawerOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        // Binding has to come before initContent, which uses the bound views.
        ButterKnife.bind(this);

        long time = System.currentTimeMillis();
        Log.i(TAG, "setupContent setupContent time: " + time);
        initContent();

        long time1 = System.currentTimeMillis();
        Log.i(TAG, "setupContent time: " + (time1 - time));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the repository opened in initContent.
        repository.close();
    }

    private void initContent() {
        // Opened here and kept for the activity's lifetime.
        repository = new TrainingRealmRepository(Realm.getDefaultInstance());

        long time1 = System.currentTimeMillis();
        // Joda's no-argument LocalDate is today in the default time zone.
        selectedDate = new LocalDate();

        long time2 = System.currentTimeMillis();
        Log.i(TAG, "date setupContent time: " + (time2 - time1));

        long time3 = System.currentTimeMillis();

        final LinearLayoutManager linearManager = new LinearLayoutManager(this);
        recordsView.setLayoutManager(linearManager);
        recordsAdapter = new DiaryRecordAdapter(records);
        recordsView.setAdapter(recordsAdapter);

        long time4 = System.currentTimeMillis();
        Log.i(TAG, "list finish time: " + time4);
        Log.i(TAG, "list setupContent time: " + (time4 - time3));

        long time5 = System.currentTimeMillis();
        // Selection is bounded by today at the top. CalendarDay months are zero-based like
        // Calendar's.
        calendarView.state().edit().setMaximumDate(Calendar.getInstance())
                .setMinimumDate(CalendarDay.from(2017, Calendar.JANUARY, 1)).commit();
        // Opens the calendar on today's month and selects today, to match selectedDate.
        calendarView.setCurrentDate(Calendar.getInstance());
        calendarView.setSelectedDate(Calendar.getInstance());
        // CalendarDay months are zero-based and Joda's are one-based, hence the +1: index 2
        // becomes month 3. After reloading, the drawer is toggled.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                selectedDate = new LocalDate(date.getYear(), date.getMonth() + 1, date.getDay());
                showDate(selectedDate);
                refreshRecords();
                toggleDrawer();
            }
        });

        // Days that have data are highlighted in the calendar by the decorator.
        HashSet<String> dates = repository.getUniqueDates();
        calendarView.addDecorator(new DateHighlightDecorator(dates));

        long time6 = System.currentTimeMillis();
        Log.i(TAG, "calendar finish time: " + time6);
        Log.i(TAG, "calendar setupContent time: " + (time6 - time5));

        // Edit mode can also start from the input box itself; this mirrors onViewClicked by
        // showing the save icon and hiding the share button. Leaving edit mode is handled in
        // saveDiary, not here.
        inputView.setOnEditStatusChangeListener(new InputBox.OnEditStatusChangeListener() {
            @Override
            public void onEditStatusChanged(boolean editMode) {
                if (editMode) {
                    editing = true;
                    editView.setVisibility(View.VISIBLE);
                    editView.setImageResource(R.drawable.ic_save_grey_600_36dp);
                    shareButton.hide();
                }
            }
        });

        showDate(selectedDate);

        long getTrainingTime1 = System.currentTimeMillis();
        // This local shadows the duration view field, so the view is reached through this.duration
        // below.
        long duration = repository.getDayDuration(selectedDate);
        long getTrainingTime2 = System.currentTimeMillis();
        Log.i(TAG, "getTrainingTime setupContent time: " + (getTrainingTime2 - getTrainingTime1));

        this.duration.setText(String.valueOf(duration));

        long time7 = System.currentTimeMillis();
        LongKeyRecord dailySummary = repository.getDailySummary(selectedDate);

        long time8 = System.currentTimeMillis();
        Log.i(TAG, "getDiary setupContent time: " + (time8 - time7));

        // At startup the text is set with setContent, while refreshRecords later uses
        // setDisplayMode.
        if (dailySummary != null) {
            inputView.setContent(dailySummary.getValue());
        }

        // Fills the shared list for today, then updates the empty state from the adapter's new
        // count.
        records.addAll(repository.getRecordsOn(selectedDate));
        recordsAdapter.notifyDataSetChanged();

        updateEmptyState();
    }

    /**
     * Called after a date pick. It flips the flag, collapses the drawer after a 32 ms delay, and
     * rebuilds the options menu.
     */
    private void toggleDrawer() {
        drawerOpen = !drawerOpen;
        drawerLayout.collapseDelayed(32L);
        invalidateOptionsMenu();
    }

    private void showDate(LocalDate date) {
        // Joda pattern: four-digit year, two-digit month and two-digit day, with the Chinese unit
        // characters in between.
        dateView.setText(date.toString("yyyy 年 MM月 dd日"));
        // The weekday name is given in Chinese whatever the device locale is.
        weekView.setText(date.dayOfWeek().getAsText(Locale.CHINESE));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.activity_diary_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The date-range item opens or closes the drawer and swaps its icon to the accent colour when
     * open. The records item opens ExerciseRecordsActivity, and any other item goes to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Log.i(TAG, "onOptionsItemSelected: ");
        switch (item.getItemId()) {
            case R.id.date_range:
                drawerOpen = !drawerOpen;
                if (drawerOpen) {
                    item.setIcon(R.drawable.ic_date_range_accent_24dp);
                    drawerLayout.expand();
                } else {
                    item.setIcon(R.drawable.ic_date_range_white_24dp);
                    drawerLayout.collapse();
                }
                break;
            case R.id.records:
                Intent intent = new Intent(this, ExerciseRecordsActivity.class);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The records are reloaded before updateEmptyState so that it reads the new count. A day with
     * no summary passes null to the display mode.
     */
    private void refreshRecords() {
        records.clear();
        records.addAll(repository.getRecordsOn(selectedDate));
        recordsAdapter.notifyDataSetChanged();

        updateEmptyState();

        duration.setText(String.valueOf(repository.getDayDuration(selectedDate)));

        LongKeyRecord dailySummary = repository.getDailySummary(selectedDate);

        if (dailySummary != null) {
            inputView.setDisplayMode(dailySummary.getValue());
        } else {
            inputView.setDisplayMode(null);
        }
    }

    /**
     * With no records, the list is removed from layout, while the duration group only goes
     * invisible and so keeps its space.
     */
    private void updateEmptyState() {
        // 更新空内容状态
        if (recordsAdapter.getItemCount() == 0) {
            statusLayout.showEmpty();
            recordsView.setVisibility(View.GONE);
            durationGroup.setVisibility(View.INVISIBLE);
        } else {
            statusLayout.showContent();
            recordsView.setVisibility(View.VISIBLE);
            durationGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A first tap enters edit mode. A tap while editing hides the keyboard and then saves.
     */
    @OnClick(R.id.edit_view)
    public void onViewClicked() {

        if (editing) {
            hideKeyboard();
            saveDiary();
        } else {
            editing = true;
            editView.setVisibility(View.VISIBLE);
            editView.setImageResource(R.drawable.ic_save_grey_600_36dp);
            inputView.enterEditMode();
            shareButton.hide();
        }
    }

    @OnClick(R.id.share_button)
    public void showShareBoard() {
        // The bitmap is taken from the diary container's current on-screen content.
        Bitmap bitmap = ClipboardUtils.captureView(diaryContainer);
        UMImage image = new UMImage(this, bitmap);

        new ShareAction(this)
                .withMedia(image)
                .setCallback(shareListener)
                .open();
    }


    /**
     * Hides the keyboard from the currently focused view's window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Leaves edit mode and shows the text as entered. Only non-empty text is written, so clearing
     * the box leaves the day's stored summary as it was.
     */
    private void saveDiary() {
        shareButton.show();
        String content = inputView.getContent();
        editing = false;
        editView.setVisibility(View.GONE);
        inputView.setDisplayMode(content);

        if (!content.isEmpty()) {
            repository.saveDiary(selectedDate, content);
        }
    }

    /**
     * While editing, back saves and stays on the screen; a second back leaves it.
     */
    @Override
    public void onBackPressed() {
        if (editing) {
            saveDiary();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each share outcome is only logged; an error also prints its stack trace.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i(TAG, "onStart: " + platform.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i(TAG, "onResult: " + platform.toString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            Log.i(TAG, "onError: " + platform.toString());
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.i(TAG, "onCancel: " + platform.toString());
        }
    };
}
