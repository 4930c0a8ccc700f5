/*
 * Static and non-final, so any write here changes the value for every reader.
 */
package ren.qiutu.app.data.bean;

public class TrainingDefaults {
    public static int REST_SECONDS = 5;
    public static int SET_LIMIT = 10;
    public static int STEP_SIZE = 1;
}
