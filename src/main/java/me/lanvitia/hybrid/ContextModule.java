package me.lanvitia.hybrid;

import android.content.Context;

/**
 * Base of the native modules: each HybridWebView makes its own instance and hands it its context.
 */
public class ContextModule {

  protected Context context;

  void attach(Context context) {
    this.context = context;
  }
}
