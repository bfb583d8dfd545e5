/*
 * Source-only container that holds the repeated ExternalSingleton annotations on one type; the
 * compiler fills its value array.
 */
package com.smile.gifshow.annotation.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.SOURCE)
public @interface ExternalSingletons {
    ExternalSingleton[] value();
}
