package com.ksad.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the ad SDK's JSON annotation (no registry serves it): it marks a model whose
 * JSON holder a build-time tool would write. Here the holders are written out in
 * com.kwai.theater.framework.core.json.holder and found through JsonHolderRegistry.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KsJson {
}
