/*
 * Holds the name, avatar URL and token with getters only. Nothing in this class sets them, so an
 * instance made with new has all three null.
 */
package ren.qiutu.app.data.bean;

/**
 * The signed-in user as the server returns it from loginByQQ.
 */
public class User {
    private String name;
    private String avatarUrl;
    private String token;

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getToken() {
        return token;
    }
}
