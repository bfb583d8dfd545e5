/*
 * Fills click-position fields of an ad log and substitutes touch-coordinate macros in a click URL.
 * addAdClickLocationToAdLog changes the given log in place and creates any missing nested params,
 * while replaceGuangDianTongUrl returns a new URL string and falls back to the input when
 * replacement fails.
 */
package com.kwad.theater.framework.library.log;

import com.kuaishou.protobuf.ad.nano.ClickPositionLog;
import com.kuaishou.protobuf.ad.nano.ClientAdLog;
import com.kuaishou.protobuf.ad.nano.ClientParams;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.MacroReplaceUtils;

public class AdClickLocationUtil {

    private static final String DOWN_X = "__DOWN_X__";
    private static final String DOWN_Y = "__DOWN_Y__";
    private static final String UP_X = "__UP_X__";
    private static final String UP_Y = "__UP_Y__";

    public static void addAdClickLocationToAdLog(ClientAdLog log, MacroReplaceUtils.TouchCoords coords) {
        if (log == null) {
            return;
        }

        // Only action types 2 and 11 get position data; AdPbReportManager sets 2 for clicks, so
        // impression logs (type 1) are left untouched.
        if (!(log.actionType == 2 || log.actionType == 11)) {
            return;
        }

        // Both nested objects are created on demand so the field writes below cannot hit a null.
        if (log.clientParams == null) {
            log.clientParams = new ClientParams();
        }

        if (log.clientParams.clickPositionInfo == null) {
            log.clientParams.clickPositionInfo = new ClickPositionLog();
        }

        // When coords is null, all six fields are still written, each as -999, so a click log
        // never keeps stale or default position values.
        int adUpX = -999;
        int adUpY = -999;
        int adDownX = -999;
        int adDownY = -999;
        int adItemWidth = -999;
        int adItemHeight = -999;
        if (coords != null) {
            // The up position is reported as the down position.
            adUpX = adDownX = coords.getDownX();
            adUpY = adDownY = coords.getDownY();
            adItemWidth = coords.getWidth();
            adItemHeight = coords.getHeight();
        }

        log.clientParams.clickPositionInfo.adDownX = adDownX;
        log.clientParams.clickPositionInfo.adDownY = adDownY;
        log.clientParams.clickPositionInfo.adUpX = adUpX;
        log.clientParams.clickPositionInfo.adUpY = adUpY;
        log.clientParams.clickPositionInfo.adItemWidth = adItemWidth;
        log.clientParams.clickPositionInfo.adItemHeight = adItemHeight;
    }

    public static String replaceGuangDianTongUrl(String pingbackClickUrl, MacroReplaceUtils.TouchCoords coords) {
        // Any Throwable from the replacement is swallowed and the unmodified URL is returned, so a
        // failed substitution never blocks the caller.
        try {
            pingbackClickUrl = MacroReplaceUtils.replaceUrlCoordsMacro(
                    ServiceProvider.getContext(), pingbackClickUrl, coords);
        } catch (Throwable ignore) {

        }

        return pingbackClickUrl;
    }
}
