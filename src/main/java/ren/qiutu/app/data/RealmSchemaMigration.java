/*
 * Upgrades the stored Realm schema step by step up to SCHEMA_VERSION. migrate() is a chain of
 * separate if blocks, one for each starting version. Each block changes classes or data and then
 * increments oldVersion, so the following block also runs in the same call. Starting from 10, for
 * example, the blocks for 10, 11 and 12 run in that order and end at 13. The two private helpers
 * fill in per-row values by ID.
 */
package ren.qiutu.app.data;

import static android.content.ContentValues.TAG;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RealmSchemaMigration implements RealmMigration {
    /**
     * The last block leaves oldVersion at 13, which matches this value, so adding a block needs a
     * matching increase here.
     */
    public static final int SCHEMA_VERSION = 13;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i(TAG, "数据库结构需要升级。 oldVersion:" + oldVersion + ";  newVersion:" + newVersion);
        RealmSchema schema = realm.getSchema();
        // The new fields are filled in through transform so existing rows get defined values:
        // empty audio strings and a volume of 100.
        if (oldVersion == 1) {
            //声音相关字段
            schema.get("Method").addField("audioTitle", String.class).addField("audioUrl", String.class)
                    .addField("volume", int.class).transform(obj -> {
                        obj.setString("audioTitle", "");
                        obj.setString("audioUrl", "");
                        obj.setInt("volume", 100);
                    });
            oldVersion++;
        }
        if (oldVersion == 2) {
            //封面、是否有课程、视频网址
            schema.get("Method").transform(obj -> {
                int id = obj.getInt("id");
                obj.setString("cover", "http://res.fitness.example/image/action/" + id + ".jpeg");
                if (id >= 26 && id <= 49) {
                    obj.setBoolean("enable", true);
                }
                if (id < 60) {
                    obj.setBoolean("hasVideo", true);
                }

                setVideoUrl(obj, id);
            });
            oldVersion++;
        }
        if (oldVersion == 3) {
            schema.get("Method").transform(obj -> {
                int id = obj.getInt("id");
                // This widens the enabled range set in the version 2 step to IDs 0 through 60
                // inclusive.
                if (id >= 0 && id <= 60) {
                    obj.setBoolean("enable", true);
                }
            });
            oldVersion++;
        }
        if (oldVersion == 4) {
            // Existing training records default to not being warm-ups.
            schema.get("TrainingRecord").addField("isWarmUp",
                    boolean.class).transform(obj -> obj.setBoolean("isWarmUp", false));
            oldVersion++;
        }
        if (oldVersion == 5) {
            schema.get("Method").addField("selectedStandard", int.class)
                    .transform(obj -> obj.setInt("selectedStandard", 1));
            oldVersion++;
        }
        if (oldVersion == 6) {
            // VideoCache is a new class with no rows, so no transform is needed.
            schema.create("VideoCache").addField("id", int.class)
                    .addField("url", String.class).addField("title", String.class)
                    .addField("path", String.class);
            oldVersion++;
        }
        if (oldVersion == 7) {
            // Diary rows are keyed by their long date, so there can be only one entry for each
            // distinct date value.
            schema.create("Diary").addField("date",
                    long.class, FieldAttribute.PRIMARY_KEY).addField("content", String.class);
            oldVersion++;
        }
        if (oldVersion == 8) {
            schema.get("Series")
                    .addField("slogan", String.class).transform(obj -> setSlogan(obj));
            oldVersion++;
        }
        if (oldVersion == 9) {
            // The suffix is rewritten, so a cover ending in 12.jpeg becomes 12_v1.jpg; covers
            // without .jpeg stay as they are.
            schema.get("Method").transform(obj -> obj.setString("cover",
                    obj.getString("cover").replace(".jpeg", "_v1.jpg")));
            oldVersion++;
        }
        if (oldVersion == 10) {
            // The url index speeds up lookups by URL. The new numeric fields start at zero on
            // existing rows.
            schema.get("VideoCache")
                    .addIndex("url")
                    .addField("progress", float.class)
                    .addField("hits", int.class)
                    .addField("downloadedSize", long.class);
            oldVersion++;
        }
        if (oldVersion == 11) {
            // Only row 46 has its tip edited, by plain substring replacement; every other row is
            // left untouched.
            schema.get("Method").transform(obj -> {
                int id = obj.getInt("id");
                if (id == 46) {
                    obj.setString("tip", obj.getString("tip").replace("缪星叙", "线，双"));
                }
            });
            oldVersion++;
        }
        if (oldVersion == 12) {
            // These fields are added without a transform, so existing records keep zero for both.
            schema
                    .get("TrainingRecord")
                    .addField("syncTime", long.class)
                    .addField("status", int.class);
            oldVersion++;
        }
    }

    /**
     * Sets a slogan for series IDs 1 to 6; any other ID keeps whatever value addField gave the
     * field.
     */
    private void setSlogan(DynamicRealmObject obj) {
        switch (obj.getInt("id")) {
            case 1:
                obj.set("slogan", "钢铁般的胸肌与肱三头肌");
                break;
            case 2:
                obj.set("slogan", "升降机般的大腿");
                break;
            case 3:
                obj.set("slogan", "完美虎背与肱二头肌");
                break;
            case 4:
                obj.set("slogan", "魔鬼六块腹肌");
                break;
            case 5:
                obj.set("slogan", "严阵以待的脊柱");
                break;
            case 6:
                obj.set("slogan", "强有力的肩膀");
                break;
        }
    }

    /**
     * Assigns a video page URL to each listed action ID; an ID not listed keeps its current video
     * value.
     */
    private void setVideoUrl(DynamicRealmObject obj, int id) {
        switch (id) {
            case 16:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTgzNDA4.html");
                break;
            case 17:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTgzNTky.html");
                break;
            case 18:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTgzODU2.html");
                break;
            case 19:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTg0MDMy.html");
                break;
            case 26:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MDkyNTA4.html");
                break;
            case 27:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MDkzMjI4.html");
                break;
            case 28:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MDkzNDY0.html");
                break;
            case 29:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MDkzODIw.html");
                break;
            case 36:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTAwNTA0.html");
                break;
            case 37:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTAxMjI4.html");
                break;
            case 38:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTAxOTYw.html");
                break;
            case 39:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTAyMTAw.html");
                break;
            case 46:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTA5ODI0.html");
                break;
            case 47:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTEwMDUy.html");
                break;
            case 48:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTEwNzMy.html");
                break;
            case 49:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTExMDY4.html");
                break;
            case 56:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTcxOTM2.html");
                break;
            case 57:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTcyMzQw.html");
                break;
            case 58:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTcyNjQ0.html");
                break;
            case 59:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTc0MTky.html");
                break;
        }
    }
}
