/*
 * Names the two orientation strings as constants; the annotation is discarded after compilation
 * and only its constants remain in use.
 */
package com.kuaishou.krn.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PushOrientation {
    String DEFAULT = "default";
    String VERTICAL = "vertical";
}
