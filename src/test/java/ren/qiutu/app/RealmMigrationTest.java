/*
 * Checks that opening an old stored database upgrades it correctly. The store file is written
 * directly as a JSON document at schema version 9. Building a TrainingRealmRepository then opens
 * it through the application's configuration, which triggers the migration. The result is checked
 * twice: through the repository's query methods, and by parsing the rewritten file to read fields
 * the repository does not expose.
 */
package ren.qiutu.app;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ren.qiutu.app.data.TrainingRealmRepository;

@RunWith(RobolectricTestRunner.class)
public class RealmMigrationTest {
    /**
     * Shared by the fixture and the expected values, so only the file-name suffix differs between
     * them.
     */
    private static final String COVER = "http://res.fitness.example/image/action/";

    /**
     * A store saved at schema 9 is opened through BaseApplication's configuration (schema 13,
     * RealmSchemaMigration): steps 9 to 12 run, the earlier ones do not.
     */
    @Test
    public void storeAtSchema9IsUpgradedTo13() throws Exception {
        // This is the default.realm file in the app's files directory, which the repository opens
        // and rewrites.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm");
        String fixture = "{'version':9,'classes':{"
                + "'Method':{'rows':[{'id':46,'series':4,'enable':true,'cover':'" + COVER + "46.jpeg','tip':'缪星叙'},"
                + "{'id':47,'series':4,'enable':false,'cover':'" + COVER + "47.jpeg','tip':'缪星叙'}]},"
                + "'TrainingRecord':{'rows':[{'id':1,'date':1000,'isWarmUp':false}]},"
                + "'VideoCache':{'rows':[{'id':46,'url':'u','title':'t','path':'p'}]},"
                + "'Diary':{'primaryKey':'date','rows':[]}}}";
        // Writing single quotes in the Java string keeps the fixture readable; they become double
        // quotes here. Fixture values therefore must not contain an apostrophe.
        Files.write(file.toPath(), fixture.replace('\'', '"').getBytes(StandardCharsets.UTF_8));

        // Building the repository opens the store, and that runs the migration before any of the
        // checks below.
        TrainingRealmRepository repository = new TrainingRealmRepository();

        // Step 9 renamed the cover; step 3 (before the stored version) would have enabled id 47.
        assertEquals(COVER + "46_v1.jpg", repository.getMethod(46).getCover());
        // Only enabled methods come back. That is why id 47, stored with enable false, must be
        // absent if the step before version 9 was skipped.
        ArrayList<Action> enabled = repository.getMethodsInSeries(4);
        assertEquals(1, enabled.size());
        assertEquals(46, enabled.get(0).getId());

        JsonObject stored = JsonParser.parseString(
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The stored version must now be 13, which shows the whole chain from 9 was applied.
        assertEquals(13, stored.get("version").getAsInt());
        JsonObject classes = stored.getAsJsonObject("classes");
        // Step 10: index on url and three new fields; step 11: tip of id 46 only; step 12: sync fields.
        JsonObject video = classes.getAsJsonObject("VideoCache");
        assertEquals("url", video.getAsJsonArray("indexes").get(0).getAsString());
        JsonObject cache = video.getAsJsonArray("rows").get(0).getAsJsonObject();
        // Fields added by the migration start at zero for existing rows.
        assertEquals(0, cache.get("hits").getAsInt());
        assertEquals(0, cache.get("downloadedSize").getAsLong());
        JsonObject method46 = classes.getAsJsonObject("Method").getAsJsonArray("rows").get(0).getAsJsonObject();
        JsonObject method47 = classes.getAsJsonObject("Method").getAsJsonArray("rows").get(1).getAsJsonObject();
        assertEquals("线，双", method46.get("tip").getAsString());
        // Step 11 changes only id 46, so id 47 keeps the tip it was stored with.
        assertEquals("缪星叙", method47.get("tip").getAsString());
        JsonObject record = classes.getAsJsonObject("TrainingRecord").getAsJsonArray("rows").get(0).getAsJsonObject();
        // The sync fields added by step 12 start at zero on the existing record.
        assertEquals(0, record.get("status").getAsInt());
        assertEquals(0, record.get("syncTime").getAsLong());
    }
}
