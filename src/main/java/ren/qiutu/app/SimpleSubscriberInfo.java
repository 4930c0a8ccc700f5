/*
 * Subscriber info built from a fixed array of SubscriberMethodInfo entries, each resolved on
 * demand to a reflective SubscriberMethod. It never chains to a super info.
 */
package ren.qiutu.app;

public class SimpleSubscriberInfo extends AbstractSubscriberInfo {
    private final SubscriberMethodInfo[] entries;

    public SimpleSubscriberInfo(Class subscriberClass, boolean shouldCheckSuperclass, SubscriberMethodInfo[] methodInfos) {
        super(subscriberClass, null, shouldCheckSuperclass);
        this.entries = methodInfos;
    }

    @Override
    public synchronized SubscriberMethod[] getSubscriberMethods() {
        // Builds a new array on every call, with one reflective lookup per entry; a missing method
        // throws SubscriberException.
        int length = this.entries.length;
        SubscriberMethod[] methods = new SubscriberMethod[length];
        for (int i = 0; i < length; i++) {
            SubscriberMethodInfo info = this.entries[i];
            methods[i] = createSubscriberMethodFull(info.methodName, info.eventType, info.threadMode, info.priority, info.sticky);
        }
        return methods;
    }
}
