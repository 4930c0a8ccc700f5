/*
 * API callback that reports I/O and API failures to the user through a Toaster and only prints
 * other errors.
 */
package ren.qiutu.app;

import java.io.IOException;
import java.net.ConnectException;

import me.lanvitia.lib.base.Toaster;

public abstract class ToastErrorSubscriber<T> extends ApiCallback<T> {
    private Toaster view;

    public ToastErrorSubscriber(Toaster toaster) {
        this.view = toaster;
    }

    @Override
    protected void onOtherError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    protected boolean onIoError(IOException e) {
        String message = e.getMessage();
        // Connection failures get a fixed Chinese message asking the user to retry, while other
        // I/O errors show their own message.
        if (e instanceof ConnectException) {
            message = "网络连接异常, 请重试！";
        }
        this.view.toast(message);
        return true;
    }

    @Override
    protected boolean onApiError(ApiError apiError) {
        this.view.toast(apiError.getMessage());
        return true;
    }
}
