/*
 * Shows the about screen, filling its version line from the build's version name and version code.
 */
package ren.qiutu.app.guide;

import android.os.Bundle;
import android.widget.TextView;

import com.yabotiyu.ybty.R;

import me.lanvitia.lib.base.AppActivity;

import ren.qiutu.app.BuildConfig;

/**
 * The app's name and version.
 */
public class AboutActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionView = (TextView) findViewById(R.id.about_version);
        // The format string gets the version name first, then the version code.
        versionView.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }
}
