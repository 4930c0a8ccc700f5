/*
 * Overlays one of four status views (error, empty, loading or no network) on the layout's own
 * children, or none for content. Each view's layout comes from an XML attribute, with a default
 * layout as fallback, and is inflated and added only on first request, then reused. Each show
 * method records the state, hides every status view and shows its own. The content children are
 * never hidden, only drawn over, since later-added children draw on top in a FrameLayout.
 */
package me.lanvitia.lib.extension_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 提供“异常 空值 加载 无网络状态”的展示布局
 */
public class StatusLayout extends FrameLayout {

  /**
   * Codes kept in state and passed to the retry listener; only STATUS_NO_NETWORK can reach it.
   */
  private static final int STATUS_ERROR = 100;
  private static final int STATUS_EMPTY = 200;
  private static final int STATUS_LOADING = 300;
  private static final int STATUS_NO_NETWORK = 400;
  private static final int STATUS_CONTENT = 500;

  private static final int ATTR_EMPTY_VIEW = R.styleable.StatusLayout_emptyView;
  private static final int ATTR_ERROR_VIEW = R.styleable.StatusLayout_errorView;
  private static final int ATTR_LOADING_VIEW = R.styleable.StatusLayout_loadingView;
  private static final int ATTR_NO_NETWORK_VIEW = R.styleable.StatusLayout_noNetworkView;

  private static final int DEFAULT_ERROR_VIEW = R.layout.extension_view_error_view;
  private static final int DEFAULT_EMPTY_VIEW = R.layout.extension_view_empty_view;
  private static final int DEFAULT_LOADING_VIEW = R.layout.extension_view_loading_view;
  private static final int DEFAULT_NO_NETWORK_VIEW = R.layout.extension_view_no_network_view;
  /**
   * Starts as STATUS_CONTENT and is set by each show method.
   */
  private int state;
  private int emptyLayoutRes;
  private int errorLayoutRes;
  private int loadingLayoutRes;
  private int noNetworkLayoutRes;
  private LayoutInflater inflater;
  private View errorView = null;
  private View emptyView = null;
  private View loadingView = null;
  private View noNetworkView = null;
  private OnRetryListener listener;

  public StatusLayout(@NonNull Context context) {
    this(context, null);
  }

  public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    readAttributes(attrs, defStyleAttr);

    initDefaults();
  }

  private void initDefaults() {
    state = STATUS_CONTENT;
    inflater = LayoutInflater.from(getContext());
  }

  private void readAttributes(AttributeSet attrs, int defStyleAttr) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatusLayout, defStyleAttr, 0);

    emptyLayoutRes = a.getResourceId(ATTR_EMPTY_VIEW, DEFAULT_EMPTY_VIEW);
    errorLayoutRes = a.getResourceId(ATTR_ERROR_VIEW, DEFAULT_ERROR_VIEW);
    loadingLayoutRes = a.getResourceId(ATTR_LOADING_VIEW, DEFAULT_LOADING_VIEW);
    noNetworkLayoutRes = a.getResourceId(ATTR_NO_NETWORK_VIEW, DEFAULT_NO_NETWORK_VIEW);
    // The TypedArray comes from a shared pool and must be recycled after reading.
    a.recycle();
  }

  public void showError() {
    this.state = STATUS_ERROR;

    hideAllViews();
    if (errorView == null) {
      // Passing this with attachToRoot false lets the root's layout attributes become FrameLayout
      // params, and addView then attaches it.
      errorView = inflater.inflate(this.errorLayoutRes, this, false);
      addView(errorView);
    }
    errorView.setVisibility(View.VISIBLE);
  }

  public void showEmpty() {
    this.state = STATUS_EMPTY;

    hideAllViews();
    if (emptyView == null) {
      emptyView = inflater.inflate(this.emptyLayoutRes, this, false);
      addView(emptyView);
    }
    emptyView.setVisibility(View.VISIBLE);
  }

  public void showLoading() {
    this.state = STATUS_LOADING;
    hideAllViews();
    if (loadingView == null) {
      loadingView = inflater.inflate(this.loadingLayoutRes, this, false);
      addView(loadingView);
    }
    loadingView.setVisibility(View.VISIBLE);
  }

  public void showNoNetwork() {
    state = STATUS_NO_NETWORK;

    hideAllViews();
    if (noNetworkView == null) {
      noNetworkView = inflater.inflate(this.noNetworkLayoutRes, this, false);
      addView(noNetworkView);
      // The retry click is attached only at first inflation. It reports the state at click time,
      // which is STATUS_NO_NETWORK while this view shows, to the retry listener if one is set.
      noNetworkView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onRetry(state);
          }
        }
      });
    }
    noNetworkView.setVisibility(View.VISIBLE);
  }

  public void showContent() {
    this.state = STATUS_CONTENT;
    // Only the status views are hidden, so the children they covered show again.
    hideAllViews();
  }

  private void hideAllViews() {
    if (errorView != null) {
      // GONE rather than INVISIBLE, so hidden status views take no space; views never inflated are
      // still null and are skipped.
      errorView.setVisibility(View.GONE);
    }

    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }

    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }

    if (noNetworkView != null) {
      noNetworkView.setVisibility(View.GONE);
    }
  }

  /**
   * Replaces any earlier listener rather than adding to it. The click reads the field at click
   * time, so setting it after the no-network view exists still works.
   */
  public void addOnClickListener(OnRetryListener listener) {
    this.listener = listener;
  }

  public interface OnRetryListener {
    void onRetry(int status);
  }
}
