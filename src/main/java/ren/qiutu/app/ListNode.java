/*
 * A singly linked node. Only next is mutable, and the constructor leaves it null, which marks the
 * tail until something links another node.
 */
package ren.qiutu.app;

/**
 * One pending delivery in an EventQueue: the event and the subscription it goes to.
 */
final class ListNode {
    final Object event;
    final Subscription subscription;
    ListNode next;

    ListNode(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }
}
