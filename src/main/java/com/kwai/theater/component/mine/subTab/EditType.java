/*
 * A source-only annotation holding two edit type string constants, novel and tube.
 */
package com.kwai.theater.component.mine.subTab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EditType {
    String NOVEL = "novel";
    String TUBE = "tube";
}
