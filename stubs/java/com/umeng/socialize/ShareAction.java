// Stand-in for the share SDK (not the real library): open() shares to QQ at once and reports the result.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private UMImage media;
    private UMShareListener listener;

    /**
     * The activity is ignored here, whereas the real ShareAction shows its share screens from it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        if (listener != null) {
            listener.onStart(platform);
        }
        Log.i("ShareAction", "shared " + media + " to " + platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (listener != null) {
                    listener.onResult(platform);
                }
            }
        });
    }
}
