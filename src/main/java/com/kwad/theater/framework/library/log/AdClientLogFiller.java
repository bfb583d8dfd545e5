package com.kwad.theater.framework.library.log;

import android.content.Context;
import android.os.SystemClock;

import com.kuaishou.protobuf.ad.nano.ClientAdLog;
import com.kuaishou.protobuf.ad.nano.ClientParams;
import com.kuaishou.protobuf.ad.nano.UniverseClientAdLog;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;
import com.kwai.theater.framework.core.utils.SystemUtils;
import com.kwai.theater.utility.StringUtil;
import com.velbeno.utility.TextUtils;

/**
 * Fills an ad log's device and time fields just before PbReportRequest encodes it, where the log's
 * builder left them blank (AdLogMetaData fills them at construction; a log built in place, as
 * the library's AdPbReportManager does, carries none), and its nested messages.
 */
public final class AdClientLogFiller {
    private AdClientLogFiller() {
    }

    public static void fill(ClientAdLog clientAdLog) {
        if (clientAdLog == null) {
            return;
        }
        Context context = ServiceProvider.getContext();
        if (TextUtils.isEmpty(clientAdLog.phoneModel)) {
            clientAdLog.phoneModel = StringUtil.emptyIfNull(SystemUtils.getDeviceModel());
        }
        if (TextUtils.isEmpty(clientAdLog.imei)) {
            clientAdLog.imei = TextUtils.sanityCheckNull(SDKPrivateSafetyDataUtil.getIMEI(context));
        }
        if (TextUtils.isEmpty(clientAdLog.oaid)) {
            clientAdLog.oaid = TextUtils.sanityCheckNull(SDKPrivateSafetyDataUtil.getOaid());
        }
        if (TextUtils.isEmpty(clientAdLog.androidId)) {
            clientAdLog.androidId = TextUtils.sanityCheckNull(SDKPrivateSafetyDataUtil.getAndroidId(context));
        }
        if (TextUtils.isEmpty(clientAdLog.mac)) {
            clientAdLog.mac = TextUtils.sanityCheckNull(SDKPrivateSafetyDataUtil.getMac(context));
        }
        if (clientAdLog.systemBootTimestamp == 0) {
            clientAdLog.systemBootTimestamp = SystemClock.elapsedRealtime();
        }
        if (clientAdLog.clientTimestamp == 0) {
            clientAdLog.clientTimestamp = System.currentTimeMillis();
        }
        if (clientAdLog.clientParams == null) {
            clientAdLog.clientParams = new ClientParams();
        }
        if (clientAdLog.universeClientAdLog == null) {
            clientAdLog.universeClientAdLog = new UniverseClientAdLog();
        }
    }
}
