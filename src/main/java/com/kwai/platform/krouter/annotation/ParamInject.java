/*
 * Deprecated annotation for fields, kept in class files, that names the parameter key a field maps
 * to and whether that key is required.
 */
package com.kwai.platform.krouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface ParamInject {
	String paramKey();

	boolean required() default false;

	String desc() default "";
}
