/*
 * Source-only string constants for popup types. Most values equal their names, but the two
 * new-user constants at the end hold BEFORE and AFTER, so records show those words instead.
 */
package com.kwai.theater.component.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogPopupType {
    String COIN_TUBE = "COIN_TUBE";
    String NEW_LOGIN = "NEW_LOGIN";
    String OLD_LOGIN = "OLD_LOGIN";
    String COIN = "COIN";
    String UNLOGIN = "UNLOGIN";
    String UNLOCK = "UNLOCK";
    String TUBE = "TUBE";
    String OLD = "OLD";
    String NEW = "NEW";
    String CONTENT = "CONTENT";
    /**
     * 新人小绿
     */
    String NEW_USER_RED_PACKET = "BEFORE";
    /**
     * 新人提现
     */
    String NEW_USER_WITHDRAW = "AFTER";
}
