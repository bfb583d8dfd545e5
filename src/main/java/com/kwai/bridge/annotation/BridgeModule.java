/*
 * Marks a type as a bridge module, and its value is the namespace under which the collection
 * processor groups modules.
 */
package com.kwai.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface BridgeModule {
    String value();
}
