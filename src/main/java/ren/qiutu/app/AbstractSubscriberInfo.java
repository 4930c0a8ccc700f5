/*
 * Base for subscriber descriptions that holds the subscriber class, an optional class describing
 * the superclass's subscriptions, and a flag for whether superclasses should be checked.
 * Subclasses supply getSubscriberMethods and use the create helpers, which turn a method name and
 * event type into a reflective SubscriberMethod on the subscriber class.
 */
package ren.qiutu.app;

public abstract class AbstractSubscriberInfo implements SubscriberInfo {
    private final Class subscriberClass;
    private final boolean shouldCheckSuperclass;
    private final Class<? extends SubscriberInfo> superSubscriberInfoClass;

    protected AbstractSubscriberInfo(Class subscriberClass, Class<? extends SubscriberInfo> superSubscriberInfoClass, boolean shouldCheckSuperclass) {
        this.subscriberClass = subscriberClass;
        this.superSubscriberInfoClass = superSubscriberInfoClass;
        this.shouldCheckSuperclass = shouldCheckSuperclass;
    }

    @Override
    public Class getSubscriberClass() {
        return this.subscriberClass;
    }

    @Override
    public SubscriberInfo getSuperSubscriberInfo() {
        // With no super-info class there is nothing to chain to, so the result is null. Otherwise
        // a fresh instance is made through the no-arg constructor on every call, and reflection
        // failures are wrapped in RuntimeException.
        if (this.superSubscriberInfoClass == null) {
            return null;
        }
        try {
            return this.superSubscriberInfoClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean shouldCheckSuperclass() {
        return this.shouldCheckSuperclass;
    }

    /**
     * Uses the same defaults as the Subscribe annotation: POSTING, priority 0, not sticky.
     */
    protected SubscriberMethod createSubscriberMethod(String methodName, Class<?> eventType) {
        return createSubscriberMethodFull(methodName, eventType, ThreadMode.POSTING, 0, false);
    }

    protected SubscriberMethod createSubscriberMethodWithMode(String methodName, Class<?> eventType, ThreadMode threadMode) {
        return createSubscriberMethodFull(methodName, eventType, threadMode, 0, false);
    }

    protected SubscriberMethod createSubscriberMethodFull(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        try {
            // getDeclaredMethod finds only a method declared directly on subscriberClass, not an
            // inherited one, and it must take exactly one parameter of eventType. A miss is
            // rethrown as SubscriberException.
            return new SubscriberMethod(this.subscriberClass.getDeclaredMethod(methodName, eventType), eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            throw new SubscriberException("Could not find subscriber method in " + this.subscriberClass + ". Maybe a missing ProGuard rule?", e);
        }
    }
}
