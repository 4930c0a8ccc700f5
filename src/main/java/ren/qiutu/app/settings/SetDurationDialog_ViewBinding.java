/*
 * Connects SetDurationDialog's duration text to a field and its four buttons (left arrow, right
 * arrow, cancel, OK) to the dialog's handlers, then undoes all of this on unbind. Each button view
 * is kept in a field so that unbind can remove its listener.
 */
package ren.qiutu.app.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class SetDurationDialog_ViewBinding implements Unbinder {
  private SetDurationDialog target;

  private View leftArrowView;

  private View rightArrowView;

  private View cancelButtonView;

  private View okButtonView;

  @UiThread
  public SetDurationDialog_ViewBinding(final SetDurationDialog target, View source) {
    this.target = target;

    View view;
    // The duration TextView is required: a missing or wrongly typed view fails at bind time.
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_arrow, "method 'onLeftArrowClicked'");
    leftArrowView = view;
    // Each button gets a debouncing listener, so a rapid double tap cannot step the value twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "method 'onRightArrowClicked'");
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelButtonClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'onOkButtonClicked'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkButtonClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SetDurationDialog target = this.target;
    // Throws on a second unbind, since the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field on the dialog is set to null so the dialog holds no view after its view is
    // destroyed.
    target.duration = null;

    // Listeners are removed before the references are dropped, so the buttons stop calling into
    // the dialog.
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
