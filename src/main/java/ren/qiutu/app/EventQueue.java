/*
 * Thread-safe FIFO linked list of ListNode items. Producers enqueue at the tail and wake waiting
 * consumers, while consumers poll or take from the head.
 */
package ren.qiutu.app;

final class EventQueue {
    private ListNode head;
    private ListNode tail;

    synchronized void enqueue(ListNode listNode) {
        if (listNode == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = listNode;
            tail = listNode;
        } else if (head == null) {
            tail = listNode;
            head = listNode;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized ListNode poll() {
        ListNode listNode = head;
        if (head != null) {
            head = head.next;
            // Draining the last node also clears tail, so the next enqueue takes the empty-queue
            // branch.
            if (head == null) {
                tail = null;
            }
        }
        return listNode;
    }

    synchronized ListNode take(int timeoutMillis) throws InterruptedException {
        if (head == null) {
            // Waits at most once, so take returns null if nothing arrives within the timeout. A
            // timeout of 0 waits until notified.
            wait(timeoutMillis);
        }
        return poll();
    }
}
