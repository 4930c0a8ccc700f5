/*
 * Dialog that lets the user adjust the rest duration in steps of five and save it. The value is
 * read from ConfigPrefs when the view is created and changed only in memory by the arrow buttons.
 * OK writes it back and calls the host activity; Cancel just dismisses. onAttach requires the host
 * to implement Listener.
 */
package ren.qiutu.app.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yabotiyu.ybty.R;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.ConfigKeys;
import ren.qiutu.app.ConfigPrefs;

public class SetDurationDialog extends BaseDialogFragment {

    /**
     * Starts at the ConfigKeys default, but loadDuration replaces it with the stored value.
     */
    private int durationValue = ConfigKeys.REST_DURATION;

    @BindView(R.id.duration)
    TextView duration;

    private Listener listener;
    private Unbinder unbinder;

    public static SetDurationDialog newInstance() {
        return new SetDurationDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_duration, container);
        unbinder = ButterKnife.bind(this, view);
        loadDuration();

        return view;
    }

    private void loadDuration() {
        durationValue = ConfigPrefs.getRestDuration(getContext());
        duration.setText(String.valueOf(durationValue));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.left_arrow)
    public void onLeftArrowClicked() {
        // Decrements only while the value is above 10, so starting from 30 the left arrow stops at
        // 10.
        if (durationValue > 10) {
            durationValue -= 5;
            duration.setText(String.valueOf(durationValue));
        }
    }

    @OnClick(R.id.right_arrow)
    public void onRightArrowClicked() {
        // Increments only while the value is below 120; from 115, one tap reaches 120 and further
        // taps do nothing.
        if (durationValue < 120) {
            durationValue += 5;
            duration.setText(String.valueOf(durationValue));
        }
    }

    @OnClick(R.id.cancel_button)
    public void onCancelButtonClicked() {
        dismiss();
    }

    @OnClick(R.id.ok_button)
    public void onOkButtonClicked() {
        // The value is saved first, then the host is notified, so its label shows what was stored.
        ConfigPrefs.setRestDuration(getContext(), durationValue);
        listener.onDurationSet(durationValue);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Listener fails here at attach time, with a message
            // naming it, rather than later on OK.
            listener = (Listener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Listener");
        }
    }

    public interface Listener {
        void onDurationSet(int duration);
    }
}
