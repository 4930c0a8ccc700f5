/*
 * Runtime retention on types lets the file name be read from the keys interface by reflection.
 */
package ren.qiutu.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the preferences file that a keys interface describes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PrefsFile {
    String value();
}
