/*
 * Connects WorkoutDetailActivity's view fields and click handlers to the layout. Each field is
 * looked up by id under the given root. The video area and the start button get debouncing click
 * listeners that call onClickCover and showSelectStandardDialog. unbind clears every field and
 * listener. The two clickable views are kept in their own fields because unbind must still reach
 * them after the activity's fields are nulled.
 */
package ren.qiutu.app.workouts.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yabotiyu.ybty.R;

import me.lanvitia.hybrid.HybridWebView;
import me.lanvitia.lib.extension_view.DownloadVideoView;

public class WorkoutDetailActivity_ViewBinding implements Unbinder {
  private WorkoutDetailActivity target;

  private View videoClickView;

  private View startClickView;

  @UiThread
  public WorkoutDetailActivity_ViewBinding(WorkoutDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkoutDetailActivity_ViewBinding(final WorkoutDetailActivity target, View source) {
    this.target = target;

    View view;
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", SimpleDraweeView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", DownloadVideoView.class);
    target.noVideoText = Utils.findRequiredViewAsType(source, R.id.noVideoText, "field 'noVideoText'", TextView.class);
    // The video view is looked up once and used both as the FrameLayout field and as the click
    // source. castView checks its type separately from the lookup.
    view = Utils.findRequiredView(source, R.id.video, "field 'video' and method 'onClickCover'");
    target.video = Utils.castView(view, R.id.video, "field 'video'", FrameLayout.class);
    videoClickView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, which keeps a double tap
    // from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCover();
      }
    });
    target.trainMuscle = Utils.findRequiredViewAsType(source, R.id.trainMuscle, "field 'trainMuscle'", TextView.class);
    target.movementInduction = Utils.findRequiredViewAsType(source, R.id.movementInduction, "field 'movementInduction'", TextView.class);
    target.engine = Utils.findRequiredViewAsType(source, R.id.engine, "field 'engine'", HybridWebView.class);
    view = Utils.findRequiredView(source, R.id.start, "method 'showSelectStandardDialog'");
    startClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSelectStandardDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutDetailActivity target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.playButton = null;
    target.noVideoText = null;
    target.video = null;
    target.trainMuscle = null;
    target.movementInduction = null;
    target.engine = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener classes.
    videoClickView.setOnClickListener(null);
    videoClickView = null;

    startClickView.setOnClickListener(null);
    startClickView = null;
  }
}
