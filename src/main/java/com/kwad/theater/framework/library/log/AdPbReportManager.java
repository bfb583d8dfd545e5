/*
 * Builds ClientAdLog messages for item impressions (actionType 1) and clicks (actionType 2) and
 * sends them. Each public report method creates a fresh log, lets the optional callback fill it,
 * then writes itemClickType and itemClickAction over whatever the callback set there. reportAdLog
 * merges extData, adds click coordinates and passes the log to reportPb, which fires a network
 * request and then a tracking ping. Each public method catches Throwable and forwards it to
 * ServiceProvider.handleException, so reporting never throws to callers.
 */
package com.kwad.theater.framework.library.log;

import androidx.core.util.a_2;

import com.kuaishou.protobuf.ad.nano.ClientAdLog;
import com.kuaishou.protobuf.ad.nano.ClientParams;
import com.kwad.sdk.utils.MacroReplaceUtils;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.internal.BuildConfig;

import org.json.JSONObject;

public class AdPbReportManager {

    /**
     * Passes null extData and coords on to reportAdLog; since actionType is 1, the click-location
     * step returns early unless the callback changed actionType.
     */
    public static void reportItemImpression(Ad ad, int itemClickType, int itemClickAction,
                                            a_2<ClientAdLog> adLogCallback) {
        try {
            ClientAdLog clientAdLog = new ClientAdLog();
            clientAdLog.actionType = 1;
            // The callback runs after actionType is set, so it can read or change it, but before
            // the item fields, which override any values it put there.
            if (adLogCallback != null) {
                adLogCallback.a(clientAdLog);
            }

            // A callback may attach its own ClientParams; one is created only when missing so the
            // callback's other fields survive.
            if (clientAdLog.clientParams == null) {
                clientAdLog.clientParams = new ClientParams();
            }

            clientAdLog.clientParams.itemClickType = itemClickType;
            clientAdLog.clientParams.itemClickAction = itemClickAction;

            reportAdLog(ad, clientAdLog, null, null);

        } catch (Throwable tr) {
            ServiceProvider.handleException(tr);
        }
    }

    public static void reportItemImpression(Ad ad, int itemClickType, int itemClickAction,
                                            a_2<ClientAdLog> adLogCallback,
                                            JSONObject extData, MacroReplaceUtils.TouchCoords coords) {
        try {
            ClientAdLog clientAdLog = new ClientAdLog();
            clientAdLog.actionType = 1;
            if (adLogCallback != null) {
                adLogCallback.a(clientAdLog);
            }

            if (clientAdLog.clientParams == null) {
                clientAdLog.clientParams = new ClientParams();
            }

            clientAdLog.clientParams.itemClickType = itemClickType;
            clientAdLog.clientParams.itemClickAction = itemClickAction;

            reportAdLog(ad, clientAdLog, extData, coords);

        } catch (Throwable tr) {
            ServiceProvider.handleException(tr);
        }
    }

    /**
     * With actionType 2 the click-location step does run, and because coords is null here every
     * position field is written as -999.
     */
    public static void reportItemClick(Ad ad, int itemClickType, int itemClickAction,
                                       a_2<ClientAdLog> adLogCallback) {
        try {
            ClientAdLog clientAdLog = new ClientAdLog();
            clientAdLog.actionType = 2;
            if (adLogCallback != null) {
                adLogCallback.a(clientAdLog);
            }

            if (clientAdLog.clientParams == null) {
                clientAdLog.clientParams = new ClientParams();
            }

            clientAdLog.clientParams.itemClickType = itemClickType;
            clientAdLog.clientParams.itemClickAction = itemClickAction;

            reportAdLog(ad, clientAdLog, null, null);

        } catch (Throwable tr) {
            ServiceProvider.handleException(tr);
        }
    }

    /**
     * coords is used twice downstream: for the log's click-position fields and for macro
     * replacement inside the tracking ping.
     */
    public static void reportItemClick(Ad ad, int itemClickType, int itemClickAction,
                                       a_2<ClientAdLog> adLogCallback,
                                       JSONObject extData, MacroReplaceUtils.TouchCoords coords) {
        try {
            ClientAdLog clientAdLog = new ClientAdLog();
            clientAdLog.actionType = 2;
            if (adLogCallback != null) {
                adLogCallback.a(clientAdLog);
            }

            if (clientAdLog.clientParams == null) {
                clientAdLog.clientParams = new ClientParams();
            }

            clientAdLog.clientParams.itemClickType = itemClickType;
            clientAdLog.clientParams.itemClickAction = itemClickAction;

            reportAdLog(ad, clientAdLog, extData, coords);

        } catch (Throwable tr) {
            ServiceProvider.handleException(tr);
        }
    }

    /**
     * Order matters: ext data and click location must be written before reportPb hands the log to
     * the request and the ping. Callers with a prebuilt log can call this directly and skip the
     * item fields.
     */
    public static void reportAdLog(Ad ad, ClientAdLog clientAdLog,
                                   JSONObject extData, MacroReplaceUtils.TouchCoords coords) {
        try {
            appendExtData(clientAdLog, extData);

            AdClickLocationUtil.addAdClickLocationToAdLog(clientAdLog, coords);
            reportPb(ad, clientAdLog, coords);
        } catch (Throwable tr) {
            ServiceProvider.handleException(tr);
        }
    }

    private static void appendExtData(ClientAdLog clientAdLog, JSONObject extData) {
        if (extData == null) {
            return;
        }

        // extData is only stored when clientExtData is empty; an existing value is kept and
        // extData dropped, except in debug builds, where the throw below lands in reportAdLog's
        // catch and goes to handleException.
        if (TextUtils.isEmpty(clientAdLog.clientExtData)) {
            clientAdLog.clientExtData = extData.toString();
            return;
        }

        if (BuildConfig.DEBUG && !TextUtils.isEmpty(clientAdLog.clientExtData)) {
            throw new RuntimeException("clientAdLog.clientExtData conflict");
        }
    }

    /**
     * 上报日志
     */
    private static void reportPb(Ad ad, ClientAdLog clientAdLog, MacroReplaceUtils.TouchCoords coords) {
        // A null ad or log sends neither the request nor the ping.
        if (ad == null || clientAdLog == null) {
            return;
        }
        // request() sits outside the local try, so if it throws the ping is skipped and the error
        // reaches reportAdLog's handler instead.
        new PbReportNetwork() {
            @Override
            protected PbReportRequest createRequest() {
                return new PbReportRequest(ad, clientAdLog);
            }
        }.request();

        // The ping has its own try so its failure is reported without affecting the request
        // already sent.
        try {
            AdPbTrackReporter.pingUrl(ad, clientAdLog, coords);
        } catch (Throwable tr) {
            ServiceProvider.handleException(tr);
        }
    }
}
