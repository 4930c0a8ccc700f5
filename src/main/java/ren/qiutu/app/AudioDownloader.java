/*
 * Downloads files over HTTP on background threads, with every callback posted to the main looper.
 * For one resumable file, download(url, path, listener) only builds the object; start() runs fetch
 * on a new thread and sends each callback through deliver, which uses the generation counter and
 * paused flag to drop callbacks from a stale or paused run. pause() sets the flag and cancels the
 * Call that fetch stored, so the blocked execute or read throws IOException, which is reported as
 * onCancel instead of onError. The static batch download fetches each url in turn from scratch and
 * cannot be paused. Both paths share fetch, which continues from the file's current length using a
 * Range header.
 */
package ren.qiutu.app;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files over ApiClient's HTTP client on a background thread; every callback runs on the
 * main thread. A paused file download resumes from the bytes already on disk.
 */
public class AudioDownloader {
    /**
     * Shared by every instance; each listener and callback invocation is posted here, so they all
     * run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File file;
    private final DownloadListener listener;
    /**
     * Written by fetch on the worker thread and read by pause() on the caller's thread, so it is
     * volatile. It stays null until the first fetch of this instance begins.
     */
    private volatile Call call;
    /**
     * Read in the worker's catch block to tell a user pause from a network failure, and in deliver
     * to filter callbacks.
     */
    private volatile boolean paused;
    /**
     * Raised by each start(); every run keeps its own value, so only the newest run's callbacks
     * can pass deliver.
     */
    private volatile int generation;

    private AudioDownloader(String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.file = new File(filePath);
        this.listener = listener;
    }

    /**
     * Prepares the download of url into filePath; nothing happens before start().
     */
    public static AudioDownloader download(String url, String filePath, DownloadListener listener) {
        return new AudioDownloader(url, filePath, listener);
    }

    public AudioDownloader start() {
        paused = false;
        // Example: start(), pause(), start() again. The first run kept 1 and the second keeps 2,
        // so any callback from the first run that is still queued finds generation 2 and is
        // dropped.
        final int run = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, file, new ProgressSink() {
                        @Override
                        public void onProgress(final int soFar, final int total) {
                            // Progress is delivered with whilePaused false, so once pause() is
                            // called, queued progress reports are dropped even before the transfer
                            // stops.
                            deliver(run, false, () -> listener.onProgress(soFar, total));
                        }
                    }, AudioDownloader.this);
                    deliver(run, false, listener::onSuccess);
                } catch (final IOException e) {
                    // A cancelled Call surfaces as IOException, and only the paused flag separates
                    // it from a real failure. onCancel is delivered only if the download is still
                    // paused when the main thread runs it.
                    if (paused) {
                        deliver(run, true, listener::onCancel);
                    } else {
                        deliver(run, false, () -> listener.onError(e));
                    }
                }
            }
        }).start();
        return this;
    }

    /**
     * Runs callback on the main thread if by then no later start() has begun and the pause state
     * is still whilePaused, so a paused or restarted download hears nothing from an earlier run.
     */
    private void deliver(final int run, final boolean whilePaused, final Runnable callback) {
        MAIN.post(() -> {
            if (run == generation && paused == whilePaused) {
                callback.run();
            }
        });
    }

    /**
     * Stops the transfer and its reports (onCancel() follows if the transfer was cut); start()
     * resumes it.
     */
    public void pause() {
        paused = true;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Downloads every url, in order, into dir under the url's last path segment, and reports the
     * local paths in the same order.
     */
    public static void download(final String dir, final ArrayList<String> urls, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                try {
                    for (int i = 0; i < urls.size(); i++) {
                        final int index = i;
                        // Reports the zero-based index of the file about to be fetched. Example:
                        // three urls give (0,3), (1,3), (2,3) and then onSuccess; there is never a
                        // (3,3) report.
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(index, urls.size());
                            }
                        });
                        File file = new File(dir, Uri.parse(urls.get(i)).getLastPathSegment());
                        // Deleting first makes fetch see length 0 and request bytes=0-, so a
                        // leftover partial file is replaced rather than appended to.
                        file.delete();
                        // With no sink there are no byte-level reports, and with no owner the Call
                        // is not stored, so nothing can cancel it.
                        fetch(urls.get(i), file, null, null);
                        paths.add(file.getPath());
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(paths);
                        }
                    });
                } catch (final IOException e) {
                    // The first failure ends the loop. Files already fetched stay on disk, but
                    // paths is never reported, only the exception.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Appends to file from its current length (Range request); a server that ignores the range
     * gets the whole file written again.
     */
    private static void fetch(String url, File file, ProgressSink sink, AudioDownloader owner) throws IOException {
        // File.length() is 0 for a missing file, so a new download asks for bytes=0-.
        long soFar = file.length();
        Request request = new Request.Builder().url(url).header("Range", "bytes=" + soFar + "-").build();
        Call call = ApiClient.getHttpClient().newCall(request);
        // Stored before execute() so that pause() can cancel the call while it is still connecting
        // or reading.
        if (owner != null) {
            owner.call = call;
        }
        try (Response response = call.execute()) {
            // Returns without any progress report; start() then reports onSuccess for a file that
            // was already complete.
            if (response.code() == 416) {
                return; // nothing left to fetch
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // Only 206 Partial Content means the range was honoured. Example: 4000 bytes on disk
            // and a 206 reply with Content-Length 6000 give a total of 10000 and a first report of
            // (4000, 10000).
            boolean append = response.code() == 206;
            if (!append) {
                soFar = 0;
            }
            long length = response.body().contentLength();
            long total = length < 0 ? -1 : soFar + length; // -1: size unknown, no progress
            // The total > 0 test also skips reports for an empty body on a fresh file, where soFar
            // 0 plus length 0 gives 0.
            if (sink != null && total > 0) {
                sink.onProgress((int) soFar, (int) total);
            }
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(file, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    soFar += read;
                    if (sink != null && total > 0) {
                        sink.onProgress((int) soFar, (int) total);
                    }
                }
            }
        }
    }

    /**
     * Called on the worker thread; start() wraps it so each report is posted to the main thread.
     */
    private interface ProgressSink {
        void onProgress(int soFar, int total);
    }

    /**
     * Every method runs on the main thread. onProgress gets byte counts and is called only when
     * the server states the body length.
     */
    public interface DownloadListener {
        void onProgress(int soFarBytes, int totalBytes);

        void onSuccess();

        void onError(Throwable e);

        void onCancel();
    }

    /**
     * onProgress gets the zero-based index of the file about to start and the number of urls;
     * onSuccess gets the paths in url order.
     */
    public interface DownloadCallback {
        void onProgress(int index, int total);

        void onSuccess(ArrayList<String> paths);

        void onError(Throwable e);
    }
}
