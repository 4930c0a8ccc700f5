/*
 * Unchecked error built from a Retrofit HttpException, carrying the server's error body as its
 * message.
 */
package ren.qiutu.app;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * The server answered with an error status; the message is the text of its answer.
 */
public class ApiError extends RuntimeException {

    public ApiError(String message) {
        super(message);
    }

    static ApiError from(HttpException e) {
        // The status message is the fallback when there is no body or the body can't be read.
        String message = e.message();
        try {
            if (e.response().errorBody() != null) {
                message = e.response().errorBody().string();
            }
        } catch (IOException ignored) {
            // the status line's message stands in for an unreadable body
        }
        return new ApiError(message);
    }
}
