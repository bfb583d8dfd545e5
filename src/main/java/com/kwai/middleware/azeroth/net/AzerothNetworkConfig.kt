/*
 * Holds the network settings as mutable state that callers fill in through chained setters, each
 * returning the same instance, and read back through plain getters. The extractor is fixed at
 * construction, the environment starts as "online" and the parameter processor builder starts as a
 * fresh instance. The blocker, base URLs, router and Ageon processor stay null until their setters
 * run.
 */
package com.kwai.middleware.azeroth.net

import com.kwai.middleware.azeroth.net.handler.AzerothAgeonProcessor
import com.kwai.middleware.azeroth.net.handler.AzerothNetworkBlocker
import com.kwai.middleware.azeroth.net.handler.AzerothParamExtractor
import com.kwai.middleware.azeroth.net.handler.AzerothParamProcessorBuilder
import com.kwai.middleware.azeroth.net.router.AzerothApiRouter
import okhttp3.Interceptor

/**
 * The extractor is the only value required up front and cannot be replaced afterwards.
 */
class AzerothNetworkConfig constructor(val extractor: AzerothParamExtractor) {
    /**
     * Keeps interceptors in the order they were added, with duplicates filtered out on insert.
     */
    private val customInterceptors: MutableList<Interceptor> = ArrayList()

    private var networkBlocker: AzerothNetworkBlocker? = null
    private var baseUrlList: List<String>? = null

    private var env: String = "online"

    private var router: AzerothApiRouter? = null

    private var ageonProcessor: AzerothAgeonProcessor? = null

    private var paramProcessorBuilder: AzerothParamProcessorBuilder = AzerothParamProcessorBuilder()

    fun addCustomInterceptor(interceptor: Interceptor): AzerothNetworkConfig {
        // The contains check uses equals, so adding the same interceptor twice leaves one entry.
        if (!customInterceptors.contains(interceptor)) {
            customInterceptors += interceptor
        }
        return this
    }

    fun getAgeonProcessor(): AzerothAgeonProcessor? {
        return ageonProcessor
    }

    fun getBaseUrlList(): List<String>? {
        return baseUrlList
    }

    /**
     * Returns the backing list itself, so interceptors added later also appear in a list fetched
     * earlier.
     */
    fun getCustomInterceptors(): List<Interceptor> {
        return customInterceptors
    }

    fun getEnv(): String {
        return env
    }

    fun getNetworkBlocker(): AzerothNetworkBlocker? {
        return networkBlocker
    }

    fun getParamProcessorBuilder(): AzerothParamProcessorBuilder {
        return paramProcessorBuilder
    }

    fun getRouter(): AzerothApiRouter? {
        return router
    }

    fun setAgeonProcessor(processor: AzerothAgeonProcessor): AzerothNetworkConfig {
        ageonProcessor = processor
        return this
    }

    fun setApiRouter(router: AzerothApiRouter): AzerothNetworkConfig {
        this.router = router
        return this
    }

    /**
     * Accepts null, which resets the base URLs to unset.
     */
    fun setBaseUrlList(baseUrlList: List<String>?): AzerothNetworkConfig {
        this.baseUrlList = baseUrlList
        return this
    }

    fun setEnv(env: String): AzerothNetworkConfig {
        this.env = env
        return this
    }

    fun setNetworkBlocker(blocker: AzerothNetworkBlocker): AzerothNetworkConfig {
        this.networkBlocker = blocker
        return this
    }

    /**
     * The builder is never null; this replaces the default instance created at construction.
     */
    fun setParamProcessorBuilder(builder: AzerothParamProcessorBuilder): AzerothNetworkConfig {
        this.paramProcessorBuilder = builder
        return this
    }
}
