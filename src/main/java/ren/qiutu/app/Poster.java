/*
 * Contract for handing one event to one subscription for delivery.
 */
package ren.qiutu.app;

interface Poster {
    void dispatch(Subscription subscription, Object event);
}
