/*
 * Marker annotation kept only in source, so it can be placed on types, constructors and methods
 * but leaves nothing in class files.
 */
package com.velbeno.gifshow.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD })
public @interface LogSdkApi {
}
