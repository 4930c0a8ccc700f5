/*
 * ResultView is passive: each method receives finished values. showStats gets the rep and set
 * counts, and showStatsText gets the mode, the calorie value and the muscle text.
 */
package ren.qiutu.app.exercise;

import ren.qiutu.app.data.bean.ExerciseMode;

/**
 * What TrainingResultPresenter asks the result screen to show.
 */
public interface ExerciseContract {

    interface ResultView {
        void showSeriesIcon(int seriesId);

        void showMessage(String content);

        void showStatsText(ExerciseMode mode, int calorie, String muscle);

        void showStats(ExerciseMode mode, int repCount, int setCount);

        void goHome();
    }
}
