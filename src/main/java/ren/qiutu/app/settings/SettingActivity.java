/*
 * Settings screen that shows the rest duration and the user's account, and opens cache management,
 * update checks, store rating, the duration dialog, login and feedback. onCreate binds views,
 * registers on the app event bus and reads prefs into the header; onDestroy unregisters. The login
 * state changes to logged in when a stored name and avatar are found or when a successful
 * LoginEvent arrives. That state decides whether the account row opens login or a notice. The
 * duration dialog reports back through onDurationSet.
 */
package ren.qiutu.app.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.beta.Beta;
import com.yabotiyu.ybty.R;

import me.lanvitia.lib.base.AppActivity;

import ren.qiutu.app.Analytics;
import ren.qiutu.app.AppEventBus;
import ren.qiutu.app.ConfigPrefs;
import ren.qiutu.app.LoginEvent;
import ren.qiutu.app.Subscribe;
import ren.qiutu.app.ThreadMode;
import ren.qiutu.app.UserPrefs;
import ren.qiutu.app.login.LoginActivity;

public class SettingActivity extends AppActivity implements SetDurationDialog.Listener {

    enum LoginState {
        NOT_LOGGED_IN,
        LOGIN,
        HAD_SYNC,
    }

    @BindView(R.id.rest_duration)
    TextView restDuration;
    @BindView(R.id.avatar_view)
    SimpleDraweeView avatarView;
    @BindView(R.id.name_view)
    TextView nameView;
    @BindView(R.id.label_view)
    TextView labelView;

    SettingActivity.LoginState loginState = SettingActivity.LoginState.NOT_LOGGED_IN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Registration here pairs with unregister in onDestroy, so the bus delivers login events
        // only while the activity exists.
        AppEventBus.getInstance().register(this);

        refreshUserInfo();
    }

    private void refreshUserInfo() {
        int duration = ConfigPrefs.getRestDuration(this);
        // The suffix after the number is the unit for seconds; onDurationSet writes the same
        // format.
        restDuration.setText(duration + "秒");

        String name = UserPrefs.getUsername(this);
        String avatar = UserPrefs.getAvatar(this);
        String lastSyncTime = UserPrefs.getLastSyncTime(this);
        // Both name and avatar must be non-empty to count as logged in. Otherwise the state stays
        // NOT_LOGGED_IN and the layout's default texts remain.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(avatar)) {
            loginState = SettingActivity.LoginState.LOGIN;
            nameView.setText(name);
            avatarView.setImageURI(avatar);

            if (!TextUtils.isEmpty(lastSyncTime)) {
                labelView.setText("上次更新：" + lastSyncTime);
            } else {
                labelView.setText("点击进行同步");
            }
        }
    }

    @OnClick(R.id.cacheManage)
    public void gotoCacheManageActivity() {
        Intent intent = new Intent(this, CacheManageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.checkUpdate)
    public void checkUpdate() {
        Beta.checkUpgrade(true, false);
    }

    @OnClick(R.id.grade)
    public void grade() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        // Launching only when some app resolves the market URI avoids a crash on devices without a
        // store. The analytics event is logged only in that case.
        if (intent.resolveActivity(getPackageManager()) != null) {
            Analytics.logEvent(this, "click_grade");
            startActivity(intent);
        } else {
            toast("没找到应用市场。");
        }
    }

    @OnClick(R.id.rest_duration_item)
    public void setRestDuration() {
        SetDurationDialog dialog = SetDurationDialog.newInstance();
        // The dialog's onAttach requires its host to implement SetDurationDialog.Listener, which
        // this class does.
        dialog.show(getSupportFragmentManager(), SetDurationDialog.class.getName());
    }

    @OnClick(R.id.account)
    public void toLoginActivity() {
        // Once logged in, the account row shows a notice dialog and changes the label instead of
        // opening login again.
        if (loginState == SettingActivity.LoginState.NOT_LOGGED_IN) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("该功能正在内测中，敬请期待！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            labelView.setText("实验功能，敬请期待...");
        }
    }

    @OnClick(R.id.feedback)
    public void toFeedbackActivity() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @Override
    public void onDurationSet(int duration) {
        restDuration.setText(duration + "秒");
    }

    /**
     * Runs on the main thread because it updates views; events that report failure are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent.isSuccess()) {
            loginState = SettingActivity.LoginState.LOGIN;
            nameView.setText(loginEvent.getUsername());
            avatarView.setImageURI(loginEvent.getAvatar());
            labelView.setText("点击进行同步");
            toast("登录成功！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppEventBus.getInstance().unregister(this);
    }
}
