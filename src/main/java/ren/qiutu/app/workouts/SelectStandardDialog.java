/*
 * Shows one action's step text and its standards, lets the user pick a standard, and starts
 * ExercisingActivity with that standard's settings and the action's music. onCreateView loads the
 * action and its standards through TrainingRealmRepository, and the selector's listener keeps
 * selectedStandard current. On the start click, stored move image paths are used if there are any;
 * otherwise the images are downloaded with AudioDownloader, their paths are saved, and then the
 * workout starts. onDismiss saves selectedStandard, and the button labels cached in onStart are
 * reused by the download callbacks.
 */
package ren.qiutu.app.workouts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.util.ArrayList;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.Action;
import ren.qiutu.app.AudioDownloader;
import ren.qiutu.app.Analytics;
import ren.qiutu.app.Standard;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.data.bean.TrainingMusic;
import ren.qiutu.app.data.bean.WorkoutInfo;
import ren.qiutu.app.exercise.ExercisingActivity;
import ren.qiutu.app.view.StandardSelector;

/**
 * 训练模式页
 */

public class SelectStandardDialog extends BaseDialogFragment {

    /**
     * Assigned only through the selector's listener; createWorkoutInfo and onDismiss both read it.
     */
    private Standard selectedStandard;
    private Action action;

    @BindView(R.id.start)
    Button startButton;
    @BindView(R.id.step)
    TextView step;
    @BindView(R.id.selectStandard)
    StandardSelector selectStandard;

    /**
     * Created in onCreateView over a default Realm instance; every load and save in this dialog
     * goes through it.
     */
    private TrainingRealmRepository dataStore;

    private static final String ARG_ACTION_ID = "ACTION_ID";

    /**
     * Cached in onStart; the download callbacks use these strings instead of calling getString.
     */
    private String startLabel;
    private String downloadErrorText;
    private String downloadingText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_standard, container);
        ButterKnife.bind(this, view);

        dataStore = new TrainingRealmRepository(Realm.getDefaultInstance());
        // The action id comes from the arguments and also keys the standards and move image
        // lookups below.
        action = dataStore.getMethod(getArguments().getInt(ARG_ACTION_ID));
        step.setText(action.getStep());

        selectStandard.setOnStandardChangedListener(new StandardSelector.OnStandardChangedListener() {

            @Override
            public void onStandardChanged(Standard standard) {
                selectedStandard = standard;
            }
        });

        ArrayList<Standard> standards = dataStore.getStandards(action.getId());
        // The listener is registered before setStandards, so any change the selector reports while
        // loading reaches selectedStandard.
        selectStandard.setStandards(action.getMode(), standards, action.getCurrentStandard());

        return view;
    }

    @OnClick(R.id.start)
    void onClickStart() {
        Analytics.onEvent(getContext(), "click_enter_workout");

        final ArrayList<String> paths = dataStore.getMoveImagePaths(action.getId());
        // With no stored paths, the move images are downloaded from their URLs first. The button stays disabled
        // until a download callback re-enables it, so a second click cannot start another
        // download.
        if (paths == null || paths.isEmpty()) {

            startButton.setEnabled(false);
            startButton.setText(getString(R.string.downloading));
            downloadAndStart(dataStore.getMoveImageUrls(action.getId()));

        } else {

            // Paths already exist, so the workout starts at once with an image count equal to the
            // number of paths.
            ExercisingActivity.start(getActivity(), createWorkoutInfo(paths), createTrainingMusic());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Log.i("index", "mIndex:" + selectedStandard.getIndex());
        // Runs on every dismiss, whether or not a workout was started, so the last standard picked
        // is stored.
        dataStore.saveStandard(selectedStandard);
    }

    /**
     * Builds the music for the exercise screen from the action's own music url, title and
     * volume.
     */
    private TrainingMusic createTrainingMusic() {

        TrainingMusic audio = new TrainingMusic();
        audio.setFileUrl(action.getMusicFileUrl());
        audio.setTitle(action.getMusicTitle());
        audio.setVolume(action.getMusicVolume());
        return audio;
    }

    /**
     * The intervals and reps come from the selected standard, and the image count from the path
     * count; for example, 3 paths give an image count of 3.
     */
    private WorkoutInfo createWorkoutInfo(ArrayList<String> paths) {
        WorkoutInfo workout = new WorkoutInfo();
        workout.setWorkoutId(action.getId());
        workout.setMode(action.getMode());
        workout.setRepsInterval(selectedStandard.getRepsInterval());
        workout.setSetCount(selectedStandard.getSetCount());
        workout.setRestInterval(selectedStandard.getRestInterval());
        workout.setReps(selectedStandard.getRepCount());
        workout.setImageCount(paths.size());
        workout.setMoveNames(paths);

        return workout;
    }

    private void downloadAndStart(final ArrayList<String> names) {

        // The downloaded files go under the app's internal files directory; names holds the move
        // image URLs.
        AudioDownloader
                .download(getActivity().getFilesDir().toString(), names, new AudioDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(int index, int total) {
                        // index and total are ignored, so the button keeps showing the same
                        // downloading text for the whole download.
                        startButton.setText(downloadingText);
                    }

                    @Override
                    public void onSuccess(ArrayList<String> images) {
                        // Paths are stored before the start, so the next click finds them and
                        // skips the download.
                        dataStore.saveMoveImages(action.getId(), images);

                        if (isAdded()) {
                            ExercisingActivity.start(getActivity(), createWorkoutInfo(images), createTrainingMusic());
                        }
                        // The button is restored even when the dialog is no longer added and no
                        // activity was started.
                        startButton.setText(startLabel);
                        startButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        startButton.setText(startLabel);
                        if (isAdded()) {
                            // The toast is shown only while the fragment is still added; the
                            // button is reset in either case.
                            toast(downloadErrorText);
                        }
                        startButton.setEnabled(true);
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        // These strings are read again on each onStart.
        startLabel = getString(R.string.start);
        downloadErrorText = getString(R.string.download_error);
        downloadingText = getString(R.string.downloading);
    }

    /**
     * actionId is read back in onCreateView to load the action.
     */
    public static SelectStandardDialog newInstance(int actionId) {
        SelectStandardDialog dialog = new SelectStandardDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_ACTION_ID, actionId);
        dialog.setArguments(args);
        return dialog;
    }
}
