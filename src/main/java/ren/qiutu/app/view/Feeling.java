/*
 * Carries the fixed integer for each feedback choice that Feedback.getFeeling returns.
 */
package ren.qiutu.app.view;

/**
 * 点赞feeling值
 */
enum Feeling {
    // 反馈状态  1:satisfied; 0:neutral; -1:dissatisfied
    GOOD(1), NORMAL(0), BAD(-1);

    private int value;

    Feeling(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
