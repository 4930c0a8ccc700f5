// Stand-in for the share SDK (not the real library): the share listener, typed with the app's SharePlatform.
package com.umeng.socialize;

import ren.qiutu.app.SharePlatform;

public interface UMShareListener {
    void onStart(SharePlatform platform);

    void onResult(SharePlatform platform);

    void onError(SharePlatform platform, Throwable t);

    void onCancel(SharePlatform platform);
}
