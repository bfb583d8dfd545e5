/*
 * Collects one SDK's network settings through chainable setters and turns them, in build, into a
 * Leia client wrapped in AzerothNetwork. Most settings fall back from this builder's own value to
 * Azeroth2.appNetworkConfig and then to built-in defaults. The OkHttp and Retrofit hooks let this
 * builder's blocker run before the app-wide one. Setters only store state. build reads most of it
 * once, but the logger it creates reads enableApiCost and apiCostLogger on every call, so changing
 * those two later still affects a built network.
 */
package com.kwai.middleware.azeroth.net

import com.google.gson.Gson
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.net.handler.AzerothNetworkBlocker
import com.kwai.middleware.azeroth.net.handler.AzerothParamBlocker
import com.kwai.middleware.azeroth.net.handler.AzerothParamProcessorBuilder
import com.kwai.middleware.azeroth.net.handler.AzerothRequestMocker
import com.kwai.middleware.azeroth.net.response.AzerothResponse
import com.kwai.middleware.azeroth.net.router.AzerothApiRouter
import com.kwai.middleware.azeroth.net.router.DefaultAzerothApiRouter
import com.kwai.middleware.leia.Leia
import com.kwai.middleware.leia.blocker.LeiaNetworkBlocker
import com.kwai.middleware.leia.logger.ILeiaLogger
import com.kwai.middleware.leia.logger.LeiaApiCostDetail
import com.kwai.middleware.skywalker.ext.addAllIfExist
import com.kwai.middleware.skywalker.function.Supplier
import com.kwai.middleware.skywalker.gson.KwaiGsonBuilder

import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

class AzerothNetworkBuilder(
  val sdkName: String,
) {

  companion object {
    /**
     * Default for retryCount until setRetry replaces it.
     */
    private const val MAX_RETRY_COUNT = 3
    /**
     * 15 * 1000L = 15000, the 15 s default that build passes to Leia.setTimeout.
     */
    private const val DEFAULT_NETWORK_TIMEOUT = 15 * 1000L
  }

  /**
   * Null or empty lets fetchBaseUrls fall back to the app-wide and then the global base URL lists.
   */
  private var separateBaseUrlList: List<String>? = null
  private var gson: Gson? = null
  /**
   * Empty means no sub-business, so build skips process.setSubBiz.
   */
  private var subBiz: String = ""
  private var useHttps: Supplier<Boolean>? = null
  private var apiRouter: AzerothApiRouter? = null
  private var mocker: AzerothRequestMocker? = null
  private var timeout: Long = DEFAULT_NETWORK_TIMEOUT
  /**
   * Both factory lists are handed to Leia only when non-empty; otherwise build never calls the
   * matching Leia setter.
   */
  val converterFactories: MutableList<Converter.Factory> = mutableListOf()
  val callAdapterFactories: MutableList<CallAdapter.Factory> = mutableListOf()

  /**
   * 是否开启api路由
   */
  var enableApiRouter = true
    private set

  /**
   * api请求失败重试次数
   */
  var retryCount = MAX_RETRY_COUNT
    private set

  /**
   * 是否开启api请求失败重试
   */
  var enableRetry = true
    private set

  /**
   * 是否开启通用参数
   */
  var enableCommonParam = true
    private set

  /**
   * 是否开启参数签名
   */
  var enableSig = true
    private set

  /**
   * 是否开启api耗时统计
   */
  var enableApiCost = true
    private set

  /**
   * api耗时统计上报接口
   */
  private var apiCostLogger: IApiCostLogger? = DefaultApiCostLogger()

  /**
   * Created lazily by the first add, so null means no extra interceptors.
   */
  private var extraInterceptors: MutableList<Interceptor>? = null

  private var networkBlocker: AzerothNetworkBlocker? = null

  private var paramBlocker: AzerothParamBlocker? = null

  private var paramProcessorBuilder: AzerothParamProcessorBuilder? = null

  // Dns & CookieJar
  private var cookieJar: CookieJar? = null
  private var dns: Dns? = null
  private var cache: Cache? = null

  /**
   * Only used when no custom Gson is set, because it feeds the AzerothResponseAdapter of the
   * default Gson.
   */
  @ResponseType
  private var responseType: Int = 0

  /**
   * Sources are not merged: each later source is tried only while the list is still empty. For
   * example, an empty separate list plus a two-entry app config list yields those two entries.
   */
  private fun fetchBaseUrls(): List<String> {
    val baseUrlList = mutableListOf<String>()
    baseUrlList.addAllIfExist(separateBaseUrlList)
    if (baseUrlList.isEmpty()) {
      baseUrlList.addAllIfExist(Azeroth2.appNetworkConfig.baseUrlList)
    }
    if (baseUrlList.isEmpty()) {
      baseUrlList.addAllIfExist(Azeroth2.baseUrlList)
    }
    return baseUrlList
  }

  /**
   * 添加自定义Converter.Factory，已存在则忽略
   */
  fun addConverterFactories(factory: Converter.Factory) = apply {
    // Duplicates are detected with equals, so adding the same factory twice keeps one entry.
    if (!converterFactories.contains(factory)) {
      converterFactories.add(factory)
    }
  }

  /**
   * 添加自定义CallAdapter.Factory，已存在则忽略
   */
  fun addCallAdapterFactories(factory: CallAdapter.Factory) = apply {
    if (!callAdapterFactories.contains(factory)) {
      callAdapterFactories.add(factory)
    }
  }

  /**
   * 新增自定义interceptor
   */
  fun addExtraInterceptor(interceptor: Interceptor) = apply {
    // Lazily creates the list, so instances built without extra interceptors keep it null.
    if (extraInterceptors == null) {
      extraInterceptors = mutableListOf()
    }
    extraInterceptors?.add(interceptor)
  }

  /**
   * 设置业务方后端base url列表，常规情况使用公共base url地址即可。
   */
  fun setBaseUrlList(baseUrlList: List<String>) = apply {
    // The caller's list is stored as given. An empty list still triggers the fallback in
    // fetchBaseUrls.
    separateBaseUrlList = baseUrlList
  }

  fun getSeparateBaseUrlList(): List<String>? {
    return separateBaseUrlList
  }

  /**
   * Resolves every setting into a Leia.Builder and throws NullPointerException when no source
   * provides a base URL. Each call builds a new client from the current state.
   */
  fun build(): AzerothNetwork {
    val baseUrlList = fetchBaseUrls()
    if (baseUrlList.isEmpty()) {
      throw NullPointerException("Invalid base url list.")
    }
    val appNetworkConfig = Azeroth2.appNetworkConfig
    // The builder's own processor builder wins over the app-wide one. The paramBlocker and subBiz
    // from this builder are then applied to the processor it produces.
    val process = (paramProcessorBuilder ?: appNetworkConfig.paramProcessorBuilder)
      .buildProcessor(appNetworkConfig.extractor)
    paramBlocker?.let { process.setParamBlocker(it) }
    if (subBiz.isNotEmpty()) {
      process.setSubBiz(subBiz)
    }
    // A Gson set through setGson is used as is, so responseType has no effect in that case.
    val buildGson = gson ?: KwaiGsonBuilder()
      .addCustomAdapter(AzerothResponse::class.java, AzerothResponseAdapter(responseType))
      .build()
    val leiaBuilder = Leia.Builder(process)
      .setDebug(Azeroth2.isDebug)
      .setTimeout(timeout)
      .setLogger(object : ILeiaLogger {
        override fun log(msg: String, e: Throwable?) {
          if (e == null) {
            Azeroth2.debugger.d(msg)
          } else {
            Azeroth2.debugger.e(msg, e)
          }
        }

        override fun logApiCostDetail(detail: LeiaApiCostDetail) {
          // The flag is checked on every call, so enableApiCost(false) after build stops cost
          // logging for an existing network.
          if (!enableApiCost) {
            return
          }
          apiCostLogger?.logApiCost(detail)
        }
      })
      .setBaseUrl(baseUrlList.first())
      .setGson(buildGson)
      .setRetry(enableRetry, retryCount)
      .enableCommonParam(enableCommonParam)
      .enableSig(enableSig)
      .setNetworkBlocker(object : LeiaNetworkBlocker {

        // When no app-wide blocker is configured, the builder returned by this SDK's blocker, or
        // the original builder, is used unchanged.
        override fun onBuildOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder {
          // 先执行sdk构建者s端
          var okHttpClientBuilder = builder
          networkBlocker?.let {
            okHttpClientBuilder = it.onBuildOkHttp(okHttpClientBuilder)
          }
          // 在执行全局工厂端
          return appNetworkConfig.networkBlocker?.onBuildOkHttp(
            okHttpClientBuilder
          ) ?: okHttpClientBuilder
        }

        // Same chaining as onBuildOkHttp: this SDK's Retrofit hook first, then the app-wide one
        // when present.
        override fun onBuildRetrofit(builder: Retrofit.Builder): Retrofit.Builder {
          // 先执行sdk构建者s端
          var retrofitBuilder = builder
          networkBlocker?.let {
            retrofitBuilder = it.onBuildRetrofit(retrofitBuilder)
          }
          // 在执行全局工厂端
          return appNetworkConfig.networkBlocker?.onBuildRetrofit(
            retrofitBuilder
          ) ?: retrofitBuilder
        }
      })
    // Each optional setting is passed to Leia only when set, so unset values leave Leia's own
    // handling in place.
    useHttps?.let { leiaBuilder.setUseHttps(it) }
    cookieJar?.let { leiaBuilder.setCookieJar(it) }
    dns?.let { leiaBuilder.setDns(it) }
    cache?.let {
      leiaBuilder.setCache(it)
    }
    // With routing disabled no router is set at all, even when setApiRouter was called. Otherwise
    // the precedence is this builder's router, then the app router, then a default router over the
    // resolved base URLs.
    if (enableApiRouter) {
      val realApiRouter = apiRouter
        ?: appNetworkConfig.router
        ?: DefaultAzerothApiRouter(baseUrlList)
      leiaBuilder.setApiRouter(realApiRouter)
    }
    // App-wide interceptors are added before this builder's extra ones, so they come first in
    // Leia's interceptor order.
    appNetworkConfig.customInterceptors.forEach {
      leiaBuilder.addInterceptor(it)
    }
    extraInterceptors?.forEach {
      leiaBuilder.addInterceptor(it)
    }
    // The app-wide Aegon processor is applied to every SDK; this builder has no override for it.
    appNetworkConfig.ageonProcessor?.let {
      leiaBuilder.setAegonProcessor(it)
    }
    mocker?.let {
      leiaBuilder.setMocker(it)
    }
    if (converterFactories.isNotEmpty()) {
      leiaBuilder.setConverterFactories(converterFactories)
    }
    if (callAdapterFactories.isNotEmpty()) {
      leiaBuilder.setCallAdapterFactories(callAdapterFactories)
    }
    // Wraps the built Leia instance; the builder keeps its state and can build again.
    return AzerothNetwork(leiaBuilder.build())
  }

  /**
   * 可以设置自定义gson的构建方式。
   * 亦可以设置本Azeroth的AzerothResponse处理 -> 调用setResponseType(@ResponseType int type)这个方法即可
   */
  fun setGson(gson: Gson) = apply {
    this.gson = gson
  }

  fun getGson(): Gson? {
    return this.gson
  }

  /**
   * 设置默认gson中AzerothResponse的解析类型
   */
  fun setResponseType(@ResponseType responseType: Int) = apply {
    this.responseType = responseType
  }

  fun getResponseType(): Int {
    return this.responseType
  }

  /**
   * 设置子业务关键字。
   */
  fun setSubBiz(subBiz: String) = apply {
    this.subBiz = subBiz
  }

  fun getSubBiz(): String {
    return this.subBiz
  }

  /**
   * 设置本API是否走https
   */
  fun setUseHttps(useHttps: Supplier<Boolean>) = apply {
    this.useHttps = useHttps
  }

  fun getUseHttps(): Supplier<Boolean>? {
    return this.useHttps
  }

  /**
   * 注入您自己实现的router
   */
  fun setApiRouter(router: AzerothApiRouter) = apply {
    this.apiRouter = router
  }

  fun getApiRouter(): AzerothApiRouter? {
    return this.apiRouter
  }

  /**
   * 注入您的Mocker
   */
  fun setMocker(mocker: AzerothRequestMocker) = apply {
    this.mocker = mocker
  }

  fun getMocker(): AzerothRequestMocker? {
    return mocker
  }

  /**
   * 设置要新增的自定义Interceptor列表
   */
  fun setExtraInterceptors(interceptors: List<Interceptor>) = apply {
    // Appends to interceptors already added instead of replacing them, despite the name.
    if (extraInterceptors == null) {
      extraInterceptors = mutableListOf()
    }
    this.extraInterceptors?.addAll(interceptors)
  }

  fun getExtraInterceptors(): List<Interceptor>? {
    return extraInterceptors
  }

  /**
   * 统一的构建网络的回调
   */
  fun setNetworkBlocker(blocker: AzerothNetworkBlocker) = apply {
    this.networkBlocker = blocker
  }

  fun getNetworkBlocker(): AzerothNetworkBlocker? {
    return networkBlocker
  }

  /**
   * 设置自定义请求参数监听
   */
  fun setParamBlocker(blocker: AzerothParamBlocker) = apply {
    this.paramBlocker = blocker
  }

  fun getParamBlocker(): AzerothParamBlocker? {
    return paramBlocker
  }

  /**
   * 注入您自己实现的param处理逻辑
   */
  fun setParamProcessorBuilder(builder: AzerothParamProcessorBuilder) = apply {
    this.paramProcessorBuilder = builder
  }

  fun getParamProcessorBuilder(): AzerothParamProcessorBuilder? {
    return paramProcessorBuilder
  }

  /**
   * Set api cost logger
   */
  fun setApiCostLogger(apiCostLogger: IApiCostLogger) = apply {
    this.apiCostLogger = apiCostLogger
  }

  fun getApiCostLogger(): IApiCostLogger? {
    return apiCostLogger
  }

  /**
   * 覆盖默认的okhttp CookieJar
   */
  fun setCookieJar(cookieJar: CookieJar?) = apply {
    // Accepts null, which clears a previously set CookieJar so build skips setCookieJar.
    this.cookieJar = cookieJar
  }

  fun getCookieJar(): CookieJar? {
    return cookieJar
  }

  /**
   * 自定义Dns解析
   */
  fun setDns(dns: Dns) = apply {
    this.dns = dns
  }

  fun getDns(): Dns? {
    return dns
  }

  /**
   * 设置http缓存目录
   */
  fun setCache(cache: Cache) = apply {
    this.cache = cache
  }

  fun getCache(): Cache? {
    return cache
  }

  /**
   * 设置超时时间，默认为超时时间为15s
   */
  fun setTimeout(timeout: Long) = apply {
    this.timeout = timeout
  }

  fun getTimeout(): Long {
    return timeout
  }

  /**
   * 设置失败重试次数和开关
   */
  fun setRetry(enableRetry: Boolean, retryCount: Int) = apply {
    // Both values are stored together. A count is kept even when enableRetry is false and is
    // passed to Leia.setRetry alongside the flag.
    this.enableRetry = enableRetry
    this.retryCount = retryCount
  }

  /**
   * 替换全部自定义Converter.Factory
   */
  fun setConverterFactories(factories: List<Converter.Factory>) = apply {
    // Unlike addConverterFactories, this replaces the whole list and does not remove duplicates
    // from the input.
    converterFactories.clear()
    converterFactories.addAll(factories)
  }

  /**
   * 替换全部自定义CallAdapter.Factory
   */
  fun setCallAdapterFactories(factories: List<CallAdapter.Factory>) = apply {
    // Replaces every call adapter factory. Passing an empty list makes build skip
    // setCallAdapterFactories.
    callAdapterFactories.clear()
    callAdapterFactories.addAll(factories)
  }

  /**
   * False makes build ignore any router from this builder, the app config or the default.
   */
  fun enableApiRouter(enableApiRouter: Boolean) = apply {
    this.enableApiRouter = enableApiRouter
  }

  /**
   * Only stored here; build forwards it to Leia.enableCommonParam.
   */
  fun enableCommonParam(enableCommonParam: Boolean) = apply {
    this.enableCommonParam = enableCommonParam
  }

  /**
   * Only stored here; build forwards it to Leia.enableSig.
   */
  fun enableSig(enableSig: Boolean) = apply {
    this.enableSig = enableSig
  }

  /**
   * Takes effect even after build, because the logger checks the flag on each cost report.
   */
  fun enableApiCost(enableApiCost: Boolean) = apply {
    this.enableApiCost = enableApiCost
  }
}
