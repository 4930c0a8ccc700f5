/*
 * Typed static getters and setters over the private "user" SharedPreferences file, which holds
 * token, avatar, username, prison and last sync time, all as strings. BaseApplication reads the
 * token through getToken while building the API common parameters.
 */
package ren.qiutu.app;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        // Every getter here returns null when its key was never written.
        return prefs(context).getString("token", null);
    }

    public static void setToken(Context context, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("token", value);
        // apply changes memory immediately and disk later. Storing a token here does not push it
        // into ApiClient's common parameters.
        editor.apply();
    }

    public static String getAvatar(Context context) {
        return prefs(context).getString("avatar", null);
    }

    public static void setAvatar(Context context, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("avatar", value);
        editor.apply();
    }

    public static String getUsername(Context context) {
        return prefs(context).getString("username", null);
    }

    public static void setUsername(Context context, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("username", value);
        editor.apply();
    }

    public static String getPrison(Context context) {
        return prefs(context).getString("prison", null);
    }

    public static void setPrison(Context context, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("prison", value);
        editor.apply();
    }

    public static String getLastSyncTime(Context context) {
        // The sync time is kept as a string, not a number, so callers handle any parsing.
        return prefs(context).getString("lastSyncTime", null);
    }

    public static void setLastSyncTime(Context context, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("lastSyncTime", value);
        editor.apply();
    }
}
