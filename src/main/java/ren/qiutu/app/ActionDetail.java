/*
 * Realm record of one action's video download, holding its path, title, progress and size and
 * keyed by the same id as Action.
 */
package ren.qiutu.app;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * The cached video of an action ("VideoCache" in the stored schema); id is the action id.
 */
@RealmClass(name = "VideoCache")
public class ActionDetail extends RealmObject {
    /** downloadedSize of a video cached before sizes were kept. */
    public static final int FULL_SIZE = 100;

    private int id;
    private String url;
    private String title;
    private String path;
    /** Download progress, 0 to 100. */
    private float progress;
    private int hits;
    private long downloadedSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoPath() {
        return path;
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    /**
     * The 0-to-100 figure is kept as a float, so partial percentages such as 42.5 survive.
     */
    public float getDownloadProgress() {
        return progress;
    }

    public void setDownloadProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Stores into downloadedSize, which has no getter here.
     */
    public void setSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Stores its argument in hits; there is no separate category field.
     */
    public void setCategory(int category) {
        this.hits = category;
    }
}
