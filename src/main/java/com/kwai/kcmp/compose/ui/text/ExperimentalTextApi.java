/*
 * Marker annotation that makes callers of an annotated API opt in explicitly.
 */
package com.kwai.kcmp.compose.ui.text;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.annotation.AnnotationRetention;

/**
 * Kept in class files, not at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@RequiresOptIn(message = "This API is experimental and is likely to change in the future.")
public @interface ExperimentalTextApi {
}
