/*
 * Points the activity's recyclerView field at the view with id recyclerView, searched under the
 * window's decor view unless another root is given, and clears that field on unbind.
 */
package ren.qiutu.app.workouts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class SeriesWorkoutsActivity_ViewBinding implements Unbinder {
  private SeriesWorkoutsActivity target;

  @UiThread
  public SeriesWorkoutsActivity_ViewBinding(SeriesWorkoutsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesWorkoutsActivity_ViewBinding(SeriesWorkoutsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesWorkoutsActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
