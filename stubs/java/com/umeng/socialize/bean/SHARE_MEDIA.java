// Stand-in for the share SDK (not the real library): the platforms of the sign-in and share service.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only QQ is listed here, whereas the real enum lists many platforms.
     */
    QQ
}
