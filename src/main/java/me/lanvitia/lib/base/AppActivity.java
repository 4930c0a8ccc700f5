package me.lanvitia.lib.base;

/**
 * Base of the app's own screens: TAG and toast come from BaseActivity, and each resume and pause
 * is reported to Analytics by AnalyseActivity.
 */
public class AppActivity extends AnalyseActivity {
}
