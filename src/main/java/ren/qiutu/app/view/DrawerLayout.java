/*
 * Hosts three children (content, a floating action button and a drawer) and moves the drawer up
 * and down, either by a ViewDragHelper drag or by translationY animations. onFinishInflate picks
 * the children by position, so the layout must list them in that order before any other method
 * runs. onInterceptTouchEvent lets the drag helper claim a gesture, and onTouchEvent then feeds it
 * every event. expand and collapse animate the drawer between zero and the content's height, hide
 * or show the button, and set the opened flag.
 */
package ren.qiutu.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static final String DRAWABLE = "drawable";
    private static final String TAG = "DrawerLayout";
    /**
     * Length in milliseconds of every drawer animation; collapseDelayed subtracts its delay from
     * this value.
     */
    public static final long ANIMATION_DURATION = 320;
    private View content;
    private FloatingActionButton fab;
    private View drawer;
    /**
     * Set by expand, collapse and collapseDelayed. setOpened overwrites it without animating
     * anything.
     */
    private boolean opened = false;

    private final ViewDragHelper dragHelper =
            ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    Log.i(TAG, "tryCaptureView: " + child.getTag() + "; pointerId: " + pointerId);
                    // Only the drawer can be captured, so a drag that starts on the content or the
                    // button is refused.
                    boolean equals = child.equals(drawer);
                    Log.i(TAG, "tryCaptureView: " + equals);
                    return equals;
                }

                @Override
                public int clampViewPositionVertical(View child, int top, int dy) {
                    // The drawer's top is pinned to the content's height, whatever the drag
                    // offset.
                    return content.getHeight();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // The horizontal position stays as it is, so the drawer moves vertically only.
                    return child.getLeft();
                }

                @Override
                public int getViewVerticalDragRange(View child) {
                    return getMeasuredHeight() - child.getMeasuredHeight();
                }

            });

    public DrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public DrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are fetched by index: 0 is the content, 1 must be a FloatingActionButton or the
        // cast throws, and 2 is the drawer.
        content = getChildAt(0);
        fab = (FloatingActionButton) getChildAt(1);
        drawer = getChildAt(2);
    }

    // 该方法用来拦截子View的事件分发
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);
        Log.i(TAG, "onInterceptTouchEvent: " + shouldIntercept);
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps this view receiving the rest of the gesture, so the helper sees
        // every move and the final up event.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void expand() {
        opened = true;
        fab.hide();
        // translationY offsets the drawer from its laid-out position, so this moves it down by
        // exactly the content's height over 320 ms.
        ObjectAnimator.ofFloat(drawer, "translationY", 0, content.getHeight())
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    public void collapse() {
        opened = false;
        fab.show();
        ObjectAnimator.ofFloat(drawer, "translationY", content.getHeight(), 0)
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    public void collapseDelayed(long delay) {
        opened = false;
        fab.show();
        // The delay is taken out of the duration so the whole move still ends 320 ms after the
        // call. A delay of 120 waits 120 ms, then animates for 200 ms. A delay above 320 gives a
        // negative duration, which setDuration rejects.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(drawer, "translationY", content.getHeight(), 0)
                .setDuration(ANIMATION_DURATION - delay);
        animator.setStartDelay(delay);
        animator.start();
    }


}
