/*
 * Names the entries of the "user" preferences file.
 */
package ren.qiutu.app;

@PrefsFile(value = "user")
public interface UserKeys {
    String TOKEN = "";
    String AVATAR = "";
    String USERNAME = "";
    String PRISON = "";
    String LAST_SYNC_TIME = "";
}
