/*
 * String codes for a scheme's type: one unknown value and two known ones.
 */
package com.kwai.theater.component.ct.scheme;

public @interface SchemeType {
    String UNKNOWN = "";
    String KUAI_SHOU = "1";
    String TO_PAGE = "2";
}
