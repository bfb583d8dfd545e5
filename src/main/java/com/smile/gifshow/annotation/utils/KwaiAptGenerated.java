package com.smile.gifshow.annotation.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class that an annotation processor wrote; the value names the processor.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KwaiAptGenerated {
    String value();
}
