/*
 * Choices for which thread a handler receives an event on.
 */
package ren.qiutu.app;

public enum ThreadMode {
    POSTING,
    MAIN,
    MAIN_ORDERED,
    BACKGROUND,
    ASYNC
}
