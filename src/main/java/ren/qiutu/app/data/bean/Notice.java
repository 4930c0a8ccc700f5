/*
 * Every field has only a getter. type has no default, so an instance whose type was never set
 * holds a null type, which is not the same as Type.NULL.
 */
package ren.qiutu.app.data.bean;

/**
 * A notice card from the server. NULL means there is nothing to show; a COMMAND notice carries a
 * command in cmd; a MESSAGE notice is only read.
 */
public class Notice {
    public enum Type {
        NULL,
        COMMAND,
        MESSAGE
    }

    private Type type;
    private String title;
    private String content;
    private String action;
    private String cmd;

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public String getCmd() {
        return cmd;
    }
}
