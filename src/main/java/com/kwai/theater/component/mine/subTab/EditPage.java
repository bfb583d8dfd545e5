/*
 * Holds string constants for three edit pages in an annotation that is kept only in source and
 * dropped from compiled classes.
 */
package com.kwai.theater.component.mine.subTab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EditPage {
    String CHASE = "chase";
    String DOWNLOAD = "download";
    String HISTORY = "history";
}
