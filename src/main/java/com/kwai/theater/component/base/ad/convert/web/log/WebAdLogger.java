/*
 * Sends lifecycle events of an ad web page to AdLogReporter, each built by AdLogBuilder with a
 * numeric action code. reportPageEnter stamps pageStartTime so that reportPageLeave can measure
 * dwell time, and impressionReported limits the first-impression pair to one report per instance.
 */
package com.kwai.theater.component.base.ad.convert.web.log;

import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

/**
 * WebView广告日志上报器
 */
public class WebAdLogger {

    public long pageStartTime;
    public boolean impressionReported;

    public void reportPageLeave(KwaiAdInfo adInfo) {
        long duration = 0;
        // Without a prior enter, pageStartTime is 0, so the leave reports a duration of 0 instead
        // of the full epoch time.
        if (pageStartTime > 0) {
            duration = System.currentTimeMillis() - pageStartTime;
        }

        AdLogReporter.report(AdLogBuilder.create(adInfo, 52)
                .setLeaveTime(duration));
    }

    public void reportPageEnter(KwaiAdInfo adInfo) {
        this.pageStartTime = System.currentTimeMillis();

        AdLogReporter.report(AdLogBuilder.create(adInfo, 50));
    }
    
    public void reportPageEvent(KwaiAdInfo adInfo) {
        AdLogReporter.report(AdLogBuilder.create(adInfo, 59));
    }

    public void reportFirstImpression(KwaiAdInfo adInfo) {
        if (impressionReported) {
            return;
        }
        impressionReported = true;

        AdLogReporter.report(AdLogBuilder.create(adInfo, 51));
        AdLogReporter.report(AdLogBuilder.create(adInfo, 711));
    }

}
