/*
 * Installs a process-wide default handler for uncaught exceptions; it logs each one and then hands
 * it on to the handler that was there before.
 */
package ren.qiutu.app;

import android.app.Application;
import android.util.Log;

/**
 * The app's crash reporter. No crash service is wired in: an uncaught exception is written to the log
 * with the app's version, then handed to the handler that was there before.
 */
public class CrashReporter {
    public static void init(Application app) {
        // The previous handler is captured before being replaced so the chain still reaches the
        // platform handler. Calling init twice would chain two reporters and log each crash twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Built once at init time, so each crash only concatenates this string.
        final String version = BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("CrashReporter", "crash in " + thread.getName() + ", version " + version, e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
