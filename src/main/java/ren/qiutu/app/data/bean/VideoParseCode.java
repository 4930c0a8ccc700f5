/*
 * A one-field holder; getCode returns the script text as stored, or null if it was never set.
 */
package ren.qiutu.app.data.bean;

/**
 * JavaScript from the server that the detail screen's parse page runs to find the video's file.
 */
public class VideoParseCode {
    private String code;

    public String getCode() {
        return code;
    }
}
