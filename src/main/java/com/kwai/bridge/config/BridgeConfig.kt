/*
 * Holds the bridge's settings in an immutable object that can only be made through its Builder.
 * Callers chain the Builder's setters, each of which returns the same builder, and then call
 * build(). build() requires a JsonHelper and a global BridgeContext, and uses a DefaultLogger when
 * no logger was set. All other options pass through unchanged: nullable ones stay null when unset,
 * and booleans default to false.
 */
package com.kwai.bridge.config

import com.kwai.bridge.callback.CallbackListener
import com.kwai.bridge.context.BridgeContext
import com.kwai.bridge.docs.SerializableFieldScanner
import com.kwai.bridge.exception.ExceptionHandler
import com.kwai.bridge.log.DefaultLogger
import com.kwai.bridge.log.Logger
import com.kwai.bridge.profiler.ProfilerListener

/**
 * The private constructor makes Builder.build() the only way to create an instance, so jsonHelper,
 * globalContext and logger are always non-null here.
 */
class BridgeConfig private constructor(
    val debug: Boolean,
    val jsonHelper: JsonHelper,
    val globalContext: BridgeContext,
    val exceptionHandler: ExceptionHandler?,
    val logger: Logger,
    val profilerListener: ProfilerListener?,

    /**
     * 是否开启性能解析工具，默认关闭
     */
    val openProfiler: Boolean,
    val lazyRegister: Boolean,
    val checkDuplicationRegister: Boolean,
    val duplicationCheckWhiteList: List<String>?,
    val callbackListener: CallbackListener?,
    val serializableFieldScanner: SerializableFieldScanner?,
    val globalNamespaceAlias: String?,
    val globalNamespaceAliasFilter: GlobalNamespaceAliasFilter?,
    val forceMainThreadWhiteListChecker: ForceMainThreadWhiteListChecker?,

    /**
     * 是否在 BridgeContext 为 null 的时候使用 globalContext 作为 fallback 返回
     */
    val globalContextFallback: Boolean,
) {
    /**
     * Because this is a data class with public vars, fields can also be assigned directly or
     * cloned with copy(), so one base builder can be varied without changing it.
     */
    @Suppress("unused")
    data class Builder(
        var debug: Boolean = false,
        var jsonHelper: JsonHelper? = null,
        var globalContext: BridgeContext? = null,
        var exceptionHandler: ExceptionHandler? = null,
        var logger: Logger? = null,
        var profilerListener: ProfilerListener? = null,
        var openProfiler: Boolean = false,
        var lazyRegister: Boolean = false,
        var checkDuplicationRegister: Boolean = false,
        var duplicationCheckWhiteList: List<String>? = null,
        var callbackListener: CallbackListener? = null,
        var serializableFieldScanner: SerializableFieldScanner? = null,
        var globalNamespaceAlias: String? = null,
        var globalNamespaceAliasFilter: GlobalNamespaceAliasFilter? = null,
        var forceMainThreadWhiteListChecker: ForceMainThreadWhiteListChecker? = null,
        var globalContextFallback: Boolean = false,
    ) {

        /**
         * Each setter uses apply, so it returns this same builder, which lets calls be chained
         * before build().
         */
        fun debug(debug: Boolean) = apply {
            this.debug = debug
        }

        fun jsonHelper(jsonHelper: JsonHelper) = apply {
            this.jsonHelper = jsonHelper
        }

        fun globalContext(bridgeContext: BridgeContext) = apply {
            this.globalContext = bridgeContext
        }

        fun logger(logger: Logger) = apply {
            this.logger = logger
        }

        fun profilerListener(profilerListener: ProfilerListener) = apply {
            this.profilerListener = profilerListener
        }

        fun openProfiler(openProfiler: Boolean) = apply {
            this.openProfiler = openProfiler
        }

        fun lazyRegister(lazy: Boolean) = apply {
            this.lazyRegister = lazy
        }

        fun checkDuplicationRegister(check: Boolean) = apply {
            this.checkDuplicationRegister = check
        }

        /**
         * Unlike most setters here, this one accepts null, so an earlier list can be cleared.
         */
        fun duplicationCheckWhiteList(whiteList: List<String>?) = apply {
            this.duplicationCheckWhiteList = whiteList
        }

        fun exceptionHandler(exceptionHandler: ExceptionHandler) = apply {
            this.exceptionHandler = exceptionHandler
        }

        fun callbackListener(callbackListener: CallbackListener) = apply {
            this.callbackListener = callbackListener
        }

        fun serializableFieldScanner(scanner: SerializableFieldScanner) = apply {
            this.serializableFieldScanner = scanner
        }

        /**
         * 设置全局命名空间别名及可选的过滤器，默认不启用
         */
        fun globalNamespaceAlias(
            globalNamespaceAlias: String?,
            globalNamespaceAliasFilter: GlobalNamespaceAliasFilter? = null
        ) = apply {
            // The filter parameter defaults to null, so calling globalNamespaceAlias("x") with no
            // filter also drops any filter set earlier.
            this.globalNamespaceAlias = globalNamespaceAlias
            // Passing a null alias together with a filter stores both as given, and this method
            // does no cross-check between them.
            this.globalNamespaceAliasFilter = globalNamespaceAliasFilter
        }

        fun forceMainThreadWhiteListChecker(forceMainThreadWhiteListChecker: ForceMainThreadWhiteListChecker) = apply {
            this.forceMainThreadWhiteListChecker = forceMainThreadWhiteListChecker
        }

        /**
         * This only stores the flag, and it stays false unless set.
         */
        fun globalContextFallback(fallback: Boolean) = apply {
            this.globalContextFallback = fallback
        }

        /**
         * build() checks required values in argument order. With neither jsonHelper nor
         * globalContext set, it throws "must set JsonHelper" first. Calling build() twice on one
         * builder gives two separate configs with the same values.
         */
        fun build() = BridgeConfig(
            debug = debug,
            jsonHelper = jsonHelper ?: throw IllegalStateException("must set JsonHelper"),
            globalContext = globalContext ?: throw IllegalStateException("must set globalContext"),
            exceptionHandler = exceptionHandler,
            logger = logger ?: DefaultLogger(),
            profilerListener = profilerListener,
            openProfiler = openProfiler,
            lazyRegister = lazyRegister,
            checkDuplicationRegister = checkDuplicationRegister,
            duplicationCheckWhiteList = duplicationCheckWhiteList,
            callbackListener = callbackListener,
            serializableFieldScanner = serializableFieldScanner,
            globalNamespaceAlias = globalNamespaceAlias,
            globalNamespaceAliasFilter = globalNamespaceAliasFilter,
            forceMainThreadWhiteListChecker = forceMainThreadWhiteListChecker,
            globalContextFallback = globalContextFallback,
        )
    }
}
