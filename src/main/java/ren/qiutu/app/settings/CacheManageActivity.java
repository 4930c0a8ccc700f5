/*
 * Lists cached action videos in an expandable list and drives their downloads. onCreate prepares a
 * CacheLoader and gives its items to a CacheListAdapter, whose row callbacks start, pause, retry
 * or remove entries. startDownload creates one AudioDownloader per row and records the pairing so
 * a row view and its task can each be found from the other. The download listener writes progress,
 * completion and pause back into the same DownloadProgressView, and saves a finished file through
 * the loader.
 */
package ren.qiutu.app.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yabotiyu.ybty.R;

import java.util.HashMap;
import java.util.Map;

import me.lanvitia.lib.base.AppActivity;
import me.lanvitia.lib.extension_view.DownloadProgressView;

import ren.qiutu.app.AudioDownloader;
import ren.qiutu.app.ConfigPrefs;

public class CacheManageActivity extends AppActivity {

    @BindView(R.id.caches_view)
    ExpandableListView cachesView;
    /**
     * The two maps mirror each other: startDownload puts each new task into both at once, so a row
     * view finds its task here and the task finds its view in the other.
     */
    private Map<AudioDownloader, DownloadProgressView> taskViews = new HashMap<>();
    private Map<DownloadProgressView, AudioDownloader> viewTasks  = new HashMap<>();

    /**
     * Owns the cache entries: it supplies the adapter's items, records a finished file against its
     * id and drops an entry on removal.
     */
    private CacheLoader cacheLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_manage);
        ButterKnife.bind(this);

        cacheLoader = new CacheLoader();
        // The loader is filled only when the video cache DB flag is not yet set; otherwise the
        // list is built from what is already stored.
        if (!ConfigPrefs.hasVideoCacheDB(this))
            cacheLoader.loadCache();

        setupCacheList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other item falls through to the base class, and its
        // result is returned instead.
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.downloadAll:
                break;
            case R.id.removeAll:
                removeAll();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }

    private void removeAll() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_cache_manage_menu, menu);
        return true;
    }

    private void setupCacheList() {
        // The adapter is built from whatever the loader holds at this point, so the loading step
        // in onCreate must come before this call.
        CacheListAdapter adapter = new CacheListAdapter(cacheLoader.getItems());

        adapter.setEventListener(new CacheListAdapter.ItemActionListener() {
            @Override
            public boolean onLongPress(DownloadProgressView view) {
                // The view's tag holds the action id as an Integer (set by the adapter); the cast
                // unboxes it. A tap on a finished row's delete icon lands here.
                int id = (int) view.getTag();
                cacheLoader.removeItem(id);
                return true;
            }

            @Override
            public void onDeleteClick(DownloadProgressView view) {

            }

            @Override
            public void onPauseClick(DownloadProgressView view) {
                // Only views that went through startDownload have an entry here, so pause and
                // retry depend on a start having happened for this same view.
                AudioDownloader task = viewTasks.get(view);
                task.pause();
            }

            @Override
            public void onRetryClick(DownloadProgressView view) {
                AudioDownloader task = viewTasks.get(view);
                // Retry restarts the existing task, with its original URL, path and listener,
                // rather than building a new one.
                task.start();
            }

            @Override
            public void onStartClick(DownloadProgressView view) {
                // The tag forms the remote file name: tag 7, for example, requests v7.mp4, which
                // matches the local name that startDownload builds.
                startDownload("http://res.app.example/video/v" + view.getTag() + ".mp4", view);
            }
        });
        cachesView.setAdapter(adapter);
    }

    private void startDownload(String sourceUrl, DownloadProgressView view) {
         // Files are written under the app's internal files directory, where the action's detail screen looks.
         final String path = getFilesDir().getPath() + "/v" + view.getTag() + ".mp4";
         AudioDownloader downloadTask = AudioDownloader.download(sourceUrl, path, new AudioDownloader.DownloadListener() {
            @Override
            public void onProgress(int soFarBytes, int totalBytes) {
                Log.i(TAG, "onProgress: " + soFarBytes + "/" + totalBytes + "  " + soFarBytes / totalBytes);
                // Multiplying by 100L moves the math to long before dividing. For 30,000,000 of
                // 60,000,000 bytes, the int product would overflow at 3,000,000,000, but this
                // gives 50.
                view.setProgress((int) (100L * soFarBytes / totalBytes));
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "onSuccess: ");
                // The loader stores the id with its local path only on success, so an error leaves
                // no saved entry.
                cacheLoader.saveItem((int) view.getTag(), path);
                view.finishDownload();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError: " + e.getMessage());
                view.finishDownload();
            }

            @Override
            public void onCancel() {
                view.pause();
            }
        });
        // The task starts before it is registered, so its callbacks reach the view through the
        // captured reference rather than through the maps.
        downloadTask.start();
        taskViews.put(downloadTask, view);
        viewTasks.put(view, downloadTask);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
