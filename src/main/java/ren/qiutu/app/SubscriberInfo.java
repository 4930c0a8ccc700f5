/*
 * Describes a subscriber class's handler methods and its superclass lookup.
 */
package ren.qiutu.app;

public interface SubscriberInfo {
    SubscriberMethod[] getSubscriberMethods();

    Class<?> getSubscriberClass();

    SubscriberInfo getSuperSubscriberInfo();

    boolean shouldCheckSuperclass();
}
