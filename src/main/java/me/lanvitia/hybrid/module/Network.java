package me.lanvitia.hybrid.module;

import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

import me.lanvitia.hybrid.ContextModule;
import me.lanvitia.hybrid.NativeCallback;

import ren.qiutu.app.HttpBody;
import ren.qiutu.app.HttpCall;
import ren.qiutu.app.HttpCallback;
import ren.qiutu.app.HttpClient;
import ren.qiutu.app.HttpHeaders;
import ren.qiutu.app.HttpRequest;
import ren.qiutu.app.HttpResponse;
import ren.qiutu.app.HybridMethod;
import ren.qiutu.app.HybridModule;

@Keep
@HybridModule("network")
public class Network extends ContextModule {

  private HttpClient client;

  @HybridMethod
  public void get(String url, Map<String, String> headers, final NativeCallback callback) {
    HttpRequest.Builder builder = new HttpRequest.Builder().url(url);
    if (headers != null) {
      HttpHeaders header = HttpHeaders.of(headers);
      builder.headers(header);
    }
    HttpRequest request = builder.build();
    // The client is created on the first request and reused by every later get or post on this
    // module.
    if (client == null) {
      client = new HttpClient();
    }

    HttpCall call = client.newCall(request);
    call.enqueue(new HttpCallback() {
      @Override
      public void onFailure(@NonNull HttpCall call, @NonNull IOException e) {
        // A transport failure resolves with code -1 and the exception message, so the caller tells
        // it apart from a received response by the code.
        callback.resolve(new NetworkResponse(-1, e.getMessage()));
      }

      @Override
      public void onResponse(@NonNull HttpCall call, @NonNull HttpResponse response) throws IOException {
        callback.resolve(NetworkResponse.of(response));
      }
    });
  }

  @HybridMethod
  public void post(String url, Map<String, String> headers, Map<String, String> params,
      final NativeCallback callback) {
    HttpRequest.Builder builder = new HttpRequest.Builder().url(url);
    if (headers != null) {
      HttpHeaders header = HttpHeaders.of(headers);
      builder.headers(header);
    }

    if (params != null) {
      HttpBody body = HttpBody.create(null, "");
      builder.post(body);
    }

    HttpRequest request = builder.build();
    if (client == null) {
      client = new HttpClient();
    }

    HttpCall call = client.newCall(request);
    call.enqueue(new HttpCallback() {
      @Override
      public void onFailure(@NonNull HttpCall call, @NonNull IOException e) {
        callback.resolve(new NetworkResponse(-1, e.getMessage()));
      }

      @Override
      public void onResponse(@NonNull HttpCall call, @NonNull HttpResponse response) throws IOException {
        callback.resolve(NetworkResponse.of(response));
      }
    });
  }

  /**
   * True only when called on the main looper's thread.
   */
  public boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }
}
