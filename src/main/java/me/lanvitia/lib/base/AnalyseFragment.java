/*
 * Times how long each fragment page is visible in Analytics, from onResume to onPause.
 */
package me.lanvitia.lib.base;

import android.app.Fragment;

import ren.qiutu.app.Analytics;

/**
 * 统计Fragment页面时长基类
 */
public class AnalyseFragment extends Fragment {

  private final String pageName;

  public AnalyseFragment() {
    // getClass() gives the runtime subclass, so each subclass reports under its own simple name.
    pageName = getClass().getSimpleName();
  }

  @Override
  public void onResume() {
    super.onResume();
    Analytics.pageStart(pageName);
  }

  @Override
  public void onPause() {
    super.onPause();
    Analytics.pageEnd(pageName);
  }
}
