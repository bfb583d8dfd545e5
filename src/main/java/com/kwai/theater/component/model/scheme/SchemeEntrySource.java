/*
 * String constants that name entry sources, here two widget variants.
 */
package com.kwai.theater.component.model.scheme;

public @interface SchemeEntrySource {
    String WIDGET_EPISODE = "widgetEpisode";
    String WIDGET_SIGN_IN = "widgetSignIn";
}
