/*
 * Connects the standard dialog's annotated fields to views found by id in the source view, and
 * routes start clicks to onClickStart. unbind clears the three fields and the start listener, and
 * it may run only once per binding.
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

import ren.qiutu.app.view.StandardSelector;

public class SelectStandardDialog_ViewBinding implements Unbinder {
  private SelectStandardDialog target;

  /**
   * Held only so unbind can remove the start button's click listener.
   */
  private View viewStart;

  @UiThread
  public SelectStandardDialog_ViewBinding(final SelectStandardDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start, "field 'startButton' and method 'onClickStart'");
    target.startButton = Utils.castView(view, R.id.start, "field 'startButton'", Button.class);
    viewStart = view;
    // Debouncing drops a rapid second tap, which together with the disabled button during a
    // download keeps onClickStart from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStart();
      }
    });
    target.step = Utils.findRequiredViewAsType(source, R.id.step, "field 'step'", TextView.class);
    target.selectStandard = Utils.findRequiredViewAsType(source, R.id.selectStandard, "field 'selectStandard'", StandardSelector.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStandardDialog target = this.target;
    // A second call finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startButton = null;
    target.step = null;
    target.selectStandard = null;

    viewStart.setOnClickListener(null);
    viewStart = null;
  }
}
