/*
 * Defers reporting a video statistics package until the player module signals that the video was
 * released, so the package can carry the player's QoS JSON. handleLogVSE registers a release
 * listener. On release, the listener unregisters itself, copies a non-empty QoS string into the
 * stat event, logs a few QoS fields, and passes the package to ConanLogReporter.logVSE along with
 * the module's ad template. Each call adds its own listener.
 */
package com.kwai.theater.component.slide.detail.detail.utils;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.video.listener.IHostVideoReleaseListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TextUtils;
import com.velbeno.gifshow.log.ILogPage;

import org.json.JSONObject;

public class DetailLogVseManager {
    private static final String TAG = "DetailLogVseManager";

    public static void handleLogVSE(final ILogPage page,
                                    final DetailPlayModule detailPlayModule,
                                    final ClientStat.StatPackage statPackage) {
        if (PatchProxy.applyVoidThreeRefs(page, detailPlayModule, statPackage, null, DetailLogVseManager.class, "1")) {
            return;
        }

        // The photo id is read once at registration, and only the log lines use it.
        final long photoId = statPackage.videoStatEvent.photoId;
        Logger.d(TAG, "wait onVideoRelease photoId=" + photoId +
                " playedDuration=" + statPackage.videoStatEvent.playedDuration);

        detailPlayModule.addOnVideoReleaseListener(new IHostVideoReleaseListener() {
            @Override
            public void onVideoRelease(String videoQosJson) {
                if (PatchProxy.applyVoidOneRefs(videoQosJson, this, getClass(), "1")) {
                    return;
                }
                // Any Throwable from unregistering, parsing or reporting is logged and passed to
                // ServiceProvider.reportSdkCaughtException instead of escaping into the player's
                // release callback.
                try {
                    // The listener unregisters before doing any work, so a later release does not
                    // report the same package again.
                    detailPlayModule.removeOnVideoReleaseListener(this);

                    if (!TextUtils.isEmpty(videoQosJson)) {
                        // The raw string is stored whether or not it parses. Parsing only feeds
                        // the debug log, and a parse failure just logs the raw text.
                        statPackage.videoStatEvent.videoQosJson = videoQosJson;
                        try {
                            JSONObject qosJson = new JSONObject(videoQosJson);
                            Logger.d(TAG, "onVideoRelease QoS" +
                                    " bufferDuration=" + qosJson.optLong("bufferDuration") +
                                    " startPlayTime=" + qosJson.optLong("startPlayTime") +
                                    " netType=" + qosJson.optString("netType") +
                                    " avgBitrate=" + qosJson.optLong("avgBitrate"));
                        } catch (Exception e) {
                            Logger.d(TAG, "handleLogVSE: "+videoQosJson);
                        }
                    }

                    Logger.d(TAG, "onVideoRelease report VSE photoId=" + photoId +
                            " playedDuration=" + statPackage.videoStatEvent.playedDuration +
                            " hasQos=" + !TextUtils.isEmpty(videoQosJson));
                    // Reported even when no QoS string arrived. The ad template is read at release
                    // time, not at registration.
                    ConanLogReporter.logVSE(page, detailPlayModule.getAdTemplate(), statPackage);
                } catch (Throwable e) {
                    Logger.e(TAG, "onVideoRelease report VSE failed photoId=" + photoId + " " + e);
                    ServiceProvider.reportSdkCaughtException(e);
                }
            }
        });
    }
}
