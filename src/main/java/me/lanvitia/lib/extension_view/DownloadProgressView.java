/*
 * Drives a download button through five states: idle, preparing, downloading, paused and finished.
 * Clicks go to onActionClick, which picks a transition from the current status, while setProgress
 * moves idle or preparing into downloading and, at 100, into finished. Each transition switches
 * which of the three inflated child views shows, sets the button icon and calls the
 * ActionListener. Calling pause, resumeDownload or finishDownload, or reaching 100 in setProgress,
 * therefore expects a listener to be set.
 */
package me.lanvitia.lib.extension_view;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 下载进度控件，共有5种状态：空闲、准备中、下载中、暂停、已完成。
 *
 * <p>进度为100时变为已完成状态，之后不再接受进度更新。</p>
 */
public class DownloadProgressView extends FrameLayout {

  public static final int STATUS_IDLE = 0;
  public static final int STATUS_PREPARING = 1;
  public static final int STATUS_DOWNLOADING = 2;
  public static final int STATUS_PAUSED = 3;
  public static final int STATUS_FINISHED = 4;
  private ActionListener listener;
  private int status = STATUS_IDLE;
  private ImageView actionButton;
  private ProgressBar preparingView;
  private MaterialProgressBar progressBar;
  /**
   * The last accepted progress, kept so pause and resume redraw the bar at the same value.
   */
  private int progress = 0;

  public DownloadProgressView(@NonNull Context context) {
    this(context, null);
  }

  public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    inflate(getContext(), R.layout.download_progress_layout, this);
    progressBar = (MaterialProgressBar) findViewById(R.id.progress_bar);
    actionButton = (ImageView) findViewById(R.id.action_view);
    preparingView = (ProgressBar) findViewById(R.id.preparing_view);

    actionButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onActionClick();
      }
    });
  }

  /**
   * A click while downloading pauses and a click while paused resumes. A click while idle starts
   * preparing, and a click while finished restarts. Clicks while preparing, or with no listener
   * set, do nothing.
   */
  private void onActionClick() {
    if (listener == null) {
      return;
    }
    switch (this.status) {
      case STATUS_DOWNLOADING:
        pause();
        break;

      case STATUS_PAUSED:
        resumeDownload();
        break;

      case STATUS_IDLE:
        startPreparing();
        break;
      case STATUS_FINISHED:
        restart();
        break;
    }
  }

  private void restart() {
    // Only if the listener allows it does the view go back to idle with a full bar and the
    // download icon. The bar's visibility is left as it was, so after finishDownload it stays
    // hidden until setProgress shows it.
    if (listener.canRestart()) {
      this.status = STATUS_IDLE;
      progressBar.setIndeterminate(false);
      progressBar.setProgress(100);
      actionButton.setImageResource(R.drawable.ic_arrow_downward);
    }
  }

  /**
   * 强制重设状态,会触发:
   * <p>downloading → 暂停</p>
   * <p>paused → 继续</p>
   * <p>finish → 重置</p>
   */
  public void setStatus(int status) {
    // The status is stored first, then handled as a click: STATUS_DOWNLOADING pauses at once,
    // STATUS_IDLE starts preparing and STATUS_PREPARING is only stored. With no listener, any
    // status is only stored.
    this.status = status;
    onActionClick();
  }

  public int getStatus() {
    return status;
  }

  private void startPreparing() {
    this.status = STATUS_PREPARING;
    // The button and bar stay hidden behind the spinner until the first setProgress below 100.
    actionButton.setVisibility(INVISIBLE);
    progressBar.setVisibility(INVISIBLE);
    preparingView.setVisibility(VISIBLE);
    listener.onStart();
  }

  public void pause() {
    if (this.status == STATUS_DOWNLOADING) {
      this.status = STATUS_PAUSED;
      progressBar.setIndeterminate(false);
      progressBar.setProgress(progress);
      actionButton.setImageResource(R.drawable.ic_play_arrow);
      listener.onPause();
    }
  }

  public void resumeDownload() {
    if (this.status == STATUS_PAUSED) {
      this.status = STATUS_DOWNLOADING;
      progressBar.setIndeterminate(false);
      progressBar.setProgress(progress);
      actionButton.setImageResource(R.drawable.ic_pause);
      listener.onResume();
    }
  }

  public void finishDownload() {
    // Runs from any state; afterwards setProgress throws until restart returns the view to idle.
    this.status = STATUS_FINISHED;
    progressBar.setIndeterminate(false);
    progressBar.setProgress(100);
    progressBar.setVisibility(INVISIBLE);
    actionButton.setImageResource(R.drawable.ic_delete);
    listener.onComplete();
  }

  public void setProgress(@IntRange(from = 0, to = 100) int progress) {
    if (progress < 0 || progress > 100) {
      throw new IllegalArgumentException("The progress must in 0~100！");
    }

    // Paused and finished reject updates, so progress reported after a pause throws
    // IllegalStateException.
    if (!(this.status == STATUS_DOWNLOADING || this.status == STATUS_IDLE
        || this.status == STATUS_PREPARING)) {
      throw new IllegalStateException("setProgress() only can be invoked after initial or prepare.");
    }

    this.progress = progress;
    progressBar.setProgress(progress);
    if (progress == 100) {
      finishDownload();
    } else {
      // Only the first update from idle or preparing swaps the spinner for the bar: preparing,
      // then setProgress(30), shows the bar at 30 with a pause icon and sets status to
      // downloading.
      if (this.status != STATUS_DOWNLOADING) {
        preparingView.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        progressBar.setIndeterminate(false);
        actionButton.setImageResource(R.drawable.ic_pause);
        actionButton.setVisibility(VISIBLE);
      }
      this.status = STATUS_DOWNLOADING;
    }
  }

  /**
   * Takes an ActionListener, not a View click listener; with null, button clicks do nothing.
   */
  public void setOnClickListener(@Nullable ActionListener listener) {
    this.listener = listener;
  }

  public interface ActionListener {

    /**
     * Called when a click in idle moves the view into preparing.
     */
    void onStart();

    void onPause();

    void onResume();

    /**
     * 完成回调
     */
    void onComplete();

    /**
     * 是否可以再次开始
     *
     * @return Boolean
     */
    boolean canRestart();
  }
}
