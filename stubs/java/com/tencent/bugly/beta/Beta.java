// Stand-in for the update service (not the real library): the check always finds the app current.
package com.tencent.bugly.beta;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

public class Beta {
    public static final String UP_TO_DATE = "已是最新版本";

    /**
     * A manual, non-silent check tells the user; every check is logged.
     */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.i("Beta", "checkUpgrade: " + UP_TO_DATE);
        Application app = ActivityThread.currentApplication();
        if (isManual && !isSilence && app != null) {
            Toast.makeText(app, UP_TO_DATE, Toast.LENGTH_SHORT).show();
        }
    }
}
