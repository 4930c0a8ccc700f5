/*
 * One resolved event handler: the reflective method plus its event type, thread mode, priority and
 * stickiness. Equality uses a lazily built signature string, while hashing uses the Method itself.
 */
package ren.qiutu.app;

import java.lang.reflect.Method;

public class SubscriberMethod {
    String methodString;
    final Method method;
    final int priority;
    final Class<?> eventType;
    final boolean sticky;
    final ThreadMode threadMode;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SubscriberMethod)) {
            return false;
        }
        ensureMethodString();
        SubscriberMethod subscriberMethod = (SubscriberMethod) obj;
        subscriberMethod.ensureMethodString();
        return this.methodString.equals(subscriberMethod.methodString);
    }

    /**
     * Built once per instance under that instance's lock. For example, a method onEvent(a.Bar)
     * declared in a.Foo gives "a.Foo#onEvent(a.Bar".
     */
    private synchronized void ensureMethodString() {
        if (this.methodString == null) {
            StringBuilder stringBuilder = new StringBuilder(64);
            stringBuilder.append(this.method.getDeclaringClass().getName());
            stringBuilder.append('#').append(this.method.getName());
            stringBuilder.append('(').append(this.eventType.getName());

            this.methodString = stringBuilder.toString();
        }
    }

    @Override
    public int hashCode() {
        // Method.hashCode depends only on the declaring class and method name, and both are part
        // of the signature string, so equal instances hash alike.
        return this.method.hashCode();
    }
}
