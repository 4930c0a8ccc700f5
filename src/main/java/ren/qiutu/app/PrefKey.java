/*
 * Runtime retention on fields lets a reader find each annotated constant by reflection and pair
 * its key name with the field's value as the default.
 */
package ren.qiutu.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the key under which a field of a keys interface is stored; the field holds its default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrefKey {
    String value();
}
