/*
 * Four source-retained string constants for a button position, each value spelled exactly as its
 * field name.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogButtonPos {
    String RIGHT_BOTTOM = "RIGHT_BOTTOM";
    String POPUP = "POPUP";
    String FULLSCREEN_PAGE = "FULLSCREEN_PAGE";
    String RECO_TUBE = "RECO_TUBE";
}
