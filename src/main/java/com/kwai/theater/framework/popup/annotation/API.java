/*
 * Marks a method, type, field or package with an access level, PUBLIC unless set, and an optional
 * message.
 */
package com.kwai.theater.framework.popup.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD, ElementType.PACKAGE})
public @interface API {
    APIAccessLevel level() default APIAccessLevel.PUBLIC;

    String message() default "";
}
