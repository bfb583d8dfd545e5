package com.kwai.theater.component.base.ad.action

import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetActionTaskInfo
import com.kwai.theater.framework.core.response.model.AdResultData
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test

class ActionAdUtilTest {

    @After
    fun tearDown() {
        JsHandlerGetActionTaskInfo.sAdResultData = null
    }

    /** A union result without templates gives no task info and no ad ext, rather than throwing. */
    @Test
    fun unionResultWithoutAdsGivesNothing() {
        val data = AdResultData().apply { adType = AdType.UNION.type }
        JsHandlerGetActionTaskInfo.sAdResultData = data

        assertNull(ActionAdUtil.createActionTaskInfo(data))
        assertNull(ActionAdUtil.getAdExt())
    }
}
