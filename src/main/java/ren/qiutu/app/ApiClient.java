/*
 * Holds the app's single OkHttpClient and Retrofit, which init builds and which must exist before
 * create, getHttpClient or any request. Every OkHttp request passes through route, which adds the
 * shared query parameters to API-host requests and, while ybty.server holds host:port, points the
 * request at that address. The default ProxySelector is wrapped so that HttpURLConnection traffic
 * goes there too. Retrofit services return Observables that subscribe on the IO scheduler and
 * deliver on the main thread.
 */
package ren.qiutu.app;

import android.content.Context;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One Retrofit (RxJava 1 + Gson) over one shared OkHttpClient. When the system property ybty.server
 * ("127.0.0.1:PORT") is set, read at each request, every request of the app goes to that server:
 * OkHttp requests are rewritten to it, HttpURLConnection ones go through it as a proxy.
 */
public class ApiClient {
    public static final String SERVER_PROPERTY = "ybty.server";

    /**
     * setCommonParams replaces the map whole and never changes it afterwards, so route always sees
     * a complete map; volatile publishes each new map to OkHttp threads.
     */
    private static volatile Map<String, String> commonParams = new HashMap<>();
    private static OkHttpClient httpClient;
    private static Retrofit retrofit;

    public static void init(Context context, String baseUrl) {
        // The instanceof check keeps a second init from wrapping the selector twice.
        if (!(ProxySelector.getDefault() instanceof ServerProxySelector)) {
            ProxySelector.setDefault(new ServerProxySelector(ProxySelector.getDefault()));
        }
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    // It runs before OkHttp connects, so the rewritten URL is the one used.
                    @Override public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(route(chain.request()));
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(new GsonHelper().configure().create()))
                .build();
    }

    public static void setCommonParams(Map<String, String> params) {
        // Copied so that later edits to the caller's map do not reach requests.
        commonParams = new HashMap<>(params);
    }

    public static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Adds the common parameters to requests for the API, and sends any request to the ybty.server
     * stand-in when that property is set.
     */
    private static Request route(Request request) {
        HttpUrl.Builder url = request.url().newBuilder();
        // Only requests to the base URL's host get the parameters, so downloads from other hosts
        // are left alone; setQueryParameter replaces a value of the same name, e.g. ?v=1 with {v:
        // 2} becomes ?v=2.
        if (request.url().host().equals(retrofit.baseUrl().host())) {
            for (Map.Entry<String, String> param : commonParams.entrySet()) {
                url.setQueryParameter(param.getKey(), param.getValue());
            }
        }
        InetSocketAddress server = server();
        if (server != null) {
            // Path and query are kept; only the scheme becomes http, and the host and port become
            // the configured ones.
            url.scheme("http").host(server.getHostString()).port(server.getPort());
        }
        return request.newBuilder().url(url.build()).build();
    }

    /**
     * The ybty.server stand-in's address, or null while the property is unset.
     */
    private static InetSocketAddress server() {
        // Read on every call, so setting or clearing the property takes effect without another
        // init.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return null;
        }
        // The last colon splits host from port, so "host:9000" gives port 9000; a value without a
        // colon or with a non-numeric port throws.
        int colon = server.lastIndexOf(':');
        return new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
    }

    /**
     * HttpURLConnection users (Fresco, FileDownloader) reach the ybty.server stand-in as an HTTP
     * proxy; loopback addresses and everything while the property is unset go as before.
     */
    private static class ServerProxySelector extends ProxySelector {
        private final ProxySelector previous;

        ServerProxySelector(ProxySelector previous) {
            this.previous = previous;
        }

        @Override public List<Proxy> select(URI uri) {
            InetSocketAddress server = server();
            String host = uri.getHost();
            // Loopback hosts are never proxied, so connections to the configured server itself are
            // not sent back through it.
            boolean loopback = "127.0.0.1".equals(host) || "localhost".equals(host);
            if (server != null && !loopback) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server));
            }
            // With no previous selector, connections go direct.
            return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override public void connectFailed(URI uri, SocketAddress address, IOException e) {
            if (previous != null) {
                previous.connectFailed(uri, address, e);
            }
        }
    }

    /**
     * Service calls run on the IO scheduler and report on the main thread, where callbacks touch
     * views.
     */
    private static class MainThreadCallAdapterFactory extends CallAdapter.Factory {
        /**
         * createWithScheduler makes each call's Observable subscribe on Schedulers.io().
         */
        private final RxJavaCallAdapterFactory rxFactory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rxFactory.get(returnType, annotations, retrofit);
            // Null means the return type is not an RxJava one, which lets Retrofit try its other
            // adapter factories.
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override public Type responseType() {
                    return adapter.responseType();
                }

                @Override public Object adapt(retrofit2.Call<Object> call) {
                    // observeOn moves only the delivery; the request still runs on the IO
                    // scheduler.
                    return ((Observable<?>) adapter.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }
}
