/*
 * Defers the VSE log for a detail video until the player releases the video, so the final quality
 * data can be attached to it.
 */
package com.kwai.theater.component.slide.detail.utils;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.theater.api.host.video.listener.IHostVideoReleaseListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.slide.detail.video.DetailPlayModule;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TextUtils;
import com.velbeno.gifshow.log.ILogPage;

public class DetailLogVseManager {
    public static void handleLogVSE(
            final ILogPage page,
            final DetailPlayModule detailPlayModule,
            final ClientStat.StatPackage statPackage) {
        // 清晰度 qos字段
        IHostVideoReleaseListener qosReleaseListener = new IHostVideoReleaseListener() {
            @Override
            public void onVideoRelease(String qosJson) {
                try {
                    Logger.d("DetailLogVseManager", "handleLogVSE: " + qosJson);
                    detailPlayModule.removeOnVideoReleaseListener(this);
                    if (!TextUtils.isEmpty(qosJson)) {
                        statPackage.videoStatEvent.videoQosJson = qosJson;
                    }
                    ConanLogReporter.logVSE(page, detailPlayModule.getAdTemplate(), statPackage);
                } catch (Throwable e) {
                    ServiceProvider.reportSdkCaughtException(e);
                }
            }
        };
        detailPlayModule.addOnVideoReleaseListener(qosReleaseListener);
    }
}
