/*
 * Wraps a TrainingRealmRepository built on the given Realm. showResult pushes the values to the
 * view in a fixed order, and saveResult writes the user's choices through the repository. close()
 * releases the repository and belongs after the last call.
 */
package ren.qiutu.app.exercise;

import android.util.Log;

import io.realm.Realm;

import ren.qiutu.app.Action;
import ren.qiutu.app.ActionMapper;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.data.bean.TrainingResult;

/**
 * Fills the result screen from a TrainingResult and stores the warm-up mark and feeling on the
 * record the workout saved.
 */
public class TrainingResultPresenter {

    private static final String TAG = "TrainingResultPresenter";

    private final ExerciseContract.ResultView view;
    private final TrainingRealmRepository repository;

    public TrainingResultPresenter(ExerciseContract.ResultView view, Realm realm) {
        this.view = view;
        this.repository = new TrainingRealmRepository(realm);
    }

    /**
     * The icon follows the action's series; the time text gets the workout's seconds (the
     * result's calorie) and the action's trained muscles.
     */
    public void showResult(TrainingResult result) {
        // The series is found from the workout id through ActionMapper, not read from the result.
        view.showSeriesIcon(ActionMapper.getSeriesId(result.getWorkoutId()));
        view.showMessage(result.getLabel());
        view.showStats(result.getMode(), result.getReps(), result.getSetCount());
        Action action = repository.getMethod(result.getWorkoutId());
        // The result's calorie value is what the view gets as its stat number, next to the
        // action's trained muscles.
        view.showStatsText(result.getMode(), result.getCalorie(), action.getTrainMuscle());
    }

    /**
     * Closes the store this presenter reads.
     */
    public void close() {
        repository.close();
    }

    public void saveResult(long date, boolean warmUp, int feel) {
        try {
            repository.saveRecord(date, warmUp, feel);
        } catch (Exception e) {
            Log.e(TAG, "saveResult: ", e);
        }
    }
}
