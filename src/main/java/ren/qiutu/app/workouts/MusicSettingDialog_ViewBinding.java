/*
 * Connects the music dialog's annotated fields to views found by id in the source view. Clicks on
 * the title view and on the save button both go to the single onClick(View) handler, which tells
 * them apart by view id. unbind clears the three fields and both click listeners, and it may run
 * only once per binding.
 */
package ren.qiutu.app.workouts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class MusicSettingDialog_ViewBinding implements Unbinder {
  private MusicSettingDialog target;

  /**
   * These two references are kept only so unbind can detach the click listeners from them.
   */
  private View viewAudioTitle;
  private View viewSaveButton;

  @UiThread
  public MusicSettingDialog_ViewBinding(final MusicSettingDialog target, View source) {
    this.target = target;

    View view;
    // The title view carries both a field and a click handler, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.audioTitleView, "field 'audioTitleView' and method 'onClick'");
    target.audioTitleView = Utils.castView(view, R.id.audioTitleView, "field 'audioTitleView'", TextView.class);
    viewAudioTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view itself is passed on, and onClick switches on its id to pick the action.
        target.onClick(v);
      }
    });
    // The seek bar has no click handler, so a single typed lookup is enough.
    target.volumeSeeBar = Utils.findRequiredViewAsType(source, R.id.volumeSeeBar, "field 'volumeSeeBar'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onClick'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    viewSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicSettingDialog target = this.target;
    // A second call finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioTitleView = null;
    target.volumeSeeBar = null;
    target.saveButton = null;

    viewAudioTitle.setOnClickListener(null);
    viewAudioTitle = null;
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
  }
}
