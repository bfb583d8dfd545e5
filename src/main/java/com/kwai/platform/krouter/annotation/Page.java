/*
 * Annotation, kept in class files, that marks a type as a router page for the listed paths, with
 * optional scheme, owner, description, interceptors and handler flag.
 */
package com.kwai.platform.krouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Page {

	boolean isUriHandler() default false;

	/**
	 * The only element without a default, so every use must list paths.
	 */
	String[] paths();

	String desc() default "";

	String owner() default "";

	String scheme() default "";

	Class[] interceptors() default {};
}
