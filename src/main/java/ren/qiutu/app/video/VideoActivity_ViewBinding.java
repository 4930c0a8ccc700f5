/*
 * Binds VideoActivity's views into its fields by id and attaches click handlers for the play
 * button and the whole view; unbind undoes all of it. Each lookup is required, so a missing id or
 * wrong view type fails at bind time, with the field or method name in the message. Clicks go
 * through DebouncingOnClickListener and call onOperateButtonClicked and onViewClicked. unbind may
 * run only once per binding.
 */
package ren.qiutu.app.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yabotiyu.ybty.R;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    private View operateButtonView;
    private View wholeView;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target) {
        // Uses the window's decor view as the source, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoActivity_ViewBinding(final VideoActivity target, View source) {
        this.target = target;

        View view;
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // This one view serves as both the operateButton field and the click target, so the
        // message names both.
        view = Utils.findRequiredView(source, R.id.operateButton, "field 'operateButton' and method 'onOperateButtonClicked'");
        target.operateButton = Utils.castView(view, R.id.operateButton, "field 'operateButton'", ImageView.class);
        // The clicked views are kept so unbind can remove their listeners later.
        operateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperateButtonClicked();
            }
        });
        target.currentTimeLabel = Utils.findRequiredViewAsType(source, R.id.currentTimeLabel, "field 'currentTimeLabel'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
        target.totalTimeLabel = Utils.findRequiredViewAsType(source, R.id.totalTimeLabel, "field 'totalTimeLabel'", TextView.class);
        target.controllerLayout = Utils.findRequiredViewAsType(source, R.id.controllerLayout, "field 'controllerLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.wholeView, "method 'onViewClicked'");
        wholeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.toolbar = null;
        target.operateButton = null;
        target.currentTimeLabel = null;
        target.seekBar = null;
        target.totalTimeLabel = null;
        target.controllerLayout = null;

        // Removing the listeners drops their references to the activity, which each anonymous
        // handler captures.
        operateButtonView.setOnClickListener(null);
        operateButtonView = null;
        wholeView.setOnClickListener(null);
        wholeView = null;
    }
}
