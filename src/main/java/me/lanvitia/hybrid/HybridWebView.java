/*
 * Exposes native objects to the page's JavaScript. The constructor adds one Bridge per
 * ModuleRegistry entry that accepts HybridMethod methods, and register adds one over any object
 * that accepts HybridSubscribe methods. Page calls are posted to the main looper and matched to a
 * method by name and annotation, and their JSON arguments are converted to the parameter types. A
 * NativeCallback parameter carries results back through resolve into the page's hybridResolve.
 */
package me.lanvitia.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

import ren.qiutu.app.HybridMethod;
import ren.qiutu.app.HybridSubscribe;

/**
 * WebView whose page reaches native objects: every registered module under its name, and objects
 * given to {@link #register}. JavaScript calls name.invoke(method, argsJson, callbackId); a
 * NativeCallback parameter gets the callback, whose result comes back as hybridResolve(id, json).
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class HybridWebView extends WebView {

  // Shared by resolve and every Bridge, so both page calls and results run on the UI thread.
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Gson gson = new Gson();

  public HybridWebView(Context context) {
    this(context, null);
  }

  public HybridWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    getSettings().setJavaScriptEnabled(true);
    // ModuleRegistry.init must run before a view is built; each view makes fresh module instances.
    for (Map.Entry<String, Class<? extends ContextModule>> entry : ModuleRegistry.getModules().entrySet()) {
      try {
        addJavascriptInterface(new Bridge(entry.getValue().newInstance(), HybridMethod.class), entry.getKey());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create module " + entry.getKey(), e);
      }
    }
  }

  /**
   * Offers the target's {@link HybridSubscribe} methods to the pages loaded after this call.
   */
  public void register(String name, Object target) {
    addJavascriptInterface(new Bridge(target, HybridSubscribe.class), name);
  }

  void resolve(String callbackId, Object result) {
    // A call made without a callback id sends nothing back.
    if (callbackId == null) return;
    // Gson quotes the id and serializes the result: id "7" with result true gives
    // hybridResolve("7",true).
    final String script = "hybridResolve(" + gson.toJson(callbackId) + "," + gson.toJson(result) + ")";
    mainHandler.post(() -> evaluateJavascript(script, null));
  }

  /**
   * What the page sees under a name. Calls run on the main thread.
   */
  public class Bridge {

    private final Object target;
    private final Class<? extends Annotation> mark;

    Bridge(Object target, Class<? extends Annotation> mark) {
      this.target = target;
      this.mark = mark;
    }

    @JavascriptInterface
    public void invoke(final String method, final String argsJson, final String callbackId) {
      // JavascriptInterface methods are called on a WebView background thread, so the work moves
      // to the main looper.
      mainHandler.post(() -> call(method, argsJson, callbackId));
    }

    private void call(String name, String argsJson, String callbackId) {
      // getMethods covers public methods, inherited ones included; the first one with this name
      // and this Bridge's annotation is used, so overloads are not told apart.
      for (Method method : target.getClass().getMethods()) {
        if (method.getName().equals(name) && method.isAnnotationPresent(mark)) {
          JsonArray args = argsJson == null ? new JsonArray() : gson.fromJson(argsJson, JsonArray.class);
          Type[] types = method.getGenericParameterTypes();
          Object[] values = new Object[types.length];
          int next = 0;
          for (int i = 0; i < types.length; i++) {
            // Callback parameters take no JSON argument; each other parameter takes the next
            // argument in order, and parameters left without one stay null. Example: f(String,
            // NativeCallback, int) called with ["a",3] gets "a", the callback and 3.
            if (types[i] == NativeCallback.class) {
              values[i] = new NativeCallback(HybridWebView.this, callbackId);
            } else if (next < args.size()) {
              values[i] = gson.fromJson(args.get(next++), types[i]);
            }
          }
          try {
            method.invoke(target, values);
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("call of " + name + " failed", e);
          }
          return;
        }
      }
      Log.w("HybridWebView", "no callable method " + name + " on " + target.getClass().getName());
    }
  }
}
