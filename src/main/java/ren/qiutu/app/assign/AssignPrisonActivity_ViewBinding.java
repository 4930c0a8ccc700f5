/*
 * Connects AssignPrisonActivity's annotated fields and its next-button click to views found under
 * a given root, and undoes that in unbind(). The one-argument constructor uses the window's decor
 * view as the root. The required-view lookups fail when an ID is absent, and the error message
 * names the field.
 */
package ren.qiutu.app.assign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class AssignPrisonActivity_ViewBinding implements Unbinder {
  private AssignPrisonActivity target;

  private View nextView;

  @UiThread public AssignPrisonActivity_ViewBinding(AssignPrisonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public AssignPrisonActivity_ViewBinding(final AssignPrisonActivity target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ContentLoadingProgressBar.class);
    target.placeView = Utils.findRequiredViewAsType(source, R.id.placeView, "field 'placeView'", ImageView.class);
    target.assignPrisonText = Utils.findRequiredViewAsType(source, R.id.assignPrisonText, "field 'assignPrisonText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", ImageView.class);
    // This reference is kept so that unbind() can detach the listener after the target's field has
    // been cleared.
    nextView = view;
    // The debouncing listener drops rapid repeated clicks, so one double tap does not call
    // navigateToMain twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignPrisonActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.placeView = null;
    target.assignPrisonText = null;
    target.next = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
