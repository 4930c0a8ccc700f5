/*
 * Shows a short message from either plain text or a string resource.
 */
package me.lanvitia.lib.base;

import android.support.annotation.StringRes;

/**
 * Toast 界面抽象
 */
public interface Toaster {

  void toast(String msg);

  void toast(@StringRes int resId);
}
