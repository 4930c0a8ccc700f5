package ren.qiutu.app;

/**
 * The platforms of the sign-in and share service.
 */
public enum SharePlatform {
    QQ
}
