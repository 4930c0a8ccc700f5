/*
 * A single Runnable, re-posted with postDelayed, drives the state machine READY → COUNTING ⇄ REST
 * → FINISHED. At most one tick is pending at any time, which is why stop() and releaseSounds() can
 * cancel all work with removeCallbacks(tick). The call order is: constructor, init once,
 * stop/resume any number of times, then releaseSounds. All state changes happen on the main
 * thread.
 */
package ren.qiutu.app.exercise;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

import ren.qiutu.app.data.bean.ExerciseMode;
import ren.qiutu.app.data.bean.WorkoutInfo;

/**
 * Runs a workout on the main looper: a ready countdown, then each set counts its reps (DYNAMIC:
 * every move image is held for the reps interval; STATIC: reps are seconds held), with a rest
 * between sets. stop() pauses the current state and resume() carries on from it.
 */
public class ExercisingPresenter {

    private static final int READY_SECONDS = 3;
    private static final long SECOND = 1000L;

    private enum State {READY, COUNTING, REST, FINISHED}

    private final ExercisingContract.ExercisingView view;
    private final WorkoutInfo workout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks(tick) drops whichever step is pending.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };
    /**
     * Null before init and after releaseSounds; beep checks this, so a late tick stays silent.
     */
    private ToneGenerator tones;

    /**
     * Null until init; stop() treats null as not yet started.
     */
    private State state;
    private boolean paused;
    private int readyLeft;
    private int restLeft;
    // current set, from 1
    private int set = 1;
    // reps (or seconds) done in the current set
    private int rep;
    // index of the move image shown
    private int frame;

    public ExercisingPresenter(ExercisingContract.ExercisingView view, WorkoutInfo workout) {
        this.view = view;
        this.workout = workout;
    }

    public void init(Context context) {
        tones = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        state = State.READY;
        readyLeft = READY_SECONDS;
        view.showReadyState();
        view.showActionImage(0);
        view.showVolume(workout.getReps(), 0, set, workout.getSetCount());
        view.showCountDown(String.valueOf(readyLeft));
        beep(ToneGenerator.TONE_PROP_BEEP);
        // Example: init shows 3 and beeps. The ticks at 1 s and 2 s show 2 and 1, and the tick at
        // 3 s reaches 0 and starts the first set.
        handler.postDelayed(tick, SECOND);
    }

    private void onTick() {
        switch (state) {
            case READY:
                if (--readyLeft > 0) {
                    view.showCountDown(String.valueOf(readyLeft));
                    beep(ToneGenerator.TONE_PROP_BEEP);
                    handler.postDelayed(tick, SECOND);
                } else {
                    startSet();
                }
                break;
            case COUNTING:
                // STATIC never enters this branch, so each tick counts one rep. For DYNAMIC with 3
                // images, the frames go 1, 2, then ++frame reaches 3 and falls through, so one rep
                // takes 3 intervals.
                if (workout.getMode() == ExerciseMode.DYNAMIC && ++frame < workout.getImageCount()) {
                    view.showActionImage(frame);
                    handler.postDelayed(tick, step());
                    break;
                }
                frame = 0;
                view.showActionImage(0);
                rep++;
                view.showVolume(workout.getReps(), rep, set, workout.getSetCount());
                beep(ToneGenerator.TONE_PROP_ACK);
                // The last rep calls endSet at once, without waiting another step.
                if (rep < workout.getReps()) {
                    handler.postDelayed(tick, step());
                } else {
                    endSet();
                }
                break;
            case REST:
                if (--restLeft > 0) {
                    view.showRestProgress(restLeft, workout.getRestInterval());
                    handler.postDelayed(tick, SECOND);
                } else {
                    startSet();
                }
                break;
            default:
                break;
        }
    }

    private void startSet() {
        state = State.COUNTING;
        rep = 0;
        frame = 0;
        view.showWorkingState();
        view.showCountBoard();
        view.showActionImage(0);
        view.showVolume(workout.getReps(), rep, set, workout.getSetCount());
        beep(ToneGenerator.TONE_PROP_BEEP2);
        handler.postDelayed(tick, step());
    }

    private void endSet() {
        // set counts from 1, so reaching setCount means the set just ended was the last.
        if (set >= workout.getSetCount()) {
            state = State.FINISHED;
            beep(ToneGenerator.TONE_PROP_PROMPT);
            view.finishWorkout();
            return;
        }
        // set is raised before the rest, so the rest screen already shows the coming set with 0
        // reps.
        set++;
        state = State.REST;
        // Example: 30 shows 30; the next ticks show 29 down to 1, and the 30th tick starts the
        // set, so the rest lasts 30 s. A value of 0 or 1 starts the set after 1 s.
        restLeft = workout.getRestInterval();
        view.showVolume(workout.getReps(), 0, set, workout.getSetCount());
        view.showRestProgress(restLeft, workout.getRestInterval());
        handler.postDelayed(tick, SECOND);
    }

    /**
     * A move image lasts the reps interval; a static hold counts seconds. Ready and rest count
     * seconds.
     */
    private long step() {
        // Reads the current state, which is why startSet sets COUNTING before it calls this.
        if (state == State.COUNTING && workout.getMode() == ExerciseMode.DYNAMIC) {
            return workout.getRepsIntervalMillis();
        }
        return SECOND;
    }

    private void beep(int tone) {
        if (tones != null) {
            // A 150 ms tone, played without blocking the main thread.
            tones.startTone(tone, 150);
        }
    }

    /**
     * Pauses the timer where it stands. Does nothing once finished or already paused.
     */
    public void stop() {
        if (paused || state == null || state == State.FINISHED) {
            return;
        }
        paused = true;
        // Dropping the pending tick loses the part of its delay that had already passed; the
        // counters stay as they were.
        handler.removeCallbacks(tick);
        view.showPausedState();
    }

    /**
     * Carries on from the paused state; the interrupted step starts again.
     */
    public void resume() {
        // resume() without an earlier stop() does nothing. stop() refuses once FINISHED, so a
        // finished workout cannot be resumed.
        if (!paused) {
            return;
        }
        paused = false;
        view.showResumedState();
        // A full step for the current state, so a ready or rest second, or a move image, starts
        // again from its full length.
        handler.postDelayed(tick, step());
    }

    public void releaseSounds() {
        // Also stops the timer, so no tick can run into the released ToneGenerator.
        handler.removeCallbacks(tick);
        if (tones != null) {
            tones.release();
            tones = null;
        }
    }
}
