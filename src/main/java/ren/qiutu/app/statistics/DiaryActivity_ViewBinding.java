/*
 * Binds DiaryActivity's view fields to views found by id under a root view. It also wires the edit
 * and share views to onViewClicked and showShareBoard through debouncing click listeners. A
 * missing view or one of the wrong type makes the required lookups throw, with the field name in
 * the message. unbind reverses all of this: it nulls every bound field and removes both click
 * listeners, and it may run only once.
 */
package ren.qiutu.app.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.yabotiyu.ybty.R;

import me.lanvitia.lib.extension_view.StatusLayout;

import ren.qiutu.app.view.DrawerLayout;
import ren.qiutu.app.view.InputBox;

public class DiaryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses a null here as its already-unbound check.
     */
    private DiaryActivity target;

    /**
     * Kept so unbind can remove the click listeners from these two views.
     */
    private View editClickView;
    private View shareClickView;

    @UiThread
    public DiaryActivity_ViewBinding(DiaryActivity target) {
        // Uses the window's decor view as the root, so the whole content view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiaryActivity_ViewBinding(final DiaryActivity target, View source) {
        this.target = target;

        View view;
        target.dateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'dateView'", TextView.class);
        target.recordsView = Utils.findRequiredViewAsType(source, R.id.records_view, "field 'recordsView'", RecyclerView.class);
        // The view is looked up untyped first so the same reference can be cast for the field and
        // kept for the click listener.
        view = Utils.findRequiredView(source, R.id.edit_view, "field 'editView' and method 'onViewClicked'");
        target.editView = Utils.castView(view, R.id.edit_view, "field 'editView'", ImageView.class);
        editClickView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one burst of taps calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", InputBox.class);
        target.weekView = Utils.findRequiredViewAsType(source, R.id.week_view, "field 'weekView'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
        target.durationGroup = Utils.findRequiredViewAsType(source, R.id.duration_group, "field 'durationGroup'", LinearLayout.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", MaterialCalendarView.class);
        target.diaryBoard = Utils.findRequiredViewAsType(source, R.id.diary_board, "field 'diaryBoard'", ScrollView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
        view = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'showShareBoard'");
        target.shareButton = Utils.castView(view, R.id.share_button, "field 'shareButton'", FloatingActionButton.class);
        shareClickView = view;
        // Same wiring for the share button, calling showShareBoard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showShareBoard();
            }
        });
        target.diaryContainer = Utils.findRequiredViewAsType(source, R.id.diary_container, "field 'diaryContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryActivity target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateView = null;
        target.recordsView = null;
        target.editView = null;
        target.inputView = null;
        target.weekView = null;
        target.duration = null;
        target.durationGroup = null;
        target.calendarView = null;
        target.diaryBoard = null;
        target.drawerLayout = null;
        target.statusLayout = null;
        target.shareButton = null;
        target.diaryContainer = null;

        // Removing the listeners stops these views from calling back into the activity after
        // unbinding.
        editClickView.setOnClickListener(null);
        editClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
    }
}
