/*
 * Shows the result of a just-finished workout and records the user's answers. The launching intent
 * carries the training date and a TrainingResult, and a TrainingResultPresenter, given the default
 * Realm instance, renders the result through the ResultView callbacks. The finish button and the
 * back key both save the warm-up switch and the feeling with that date, then go to MainActivity.
 * The presenter is closed in onDestroy.
 */
package ren.qiutu.app.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yabotiyu.ybty.R;

import io.realm.Realm;

import me.lanvitia.lib.base.BaseSimpleActivity;

import ren.qiutu.app.ClipboardUtils;
import ren.qiutu.app.data.bean.ExerciseMode;
import ren.qiutu.app.data.bean.TrainingResult;
import ren.qiutu.app.main.MainActivity;
import ren.qiutu.app.view.Feedback;

public class WorkoutFinishedActivity extends BaseSimpleActivity implements ExerciseContract.ResultView {

    @BindView(R.id.finish)
    Button finish;
    @BindString(R.string.finished_placeholder)
    String workoutFinishString;
    @BindView(R.id.workoutIcon)
    ImageView workoutIcon;
    @BindView(R.id.workoutName)
    TextView workoutName;
    @BindView(R.id.reps)
    TextView reps;
    @BindView(R.id.feedback)
    Feedback feedback;
    @BindView(R.id.workoutCalorie)
    TextView workoutCalorie;
    @BindView(R.id.workoutTime)
    TextView workoutTime;
    @BindView(R.id.workoutMuscle)
    TextView workoutMuscle;
    @BindView(R.id.warn_up_switch)
    Switch warnUpSwitch;

    public static final String EXTRA_RESULT = "EXTRA_TRAINING_RESULT";
    public static final String EXTRA_DATE = "EXTRA_TRAINING_DATE";
    /**
     * Date of the saved record, passed back to saveResult; it is 0 when the intent lacks
     * EXTRA_DATE.
     */
    private long trainingDate;
    private TrainingResultPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_finished);
        ButterKnife.bind(this);
        setupPresenter();
    }

    private void setupPresenter() {
        Realm realm = Realm.getDefaultInstance();
        presenter = new TrainingResultPresenter(this, realm);
        trainingDate = getIntent().getLongExtra(EXTRA_DATE, 0);
        TrainingResult result = getIntent().getParcelableExtra(EXTRA_RESULT);
        presenter.showResult(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the presenter that was given the Realm instance in setupPresenter.
        presenter.close();
    }

    @OnClick(R.id.finish)
    void onClickFinish() {
        boolean hasWarnedUp = warnUpSwitch.isChecked();
        int feel = feedback.getFeeling();
        presenter.saveResult(trainingDate, hasWarnedUp, feel);
        goHome();
    }

    @Override
    public void onBackPressed() {
        // Back saves and leaves the same way the finish button does, so the answers are stored
        // either way.
        onClickFinish();
    }

    public static void start(Context context, long date, TrainingResult result) {
        Intent starter = new Intent(context, WorkoutFinishedActivity.class);
        starter.putExtra(EXTRA_DATE, date);
        starter.putExtra(EXTRA_RESULT, result);
        context.startActivity(starter);
    }

    @Override
    public void showSeriesIcon(int seriesId) {
        // Series 1 to 6 each have an icon; any other id leaves the icon as it was.
        switch (seriesId) {
            case 1:
                workoutIcon.setImageResource(R.drawable.set1);
                break;
            case 2:
                workoutIcon.setImageResource(R.drawable.set2);
                break;
            case 3:
                workoutIcon.setImageResource(R.drawable.set3);
                break;
            case 4:
                workoutIcon.setImageResource(R.drawable.set4);
                break;
            case 5:
                workoutIcon.setImageResource(R.drawable.set5);
                break;
            case 6:
                workoutIcon.setImageResource(R.drawable.set6);
                break;
        }
    }

    @Override
    public void showMessage(String content) {
        // content fills the finished_placeholder string, which was resolved when the views were
        // bound.
        workoutName.setText(String.format(workoutFinishString, content));
    }

    @Override
    public void showStatsText(ExerciseMode mode, int calorie, String muscle) {
        String minuteFormat = getString(R.string.minute_placeholder);
        // ClipboardUtils.toMinutes turns the calorie value into the minute count shown.
        int minutes = ClipboardUtils.toMinutes(calorie);
        workoutTime.setText(String.format(minuteFormat, minutes));
        workoutMuscle.setText(muscle);
    }

    @Override
    public void showStats(ExerciseMode mode, int repCount, int setCount) {
        String text;
        // DYNAMIC uses the repetitions format, other modes the duration format. Both receive
        // repCount before setCount.
        if (mode == ExerciseMode.DYNAMIC) {
            text = String.format(getString(R.string.volume_repetitions_f), repCount, setCount);
        } else {
            text = String.format(getString(R.string.volume_duration_f), repCount, setCount);
        }
        reps.setText(text);
    }

    @Override
    public void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, every activity above it, this
        // one included, is closed and that instance comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
