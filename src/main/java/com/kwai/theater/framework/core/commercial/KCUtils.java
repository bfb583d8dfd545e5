package com.kwai.theater.framework.core.commercial;

import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.theater.framework.core.annotaion.AdStyle;
import com.kwai.theater.framework.core.response.model.AdTemplate;

/** Helpers of the commercial logs. */
public class KCUtils {

    /** The business of an ad's log line: a feed ad's style gives AD_FEED, any other OTHER. */
    public static BusinessType adStyleToBusinessType(AdTemplate adTemplate) {
        if (adTemplate == null) {
            return BusinessType.OTHER;
        }
        switch (adTemplate.adStyle) {
            case AdStyle.FEED:
            case AdStyle.DRAW_VIDEO_FEED:
            case AdStyle.DRAW_HORIZONTAL_FEED:
            case AdStyle.NATIVE:
                return BusinessType.AD_FEED;
            default:
                return BusinessType.OTHER;
        }
    }
}
