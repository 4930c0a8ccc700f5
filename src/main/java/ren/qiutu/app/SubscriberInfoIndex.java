/*
 * Looks up the subscriber description for a given class.
 */
package ren.qiutu.app;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
