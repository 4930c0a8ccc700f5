package ren.qiutu.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ren.qiutu.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xiaomi";
    public static final int VERSION_CODE = 180326;
    public static final String VERSION_NAME = "0.9.4";
}
