/*
 * A Realm model that exposes only getters, so its values come from what was written into the
 * store, never from setters in app code.
 */
package ren.qiutu.app;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

/**
 * A training series ("Series" in the stored schema), imported from assets/series.json.
 */
@RealmClass(name = "Series")
public class Course extends RealmObject {
    private int id;
    private String name;
    private String slogan;
    private String coverUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
