/*
 * Opt-in marker: Kotlin callers of annotated declarations must opt in, and the annotation is
 * retained at runtime.
 */
package com.kwai.kcmp.compose.resources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;

@RequiresOptIn(message = "This is internal API of the Compose gradle plugin.")
@Retention(RetentionPolicy.RUNTIME)
public @interface InternalResourceApi {
}
