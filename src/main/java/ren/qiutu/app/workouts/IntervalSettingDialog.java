/*
 * Lets the user set the reps interval and rest interval for one method, and writes both values to
 * every Standard row whose method field matches that method. newInstance stores the method id in
 * the arguments. onCreateView binds the views and starts the two Valve controls at the values of
 * the lowest level. The Valve listeners copy each change into the reps and rest fields, and the
 * save click writes those fields to all levels in one Realm transaction, then dismisses. The realm
 * field is opened lazily by loadLevels or onStart and closed in onStop.
 */
package ren.qiutu.app.workouts;

import android.os.Bundle;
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
import io.realm.RealmResults;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.Standard;
import ren.qiutu.app.view.Valve;

/**
 * 动作间歇设置
 */

public class IntervalSettingDialog extends BaseDialogFragment {

    private static final String TAG = "IntervalSettingDialog";

    /**
     * Key under which newInstance stores the method id and getMethodId reads it back.
     */
    private static final String EXTRA_METHOD_ID = "EXTRA_METHOD_ID";

    @BindView(R.id.repsInterval)
    TextView repsInterval;
    @BindView(R.id.mRepsValveView)
    Valve mRepsValveView;
    @BindView(R.id.mRestValveView)
    Valve mRestValveView;
    @BindView(R.id.mSaveView)
    Button mSaveView;
    private Realm realm;

    /**
     * Opens the realm field only while it is null or closed, so every call reads through the one
     * instance that updateLevels uses and onStop closes.
     */
    private RealmResults<Standard> loadLevels(int methodId) {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        // Matches every Standard with the given method and sorts ascending by level, so first() in
        // initValves returns the lowest level.
        return realm.where(Standard.class)
                .equalTo("method", methodId)
                .findAll()
                .sort("level");
    }

    private void updateLevels(float reps, int rest) {
        RealmResults<Standard> levels = loadLevels(getMethodId());
        // beginTransaction() and commitTransaction() bracket the setters on the same object loadLevels just stored,
        // so every level is written between those two calls.
        realm.beginTransaction();

        for (Standard level : levels) {
            level.setRepsInterval(reps);
            level.setRestInterval(rest);
        }

        realm.commitTransaction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_interval_setting, container);
        ButterKnife.bind(this, view);

        initValves();

        return view;
    }

    /**
     * Working values for the two intervals: seeded from the lowest level, replaced by each Valve
     * change, and read by the save click.
     */
    private float reps, rest;

    private void initValves() {

        // Each line calls loadLevels on its own; both read through the instance the first one
        // opened, which onStart keeps.
        reps = loadLevels(getMethodId()).first().getRepsInterval();
        rest = loadLevels(getMethodId()).first().getRestInterval();

        // Both controls start at the stored values, so saving without moving either one writes the
        // same numbers back to every level.
        mRepsValveView.setCurrentValue(reps);
        mRestValveView.setCurrentValue(rest);

        mRepsValveView.setOnValueChangedListener(new Valve.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                reps = value;
            }
        });

        mRestValveView.setOnValueChangedListener(new Valve.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                rest = value;
            }
        });
    }

    private int getMethodId() {
        // Requires the dialog to have been built through newInstance, which is the only place the
        // method id is put into the arguments.
        return getArguments().getInt(EXTRA_METHOD_ID);
    }

    public static IntervalSettingDialog newInstance(int methodId) {
        IntervalSettingDialog dialog = new IntervalSettingDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_METHOD_ID, methodId);
        dialog.setArguments(args);
        return dialog;
    }

    @OnClick(R.id.mSaveView)
    void onClickSaveView() {
        // rest is held as a float because the Valve listener reports floats; the cast drops the
        // fraction, so 45.8 is saved as 45.
        updateLevels(reps, (int) rest);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Either onStart or loadLevels reopens a fresh instance afterwards, because both check
        // isClosed before calling getDefaultInstance.
        realm.close();
    }
}
