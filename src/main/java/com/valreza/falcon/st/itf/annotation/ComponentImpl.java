package com.valreza.falcon.st.itf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Define name and implementation for a component
 *
 * IMPLEMENTATION CLASS ONLY!
 *
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentImpl {
    /**
     * An empty implName means no explicit name was given; keep this value stable because readers
     * compare against this constant.
     */
    public static final String DEFAULT_IMPL_NAME = "";
    /**
     * Components apply to Viper unless they opt out with applyViper set to false.
     */
    public static final boolean DEFAULT_VIPER_VALUE = true;

    /**
     *
     * Define the implement name
     */
    public String implName() default DEFAULT_IMPL_NAME;

    /**
     *
     * Define this component to be solid or dynamic-loadable
     */
    public boolean dynamicLoad() default false;

    /**
     *
     * Define this component whether to be applied for Viper
     */
    public boolean applyViper() default DEFAULT_VIPER_VALUE;
}
