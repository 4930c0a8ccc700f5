/*
 * Pairs a subscriber object with one of its handler methods. Two subscriptions are equal when they
 * hold the very same subscriber instance and equal handler methods.
 */
package ren.qiutu.app;

final class Subscription {
    /**
     * Starts true and is volatile, so a change made on one thread is seen by threads delivering
     * events.
     */
    volatile boolean active;
    final Object subscriber;
    final SubscriberMethod subscriberMethod;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.active = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Subscription)) {
            return false;
        }
        Subscription subscription = (Subscription) obj;
        if (this.subscriber == subscription.subscriber && this.subscriberMethod.equals(subscription.subscriberMethod)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.subscriber.hashCode() + this.subscriberMethod.methodString.hashCode();
    }
}
