/*
 * Immutable event that carries a guide type string, such as "collect".
 */
package com.kwai.theater.component.slide.detail.photo.guide;

public class PhotoGuideEvent {
    public final String guideType;

    public PhotoGuideEvent(String guideType) {
        this.guideType = guideType;
    }
}
