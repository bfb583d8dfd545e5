/*
 * Class-retained type annotation shaped like Page but taking one required pathRegex instead of a
 * paths list; the other elements are optional.
 */
package com.kwai.platform.krouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PageRegex {
	boolean isUriHandler() default false;

	String pathRegex();

	String desc() default "";

	String owner() default "";

	String scheme() default "";

	Class[] interceptors() default {};

}
