/*
 * Lists every training record from the repository in a RecyclerView and shows totals for duration,
 * training days and record count. A long press on a record flips its warm-up mark and shows a
 * Snackbar whose undo writes the old mark back. On a record's first long press, a Realm change
 * listener is added that redraws the whole list. The repository is opened in setupAdapter and
 * closed in onDestroy.
 */
package ren.qiutu.app.statistics;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yabotiyu.ybty.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.HashSet;
import java.util.Set;

import me.lanvitia.lib.base.BaseActivity;

import ren.qiutu.app.TrainingRecord;
import ren.qiutu.app.data.TrainingRealmRepository;

public class ExerciseRecordsActivity extends BaseActivity {
    @BindView(R.id.recordList)
    RecyclerView recordList;
    /**
     * Not a bound view; it is created in setupAdapter.
     */
    TrainingRecordAdapter adapter;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.reps)
    TextView reps;
    private TrainingRealmRepository repository;
    /**
     * Records that already have a change listener. add returns false for one already present, so
     * each record gets at most one listener.
     */
    private final Set<TrainingRecord> watchedRecords = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_records_activity);
        ButterKnife.bind(this);

        // The layout manager is set before the adapter is attached.
        setupLayoutManager();

        setupAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        repository.close();
    }

    private void setupAdapter() {
        repository = new TrainingRealmRepository(Realm.getDefaultInstance());
        // The live query results go straight to the adapter.
        RealmResults<TrainingRecord> results = repository.queryTrainingRecords();
        adapter = new TrainingRecordAdapter(results);
        recordList.setAdapter(adapter);
        adapter.setOnItemClickListener(new TrainingRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int actionId) {
            }

            @Override
            public void onItemLongClick(final TrainingRecord record, boolean warmUp) {
                // Writes the opposite of the warm-up mark the adapter passed in.
                repository.updateRecordFlag(record, !warmUp);

                // A change listener is added on a record's first long press, so the list redraws
                // whenever this record changes.
                if (watchedRecords.add(record)) {
                    record.addChangeListener(new RealmChangeListener<TrainingRecord>() {
                        @Override
                        public void onChange(TrainingRecord trainingRecord) {
                            // Redraws the whole list, not just the changed row.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                // Undo writes back the mark from before the change.
                String message = warmUp ? "取消标记为热身组！" : "已经标记为热身组！";
                Snackbar.make(recordList, message, Snackbar.LENGTH_LONG)
                        .setAction("撤销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repository.updateRecordFlag(record, warmUp);
                        toast("已撤销！");
                    }
                }).show();
            }
        });

        // The duration view shows the total minutes, the date view the training days, and the reps
        // view the record count.
        duration.setText(String.valueOf(repository.getTotalDuration()));
        date.setText(String.valueOf(repository.getTotalDays()));
        reps.setText(String.valueOf(repository.getTotalCount()));
    }

    // 设置布局管理器
    private void setupLayoutManager() {
        // Gives a vertical list.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recordList.setLayoutManager(manager);
    }
}
