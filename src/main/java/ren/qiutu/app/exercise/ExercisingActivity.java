/*
 * Runs one workout screen. It reads the workout and music settings from the launching intent,
 * hands timing to an ExercisingPresenter, and renders the states that the presenter reports
 * through the ExercisingView callbacks. Background music comes from a bound BackgroundMusicService
 * and is paused and restarted with the paused and resumed states. When the presenter reports the
 * end, the activity writes a TrainingRecord through a Realm repository, logs analytics and opens
 * WorkoutFinishedActivity with the same date. Leaving early goes through a confirmation dialog
 * that logs a cancel event and finishes without saving; the repository and the music binding are
 * opened in onCreate and released in onDestroy.
 */
package ren.qiutu.app.exercise;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

import me.lanvitia.lib.base.BaseActivity;

import ren.qiutu.app.Action;
import ren.qiutu.app.ConfigKeys;
import ren.qiutu.app.ConfigPrefs;
import ren.qiutu.app.Course;
import ren.qiutu.app.TrainingRecord;
import ren.qiutu.app.ActionMapper;
import ren.qiutu.app.data.bean.ExerciseMode;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.TrainingResult;
import ren.qiutu.app.data.bean.WorkoutInfo;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.Analytics;

public class ExercisingActivity extends BaseActivity implements ExercisingContract.ExercisingView {

    /**
     * Intent key for the WorkoutInfo parcelable; start puts it in and onCreate reads it back.
     */
    public static final String EXTRA_WORKOUT = "data";
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.actionShower)
    SimpleDraweeView actionShower;
    @BindView(R.id.setsText)
    TextView setsText;
    @BindView(R.id.repetitionsText)
    TextView repetitionsText;
    @BindView(R.id.countBoard)
    RelativeLayout countBoard;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.pause)
    ImageView pause;
    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.countDown)
    TextView countDown;
    @BindView(R.id.relaxTimeText)
    TextView relaxTimeText;
    @BindView(R.id.relaxBoard)
    RelativeLayout relaxBoard;
    @BindView(R.id.trainTip)
    TextView trainTip;
    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.progressView)
    CircularProgressBar progressView;
    @BindView(R.id.pauseBoard)
    RelativeLayout pauseBoard;

    /**
     * Intent key for the TrainingMusic parcelable; onCreate dereferences it at once, so a launch
     * without it fails there.
     */
    public static final String EXTRA_MUSIC = "ExercisingActivity.MUSIC";
    private ExercisingPresenter presenter;
    private WorkoutInfo workoutInfo;
    private TrainingMusic music;
    /**
     * Kept so onBackPressed can close the open cancel dialog; each showCancelDialog call replaces
     * it with a new one.
     */
    private AlertDialog dialog;
    private ServiceConnection musicConnection;
    /**
     * Stays null until onServiceConnected runs, and for the whole session when the music volume is
     * zero; every music call checks it first.
     */
    private BackgroundMusicService musicService;
    /**
     * Wall-clock start in milliseconds, set in startWorkout; the durations of both the finish and
     * the cancel events are measured from it.
     */
    private long startTime;
    /**
     * Opened on the default Realm instance in startWorkout and closed in onDestroy; finishWorkout
     * reads action and series names through it.
     */
    private TrainingRealmRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the screen stays on for the whole workout, from the first
        // frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
        ButterKnife.bind(this);
        hideSystemNavigationBar();
        // A launch that skipped start leaves this null, and the next line then throws.
        workoutInfo = getIntent().getParcelableExtra(EXTRA_WORKOUT);
        // The default rest duration is replaced by the one from the preferences
        if (workoutInfo.getRestInterval() == ConfigKeys.REST_DURATION) {
            int restTime = ConfigPrefs.getRestDuration(this);
            workoutInfo.setRestInterval(restTime);
        }
        // music.getVolume() is a percentage. The service is bound only when it is
        // above zero. Otherwise musicService stays null and every music call below does nothing.
        music = getIntent().getParcelableExtra(EXTRA_MUSIC);
        if (music.getVolume() > 0) {
            bindMusicService();
        }
        // Runs while the service may still be binding; music only starts later, from
        // onServiceConnected.
        startWorkout();
    }

    private void startWorkout() {
        presenter = new ExercisingPresenter(this, workoutInfo);

        // Taken before presenter.init, so the stored duration also counts whatever init sets
        // going.
        startTime = System.currentTimeMillis();
        presenter.init(this);

        HashMap<String, String> map = new HashMap<>();
        map.put("actionId", String.valueOf(workoutInfo.getWorkoutId()));
        // Analytics values are all strings, so numbers go through String.valueOf.
        map.put("interval", String.valueOf(workoutInfo.getRepsIntervalMillis()));
        // Sent as reps and set count, e.g. "10 X 3".
        map.put("reps", workoutInfo.getReps() + " X " + workoutInfo.getSetCount());
        map.put("rest", String.valueOf(workoutInfo.getRestInterval()));
        Analytics.trackEvent(this, "workout_start", map);
        // Created after the start event; finishWorkout and onDestroy both call it without a null
        // check.
        repository = new TrainingRealmRepository(Realm.getDefaultInstance());
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart only follows an onStop, so this resumes what onStop stopped; the first launch
        // does not pass through here.
        presenter.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The same call the pause button makes, so leaving the screen has the same effect as
        // tapping pause.
        presenter.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (musicConnection != null) {
            // musicConnection is set only by bindMusicService, so a zero-volume session skips the
            // unbind.
            unbindService(musicConnection);
        }
        presenter.releaseSounds();
        // Closes the repository made in startWorkout, which holds the default Realm instance.
        repository.close();
    }

    /**
     * An empty file URL keeps the bundled track the service loaded on creation and only sets its
     * volume, which also starts it. Otherwise the service switches to that file. Volume is
     * the music's volume / 100, e.g. 35 gives 0.35f.
     */
    private void startMusic() {
        if (musicService != null) {
            if (TextUtils.isEmpty(music.getFileUrl())) {
                musicService.setVolume((float) music.getVolume() / 100);
            } else {
                musicService.playTrack(music.getFileUrl(),
                  (float) music.getVolume() / 100);
            }
        }
    }

    private void pauseMusic() {
        if (musicService != null) {
            musicService.pause();
        }
    }

    private void bindMusicService() {
        musicConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                musicService = ((BackgroundMusicService.BgmBinder) iBinder).getService();
                Log.i("BackgroundMusicService", "onServiceConnected: ");
                // Binding completes asynchronously, so this is the first point where music can
                // start.
                startMusic();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };

        Intent intent = new Intent(this, BackgroundMusicService.class);
        // BIND_AUTO_CREATE creates the service if needed; its onCreate loads the bundled track
        // looping, which is why startMusic may only need to set the volume.
        bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    @OnClick(R.id.close)
    void onClickClose() {
        showCancelDialog();
    }

    @OnClick(R.id.pause)
    void onClickPause() {
        // Same presenter call as onStop.
        presenter.stop();
    }

    @OnClick(R.id.play)
    void onClickPlay() {
        // Same presenter call as onRestart.
        presenter.resume();
    }

    @Override
    public void showReadyState() {
        frame.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.main));
        trainTip.setVisibility(View.GONE);
    }

    @Override
    public void showWorkingState() {
        pause.setVisibility(View.VISIBLE);
        toolBar.setVisibility(View.VISIBLE);
        countBoard.setVisibility(View.GONE);
    }

    @Override
    public void showCountBoard() {
        relaxBoard.setVisibility(View.GONE);
        countBoard.setVisibility(View.VISIBLE);
        countDown.setVisibility(View.GONE);
    }

    @Override
    public void showPausedState() {
        pauseMusic();
        countDown.setVisibility(View.GONE);
        pause.setVisibility(View.GONE);
        pauseBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResumedState() {
        // With a file URL this calls playTrack again, which resets the player and restarts that
        // file from the beginning rather than from where it paused.
        startMusic();
        pause.setVisibility(View.VISIBLE);
        pauseBoard.setVisibility(View.GONE);
    }

    @Override
    public void finishWorkout() {
        // Only pauses; the service keeps its player until the activity unbinds in onDestroy.
        if (musicService != null) {
            musicService.pause();
        }
        TrainingRecord trainingRecord = new TrainingRecord();

        trainingRecord.setActionId(workoutInfo.getWorkoutId());
        trainingRecord.setReps(workoutInfo.getReps());
        trainingRecord.setSetCount(workoutInfo.getSetCount());
        // Stored as the enum ordinal, so reordering the ExerciseMode constants changes what stored
        // records mean.
        trainingRecord.setMode(workoutInfo.getMode().ordinal());
        int calorie;
        // DYNAMIC: reps × setCount × imageCount × repsIntervalMillis / 1000, e.g. 10 × 3 × 2 × 1500 /
        // 1000 = 90. Other modes: 10 × 3 = 30.
        if (workoutInfo.getMode() == ExerciseMode.DYNAMIC) {
            calorie = (int) (workoutInfo.getReps() * workoutInfo.getSetCount() * workoutInfo.getImageCount()
                * workoutInfo.getRepsIntervalMillis() / 1000L);
        } else {
            calorie = workoutInfo.getReps() * workoutInfo.getSetCount();
        }
        trainingRecord.setCalorie(calorie);
        int workoutId = workoutInfo.getWorkoutId();
        Action action = repository.getMethod(workoutId);
        // The series id comes from mapping the workout id through ActionMapper, and the label is
        // the action name followed directly by the series name, with no separator.
        int seriesId = ActionMapper.getSeriesId(workoutId);
        Course course = repository.getSeries(seriesId);
        String label = action.getName() + course.getName();
        trainingRecord.setName(label);
        // New records start unsynced.
        trainingRecord.setSynced(false);
        // The same value is the record date and the EXTRA_DATE that WorkoutFinishedActivity later
        // passes to saveResult.
        long date = DateTime.now().getMillis();
        trainingRecord.setDate(date);
        // Feedback starts at 0; the finish screen later collects the warm-up switch and the
        // feeling and sends them to saveResult with the date.
        trainingRecord.setFeedback(0);
        // Read separately from the analytics duration below, so the two values may differ by a few
        // milliseconds.
        trainingRecord.setDuration(System.currentTimeMillis() - startTime);

        repository.saveTrainingRecord(trainingRecord);

        HashMap<String, String> map = new HashMap<>();
        map.put("actionId", String.valueOf(workoutInfo.getWorkoutId()));
        long duration = System.currentTimeMillis() - startTime;
        map.put("duration", String.valueOf(duration));
        // The cast to int for the event value holds up to about 24.8 days of milliseconds.
        Analytics.trackEventValue(this, "workout_end", map, (int) duration);
        // The finish screen gets the same date, label and calorie that were stored in the record.
        WorkoutFinishedActivity.start(this, date,
          new TrainingResult(workoutInfo, label, calorie));
    }

    @Override
    public void showCountDown(String text) {
        // showCountBoard and showPausedState hide this view again.
        countDown.setVisibility(View.VISIBLE);
        countDown.setText(text);
    }

    @Override
    public void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定放弃训练？放弃后，将无法保存当前的训练数据。");
        builder.setPositiveButton("再练一会", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("放弃训练", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Logs the milliseconds elapsed since startTime and finishes without calling
                // saveTrainingRecord, so nothing from this session is stored.
                HashMap<String, String> map = new HashMap<>();
                map.put("actionId", String.valueOf(workoutInfo.getWorkoutId()));
                map.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
                Analytics.trackEvent(ExercisingActivity.this, "workout_cancel", map);
                finish();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showActionImage(int index) {
        ArrayList<String> moveNames = workoutInfo.getMoveNames();
        // An index outside moveNames leaves the current image in place.
        if (index < moveNames.size() && index >= 0) {
            // Entries are local file paths, made into file URIs for the drawee view.
            Uri uri = Uri.parse("file://" + moveNames.get(index));
            actionShower.setImageURI(uri);
        }
    }

    @Override
    public void showVolume(int volume, int rep, int set, int setCount) {
        // Arguments follow the placeholder order: rep before volume, then setCount before set.
        String format = String.format(getResources().getString(R.string.volume_tip), rep,
          volume);
        repetitionsText.setText(format);
        String formatSets = String.format(getResources().getString(R.string.sets_placeholder), setCount, set);
        setsText.setText(formatSets);
    }

    @Override
    public void showRestProgress(int restCountDown, int duration) {
        // The float cast avoids integer division; with 15 left of 60, progress is 100 - 25 = 75,
        // so the ring fills as the rest runs out.
        progressView.setProgress(100 - (restCountDown / (float) duration * 100));
        relaxBoard.setVisibility(View.VISIBLE);
        String format = String.format(getResources().getString(R.string.rest_placeholder),
          restCountDown);
        relaxTimeText.setText(format);
    }

    @Override
    public void onBackPressed() {
        // Back toggles the dialog: it closes one that is showing and otherwise asks for
        // confirmation, so back never leaves the workout directly.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            showCancelDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only logs the new orientation; no view is rebuilt here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "onConfigurationChanged: LANDSCAPE");
        } else {
            Log.d(TAG, "onConfigurationChanged: PORTRAIT");
        }
    }

    /**
     * Both extras are required, because onCreate reads the workout's rest interval and the music's
     * volume without null checks.
     */
    public static void start(Context context, WorkoutInfo workoutInfo, TrainingMusic music) {
        Intent starter = new Intent(context, ExercisingActivity.class);
        starter.putExtra(EXTRA_WORKOUT, workoutInfo);
        starter.putExtra(EXTRA_MUSIC, music);
        context.startActivity(starter);
    }

}
