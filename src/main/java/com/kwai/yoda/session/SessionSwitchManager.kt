/*
 * Reads four remote switch values from the Azeroth2 switch service when constructed, and registers
 * listeners that overwrite the same fields when new values are pushed. Null values fall back to
 * defaults: an empty sample map, true for cookie reporting, an empty trace list, and the helper's
 * default allow list. When the sample-rate map changes and a separate update switch is on, every
 * live session is re-sampled from its page URL, and the web view is told only if the rates
 * actually differ. The fields are plain vars, written by the constructor first and later by
 * listener callbacks.
 */
package com.kwai.yoda.session

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.session.logger.sample.LoggerSampler
import com.kwai.yoda.session.logger.sample.SampleRateConfig
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.lang.reflect.Type

public class SessionSwitchManager {

  /**
   * Both init and the listener replace a missing value with the shared empty defaultSampleValue.
   */
  var switchLoggerSample: Map<String, Map<String, SampleRateConfig>>? = null
  var switchWebViewCookieReport = false
    private set
  var traceWebViewLoadEventList = emptyList<String>()
    private set
  /**
   * Unlike the other fields, init has no fallback here, so this stays null when Azeroth2.switch is
   * null; only the listener substitutes YodaSwitchHelper.defaultListValue.
   */
  var switchKsWebViewAllowLog: Map<String, List<Map<String, String>>>? = null


  init {
    switchLoggerSample =
      Azeroth2.switch?.getValue(null, YODA_HYBIRD_BATCH_EVENT_RATE, sampleType, defaultSampleValue)
        ?: defaultSampleValue
    // Defaults to true both when the switch service is absent and when the listener receives null.
    switchWebViewCookieReport =
      Azeroth2.switch?.getBooleanValue(null, YODA_WEB_VIEW_ALL_CHAIN_LOG_COOKIE_SWITCH, true)
        ?: true
    traceWebViewLoadEventList =
      Azeroth2.switch?.getValue(null, YODA_WEB_VIEW_ALL_CHAIN_LOG_LOAD_TRACE_LIST, listType, emptyList())
        ?: emptyList()
    switchKsWebViewAllowLog = Azeroth2.switch?.getValue(
      null,
      YODA_KS_WEBVIEW_LOG_ALLOW_WHITE_LIST,
      YodaSwitchHelper.switchType,
      YodaSwitchHelper.defaultListValue
    )


    // Listeners are added only after all four fields hold their initial values.
    addObserver()

    YodaLogcat.i(
      TAG,
      "--- init switchWebViewReport:$switchLoggerSample,  switchWebViewCookieReport${switchWebViewCookieReport}traceWebViewLoadEventList:$traceWebViewLoadEventList"
    )

  }

  /**
   * 监听各开关下发的变化
   */
  private fun addObserver() {
    val switchChangeListener = //日志采样
      object : IKwaiSwitchValueChangeListener<Map<String, Map<String, SampleRateConfig>>> {
        override fun onChanged(key: String, value: Map<String, Map<String, SampleRateConfig>>?) {
          YodaLogcat.i(TAG, "logReport onChanged, key:$key, value:$value")
          // A null push resets to the empty default map instead of keeping the previous config.
          switchLoggerSample = value ?: defaultSampleValue
          //只有在更新开关打开的时候，才会通知匹配的会话更新采样率
          try {
            // The update switch is read on each change, so turning it on or off needs no
            // re-registration. An exception from this read or from the session walk is only
            // logged, and the new sample map stays stored.
            if (Azeroth2.switch?.getBooleanValue(null, YODA_UPDATE_WEB_SAMPLE_SWITCH, false) == true) {
              notifyAllMatchSession()
            }
          } catch (e: Exception) {
            YodaLogcat.i(TAG, "--- logReport onChanged, exception:$e")
          }
        }
      }
    //COOKIE上报
    val switchChangeListenerCookie =
      object : IKwaiSwitchValueChangeListener<Boolean> {
        override fun onChanged(key: String, value: Boolean?) {
          YodaLogcat.i(TAG, "logCookieReport onChanged, key:$key, value:$value")
          switchWebViewCookieReport = value ?: true
        }
      }

    val switchChangeListenerTraceList =
      object : IKwaiSwitchValueChangeListener<List<String>> {
        override fun onChanged(key: String, value: List<String>?) {
          YodaLogcat.i(TAG, "traceList onChanged, key:$key, value:$value")
          traceWebViewLoadEventList = value ?: emptyList()
        }
      }

    val switchChangeListenerKsLogWhiteList =
      object : IKwaiSwitchValueChangeListener<Map<String, List<Map<String, String>>>> {
        override fun onChanged(key: String, value: Map<String, List<Map<String, String>>>?) {
          YodaLogcat.i(TAG, "kswebview log white list onChanged, key:$key, value:$value")
          switchKsWebViewAllowLog = value ?: YodaSwitchHelper.defaultListValue
        }
      }
    // With no switch service, no listener is registered and the fields keep their init values.
    Azeroth2.switch?.also {
      it.addObserver(
        null,
        YODA_HYBIRD_BATCH_EVENT_RATE,
        sampleType,
        defaultSampleValue,
        switchChangeListener
      )
      it.addObserver(
        null,
        YODA_WEB_VIEW_ALL_CHAIN_LOG_COOKIE_SWITCH,
        Boolean::class.java,
        true,
        switchChangeListenerCookie
      )
      it.addObserver(
        null,
        YODA_WEB_VIEW_ALL_CHAIN_LOG_LOAD_TRACE_LIST,
        listType,
        emptyList<String>(),
        switchChangeListenerTraceList
      )

      it.addObserver(
        null,
        YODA_KS_WEBVIEW_LOG_ALLOW_WHITE_LIST,
        YodaSwitchHelper.switchType,
        YodaSwitchHelper.defaultListValue,
        switchChangeListenerKsLogWhiteList
      )
    }
  }


  /**
   * Runs only from the sample-rate listener. For each session, the new rule is found from the URL
   * in its load event's page2 and applied only when it differs from the web view's current web
   * rate.
   */
  private fun notifyAllMatchSession() {
    YodaLogcat.i(TAG, "--- notifyAllMatchSession ---")
    SessionManager.sessionList.forEach { session ->
      if (session.sessionLogger.sessionEnd) return@forEach
      session.sessionLogger?.mYodaBaseWebView?.get()?.let { yodaLogWebView ->
        if (yodaLogWebView.containerSession != session) return@forEach
        session.sessionLogger.hybridLoadStatEvent?.urlPackage?.let { urlPackage ->
          urlPackage.page2?.let { pageUrl ->
            try {
              // A URL that fails to parse yields null, which skips the session through the
              // following let.
              Uri.parse(pageUrl)
            } catch (e: Exception) {
              YodaLogcat.i(TAG, "--- notifyAllMatchSession, parse url fail, url:$pageUrl")
              null
            }
          }
        }?.let { uri ->
          val loggerSampleRate = LoggerSampler.findSampleRule(uri)
          val original = yodaLogWebView.sessionLogger?.loggerSampleRate?.webRate
          // Covers equal rate objects, including both being null.
          if (loggerSampleRate?.webRate == original) return@forEach
          // Also skips when the objects are not equal but all six fields match, for example two
          // configs whose api, resource, event, error, custom and webLog values are all the same.
          if (loggerSampleRate?.webRate?.api == original?.api && loggerSampleRate?.webRate?.resource == original?.resource && loggerSampleRate?.webRate?.event == original?.event && loggerSampleRate?.webRate?.error == original?.error && loggerSampleRate?.webRate?.custom == original?.custom && loggerSampleRate?.webRate?.webLog == original?.webLog)
            return@forEach
          // The logger is updated first so that the sampleData serialized next already carries the
          // new rate.
          session.sessionLogger.updateSampleRate(loggerSampleRate)
          yodaLogWebView.notifySampleChange(GsonHelper.toJson(session.sessionLogger?.sampleData))
        }
      }
    }
  }

  public companion object {
    public const val TAG: String = "SessionSwitchManager"
    private const val YODA_HYBIRD_BATCH_EVENT_RATE = "yoda_hybird_batch_event_rate"


    private const val YODA_UPDATE_WEB_SAMPLE_SWITCH = "yoda_update_web_sample_switch"

    private const val YODA_WEB_VIEW_ALL_CHAIN_LOG_COOKIE_SWITCH =
      "yoda_webview_all_chain_log_cookie_switch"

    private const val YODA_WEB_VIEW_ALL_CHAIN_LOG_LOAD_TRACE_LIST =
      "yoda_webview_all_chain_log_load_trace_list"

    private const val YODA_KS_WEBVIEW_LOG_ALLOW_WHITE_LIST = "yoda_ks_webview_log_allow_white_list"

    /**
     * Gson needs a full parameterized Type for List<String>, because List::class.java alone loses
     * the element type.
     */
    private val listType: Type = TypeToken.getParameterized(
      List::class.java, String::class.java
    ).type
    private val sampleType: Type = object :
        TypeToken<Map<String, Map<String, SampleRateConfig>>>() {}.type
    /**
     * One empty instance serves as the default in init, in the listener and in the observer
     * registration.
     */
    private val defaultSampleValue = mutableMapOf<String, Map<String, SampleRateConfig>>()
  }
}
