/*
 * Binds the cache list view of CacheManageActivity and releases it again, in the pattern of Butter
 * Knife's generated bindings.
 */
package ren.qiutu.app.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class CacheManageActivity_ViewBinding implements Unbinder {
  private CacheManageActivity target;

  @UiThread
  public CacheManageActivity_ViewBinding(CacheManageActivity target) {
    // Without an explicit root, views are searched for from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CacheManageActivity_ViewBinding(CacheManageActivity target, View source) {
    this.target = target;

    target.cachesView = Utils.findRequiredViewAsType(source, R.id.caches_view, "field 'cachesView'", ExpandableListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CacheManageActivity target = this.target;
    // A second unbind call fails here, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cachesView = null;
  }
}
