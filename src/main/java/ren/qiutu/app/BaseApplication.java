/*
 * Application entry point that, unless AppUtils.shouldSkipInit says otherwise, sets up logging,
 * the Realm database, the API client, the hybrid module registry, analytics, Fresco and crash
 * reporting. It also tracks a one-hour session: markSessionStarted opens it, refreshActiveTime
 * extends it, and isSessionExpired checks it.
 */
package ren.qiutu.app;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import me.lanvitia.hybrid.ModuleRegistry;
import ren.qiutu.app.data.RealmSchemaMigration;

public class BaseApplication extends Application {
    public static final int SESSION_TIMEOUT_MS = 60 * 60 * 1000;
    protected static String appTag = "qiutu";
    protected static String appKey = "YOUR_APP_KEY";
    private boolean sessionStarted = false;
    private long lastActiveTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppUtils.shouldSkipInit(this)) {
            return;
        }
        AppUtils.install(this);
        Logger.init(this);
        initRealm();
        initApi();
        initHybrid();
        Analytics.init(this);
        Fresco.initialize(this);
        CrashReporter.init(this);
    }

    private void initHybrid() {
        ModuleRegistry.init(BuildConfig.DEBUG);
    }

    public static BaseApplication from(Activity activity) {
        return (BaseApplication) activity.getApplication();
    }

    private void initApi() {
        ApiClient.init(this, "https://api.sample-app.example");

        Map<String, String> map = new HashMap<>();
        String token = UserPrefs.getToken(this);
        // A missing token becomes an empty string, so the common-parameter map always has a token
        // entry.
        if (token == null) {
            token = "";
        }
        map.put("token", token);
        ApiClient.setCommonParams(map);
    }

    private void initRealm() {
        // Realm.init has to run before the configuration builder is used. Schema version 13 is the
        // version that RealmSchemaMigration brings older on-disk schemas up to.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(13L)
                .migration(new RealmSchemaMigration())
                .build();
        Realm.setDefaultConfiguration(config);
    }

    public void refreshActiveTime() {
        this.lastActiveTime = System.currentTimeMillis();
    }

    public boolean isSessionExpired() {
        // The session counts as expired when none was ever started, or when more than 3,600,000 ms
        // have passed since the last activity. For example, last active at 10,000 and now
        // 3,610,001 gives a gap of 3,600,001, so the result is true.
        return !sessionStarted || System.currentTimeMillis() - this.lastActiveTime > SESSION_TIMEOUT_MS;
    }

    public void markSessionStarted() {
        sessionStarted = true;
        this.lastActiveTime = System.currentTimeMillis();
    }
}
