/*
 * Switches a download cell among a play icon, a download icon, a loading spinner and a determinate
 * progress ring. No state is kept: each call sets the visibilities directly, so the last call
 * decides what shows. setProgress shows the ring for values below 100 and turns to the play icon
 * at 100.
 */
package me.lanvitia.lib.extension_view;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class DownloadVideoView extends FrameLayout {

  private MaterialProgressBar progressBar;
  private ImageView iconView;
  private ProgressBar loadingView;

  public DownloadVideoView(@NonNull Context context) {
    this(context, null);
  }

  public DownloadVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DownloadVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    inflate(getContext(), R.layout.download_video_layout, this);
    progressBar = (MaterialProgressBar) findViewById(R.id.progressBar);
    iconView = (ImageView) findViewById(R.id.icon);
    loadingView = (ProgressBar) findViewById(R.id.loading);
  }

  /**
   * 显示播放图标
   */
  public void showPlayIcon() {
    // loadingView is left as is here; setProgress(100) hides it right after calling this.
    iconView.setVisibility(VISIBLE);
    iconView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
    progressBar.setVisibility(GONE);
  }

  /**
   * 显示下载图标
   */
  public void showDownloadIcon() {
    progressBar.setVisibility(GONE);
    loadingView.setVisibility(GONE);
    iconView.setVisibility(VISIBLE);
    iconView.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
  }

  /**
   * 显示正在加载图标
   */
  public void showLoading() {
    iconView.setVisibility(GONE);
    loadingView.setVisibility(VISIBLE);
    progressBar.setVisibility(GONE);
  }

  /**
   * 设置进度
   */
  public void setProgress(@IntRange(from = 0, to = 100) int progress) {
    if (progress < 0 || progress > 100) {
      throw new IllegalArgumentException("The progress must in 0~100！");
    }

    // At 100 the ring is hidden and the play icon shows instead of a full ring.
    if (progress == 100) {
      showPlayIcon();
    } else {
      progressBar.setVisibility(VISIBLE);
      progressBar.setProgress(progress);
      progressBar.setIndeterminate(false);
      // The icon is shown without changing its image, so whichever icon was set before, such as
      // the download arrow, stays over the ring.
      iconView.setVisibility(VISIBLE);
    }
    // INVISIBLE keeps the spinner's space in the layout, unlike the GONE used by the show methods.
    loadingView.setVisibility(INVISIBLE);
  }
}
