/*
 * Prepares the Realm database on first launch and gives the user a random prison name that is kept
 * from then on. start() picks one of three paths from two ConfigPrefs flags: a full import of
 * three bundled JSON assets, a reimport of only the standard data, or no import at all. Both
 * import paths run synchronous transactions on the shared realm field and set the importing flag
 * that the view reads to block Back. release() later closes that realm. Every path ends by hiding
 * the loading view and showing the prison name.
 */
package ren.qiutu.app.assign;

import android.content.Context;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import ren.qiutu.app.Action;
import ren.qiutu.app.ConfigPrefs;
import ren.qiutu.app.Course;
import ren.qiutu.app.Standard;

public class AssignPresenterImpl implements AssignContract.AssignPresenter {
    private AssignContract.AssignView view;
    private Context context;
    /**
     * These are the candidate names for the first run; the chosen one is persisted, so later
     * launches reuse it.
     */
    private String[] prisonNames = {"里克斯岛监狱", "佩塔克监狱", "格尔达尼监狱", "塔德莫监狱", "莱克斯岛监狱", "黑沙滩监狱", "班光中央监狱"};
    private Realm realm;
    private boolean importing = false;

    AssignPresenterImpl(AssignContract.AssignView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public String getPrisonName() {
        String prisonName = ConfigPrefs.getPrisonName(context);
        if (TextUtils.isEmpty(prisonName)) {
            // nextInt(7) returns an index from 0 to 6, so any of the seven names can be picked;
            // this runs only while no name is stored.
            int i = new Random().nextInt(prisonNames.length);
            prisonName = prisonNames[i];
            ConfigPrefs.setPrisonName(context, prisonName);
        }
        return prisonName;
    }

    @Override
    public void loadData() {
        view.showLoading();

        // The instance stays in this field for release() to close. executeTransaction runs each
        // block on this thread and commits before it returns.
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                importing = true;
                try {
                    InputStream is = context.getAssets().open("series.json");
                    // An IOException is only logged, so the transaction still commits and the
                    // flags below are still written.
                    realm.createAllFromJson(Course.class, is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                importing = true;
                try {
                    InputStream is = context.getAssets().open("methods.json");
                    realm.createAllFromJson(Action.class, is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                importing = true;
                try {
                    InputStream is = context.getAssets().open("standard.json");
                    realm.createAllFromJson(Standard.class, is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // This is reset only after all three transactions have returned, because each of them runs
        // on this thread.
        importing = false;
        view.hideLoading();
        view.showPrisonName(getPrisonName());
        // Both flags are set together so that the next start() takes the path that only shows the
        // name.
        ConfigPrefs.setHasDatabase(context, true);
        ConfigPrefs.setHadUpdatedStandard(context, true);//若修改 assets 目录下的 standard.json 文件请务必同步修改此字段的值
    }

    @Override
    public void release() {
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public boolean isImporting() {
        return importing;
    }

    @Override
    public void start() {
        // The order matters: a full import already includes standard.json, so the standard flag is
        // checked only once a database exists.
        if (!ConfigPrefs.hasDatabase(context)) {
            loadData();
        } else {
            if (!ConfigPrefs.hadUpdatedStandard(context)) {//若修改数据库中的文件请务必同步修改此字段的值
                importStandardData();//增加标准动作数据
            } else {
                view.hideLoading();
                view.showPrisonName(getPrisonName());
            }
        }
    }

    private void importStandardData() {
        realm = Realm.getDefaultInstance();

        // The rows are queried here and deleted inside the transaction, so afterwards the table
        // holds only what standard.json supplies.
        final RealmResults<Standard> results = realm.where(Standard.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                importing = true;
                try {
                    InputStream is = context.getAssets().open("standard.json");
                    realm.createAllFromJson(Standard.class, is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        importing = false;
        view.hideLoading();
        view.showPrisonName(getPrisonName());
        ConfigPrefs.setHadUpdatedStandard(context, true);
    }

}
