/*
 * Groups int interaction codes in a source-only annotation, so compiled code keeps just the plain
 * ints.
 */
package com.kwai.theater.framework.core.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InteractionType {
    public static final int DOWNLOAD = 1;
    public static final int H5 = 2;
    public static final int UNKNOWN = 0;
}
