/*
 * Assembles an OkHttp client and a Retrofit instance from one set of builder options and wraps
 * them so callers can create API service proxies. Builder collects settings through chained
 * setters, and build() runs buildOkHttpClient() first and then buildRetrofit(), which receives
 * that same client. The client gets a fixed order of application interceptors (exception
 * conversion, protocol, retry, common params, signature, curl logging, routing, caller
 * interceptors, mocker, aegon), followed by caller network interceptors. The Retrofit side
 * registers its built-in converters and call adapters ahead of any caller-supplied ones. An
 * optional network blocker gets the last chance to replace either builder before it is built.
 */
package com.kwai.middleware.leia

import com.google.gson.Gson
import com.kwai.middleware.leia.blocker.LeiaNetworkBlocker
import com.kwai.middleware.leia.handler.LeiaAegonProcessor
import com.kwai.middleware.leia.handler.LeiaApiRouter
import com.kwai.middleware.leia.handler.LeiaParamProcessor
import com.kwai.middleware.leia.handler.LeiaResponseAdapter
import com.kwai.middleware.leia.handler.LeiaResponseCallAdapter
import com.kwai.middleware.leia.interceptor.ConvertToIOExceptionInterceptor
import com.kwai.middleware.leia.interceptor.CurlLoggingInterceptor
import com.kwai.middleware.leia.interceptor.MockerInterceptor
import com.kwai.middleware.leia.interceptor.ParamInterceptor
import com.kwai.middleware.leia.interceptor.ProtocolInterceptor
import com.kwai.middleware.leia.interceptor.RetryInterceptor
import com.kwai.middleware.leia.interceptor.RouterInterceptor
import com.kwai.middleware.leia.interceptor.SignatureInterceptor
import com.kwai.middleware.leia.logger.ILeiaLogger
import com.kwai.middleware.leia.logger.LeiaEventListenerFactory
import com.kwai.middleware.leia.mocker.LeiaRequestMocker
import com.kwai.middleware.leia.response.LeiaResponse
import com.kwai.middleware.skywalker.function.Supplier
import com.kwai.middleware.skywalker.gson.KwaiGsonBuilder
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.TimeUnit
import jsonconverter.JsonConverterFactory
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import plainconverter.PlainConverterFactory
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Holds the client and the Retrofit built from it; when made by Builder.build(), retrofit already
 * uses this same client.
 */
class Leia(
    private val client: OkHttpClient,
    val retrofit: Retrofit
) {

    /**
     * Read-only view of the private client, so callers can reuse its connection pool and
     * configuration for calls outside Retrofit.
     */
    val okHttpClient: OkHttpClient
        get() = client

    companion object {
        const val CONTENT_TYPE_JSON = "application/json"
        const val CONTENT_TYPE_FORM = "application/x-www-form-urlencoded"
        const val CONTENT_TYPE_MULTIPART = "multipart/form-data"

        /**
         * Default for Builder.retryCount; setRetry can replace it, and a value of zero or less
         * means no retry interceptor is added.
         */
        private const val MAX_RETRY_COUNT = 3

        /**
         * In milliseconds: 15L * 1000L = 15000 ms, that is 15 seconds, applied separately to
         * connect, read and write in buildOkHttpClient.
         */
        private const val DEFAULT_NETWORK_TIMEOUT = 15L * 1000L
    }

    /**
     * Returns Retrofit's proxy for the given interface, so every call goes through the converters,
     * call adapters and interceptor chain set up by Builder.
     */
    fun <T> buildApi(service: Class<T>): T {
        // If PatchProxy returns anything other than the PatchProxyResult class object, that value
        // is returned as the result and the normal body is skipped; most methods below begin with
        // the same check under their own string key.
        val result = PatchProxy.applyOneRefs(service, this, Leia::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as T
        }

        return retrofit.create(service)
    }

    /**
     * Marks Int values that must be one of AUTO, V1 or V2; with SOURCE retention the annotation is
     * dropped at compile time and only documents the allowed range.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LeiaResponseType {
        companion object {
            const val AUTO = 0
            const val V1 = 1
            const val V2 = 2
        }
    }


    /**
     * paramProcessor is required and is shared by both the common-param and signature
     * interceptors; every other option has a default, so build() can be called right after
     * construction.
     */
    class Builder(private val paramProcessor: LeiaParamProcessor) {

        var router: LeiaApiRouter? = null                                       //动态域名处理器
            private set
        var baseUrl: String = ""                                                //baseUrl
            private set
        var mocker: LeiaRequestMocker? = null                                   //请求拦截器
            private set
        var gson: Gson? = null                                                  //Gson
            private set
        var converterFactories: List<Converter.Factory>? = null                 //转换器
            private set
        var callAdapterFactories: List<CallAdapter.Factory>? = null             //适配器
            private set
        /**
         * Public mutable lists, so entries can also be added directly instead of through
         * addInterceptor/addNetworkInterceptor; insertion order becomes chain order.
         */
        val interceptors: MutableList<Interceptor> = arrayListOf()              //app拦截器
        val netInterceptors: MutableList<Interceptor> = arrayListOf()           //network拦截器
        /**
         * Non-null by default, so an event listener is installed unless replaced;
         * buildOkHttpClient hands it the logger, which may still be null.
         */
        var eventListenerFactory: LeiaEventListenerFactory? = LeiaEventListenerFactory() //okhttp event Listener
            private set
        var logger: ILeiaLogger? = null                                         //logger
            private set
        var networkBlocker: LeiaNetworkBlocker? = null                          //网络阻断提醒
            private set
        var aegonProcessor: LeiaAegonProcessor? = null                          //aegon
            private set
        var dns: Dns? = null                                                    //dns
            private set
        var cookieJar: CookieJar? = null                                        //cookie
            private set

        var cache: Cache? = null                                                //缓存
            private set
        /**
         * Same value is used for all three OkHttp timeouts, in milliseconds.
         */
        var timeout =  DEFAULT_NETWORK_TIMEOUT                                  //timeout
            private set
        var debug = false                                                       //debug
            private set
        /**
         * Only used when enableRetry is also true; both are set together through setRetry.
         */
        var retryCount =  MAX_RETRY_COUNT                                       //retryCount
            private set
        var enableRetry = true                                                  //enable retry
            private set
        var enableCommonParam = true                                            //enable common param
            private set
        var enableSig = true                                                    //enable sig
            private set
        /**
         * Passed to LeiaResponseAdapter only when no custom Gson is set, so with setGson this
         * value has no effect.
         */
        @Leia.LeiaResponseType
        var responseType = Leia.LeiaResponseType.AUTO
            private set

        /**
         * When null, no ProtocolInterceptor is added; the supplier itself is handed to the
         * interceptor rather than a fixed Boolean.
         */
        var useHttps: Supplier<Boolean>? = null
            private set


        /**
         * retrofit baseurl
         */
        fun setBaseUrl(baseUrl: String): Builder {
            val result = PatchProxy.applyOneRefs(baseUrl, this, Leia.Builder::class.java, "2")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.baseUrl = baseUrl
            return this
        }

        /**
         * 自定义拦截器
         */
        fun addInterceptor(interceptor: Interceptor): Builder {
            val result = PatchProxy.applyOneRefs(interceptor, this, Leia.Builder::class.java, "6")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            interceptors.add(interceptor)
            return this
        }

        /**
         * network拦截器
         */
        fun addNetworkInterceptor(interceptor: Interceptor): Builder {
            val result = PatchProxy.applyOneRefs(interceptor, this, Leia.Builder::class.java, "7")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            netInterceptors.add(interceptor)
            return this
        }

        /**
         * 网络超时时间
         */
        fun setTimeout(timeout: Long): Builder {
            // Unlike the reference-typed setters, the primitive setters from here on skip the
            // PatchProxy check and assign directly.
            this.timeout = timeout
            return this
        }

        /**
         * 自定义转化器工厂
         */
        fun setConverterFactories(factories: List<Converter.Factory>): Builder {
            val result = PatchProxy.applyOneRefs(factories, this, Leia.Builder::class.java, "10")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            converterFactories = factories
            return this
        }

        /**
         * 自定义网络适配器
         */
        fun setCallAdapterFactories(factories: List<CallAdapter.Factory>): Builder {
            val result = PatchProxy.applyOneRefs(factories, this, Leia.Builder::class.java, "11")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            callAdapterFactories = factories
            return this
        }

        fun setGson(gson: Gson): Builder {
            val result = PatchProxy.applyOneRefs(gson, this, Leia.Builder::class.java, "4")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.gson = gson
            return this
        }

        /**
         * request事件监听器
         */
        fun setEventListenerFactory(factory: LeiaEventListenerFactory): Builder {
            val result = PatchProxy.applyOneRefs(factory, this, Leia.Builder::class.java, "8")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            eventListenerFactory = factory
            return this
        }

        /**
         * logger
         */
        fun setLogger(logger: ILeiaLogger): Builder {
            val result = PatchProxy.applyOneRefs(logger, this, Leia.Builder::class.java, "1")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.logger = logger
            return this
        }

        /**
         * debug模式下，输出curl信息到logger中
         */
        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        /**
         * 自定义响应体兼容，默认自动兼容
         * 未设置gson时使用KwaiGsonBuilder构建
         */
        fun setResponseType(@Leia.LeiaResponseType type: Int): Builder {
            // Any Int is accepted at runtime; the annotation only restricts callers at compile
            // time.
            this.responseType = type
            return this
        }

        fun setUseHttps(useHttps: Supplier<Boolean>?): Builder {
            this.useHttps = useHttps
            return this
        }

        /**
         * 重试拦截器
         */
        fun setRetry(enableRetry: Boolean, retryCount: Int): Builder {
            // setRetry(true, 0) stores both values, but buildOkHttpClient then adds no
            // RetryInterceptor because it also requires retryCount > 0.
            this.enableRetry = enableRetry
            this.retryCount = retryCount
            return this
        }

        /**
         * 公参拦截器
         */
        fun enableCommonParam(enableCommonParam: Boolean): Builder {
            this.enableCommonParam = enableCommonParam
            return this
        }

        /**
         * 加签拦截器
         */
        fun enableSig(enableSig: Boolean): Builder {
            this.enableSig = enableSig
            return this
        }

        /**
         * 路由处理器
         */
        fun setApiRouter(router: LeiaApiRouter): Builder {
            val result = PatchProxy.applyOneRefs(router, this, Leia.Builder::class.java, "5")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.router = router
            return this
        }

        /**
         * 请求mocker
         */
        fun setMocker(mocker: LeiaRequestMocker): Builder {
            val result = PatchProxy.applyOneRefs(mocker, this, Leia.Builder::class.java, "3")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.mocker = mocker
            return this
        }

        /**
         * 网络屏蔽器
         */
        fun setNetworkBlocker(blocker: LeiaNetworkBlocker): Builder {
            val result = PatchProxy.applyOneRefs(blocker, this, Leia.Builder::class.java, "9")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.networkBlocker = blocker
            return this
        }

        /**
         * aegon processor
         */
        fun setAegonProcessor(aegonProcessor: LeiaAegonProcessor): Builder {
            val result = PatchProxy.applyOneRefs(aegonProcessor, this, Leia.Builder::class.java, "12")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.aegonProcessor = aegonProcessor
            return this
        }


        fun setCookieJar(cookieJar: CookieJar): Builder {
            val result = PatchProxy.applyOneRefs(cookieJar, this, Leia.Builder::class.java, "13")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.cookieJar = cookieJar
            return this
        }


        fun setDns(dns: Dns): Builder {
            val result = PatchProxy.applyOneRefs(dns, this, Leia.Builder::class.java, "14")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.dns = dns
            return this
        }

        fun setCache(cache: Cache): Builder {
            val result = PatchProxy.applyOneRefs(cache, this, Leia.Builder::class.java, "15")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia.Builder
            }

            this.cache = cache
            return this
        }

        /**
         * OkHttp runs application interceptors in the order added, so
         * ConvertToIOExceptionInterceptor is outermost and sees exceptions thrown by every
         * interceptor added after it.
         */
        private fun buildOkHttpClient(): OkHttpClient {
            val result = PatchProxy.apply(this, Leia.Builder::class.java, "17")
            if (result !== PatchProxyResult::class.java) {
                return result as OkHttpClient
            }

            var okHttpBuilder = OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)

            // 统一将拦截器异常转换为IOException
            okHttpBuilder.addInterceptor(ConvertToIOExceptionInterceptor())

            // https
            useHttps?.let { supplier ->
                okHttpBuilder.addInterceptor(ProtocolInterceptor(supplier))
            }

            // retry拦截器
            if (enableRetry && retryCount > 0) {
                // Sits ahead of the param, signature, routing, caller and mocker interceptors, so
                // each time it proceeds down the chain the request passes through all of those
                // again.
                okHttpBuilder.addInterceptor(RetryInterceptor(retryCount = retryCount))
            }

            // 公参拦截
            if (enableCommonParam) {
                // Added before SignatureInterceptor, so the signature interceptor receives the
                // request only after ParamInterceptor has handled it.
                okHttpBuilder.addInterceptor(ParamInterceptor(paramProcessor))
            }

            // sig 签名拦截
            if (enableSig) {
                // Shares the same paramProcessor instance given to the Builder constructor.
                okHttpBuilder.addInterceptor(SignatureInterceptor(paramProcessor))
            }

            // Curl logging only happens in debug mode and writes to the logger, which may be null
            // if setLogger was never called.
            if (debug) {
                // curl logging
                okHttpBuilder.addInterceptor(CurlLoggingInterceptor(logger))
            }

            // Routing runs after params and signing but before caller interceptors and the mocker.
            router?.let { router ->
                okHttpBuilder.addInterceptor(RouterInterceptor(router))
            }

            // Caller interceptors come after every built-in interceptor above and ahead of the
            // mocker and aegon interceptor.
            interceptors.forEach {
                okHttpBuilder.addInterceptor(it)
            }

            // Network interceptors run once per network exchange below OkHttp's own retry and
            // redirect handling, unlike the application interceptors above.
            netInterceptors.forEach {
                okHttpBuilder.addNetworkInterceptor(it)
            }

            // 事件监听
            eventListenerFactory?.let {
                it.setLogger(logger)
                okHttpBuilder.eventListenerFactory(it)
            }

            // Added after the caller interceptors, so a mock response short-circuits only the
            // interceptors added after it, while everything earlier still runs.
            mocker?.let { mocker ->
                okHttpBuilder.addInterceptor(MockerInterceptor(mocker))
            }

            cookieJar?.let {
                okHttpBuilder.cookieJar(it)
            }

            dns?.let {
                okHttpBuilder.dns(it)
            }

            cache?.let {
                okHttpBuilder.cache(it)
            }

            // aegon处理
            aegonProcessor?.let { processor ->
                processor.aegonInterceptor?.let {
                    // The aegon interceptor is the last application interceptor added, so it is
                    // innermost among them.
                    okHttpBuilder.addInterceptor(it)
                }

                processor.aegonEventListenerFactory?.let {
                    // OkHttp keeps only one event listener factory, so an aegon factory replaces
                    // the Leia factory set above and that factory's events are no longer
                    // delivered.
                    okHttpBuilder.eventListenerFactory(it)
                }
            }

            // 网络问题
            networkBlocker?.let {
                // The blocker may return a different builder, and whatever it returns is what gets
                // built, so it can override any setting made above.
                okHttpBuilder = it.onBuildOkHttp(okHttpBuilder)
            }

           // Built once per build() call; the resulting client is shared by Retrofit and exposed
           // through Leia.okHttpClient.
           return okHttpBuilder.build()
        }

        /**
         * Retrofit tries converter and call adapter factories in the order added and uses the
         * first one that accepts a type, so the built-ins below take precedence over
         * caller-supplied ones.
         */
        private fun buildRetrofit(client: OkHttpClient, baseUrl: String): Retrofit {
            val result = PatchProxy.applyTwoRefs(client, baseUrl, this, Leia.Builder::class.java, "18")
            if (result !== PatchProxyResult::class.java) {
                return result as Retrofit
            }

            // gson
            val gson = this@Builder.gson ?: KwaiGsonBuilder()
                .addCustomAdapter(LeiaResponse::class.java, LeiaResponseAdapter(responseType))
                .build()


            // PlainConverterFactory is registered before the JSON factory, so it is asked first
            // about each type and JSON handles only what it declines.
            var retrofitBuilder = Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(PlainConverterFactory.create())
                .addConverterFactory(JsonConverterFactory.create(gson))

            // call adapter factory
            retrofitBuilder.addCallAdapterFactory(LeiaResponseCallAdapter())
            // LeiaResponseCallAdapter is checked before the RxJava2 adapter for every return type.
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

            // converter
            converterFactories?.forEach { retrofitBuilder.addConverterFactory(it) }
            // Caller factories are appended after the built-ins, so they are reached only for
            // types the built-in ones decline.
            callAdapterFactories?.forEach { retrofitBuilder.addCallAdapterFactory(it) }

            // 网络问题
            networkBlocker?.let {
                // As with the OkHttp builder, the blocker's returned Retrofit.Builder replaces the
                // local one before build.
                retrofitBuilder = it.onBuildRetrofit(retrofitBuilder)
            }

            return retrofitBuilder.build()
        }

        /**
         * Order matters: the client must exist first because buildRetrofit needs it, and both end
         * up holding the same instance.
         */
        fun build(): Leia {
            val result = PatchProxy.apply(this, Leia.Builder::class.java, "16")
            if (result !== PatchProxyResult::class.java) {
                return result as Leia
            }

            val client = buildOkHttpClient()

            // baseUrl is whatever setBaseUrl stored; Retrofit parses it here, so it must be a URL
            // Retrofit accepts.
            val retrofit = buildRetrofit(client, baseUrl)

            return Leia(client, retrofit)
        }

    }
}
