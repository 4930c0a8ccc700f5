/*
 * Finds the four views ExerciseRecordsActivity needs, by id under a root view, and assigns them to
 * its fields. By default the root is the window's decor view. unbind nulls those fields and throws
 * if called a second time. The adapter field is not touched here.
 */
package ren.qiutu.app.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class ExerciseRecordsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already cleared.
   */
  private ExerciseRecordsActivity target;

  @UiThread
  public ExerciseRecordsActivity_ViewBinding(ExerciseRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseRecordsActivity_ViewBinding(ExerciseRecordsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has the wrong type.
    target.recordList = Utils.findRequiredViewAsType(source, R.id.recordList, "field 'recordList'", RecyclerView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.reps = Utils.findRequiredViewAsType(source, R.id.reps, "field 'reps'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordList = null;
    target.duration = null;
    target.date = null;
    target.reps = null;
  }
}
