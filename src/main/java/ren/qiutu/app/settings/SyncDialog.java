/*
 * Dialog for syncing training records with the server, built over a TrainingRealmRepository on
 * Realm's default instance. The sync button sends, as one batch, the records the repository
 * returns for syncing plus the last sync time. It keeps resending while the server reports the
 * data as not synced. Tapping the tip text inserts ten generated training records with random
 * action, set and rep values, which gives the sync something to send.
 */
package ren.qiutu.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import me.lanvitia.lib.base.BaseDialogFragment;

import org.joda.time.DateTime;

import ren.qiutu.app.ActionMapper;
import ren.qiutu.app.ApiClient;
import ren.qiutu.app.ApiError;
import ren.qiutu.app.Course;
import ren.qiutu.app.NoticeService;
import ren.qiutu.app.ToastErrorSubscriber;
import ren.qiutu.app.Action;
import ren.qiutu.app.TrainingRecord;
import ren.qiutu.app.data.TrainingRealmRepository;
import ren.qiutu.app.data.bean.ExerciseMode;
import ren.qiutu.app.data.bean.SyncBatch;
import ren.qiutu.app.data.bean.SyncResponse;
import ren.qiutu.app.data.bean.TrainingRecordDTO;

public class SyncDialog extends BaseDialogFragment implements View.OnClickListener {

    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView tipText;
    private Button syncButton;
    private TextView logoutButton;
    private TrainingRealmRepository repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_sync, container);
        ButterKnife.bind(this, view);
        // Views are looked up by hand here, after the Butter Knife call; only the sync button and
        // the tip text get click listeners.
        bindViews(view);

        initRepository();
        return view;
    }

    private void initRepository() {
        repository = new TrainingRealmRepository(Realm.getDefaultInstance());
    }

    private void bindViews(View view) {
        avatarView = (SimpleDraweeView) view.findViewById(R.id.avatarView);
        nameText = (TextView) view.findViewById(R.id.nameText);
        tipText = (TextView) view.findViewById(R.id.tipText);
        syncButton = (Button) view.findViewById(R.id.syncButton);
        logoutButton = (TextView) view.findViewById(R.id.logoutButton);

        syncButton.setOnClickListener(this);
        tipText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.syncButton:
                syncRecords();
                break;
            case R.id.tipText:
                // Each tap adds ten records, each drawn with an action id from 10 to 69, 1 to 3
                // sets and 5 to 50 reps.
                for (int i=0;i<10;++i) {
                    TrainingRecord record = createRecord(randomInRange(10, 69), randomInRange(1, 3), randomInRange(5, 50));
                    repository.saveTrainingRecord(record);
                }
                break;
        }
    }

    private int randomInRange(int min, int max) {
        Random random = new Random();
        // nextInt(max) gives 0 to max-1, the modulo folds this into 0 to max-min, and adding min
        // shifts it. For 10 and 69, nextInt yields 0 to 68, modulo 60 gives 0 to 59, so results
        // run from 10 to 69.
        return random.nextInt(max) % (max - min + 1) + min;
    }

    private TrainingRecord createRecord(int actionId, int setCount, int reps) {
        Action action = repository.getMethod(actionId);

        TrainingRecord record = new TrainingRecord();
        record.setActionId(actionId);
        record.setSetCount(setCount);
        record.setReps(reps);
        record.setMode(action.getMode().ordinal());
        // Dynamic actions use setCount × reps × 2 × 2.5 / 1000, truncated to int, so 3 sets of 40
        // reps gives 0.6 and stores 0. Other modes store setCount × reps, for example 2 × 30 = 60.
        int calories = action.getMode() == ExerciseMode.DYNAMIC ? (int)(setCount * reps * 2 * 2.5/1000.0) : setCount * reps;
        record.setCalorie(calories);
        // The record name joins the action name with the name of the course that the action id
        // maps to.
        int courseId = ActionMapper.getSeriesId(actionId);
        Course course = repository.getSeries(courseId);
        record.setName(action.getName() + course.getName());
        // New records start unsynced and dated now, with zero feedback and zero duration.
        record.setSynced(false);
        record.setDate(DateTime.now().getMillis());
        record.setFeedback(0);
        record.setDuration(0L);

        return record;
    }

    private void syncRecords() {
        ArrayList<TrainingRecordDTO> syncRecords = repository.getSyncRecords();
        long lastSyncTime = repository.getLastSyncTime();
        SyncBatch batch = new SyncBatch(lastSyncTime, syncRecords);
        ApiClient.create(NoticeService.class)
                .syncData(batch)
                .subscribe(new ToastErrorSubscriber<SyncResponse>(this) {
                    @Override
                    public boolean onApiError(ApiError apiError) {
                        return false;
                    }

                    @Override
                    public boolean onIoError(IOException e) {
                        return false;
                    }

                    @Override
                    public void onNext(SyncResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(SyncResponse response) {
                        boolean synced = response.isSynced();
                        // A response marked unsynced starts a whole new round, which reads the
                        // records and the last sync time again.
                        if (!synced) {
                            syncRecords();
                        }
                    }
                });
    }
}
