/*
 * Read task status constants, 0 for Normal and 1 for Complete. They can be used as a source-only
 * annotation from both Java and Kotlin, on fields, methods, parameters and properties.
 */
package com.kwai.theater.framework.core.model.novel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION})
public @interface ReadTaskStatus {
    int Normal = 0;
    int Complete = 1;

    @NotNull
    StatusHolder Companion = StatusHolder.instance;

    final class StatusHolder {
        public static final StatusHolder instance = new StatusHolder();
    }
}
