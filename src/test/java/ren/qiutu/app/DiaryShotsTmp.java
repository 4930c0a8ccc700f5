package ren.qiutu.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;

import io.realm.Realm;

import java.io.InputStream;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ren.qiutu.app.data.TrainingRealmRepository;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class DiaryShotsTmp {
    @Test
    public void shots() throws Exception {
        TrainingRealmRepository repository = new TrainingRealmRepository(Realm.getDefaultInstance());
        for (int i = 0; i < 3; i++) {
            TrainingRecord record = new TrainingRecord();
            record.setActionId(10 + i); record.setName("动作" + i); record.setReps(10); record.setSetCount(3);
            record.setDate(new LocalDate().minusDays(i).toDateTimeAtStartOfDay().plusHours(9).getMillis());
            record.setDuration(300000L);
            repository.saveTrainingRecord(record);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("methods.json")) {
            realm.createAllFromJson(Action.class, in);
        }
        realm.commitTransaction();
        Activity a = Robolectric.buildActivity(ren.qiutu.app.statistics.DiaryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screenshots.save(a.getWindow().getDecorView(), "diary");
        ((ren.qiutu.app.view.DrawerLayout) a.findViewById(com.yabotiyu.ybty.R.id.drawer_layout)).expand();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Screenshots.save(a.getWindow().getDecorView(), "diary_open");
        a = Robolectric.buildActivity(ren.qiutu.app.statistics.ExerciseRecordsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screenshots.save(a.getWindow().getDecorView(), "records");
        a = Robolectric.buildActivity(ren.qiutu.app.settings.CacheManageActivity.class).setup().get();
        ExpandableListView list = a.findViewById(com.yabotiyu.ybty.R.id.caches_view);
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Screenshots.save(a.getWindow().getDecorView(), "cache");
        Screenshots.save(list.getChildAt(1), "cache_row");
        Screenshots.save(list, "cache_list");
        if (true) throw new AssertionError("ROWS " + list.getChildCount() + " list=" + list.getWidth() + " row=" + list.getChildAt(1).getWidth() + " title=" + list.getChildAt(1).findViewById(com.yabotiyu.ybty.R.id.title).getWidth() + " pv=" + list.getChildAt(1).findViewById(com.yabotiyu.ybty.R.id.progress_view).getLeft() + "/" + list.getChildAt(1).findViewById(com.yabotiyu.ybty.R.id.progress_view).getWidth() + " decor=" + a.getWindow().getDecorView().getWidth() + " g0=" + list.getChildAt(0).getWidth() + " parent=" + ((android.view.View) list.getParent()).getWidth());
    }
}
