/*
 * Shows the workouts of one series in a vertical list. The series id and title arrive as intent
 * extras set by start. onCreate binds the views, attaches a StepAdapter over the workouts list,
 * then fills that same list from a Realm-backed repository and notifies the adapter. The
 * repository opened here is closed in onDestroy.
 */
package ren.qiutu.app.workouts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yabotiyu.ybty.R;

import io.realm.Realm;

import java.util.ArrayList;

import me.lanvitia.lib.base.BaseActivity;

import ren.qiutu.app.Action;
import ren.qiutu.app.data.TrainingRealmRepository;

public class SeriesWorkoutsActivity extends BaseActivity {

    public static final String EXTRA_SERIES_ID = "SERIES_ID";
    public static final String EXTRA_SERIES_NAME = "SERIES_NAME";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ArrayList<Action> workouts = new ArrayList<>();
    private TrainingRealmRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_list);
        ButterKnife.bind(this);

        initViews();

        // The adapter holds this list itself, so clearing and refilling workouts below changes
        // what it shows once it is notified.
        StepAdapter stepAdapter = new StepAdapter(workouts);
        recyclerView.setAdapter(stepAdapter);

        repository = new TrainingRealmRepository(Realm.getDefaultInstance());
        // A missing extra yields series id 0.
        int seriesId = getIntent().getIntExtra(EXTRA_SERIES_ID, 0);
        workouts.clear();
        workouts.addAll(repository.getMethodsInSeries(seriesId));
        stepAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        setTitle(getIntent().getStringExtra(EXTRA_SERIES_NAME));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        repository.close();
    }

    public static void start(Context context, int seriesId, String seriesName) {
        Intent starter = new Intent(context, SeriesWorkoutsActivity.class);
        starter.putExtra(EXTRA_SERIES_ID, seriesId);
        starter.putExtra(EXTRA_SERIES_NAME, seriesName);
        context.startActivity(starter);
    }
}
