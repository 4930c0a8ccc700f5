/*
 * ExercisingPresenter calls these on the main looper. showVolume takes the target reps, reps done,
 * the current set counting from 1, and the set count; showRestProgress takes seconds left and the
 * full rest.
 */
package ren.qiutu.app.exercise;

/**
 * What ExercisingPresenter asks the workout screen to show.
 */
public interface ExercisingContract {

    interface ExercisingView {
        void showReadyState();

        void showWorkingState();

        void showCountBoard();

        void showPausedState();

        void showResumedState();

        void finishWorkout();

        void showCountDown(String text);

        void showCancelDialog();

        void showActionImage(int index);

        void showVolume(int volume, int rep, int set, int setCount);

        void showRestProgress(int restCountDown, int duration);
    }
}
