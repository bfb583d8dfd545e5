/*
 * Source-only type annotation: generateSaver is true by default, and the two string settings that
 * apply to all fields default to empty.
 */
package com.smile.gifshow.annotation.preference.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.SOURCE)
public @interface PreferenceAnnotation {
    boolean generateSaver() default true;
    String prefFileForAllFields() default "";
    String prefixKeyForAllFields() default "";
}
