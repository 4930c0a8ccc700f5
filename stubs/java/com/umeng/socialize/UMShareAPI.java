// Stand-in for the share SDK (not the real library): sign-in hands over the user of a local test profile.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * getPlatformInfo signs in the local test profile: the system properties ybty.qq.uid and
 * ybty.qq.name, else a fixed profile. The result comes on the main thread, as after the QQ screen.
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The activity is ignored and no QQ screen opens, whereas the real SDK starts QQ sign-in from
     * it and needs onActivityResult to finish; the token is a fresh random string on each call.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile = new HashMap<>();
        String uid = System.getProperty("ybty.qq.uid", "qq-local-0001");
        profile.put("uid", uid);
        profile.put("name", System.getProperty("ybty.qq.name", "本地测试用户"));
        profile.put("accessToken", UUID.randomUUID().toString());
        profile.put("expiration", String.valueOf(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(90)));
        profile.put("gender", "男");
        profile.put("iconurl", "http://res.app.example/image/avatar/" + uid + ".png");
        profile.put("city", "深圳");
        profile.put("province", "广东");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    /**
     * Nothing is pending here: the profile was handed over without another screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
