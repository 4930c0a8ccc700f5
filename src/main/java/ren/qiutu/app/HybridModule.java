/*
 * Kept at runtime and placed on types, so the JavaScript name in value() can be read by reflection
 * when a module is registered.
 */
package ren.qiutu.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A native module offered to every HybridWebView page under the given JavaScript name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HybridModule {
    String value();
}
