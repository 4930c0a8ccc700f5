/*
 * Declares, through annotations, the keys and defaults of the "config" preferences file.
 * REST_DURATION and UNUSED_FLAG carry no PrefKey, and ConfigPrefs reads the rest duration under
 * its own key.
 */
package ren.qiutu.app;

@PrefsFile(value = "config")
public interface ConfigKeys {
    @PrefKey(value = "PrisonName")
    String PRISON_NAME = "";
    @PrefKey(value = "HaveDataBase")
    boolean HAVE_DATABASE = false;
    @PrefKey(value = "setting_auto_cache")
    boolean AUTO_CACHE = true;
    @PrefKey(value = "hadUpdatedStandard4")
    boolean HAD_UPDATED_STANDARD = false;
    boolean UNUSED_FLAG = false;
    @PrefKey(value = "show_tip_card_version_code")
    int SHOW_TIP_CARD_VERSION_CODE = 0;
    int REST_DURATION = 45;
}
