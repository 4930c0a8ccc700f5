/*
 * An immutable value, since every field is final and set only in the constructor. On failure,
 * username and avatar hold whatever the poster passed.
 */
package ren.qiutu.app;

/**
 * Posted on AppEventBus when a login ends, with the user's name and avatar on success.
 */
public class LoginEvent {
    private final boolean success;
    private final String username;
    private final String avatar;

    public LoginEvent(boolean success, String username, String avatar) {
        this.success = success;
        this.username = username;
        this.avatar = avatar;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }
}
