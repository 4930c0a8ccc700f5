/*
 * Carries one HTTP exchange back to hybrid callers as status code, status message, headers and
 * body text. It is built either from an OkHttp Response or, for failures, from a code and message
 * alone.
 */
package me.lanvitia.hybrid.module;

import android.support.annotation.Keep;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

@Keep
public class NetworkResponse {

  private int code;
  private String message;
  private Map<String, List<String>> headers;
  private String body;

  private NetworkResponse() {
  }

  public static NetworkResponse of(Response response) throws IOException {
    NetworkResponse ret = new NetworkResponse();
    ret.code = response.code();
    ret.message = response.message();
    ret.headers = response.headers().toMultimap();
    // string() reads the whole body into memory and consumes it, so the response body cannot be
    // read again.
    ret.body = response.body().string();
    return ret;
  }

  public NetworkResponse(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public NetworkResponse(int code, String message, String body) {
    this.code = code;
    this.message = message;
    this.body = body;
  }
}
