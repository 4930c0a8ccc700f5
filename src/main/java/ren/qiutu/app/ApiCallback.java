/*
 * Rx Subscriber base that routes failures: onError classifies the throwable and lets subclasses
 * handle it before the catch-all runs.
 */
package ren.qiutu.app;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for ApiClient calls: onNext gets the data, and errors are sorted into API errors (the
 * server answered with an error status) and IO errors. A hook returns true when it handled the
 * error; otherwise the error goes on to onOtherError, like every other error.
 */
public abstract class ApiCallback<T> extends Subscriber<T> {

    /**
     * Left empty so that subclasses need to implement only onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // HTTP failures are converted first so that they reach onApiError instead of the
            // catch-all.
            e = ApiError.from((HttpException) e);
        }
        boolean handled = false;
        if (e instanceof ApiError) {
            handled = onApiError((ApiError) e);
        } else if (e instanceof IOException) {
            handled = onIoError((IOException) e);
        }
        if (!handled) {
            // Reached for unhandled API and IO errors and for every other throwable.
            onOtherError(e);
        }
    }

    protected boolean onApiError(ApiError apiError) {
        return false;
    }

    protected boolean onIoError(IOException e) {
        return false;
    }

    protected void onOtherError(Throwable e) {
    }
}
