/*
 * Before init the tag is "qiutu"; init switches it to the package name and logs one startup line.
 */
package ren.qiutu.app;

import android.app.Application;
import android.util.Log;

/**
 * The app's logger: everything goes to the Android log under the app's tag.
 */
public class Logger {
    private static String tag = "qiutu";

    public static void init(Application app) {
        tag = app.getPackageName();
        Log.i(tag, "logger ready, debug " + BuildConfig.DEBUG);
    }
}
