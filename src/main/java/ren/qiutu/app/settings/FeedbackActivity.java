/*
 * Displays the feedback layout and adds no behaviour of its own beyond the base activity.
 */
package ren.qiutu.app.settings;

import android.os.Bundle;

import com.yabotiyu.ybty.R;

import me.lanvitia.lib.base.AppActivity;

public class FeedbackActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }
}
