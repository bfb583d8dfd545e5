/*
 * Holds six enter-action string constants, each equal to its field name; FEED has the same value
 * as ClickEnterSource.FEED.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConanLogEnterAction {

    String AUTO_ENTER = "AUTO_ENTER";
    String NO_COVER_ENTER = "NO_COVER_ENTER";
    String SLIDE_UP = "SLIDE_UP";
    String SLIDE_DOWN = "SLIDE_DOWN";
    String OTHER = "OTHER";
    String FEED = "FEED";
}
