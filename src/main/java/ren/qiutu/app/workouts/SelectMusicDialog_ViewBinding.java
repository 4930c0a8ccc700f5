/*
 * Connects the music-list dialog's annotated fields to views found by id in the source view. The
 * cancel button is wired to dismissDialog and the OK button to saveSetting. unbind clears the
 * three fields and both listeners, and it may run only once per binding.
 */
package ren.qiutu.app.workouts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class SelectMusicDialog_ViewBinding implements Unbinder {
  private SelectMusicDialog target;

  /**
   * Both button views are kept only so unbind can remove their click listeners.
   */
  private View viewCancel;
  private View viewOk;

  @UiThread
  public SelectMusicDialog_ViewBinding(final SelectMusicDialog target, View source) {
    this.target = target;

    View view;
    // The list has no click handler, so a single typed lookup is enough; the lookup fails if the
    // id is missing.
    target.audioList = Utils.findRequiredViewAsType(source, R.id.audioList, "field 'audioList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'dismissDialog'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", TextView.class);
    viewCancel = view;
    // Debouncing keeps a double tap from running the handler twice, so dismissDialog runs once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'okButton' and method 'saveSetting'");
    target.okButton = Utils.castView(view, R.id.ok_button, "field 'okButton'", TextView.class);
    viewOk = view;
    // The OK button is wired the same way as cancel, but its taps go to saveSetting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMusicDialog target = this.target;
    // A second call finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioList = null;
    target.cancelButton = null;
    target.okButton = null;

    // Removing the listeners keeps the views from calling into a dialog whose fields are now null.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
