/*
 * String codes for scheme kinds: UNKNOWN plus "1" to "3".
 */
package com.kwai.theater.component.base.scheme;

public @interface SchemeType {
    String UNKNOWN = "";
    String KUAI_SHOU = "1";
    String TO_PAGE = "2";
    String USER_FISSION_CHECK_TOKEN = "3";
}
