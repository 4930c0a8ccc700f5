/*
 * Connects LoginActivity to its layout. It looks up the QQ button and the close view, stores the
 * button in the activity's field and routes clicks on the two views to gotoQQ and close. unbind
 * clears every link it made and may be called only once.
 */
package ren.qiutu.app.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View qqLoginView;

  private View closeView;

  @UiThread public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, and the message names the field and method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.qqLogin, "field 'QQLogin' and method 'gotoQQ'");
    target.QQLogin = Utils.castView(view, R.id.qqLogin, "field 'QQLogin'", Button.class);
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gotoQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_view, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.QQLogin = null;

    // Removing the listeners drops the last references from the views back to the activity.
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
