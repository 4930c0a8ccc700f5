/*
 * Builds one plain-text dump when the screen is created: each public BuildConfig field by
 * reflection, then SDK_INT, then every stored entry from ConfigPrefs. The text is then set into
 * the debug_info TextView. Nothing refreshes it later, so reopening the screen is the only way to
 * see changed values.
 */
package ren.qiutu.app;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

import java.lang.reflect.Field;
import java.util.Map;

import me.lanvitia.lib.base.AppActivity;

/**
 * Build facts: every BuildConfig field, the system version and the stored config values.
 */
public class DebugActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        StringBuilder text = new StringBuilder();
        // BuildConfig fields are static, so get(null) reads them without an instance. A field that
        // cannot be read is logged and left out of the dump.
        for (Field field : BuildConfig.class.getFields()) {
            try {
                text.append(field.getName()).append(": ").append(field.get(null)).append('\n');
            } catch (IllegalAccessException e) {
                Log.w(TAG, e);
            }
        }
        text.append("SDK_INT: ").append(Build.VERSION.SDK_INT).append('\n');
        // getAll() lists every stored key, including ones no code reads any more, and values print
        // through their toString().
        for (Map.Entry<String, ?> entry : ConfigPrefs.prefs(this).getAll().entrySet()) {
            text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
        }
        ((TextView) findViewById(R.id.debug_info)).setText(text);
    }
}
