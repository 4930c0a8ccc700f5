/*
 * Singleton event bus driven by reflection. register scans the subscriber's class chain for
 * one-argument @Subscribe methods and inserts one Subscription per method into the list for its
 * event type, in descending priority; subscriptionsBySubscriber keeps them for unregister. post
 * walks the event's class and its superclasses, reads each list under the lock and iterates it
 * outside the lock. By ThreadMode it hands each delivery to the caller's thread, MainPoster or the
 * thread pool. invoke is the single place where a subscriber runs, and it skips subscriptions
 * marked inactive.
 */
package ren.qiutu.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's event bus. register finds the subscriber's @Subscribe methods (one parameter, the
 * event type) on its class and superclasses; post delivers an event to the subscriptions of its
 * class and superclasses, in priority order, on the thread its ThreadMode names.
 */
public class AppEventBus {
    private static final AppEventBus INSTANCE = new AppEventBus();

    /**
     * Copy-on-write lists let post iterate a snapshot while register or unregister change the
     * list.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
    private final Map<Object, List<Subscription>> subscriptionsBySubscriber = new HashMap<>();
    private final Poster mainPoster = new MainPoster();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Each delivery is its own task on a cached pool, so ASYNC and BACKGROUND deliveries may run
     * concurrently and out of posting order.
     */
    private final Poster asyncPoster = (subscription, event) -> executor.execute(() -> invoke(subscription, event));

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        List<Subscription> subscriptions = new ArrayList<>();
        for (SubscriberMethod subscriberMethod : findSubscriberMethods(subscriber.getClass())) {
            Subscription subscription = new Subscription(subscriber, subscriberMethod);
            CopyOnWriteArrayList<Subscription> list = subscriptionsByEventType.get(subscriberMethod.eventType);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                subscriptionsByEventType.put(subscriberMethod.eventType, list);
            }
            int index = 0;
            // The new subscription goes after every one with equal or higher priority: into
            // priorities [5,1] a 3 lands at index 1, giving [5,3,1], while a 1 lands last, so
            // equal priorities keep registration order.
            while (index < list.size() && list.get(index).subscriberMethod.priority >= subscriberMethod.priority) {
                index++;
            }
            list.add(index, subscription);
            subscriptions.add(subscription);
        }
        subscriptionsBySubscriber.put(subscriber, subscriptions);
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> subscriptions = subscriptionsBySubscriber.remove(subscriber);
        if (subscriptions == null) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            // Marked inactive before removal, so invoke drops deliveries already queued on
            // MainPoster or the pool.
            subscription.active = false;
            // The list exists because register created it for this event type.
            subscriptionsByEventType.get(subscription.subscriberMethod.eventType).remove(subscription);
        }
    }

    public void post(Object event) {
        // Checked once per post; the inline branches below run on the posting thread.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        // Only superclasses are walked, not interfaces, so subscriptions keyed by an interface
        // type are not looked up here.
        for (Class<?> type = event.getClass(); type != null; type = type.getSuperclass()) {
            CopyOnWriteArrayList<Subscription> subscriptions;
            synchronized (this) {
                subscriptions = subscriptionsByEventType.get(type);
            }
            if (subscriptions == null) {
                continue;
            }
            for (Subscription subscription : subscriptions) {
                switch (subscription.subscriberMethod.threadMode) {
                    case MAIN:
                        if (mainThread) {
                            invoke(subscription, event);
                        } else {
                            mainPoster.dispatch(subscription, event);
                        }
                        break;
                    case MAIN_ORDERED:
                        // Always queued, even on the main thread, so post returns before the
                        // subscriber runs.
                        mainPoster.dispatch(subscription, event);
                        break;
                    case BACKGROUND:
                        if (mainThread) {
                            asyncPoster.dispatch(subscription, event);
                        } else {
                            invoke(subscription, event);
                        }
                        break;
                    case ASYNC:
                        asyncPoster.dispatch(subscription, event);
                        break;
                    default:
                        // Any other mode runs inline on the posting thread.
                        invoke(subscription, event);
                        break;
                }
            }
        }
    }

    /**
     * Each class up to the framework's own is read through a SimpleSubscriberInfo built from its
     * annotated methods.
     */
    private static List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> methods = new ArrayList<>();
        for (Class<?> type = subscriberClass; type != null; type = type.getSuperclass()) {
            String name = type.getName();
            // The scan stops at the first java. or android. class, so framework superclasses such
            // as Activity are never searched.
            if (name.startsWith("java.") || name.startsWith("android.")) {
                break;
            }
            List<SubscriberMethodInfo> infos = new ArrayList<>();
            for (Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // getDeclaredMethods includes private methods but not inherited ones, which the
                // outer loop reaches through getSuperclass; methods with any other parameter count
                // are ignored.
                if (subscribe != null && method.getParameterTypes().length == 1) {
                    infos.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                            subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
                }
            }
            SubscriberInfo info = new SimpleSubscriberInfo(type, true, infos.toArray(new SubscriberMethodInfo[0]));
            // Methods are collected subclass first, then from each superclass in turn.
            for (SubscriberMethod method : info.getSubscriberMethods()) {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * An unregistered subscription gets nothing, even when the event was queued before.
     */
    private static void invoke(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        try {
            // setAccessible lets private @Subscribe methods be called.
            subscription.subscriberMethod.method.setAccessible(true);
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // The subscriber's own exception becomes the cause and is rethrown on whichever thread
            // delivered the event: the poster's thread, the main looper or a pool thread.
            throw new SubscriberException("Subscriber " + subscription.subscriber.getClass() + " failed on " + event, e.getCause());
        } catch (IllegalAccessException e) {
            throw new SubscriberException("Could not invoke subscriber " + subscription.subscriber.getClass(), e);
        }
    }

    /**
     * Queues deliveries and runs them in order on the main looper.
     */
    private static class MainPoster extends Handler implements Poster {
        private final EventQueue queue = new EventQueue();

        MainPoster() {
            super(Looper.getMainLooper());
        }

        @Override
        public void dispatch(Subscription subscription, Object event) {
            queue.enqueue(new ListNode(event, subscription));
            // One message is sent per dispatch; handleMessage drains the whole queue, so later
            // messages may find it empty.
            sendMessage(obtainMessage());
        }

        @Override
        public void handleMessage(Message msg) {
            for (ListNode node = queue.poll(); node != null; node = queue.poll()) {
                invoke(node.subscription, node.event);
            }
        }
    }
}
