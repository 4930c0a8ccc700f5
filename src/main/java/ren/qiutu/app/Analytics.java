/*
 * Static logging facade: every call writes one line under TAG, at info level for setup and events,
 * debug for lifecycle and pages, and error for reportError. The only state is the debugMode and
 * encrypt flags, and they change nothing but the text of reportError.
 */
package ren.qiutu.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * The app's analytics facade. No analytics service is wired in: every page and event is written to the
 * log under the tag "Analytics".
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static boolean debugMode;
    private static boolean encrypt;

    /**
     * A single mode, which setScenarioType only prints.
     */
    public enum AnalyticsMode {
        E_UM_NORMAL
    }

    public static void init(Context context) {
        // The context is read only for its package name.
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setScenarioType(Context context, AnalyticsMode mode) {
        Log.i(TAG, "scenario " + mode);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void pageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void pageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    /**
     * Alias of onEvent that produces the same log line.
     */
    public static void logEvent(Context context, String event) {
        onEvent(context, event);
    }

    public static void trackEvent(Context context, String event, HashMap<String, String> map) {
        Log.i(TAG, "event " + event + " " + map);
    }

    /**
     * The map is printed through HashMap.toString, e.g. {k=v}, followed by the value.
     */
    public static void trackEventValue(Context context, String event, HashMap<String, String> map, int value) {
        Log.i(TAG, "event " + event + " " + map + " value " + value);
    }

    public static void reportError(Context context, String error) {
        // With debugMode true and encrypt false, error x is logged as "error x (debug) (plain)".
        Log.e(TAG, "error " + error + (debugMode ? " (debug)" : "") + (encrypt ? "" : " (plain)"));
    }
}
