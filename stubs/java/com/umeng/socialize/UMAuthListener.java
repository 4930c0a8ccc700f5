// Stand-in for the share SDK (not the real library): the sign-in listener, typed with the app's SharePlatform.
package com.umeng.socialize;

import java.util.Map;

import ren.qiutu.app.SharePlatform;

public interface UMAuthListener {
    void onStart(SharePlatform platform);

    void onComplete(SharePlatform platform, int action, Map<String, String> data);

    void onError(SharePlatform platform, int action, Throwable t);

    void onCancel(SharePlatform platform, int action);
}
