/*
 * Renders a three-slot home-screen widget from tube entries when run as a task. Once PatchProxy
 * declines to intercept and WidgetUtil reports the widget task version as supported, doTask fills
 * a WidgetInfo, has the host push service turn it into RemoteViews, and passes those to
 * WidgetUtil.doUpdateWidget with the application context.
 */
package com.kwai.theater.components.push.widget

import com.kwai.robust.PatchProxy
import com.kwai.theater.api.host.push.IHostPushService
import com.kwai.theater.api.host.push.WidgetInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable

/**
 * simpleTubeInfos must hold at least three entries, because indexes 0, 1 and 2 are read directly;
 * a shorter list throws IndexOutOfBoundsException inside doTask.
 */
class TubeContentTask(private val simpleTubeInfos: List<SimpleTubeInfo>) : SafeRunnable() {
    override fun doTask() {
        if (PatchProxy.applyVoid(this, TubeContentTask::class.java, "1")) {
            return
        }
        if (WidgetUtil.widgetTaskVersionSupported()) {
            // 通过服务提供者返回 IHostPush 接口
            val iHostPushService = ServiceProvider.getHostService(IHostPushService::class.java)
            // Entry 1 drives the whole-widget click and the title, entry 0 the left click and
            // entry 2 the right click, while the bitmaps come by position from WidgetUtil.bitmaps,
            // which also needs three items.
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
            val remoteViews = iHostPushService.buildWidgetRemoteViews(widgetInfo)
            WidgetUtil.doUpdateWidget(ServiceProvider.getApplication(), remoteViews)
        }
    }
}
