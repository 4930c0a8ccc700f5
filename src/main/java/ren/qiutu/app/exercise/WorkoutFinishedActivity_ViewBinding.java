/*
 * Connects WorkoutFinishedActivity's nine view fields and its finish handler to the layout, fills
 * its string field from resources, and clears the view bindings on unbind. The one-argument
 * constructor searches the whole window and hands off to the two-argument one, which does the
 * work.
 */
package ren.qiutu.app.exercise;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

import ren.qiutu.app.view.Feedback;

public class WorkoutFinishedActivity_ViewBinding implements Unbinder {
  private WorkoutFinishedActivity target;

  private View finishView;

  @UiThread
  public WorkoutFinishedActivity_ViewBinding(WorkoutFinishedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkoutFinishedActivity_ViewBinding(final WorkoutFinishedActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClickFinish'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", Button.class);
    finishView = view;
    // Debounced like the other bound clicks, so quick repeat taps on finish are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFinish();
      }
    });
    target.workoutIcon = Utils.findRequiredViewAsType(source, R.id.workoutIcon, "field 'workoutIcon'", ImageView.class);
    target.workoutName = Utils.findRequiredViewAsType(source, R.id.workoutName, "field 'workoutName'", TextView.class);
    target.reps = Utils.findRequiredViewAsType(source, R.id.reps, "field 'reps'", TextView.class);
    // Feedback is a custom view type; the lookup fails if the layout has a different class at this
    // id.
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", Feedback.class);
    target.workoutCalorie = Utils.findRequiredViewAsType(source, R.id.workoutCalorie, "field 'workoutCalorie'", TextView.class);
    target.workoutTime = Utils.findRequiredViewAsType(source, R.id.workoutTime, "field 'workoutTime'", TextView.class);
    target.workoutMuscle = Utils.findRequiredViewAsType(source, R.id.workoutMuscle, "field 'workoutMuscle'", TextView.class);
    target.warnUpSwitch = Utils.findRequiredViewAsType(source, R.id.warn_up_switch, "field 'warnUpSwitch'", Switch.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once from the source view's context at bind time.
    target.workoutFinishString = res.getString(R.string.finished_placeholder);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutFinishedActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; workoutFinishString keeps its text.
    target.finish = null;
    target.workoutIcon = null;
    target.workoutName = null;
    target.reps = null;
    target.feedback = null;
    target.workoutCalorie = null;
    target.workoutTime = null;
    target.workoutMuscle = null;
    target.warnUpSwitch = null;

    // Removing the listener stops the button from calling onClickFinish on an unbound activity.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
