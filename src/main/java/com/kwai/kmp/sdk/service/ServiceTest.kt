/*
 * Manual smoke tests that drive the HTTP service from ServiceManager, the Logger, and the
 * commercial and Conan logging services with fixed sample data; each method runs independently and
 * only prints or reports.
 */
package com.kwai.kmp.sdk.service

import com.kuaishou.client.log.event.packages.ElementPackage
import com.kwai.kmp.conan.model.CustomEvent
import com.kwai.kmp.conan.model.LogPage
import com.kwai.kmp.conan.model.ShowMetaData
import com.kwai.kmp.sdk.components.commercial.CommercialLogService
import com.kwai.kmp.sdk.components.conan.ConanLogService
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.kmp.sdk.service.commerciallog.BaseReportMessage
import com.kwai.kmp.sdk.service.commerciallog.CommercialReportItem
import com.kwai.kmp.sdk.service.http.IHttpService

/**
 * 服务测试
 */
object ServiceTest {


    /**
     * KMP http 请求测试
     */
    fun testAPIRequest() {
        (ServiceManager.get<IHttpService>(IHttpService.serviceName) as? IHttpService)?.run {
            // Runs only when an HTTP service was registered; otherwise get returns null and run is
            // skipped.
            val request = createHttpRequest();
            request.url = "/rest/e/tube/app/drawFeed"
            request.addCommonParams = true
            // Nested map: tubeParam carries pcursor 1 and pcount 3 as its own map.
            request.params = mapOf("tubeParam" to mapOf("pcursor" to 1, "pcount" to 3))
            // The result callback only prints the response body.
            request.request { result ->
                println("kmpresult  " + result.body)

            }
        }

    }


    fun testCustomRequest() {
        (ServiceManager.get<IHttpService>(IHttpService.serviceName) as? IHttpService)?.run {
            val request = createHttpRequest();
            request.url = "https://www.video-app.example"
            // Absolute URL with common params off and an explicit GET, unlike testAPIRequest.
            request.addCommonParams = false
            request.method = "GET"
            request.request { result ->
                println("kmpresult  " + result.body)

            }
        }
    }


    /**
     * KMP 打印服务
     */
    public fun testLogger() {
        Logger.i("testkmp", "testkmp log")
    }


    /**
     * KMP 商业化日志服务
     */
    public fun testCommercialLog() {
        // The report message is serialized to a JSON string with its own serializer before being
        // set on the item.
        CommercialLogService.report(
            CommercialReportItem().setEventId("tube_test").setReportMsg(BaseReportMessage().apply {
                this.content = "hahah"
            }.asJSONString(BaseReportMessage.serializer()))
        )
    }

    public fun testConanLog() {
        val shoeMetaData = ShowMetaData()
        shoeMetaData.elementPackage = ElementPackage(expTag = "test")
        shoeMetaData.logPage = LogPage().apply {
            page2 = "testpage"
        }

        // Sends the show event, then a separate custom event whose value is an empty JSON object.
        ConanLogService.addElementShowEvent(shoeMetaData)

        ConanLogService.addCustomEvent(CustomEvent().also { event ->
            event.key = "test_event"
            event.value = "{}"

        })
    }
}
