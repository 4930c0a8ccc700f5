/*
 * Signs a user in through QQ. A tap on the QQ button asks the Umeng share SDK for the QQ profile,
 * and the SDK reports back through authListener. On success the profile fields are sent to the
 * server's QQ login call. The returned user is then written to UserPrefs, a LoginEvent is
 * broadcast on the app event bus and the screen closes. Results of the QQ round trip arrive in
 * onActivityResult and must be forwarded to the SDK before the listener can fire.
 */
package ren.qiutu.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yabotiyu.ybty.R;

import java.io.IOException;
import java.util.Map;

import me.lanvitia.lib.base.AnalyseActivity;

import ren.qiutu.app.ApiClient;
import ren.qiutu.app.ApiError;
import ren.qiutu.app.AppEventBus;
import ren.qiutu.app.LoginEvent;
import ren.qiutu.app.ToastErrorSubscriber;
import ren.qiutu.app.UserPrefs;
import ren.qiutu.app.UserService;
import ren.qiutu.app.data.bean.User;

public class LoginActivity extends AnalyseActivity {

    /**
     * Filled in by the binding class once ButterKnife.bind runs in onCreate, and null before that.
     */
    @BindView(R.id.qqLogin) Button QQLogin;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.close_view)
    public void close() {
        finish();
    }

    @OnClick(R.id.qqLogin)
    public void gotoQQ() {
        // Asynchronous: the outcome comes back through authListener, after onActivityResult hands
        // the QQ result to the SDK.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the SDK never sees the QQ result, and none of the authListener
        // callbacks run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // login
    private UMAuthListener authListener = new UMAuthListener() {
        @Override public void onStart(SHARE_MEDIA share_media) {
            toast("正在登录...");
        }

        // Only QQ results are acted on; a completion for any other platform is ignored.
        @Override public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            if (platform == SHARE_MEDIA.QQ) {
                loginWithUserInfo(map);
            }
        }

        @Override public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            throwable.printStackTrace();
            toast("登录失败：" + throwable.getLocalizedMessage());
        }

        // A cancel is only logged: no toast is shown and the screen stays open.
        @Override public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.i(TAG, "onCancel: " + share_media.name());
        }
    };

    /**
     * A key missing from the map comes through as null and is passed to the server unchanged.
     */
    private void loginWithUserInfo(Map<String, String> map) {
        String name = map.get("name");
        String uid = map.get("uid");
        String accessToken = map.get("accessToken");
        String expiration = map.get("expiration");
        String gender = map.get("gender");
        String iconUrl = map.get("iconurl");
        String city = map.get("city");
        String province = map.get("province");
        // Arguments go in the order loginByQq takes them, with iconUrl ahead of gender, which
        // differs from the order of the locals above.
        ApiClient.create(UserService.class)
                .loginByQq(name, uid, accessToken, expiration, iconUrl, gender, city, province)
                .subscribe(new ToastErrorSubscriber<User>(this) {
                    @Override public void onNext(User user) {
                        onLoginSuccess(user);
                    }

                    public void onLoginSuccess(User user) {
                        // Prefs are written before the event is posted, so any listener that reads
                        // UserPrefs already sees the new user.
                        saveUser(user);
                        LoginEvent loginEvent = new LoginEvent(true, user.getName(), user.getAvatarUrl());
                        AppEventBus.getInstance().post(loginEvent);
                        // Closing the activity here returns to whichever screen opened the login.
                        finish();
                    }

                    @Override public boolean onApiError(ApiError apiError) {
                        return true;
                    }

                    @Override public boolean onIoError(IOException e) {
                        e.printStackTrace();
                        return true;
                    }
                });
    }

    private void saveUser(User user) {
        UserPrefs.setUsername(this, user.getName());
        UserPrefs.setToken(this, user.getToken());
        UserPrefs.setAvatar(this, user.getAvatarUrl());
    }
}
