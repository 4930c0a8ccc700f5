package ren.qiutu.app;

/**
 * A subscriber method could not be found or failed while an event was delivered to it.
 */
public class SubscriberException extends RuntimeException {
    public SubscriberException(String message, Throwable cause) {
        super(message, cause);
    }
}
