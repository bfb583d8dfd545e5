/*
 * Sends three kinds of IAA performance events (show, click and conversion) to KCLogReporter under
 * event id xifan_iaa_show_performance in the ad_client_apm_log category. Each method wraps an
 * IAAMonitor message in a KCReportItem, and the message's status value tells the three apart. Any
 * Throwable raised while building or sending is caught and its stack trace logged, so a reporting
 * failure does not reach the caller.
 */
package com.kwai.theater.component.base.detail.iaa;

import com.kwai.adclient.kscommerciallogger.model.RType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

public class IAAMonitorReport {
    public static void logIaaClick(TubeInfo tubeInfo) {
        // When PatchProxy handles the call it returns true and no report is built.
        if (PatchProxy.applyVoidOneRefs(tubeInfo, null, IAAMonitorReport.class, "2")) {
            return;
        }
        try {
            KwaiAdInfo adInfo2 = TubeInfoHelper.getAdInfo2(tubeInfo);
            // Status 2 marks a click. Position and creative ids come from the tube's ad info, and
            // a null tubeInfo fails on tubeInfo.tubeId inside the try, so it is only logged.
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("xifan_iaa_show_performance").setReportMsg(IAAMonitor.obtain().setTubeId(tubeInfo.tubeId).setPosId(AdInfo2Helper.getPosId(adInfo2)).setCreativeId(AdInfo2Helper.getCreativeId(adInfo2)).setStatus(2)).setStatisticalType(RType.OTHER));
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
    }

    public static void logIaaConversion(SlideHomeParam slideHomeParam) {
        if (PatchProxy.applyVoidOneRefs(slideHomeParam, null, IAAMonitorReport.class, "3")) {
            return;
        }
        try {
            int jumpSource = slideHomeParam.mJumpSource;
            // A jump source of zero or below is replaced by one derived from mClickSource.
            if (jumpSource <= 0) {
                jumpSource = FeedJumpSource.formJumpSource(slideHomeParam.mClickSource);
            }
            // The position id is not read from ad info here but chosen by jump source: a jump
            // source equal to FeedJumpSource.REC_FEED.value gives 184344, and any other gives
            // 184337. Status is 3.
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("xifan_iaa_show_performance").setReportMsg(IAAMonitor.obtain().setJumpSource(jumpSource).setTubeId(slideHomeParam.mTubeId).setPosId(jumpSource == FeedJumpSource.REC_FEED.value ? 184344L : 184337L).setStatus(3)).setStatisticalType(RType.OTHER));
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
    }

    public static void logIaaShow(TubeInfo tubeInfo) {
        if (PatchProxy.applyVoidOneRefs(tubeInfo, null, IAAMonitorReport.class, "1")) {
            return;
        }
        try {
            KwaiAdInfo adInfo2 = TubeInfoHelper.getAdInfo2(tubeInfo);
            // Status 1 marks a show; otherwise this is built the same way as logIaaClick.
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("xifan_iaa_show_performance").setReportMsg(IAAMonitor.obtain().setTubeId(tubeInfo.tubeId).setPosId(AdInfo2Helper.getPosId(adInfo2)).setCreativeId(AdInfo2Helper.getCreativeId(adInfo2)).setStatus(1)).setStatisticalType(RType.OTHER));
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
    }
}
