/*
 * Two start-up helpers: shouldSkipInit tells the Application whether it is running in a secondary
 * process, and install keeps the Application in a static field and logs its package.
 */
package ren.qiutu.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

/**
 * Start-up helpers of the application: which process is starting, and the application's install.
 */
public class AppUtils {
    private static Application application;

    /**
     * True in a secondary process of the app (its name has a ':' suffix, e.g. the download service's),
     * where the application's setup must not run a second time.
     */
    public static boolean shouldSkipInit(Application app) {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list can't be read, the process counts as the main one and setup runs.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName != null && info.processName.contains(":");
            }
        }
        // A pid missing from the list also gives false.
        return false;
    }

    public static void install(Application app) {
        application = app;
        Log.i("AppUtils", "installed " + application.getPackageName());
    }
}
