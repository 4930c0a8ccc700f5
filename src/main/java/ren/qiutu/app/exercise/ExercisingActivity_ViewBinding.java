/*
 * Connects ExercisingActivity's view fields and click handlers to its layout, and undoes this on
 * unbind. The constructor looks up each id in the source view, assigns the fourteen view fields
 * and wires close, pause and play to onClickClose, onClickPause and onClickPlay. unbind clears
 * those fields and listeners and may run only once.
 */
package ren.qiutu.app.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.yabotiyu.ybty.R;

public class ExercisingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks it to reject a second call.
   */
  private ExercisingActivity target;

  /**
   * The click-wired views are kept apart from the fields so that unbind can remove their
   * listeners.
   */
  private View closeView;
  private View pauseView;
  private View playView;

  @UiThread
  public ExercisingActivity_ViewBinding(ExercisingActivity target) {
    // Uses the window's decor view as the root, so each id is searched for in the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExercisingActivity_ViewBinding(final ExercisingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or holds another view type, naming the field
    // in the message.
    target.actionShower = Utils.findRequiredViewAsType(source, R.id.actionShower, "field 'actionShower'", SimpleDraweeView.class);
    target.setsText = Utils.findRequiredViewAsType(source, R.id.setsText, "field 'setsText'", TextView.class);
    target.repetitionsText = Utils.findRequiredViewAsType(source, R.id.repetitionsText, "field 'repetitionsText'", TextView.class);
    target.countBoard = Utils.findRequiredViewAsType(source, R.id.countBoard, "field 'countBoard'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession before calling
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "field 'pause' and method 'onClickPause'");
    target.pause = Utils.castView(view, R.id.pause, "field 'pause'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPause();
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.countDown, "field 'countDown'", TextView.class);
    target.relaxTimeText = Utils.findRequiredViewAsType(source, R.id.relaxTimeText, "field 'relaxTimeText'", TextView.class);
    target.relaxBoard = Utils.findRequiredViewAsType(source, R.id.relaxBoard, "field 'relaxBoard'", RelativeLayout.class);
    target.trainTip = Utils.findRequiredViewAsType(source, R.id.trainTip, "field 'trainTip'", TextView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", CircularProgressBar.class);
    target.pauseBoard = Utils.findRequiredViewAsType(source, R.id.pauseBoard, "field 'pauseBoard'", RelativeLayout.class);
    // play has only a handler and no field, so playView is its only reference here.
    view = Utils.findRequiredView(source, R.id.play, "method 'onClickPlay'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExercisingActivity target = this.target;
    // Reading target and nulling it at once makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionShower = null;
    target.setsText = null;
    target.repetitionsText = null;
    target.countBoard = null;
    target.close = null;
    target.pause = null;
    target.toolBar = null;
    target.countDown = null;
    target.relaxTimeText = null;
    target.relaxBoard = null;
    target.trainTip = null;
    target.frame = null;
    target.progressView = null;
    target.pauseBoard = null;

    // Removing the listeners leaves the views holding no handlers that reach the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
