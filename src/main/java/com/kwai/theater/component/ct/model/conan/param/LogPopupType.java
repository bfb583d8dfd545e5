/*
 * Three popup-type strings, each equal to its field name, in a source-retained annotation.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogPopupType {
    String OLD_LOGIN = "OLD_LOGIN";
    String NEW_LOGIN = "NEW_LOGIN";

    String UNLOGIN = "UNLOGIN";

}
