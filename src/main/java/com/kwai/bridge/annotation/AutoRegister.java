/*
 * A type annotation whose api and impl strings the collection processor copies into its output,
 * marking the module as auto-registered.
 */
package com.kwai.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface AutoRegister {

    String api();

    String impl();

}
