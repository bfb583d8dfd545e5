/*
 * Declares integer constants 0 to 2 for banner styles inside an annotation type.
 */
package com.kwai.theater.component.model.banner;

public @interface AdBannerStyle {
    int DEFAULT = 0;
    int TRANSFORM_DELAY = 1;
    int HIGH_LIGHT = 2;
}
