/*
 * Carries a guide type over EventBus to ask the presenter to show that guide.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

public class PhotoGuideEvent {
    public String guideType;

    public PhotoGuideEvent(String guideType) {
        this.guideType = guideType;
    }
}
