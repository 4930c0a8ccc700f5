package ren.qiutu.app;

public class SimpleSubscriberInfo extends AbstractSubscriberInfo {
    private final SubscriberMethodInfo[] entries;

    public SimpleSubscriberInfo(Class subscriberClass, boolean shouldCheckSuperclass, SubscriberMethodInfo[] subscriberMethodInfoArr) {
        // With no super info class, getSuperSubscriberInfo always returns null here.
        super(subscriberClass, null, shouldCheckSuperclass);
        this.entries = subscriberMethodInfoArr;
    }

    @Override
    public synchronized SubscriberMethod[] getSubscriberMethods() {
        int length;
        SubscriberMethod[] subscriberMethodArr;
        length = this.entries.length;
        subscriberMethodArr = new SubscriberMethod[length];
        for (int i = 0; i < length; i++) {
            SubscriberMethodInfo subscriberMethodInfo = this.entries[i];
            subscriberMethodArr[i] = createSubscriberMethodFull(subscriberMethodInfo.methodName, subscriberMethodInfo.eventType, subscriberMethodInfo.threadMode, subscriberMethodInfo.priority, subscriberMethodInfo.sticky);
        }
        return subscriberMethodArr;
    }
}
