/*
 * Binds SettingActivity's four display views and routes clicks from six setting rows to its
 * handler methods, then undoes both on unbind. Views are looked up once in the constructor. Each
 * clickable row is kept in a field so that unbind can detach its listener.
 */
package ren.qiutu.app.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yabotiyu.ybty.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View cacheManageView;

  private View checkUpdateView;

  private View gradeView;

  private View restDurationItemView;

  private View accountView;

  private View feedbackView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The one-argument form searches the window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing id, or a view of another type, fails here with a
    // message naming the field.
    target.restDuration = Utils.findRequiredViewAsType(source, R.id.rest_duration, "field 'restDuration'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'labelView'", TextView.class);
    // Each row follows the same steps: find the view, keep it for unbind, and attach a debouncing
    // listener that calls one handler.
    view = Utils.findRequiredView(source, R.id.cacheManage, "method 'gotoCacheManageActivity'");
    cacheManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoCacheManageActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkUpdate, "method 'checkUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.grade, "method 'grade'");
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.grade();
      }
    });
    // The whole rest duration row, not only its text, opens the duration dialog.
    view = Utils.findRequiredView(source, R.id.rest_duration_item, "method 'setRestDuration'");
    restDurationItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRestDuration();
      }
    });
    // The account row's handler uses the activity's login state to choose between opening login
    // and showing a notice.
    view = Utils.findRequiredView(source, R.id.account, "method 'toLoginActivity'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLoginActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'toFeedbackActivity'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFeedbackActivity();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Throws if called twice, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are set to null so it holds no stale views.
    target.restDuration = null;
    target.avatarView = null;
    target.nameView = null;
    target.labelView = null;

    // Listeners are detached from every row before the references are dropped, so no late tap
    // reaches the activity.
    cacheManageView.setOnClickListener(null);
    cacheManageView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    restDurationItemView.setOnClickListener(null);
    restDurationItemView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
