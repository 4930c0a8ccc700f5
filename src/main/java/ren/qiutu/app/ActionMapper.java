/*
 * Static helpers that turn an action id or an ExerciseMode ordinal into series numbers and display
 * strings.
 */
package ren.qiutu.app;

import ren.qiutu.app.data.bean.ExerciseMode;

/**
 * Maps action ids to their series and formats labels. An action id is series * 10 + level, with
 * series 1 to 6 and level 0 to 9.
 */
public class ActionMapper {
    private static final String[] SERIES_NAMES = {"俯卧撑", "深蹲", "引体向上", "举腿", "桥", "倒立撑"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static int getSeriesId(int actionId) {
        // Integer division drops the level: 23 gives series 2.
        return actionId / 10;
    }

    /**
     * @param mode an ExerciseMode ordinal
     */
    public static String getUnit(int mode) {
        // Only the STATIC ordinal selects the first suffix; every other ordinal gets the second.
        return mode == ExerciseMode.STATIC.ordinal() ? "（秒）" : "（次）";
    }

    public static String getPrefix(int actionId) {
        // The last digit indexes NUMBERS: 23 picks NUMBERS[3], the fourth numeral.
        return "第" + NUMBERS[actionId % 10] + "式";
    }

    public static String getName(int seriesId) {
        return SERIES_NAMES[seriesId - 1];
    }

    public static String formatTime(long millis) {
        // 125000 ms is 125 s, formatted as 02:05; minutes past 99 just widen the field.
        long seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
