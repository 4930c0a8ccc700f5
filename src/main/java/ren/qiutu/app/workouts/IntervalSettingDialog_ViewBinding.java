/*
 * Connects the interval dialog's annotated fields to views found by id in the source view, and
 * routes clicks on the save button to onClickSaveView. unbind clears those fields and the click
 * listener, and it may run only once per binding.
 */
package ren.qiutu.app.workouts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

import ren.qiutu.app.view.Valve;

public class IntervalSettingDialog_ViewBinding implements Unbinder {
  private IntervalSettingDialog target;

  /**
   * Held only so unbind can remove the click listener from the save button.
   */
  private View viewSave;

  @UiThread
  public IntervalSettingDialog_ViewBinding(IntervalSettingDialog target, View source) {
    this.target = target;

    View view;
    target.repsInterval = Utils.findRequiredViewAsType(source, R.id.repsInterval, "field 'repsInterval'", TextView.class);
    target.mRepsValveView = Utils.findRequiredViewAsType(source, R.id.mRepsValveView, "field 'mRepsValveView'", Valve.class);
    target.mRestValveView = Utils.findRequiredViewAsType(source, R.id.mRestValveView, "field 'mRestValveView'", Valve.class);
    // A required lookup fails with an exception when the id is absent from the layout, and the
    // message names the field and method it was meant for.
    view = Utils.findRequiredView(source, R.id.mSaveView, "field 'mSaveView' and method 'onClickSaveView'");
    target.mSaveView = Utils.castView(view, R.id.mSaveView, "field 'mSaveView'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSaveView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntervalSettingDialog target = this.target;
    // A second call finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repsInterval = null;
    target.mRepsValveView = null;
    target.mRestValveView = null;
    target.mSaveView = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
