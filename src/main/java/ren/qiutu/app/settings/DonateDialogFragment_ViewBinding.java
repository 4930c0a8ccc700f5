/*
 * Wires the Alipay button of DonateDialogFragment to its onViewClicked handler and detaches it on
 * unbind.
 */
package ren.qiutu.app.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class DonateDialogFragment_ViewBinding implements Unbinder {
  private DonateDialogFragment target;

  private View gotoAlipayView;

  @UiThread
  public DonateDialogFragment_ViewBinding(final DonateDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id, and its error names the handler.
    view = Utils.findRequiredView(source, R.id.gotoAlipay, "method 'onViewClicked'");
    gotoAlipayView = view;
    // The debouncing listener drops rapid repeat taps before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed so the button no longer calls into the fragment once the binding is
    // cleared.
    gotoAlipayView.setOnClickListener(null);
    gotoAlipayView = null;
  }
}
