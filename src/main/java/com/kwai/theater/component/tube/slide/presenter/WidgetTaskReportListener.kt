/*
 * Shows a reward toast after a successful widget-task report. When the response amount is
 * positive, the toast has the gold icon, a "+amount" label and the desktop-widget reward text.
 * This class does not override error handling.
 */
package com.kwai.theater.component.tube.slide.presenter

import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportRequest
import com.kwai.theater.component.tube.slide.request.WidgetTaskReportResultData
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter

class WidgetTaskReportListener : RequestListenerAdapter<WidgetTaskReportRequest, WidgetTaskReportResultData>() {
    override fun onSuccess(
        request: WidgetTaskReportRequest,
        response: WidgetTaskReportResultData
    ) {
        // Only a positive amount shows the toast, so amount 0 shows nothing while 20 shows "+20".
        if (response.amount > 0) {
            AppToastUtil.showToastWithIcon(
                R.drawable.gold_icon,
                "+" + response.amount, "添加桌面组件奖励", 0, ""
            )
        }
    }
}
