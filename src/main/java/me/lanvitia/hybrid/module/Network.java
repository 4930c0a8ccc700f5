/*
 * Exposes HTTP GET and form POST to the hybrid layer: each call builds an OkHttp request, queues
 * it on the client from ApiClient, and reports the outcome through the caller's NativeCallback as
 * a NetworkResponse. Both methods return at once, and the callback runs later on an OkHttp worker
 * thread.
 */
package me.lanvitia.hybrid.module;

import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

import me.lanvitia.hybrid.ContextModule;
import me.lanvitia.hybrid.NativeCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ren.qiutu.app.ApiClient;
import ren.qiutu.app.HybridMethod;
import ren.qiutu.app.HybridModule;

@Keep
@HybridModule("network")
public class Network extends ContextModule {

  private OkHttpClient client;

  @HybridMethod
  public void get(String url, Map<String, String> headers, final NativeCallback callback) {
    Request.Builder builder = new Request.Builder().url(url);
    if (headers != null) {
      // Headers.of turns the map into the request's whole header set.
      builder.headers(Headers.of(headers));
    }
    Request request = builder.build();
    // The app's shared client (ApiClient's) is taken on the first request and reused by every later
    // get or post on this module.
    if (client == null) {
      client = ApiClient.getHttpClient();
    }

    Call call = client.newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Transport failures resolve with code -1, the exception's message and no body, so success
        // and failure reach the same callback.
        callback.resolve(new NetworkResponse(-1, e.getMessage()));
      }

      @Override
      public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Every HTTP status, 4xx and 5xx included, arrives here and is passed on as is.
        callback.resolve(NetworkResponse.of(response));
      }
    });
  }

  @HybridMethod
  public void post(String url, Map<String, String> headers, Map<String, String> params,
      final NativeCallback callback) {
    Request.Builder builder = new Request.Builder().url(url);
    if (headers != null) {
      builder.headers(Headers.of(headers));
    }

    // With null params no body is set, so the request stays the builder's default GET.
    if (params != null) {
      FormBody.Builder form = new FormBody.Builder();
      for (Map.Entry<String, String> param : params.entrySet()) {
        // Each entry becomes one url-encoded form field.
        form.add(param.getKey(), param.getValue());
      }
      builder.post(form.build());
    }

    Request request = builder.build();
    if (client == null) {
      client = ApiClient.getHttpClient();
    }

    Call call = client.newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.resolve(new NetworkResponse(-1, e.getMessage()));
      }

      @Override
      public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        callback.resolve(NetworkResponse.of(response));
      }
    });
  }

  /**
   * True only on the thread of the main Looper, which is Android's UI thread.
   */
  public boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }
}
