package com.kwai.kmp.sdk.business.ad.aggregation.config

import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.config.IConfigService
import org.junit.Assert.assertEquals
import org.junit.Test

class AggregationConfigManagerTest {

    @Test
    fun malformedPosConfigStillLoadsTheSwitches() {
        ServiceManager.register(object : IConfigService {
            override fun getIntForKey(key: String, defaultValue: Int) = if (key == "thirdApiAdType") 7 else defaultValue
            override fun getLongForKey(key: String, defaultValue: Long) = defaultValue
            override fun getFloatForKey(key: String, defaultValue: Float) = defaultValue
            override fun getDoubleForKey(key: String, defaultValue: Double) = defaultValue
            override fun getBoolForKey(key: String, defaultValue: Boolean) = defaultValue
            override fun getStringForKey(key: String, defaultValue: String) = defaultValue
            override fun getJsonStringForKey(key: String, defaultValue: String) = "{\"adSceneConfig\":"
            override fun getObjectForKey(key: String): Any? = null
        }, IConfigService.serviceName)
        try {
            assertEquals(7, AggregationConfigManager.getThirdApiAdType())
        } finally {
            ServiceManager.serviceMap.remove(IConfigService.serviceName)
        }
    }
}
