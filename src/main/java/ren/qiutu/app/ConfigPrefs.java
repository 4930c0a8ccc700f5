/*
 * Typed static getters and setters over the private "config" SharedPreferences file, each bound to
 * one fixed key with its own default. The keys and defaults match the PrefKey annotations in
 * ConfigKeys, plus hadVideoCacheDB and restDuration, which ConfigKeys does not annotate.
 */
package ren.qiutu.app;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
    public static SharedPreferences prefs(Context context) {
        // The file is looked up on every call, and MODE_PRIVATE keeps it readable only by this
        // app.
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getPrisonName(Context context) {
        // Returns null, not an empty string, when no prison name was ever saved.
        return prefs(context).getString("PrisonName", null);
    }

    public static void setPrisonName(Context context, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("PrisonName", value);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // later getter sees the new value but a process crash may lose it. Every setter here
        // follows the same pattern.
        editor.apply();
    }

    public static boolean hasDatabase(Context context) {
        return prefs(context).getBoolean("HaveDataBase", false);
    }

    public static void setHasDatabase(Context context, boolean value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean("HaveDataBase", value);
        editor.apply();
    }

    public static boolean isAutoCache(Context context) {
        // Unlike the other flags, auto cache defaults to true until it is explicitly turned off.
        return prefs(context).getBoolean("setting_auto_cache", true);
    }

    public static void setAutoCache(Context context, boolean value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean("setting_auto_cache", value);
        editor.apply();
    }

    public static boolean hadUpdatedStandard(Context context) {
        return prefs(context).getBoolean("hadUpdatedStandard4", false);
    }

    public static void setHadUpdatedStandard(Context context, boolean value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean("hadUpdatedStandard4", value);
        editor.apply();
    }

    public static boolean hasVideoCacheDB(Context context) {
        return prefs(context).getBoolean("hadVideoCacheDB", false);
    }

    public static void setHasVideoCacheDB(Context context, boolean value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean("hadVideoCacheDB", value);
        editor.apply();
    }

    public static int getShowTipCardVersionCode(Context context) {
        return prefs(context).getInt("show_tip_card_version_code", 0);
    }

    public static void setShowTipCardVersionCode(Context context, int value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putInt("show_tip_card_version_code", value);
        editor.apply();
    }

    public static int getRestDuration(Context context) {
        // Defaults to 45 when unset, the same number as ConfigKeys.REST_DURATION.
        return prefs(context).getInt("restDuration", 45);
    }

    public static void setRestDuration(Context context, int value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putInt("restDuration", value);
        editor.apply();
    }
}
