/*
 * Refreshes the 1x1 home-screen widget with three tubes. doTask reads the first three entries of
 * both the tube list and WidgetUtil.bitmaps and packs them into a WidgetInfo. The host push
 * service turns that into RemoteViews, which WidgetUtil.doUpdateWidget applies with the
 * application context.
 */
package com.kwai.theater.components.push.widget

import com.kwai.theater.api.host.push.IHostPushService
import com.kwai.theater.api.host.push.WidgetInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable

class WidgetUtilUpdateWidgetTubeContentClosure1x1(private val simpleTubeInfos: List<SimpleTubeInfo>) : SafeRunnable() {
    /**
     * The middle slot shows the second tube, the left and right slots the first and third.
     */
    override fun doTask() {
        // When WidgetUtil reports the widget task version as unsupported, nothing is built or
        // sent.
        if (!WidgetUtil.widgetTaskVersionSupported()) return

        val hostPushService = ServiceProvider.getHostService(
            IHostPushService::class.java
        )
        // Indexes 0 to 2 are read with no bound check, so both simpleTubeInfos and
        // WidgetUtil.bitmaps need at least three entries. Bitmap index i sits in the slot whose
        // click opens tube index i.
        val widgetInfo = WidgetInfo()
            .setWidgetType(2)
            .setClickIntent(
                WidgetUtil.buildEpisodePendingIntent(
                    simpleTubeInfos[1].tubeId,
                    simpleTubeInfos[1].watchEpisodeNum
                )
            )
            .setLeftBitmap(WidgetUtil.bitmaps[0])
            .setMiddleBitmap(WidgetUtil.bitmaps[1])
            .setRightBitmap(WidgetUtil.bitmaps[2])
            .setTubeName(simpleTubeInfos[1].name)
            .setLeftClickIntent(
                WidgetUtil.buildEpisodePendingIntent(
                    simpleTubeInfos[0].tubeId,
                    simpleTubeInfos[0].watchEpisodeNum
                )
            )
            .setRightClickIntent(
                WidgetUtil.buildEpisodePendingIntent(
                    simpleTubeInfos[2].tubeId,
                    simpleTubeInfos[2].watchEpisodeNum
                )
            )
        val remoteViews = hostPushService.buildWidgetRemoteViews(widgetInfo)
        val application = ServiceProvider.getApplication()
        // The views come entirely from the host service; this class only supplies the data.
        WidgetUtil.doUpdateWidget(application, remoteViews)
    }
}
