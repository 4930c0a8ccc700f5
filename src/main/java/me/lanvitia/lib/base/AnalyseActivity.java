/*
 * Reports each resume and pause to Analytics, after the base activity's own lifecycle step.
 */
package me.lanvitia.lib.base;

import ren.qiutu.app.Analytics;

public class AnalyseActivity extends BaseActivity {

  @Override
  public void onResume() {
    super.onResume();
    Analytics.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    Analytics.onPause(this);
  }
}
