/*
 * Source-only field annotation with one required boolean; since it has no default, every use must
 * state the value.
 */
package com.smile.gifshow.annotation.preference.annotation.hacky;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.SOURCE)
public @interface DefaultPreferenceBooleanValueWhenNoSaveInvoked {
    boolean value();
}
