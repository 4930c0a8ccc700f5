/*
 * Binds one JavaScript callback id to the view that received the call.
 */
package me.lanvitia.hybrid;

/**
 * Hands a module method's result back to the JavaScript callback it was called with.
 */
public class NativeCallback {

  private final HybridWebView webView;
  private final String callbackId;

  NativeCallback(HybridWebView webView, String callbackId) {
    this.webView = webView;
    this.callbackId = callbackId;
  }

  /**
   * May be called from any thread; the result is passed to the page as JSON.
   */
  public void resolve(Object result) {
    // A null callback id makes this a no-op in the view.
    webView.resolve(callbackId, result);
  }
}
