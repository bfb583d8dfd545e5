/*
 * Decides whether a page URL gets white-screen checking, and runs that check through an external
 * white-screen SDK. Check configs come from a remote switch and are cached in a static list, which
 * a change observer replaces; matchConfig returns the first config whose URL rules partly match.
 * decideStartEveWhiteScreen calls initEveWhiteScreen(false) and then either waits on the returned
 * init stream or starts the check at once. startEveWhiteScreen sends each outcome to the web
 * view's session logger, and a static flag records a successful init so later calls skip SDK
 * setup.
 */
package com.kwai.yoda.helper

import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.kwai.adclient.ksevewhitescreen.EveWhiteScreenSDKHelper
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.skywalker.ext.neverDispose
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.session.logger.batch.screenwhite.TimeData
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.velbeno.gifshow.ad.eve.IEveWhiteScreenSDKManager
import io.reactivex.Observable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class WhiteScreenCheckHelper {

    /**
     * Outcome of one init attempt; when whiteScreenSDKInit is set, the caller must watch that
     * stream to learn whether init really succeeded.
     */
    class InitResult {
        // true代表初始化成功；false代表初始化失败
        @SerializedName("result")
        @JvmField
        var result: Boolean? = null

        // 非空代表尚在初始化中，这个对象用于判断初始化是否完成
        @SerializedName("whiteScreenSDKInit")
        @JvmField
        var whiteScreenSDKInit: Observable<Boolean>? = null

        /**
         * Set only when the SDK instance could not be obtained.
         */
        @SerializedName("errorMsg")
        @JvmField
        var errorMsg: String? = null
    }

    /**
     * One remote config entry, filled by Gson; ruleUrls is the map handed to the partial URL match
     * in matchConfig.
     */
    class WhiteCheckConfig {
        @SerializedName("rules_url")
        @JvmField
        var ruleUrls: Map<String, List<Map<String, String>>>? = null

        @SerializedName("delayMs")
        @JvmField
        var delayMs: Long? = null

        @SerializedName("check_time")
        @JvmField
        var checkTime: String? = null
    }

    companion object {
        private const val TAG = "WhiteScreenCheckHelper"
        /**
         * Switch key whose value is the whole list of check configs.
         */
        private const val SWITCH_YODA_SCREEN_WHITE_CHECK = "yoda_screen_white_check"

        // 录屏检测功能sdk初始化成功状态
        private var whiteScreenSDKInited = false
        /**
         * Null until a read succeeds; after that, only a non-null switch push replaces it.
         */
        private var sWhiteCheckConfigs: List<WhiteCheckConfig>? = null
        /**
         * Reads the switch once, with an empty list as the default, and registers an observer so
         * later pushes update the cache. If Azeroth2.switch is null, the cache stays null and the
         * next call tries again.
         */
        private fun getWhiteCheckConfigs(): List<WhiteCheckConfig>? {
            if (sWhiteCheckConfigs != null) {
                return sWhiteCheckConfigs
            }
            // Gson needs the full List<WhiteCheckConfig> type, because erasure would otherwise
            // drop the element type.
            val valueType = TypeToken.getParameterized(List::class.java, WhiteCheckConfig::class.java).type
            sWhiteCheckConfigs = Azeroth2.switch?.getValue(null,
                    SWITCH_YODA_SCREEN_WHITE_CHECK, valueType, ArrayList<WhiteCheckConfig>())

            Azeroth2.switch?.addObserver(null, SWITCH_YODA_SCREEN_WHITE_CHECK, valueType, null,
                object : IKwaiSwitchValueChangeListener<List<WhiteCheckConfig>> {
                    override fun onChanged(key: String, config: List<WhiteCheckConfig>?) {
                        if (config != null) {
                            sWhiteCheckConfigs = config
                        }
                    }
                })

            return sWhiteCheckConfigs
        }

        /**
         * Returns the first config, in switch order, whose ruleUrls partly match the URL, so with
         * two matching entries the earlier one wins; it returns null when no configs are loaded or
         * none match.
         */
        @JvmStatic
        fun matchConfig(mainUrl: String?): WhiteCheckConfig? {
            // A null mainUrl makes Uri.parse throw, which lands in the catch and yields null.
            val uri = try {
                Uri.parse(mainUrl)
            } catch (e: Throwable) {
                return null
            }
            getWhiteCheckConfigs()?.forEach { config ->
                if (YodaSwitchHelper.isPartlyMatchUrlList(
                            uri, null, config.ruleUrls)
                ) {
                    return config
                }
            }
            return null
        }

        /**
         *  初始化EveWhiteScreenSDK
         */
        @JvmStatic
        fun initEveWhiteScreen(preload: Boolean): InitResult {

            // Once the flag is set, every later call reports success without touching the SDK.
            if (whiteScreenSDKInited) {
                return InitResult().apply { result = true }
            }

            var eveWhiteScreenSDK: IEveWhiteScreenSDKManager? = null
            // Any exception while fetching the SDK is treated the same as a null SDK, giving
            // result false.
            try {
                eveWhiteScreenSDK = EveWhiteScreenSDKHelper.getEveWhiteScreenSDK()
            } catch (ignored: Exception) {
            }
            if (eveWhiteScreenSDK == null) {
                YodaLogcat.i(TAG, "init, EveWhiteScreenSDK is null")
                return InitResult().apply { result = false; errorMsg = " EveWhiteScreenSDK is null" }
            }
            // An SDK that already reports itself available is recorded as initialized, with no
            // init call.
            if (eveWhiteScreenSDK.isAvailable) {
                YodaLogcat.i(TAG, "init, EveWhiteScreenSDK isAvailable")
                whiteScreenSDKInited = true
                return InitResult().apply { result = true }
            }
            // With preload, init is subscribed here and result is true at once, even if init later
            // fails; only a true emission sets the flag. Without preload, the init stream is
            // handed back for the caller to subscribe to.
            if (preload) {
                eveWhiteScreenSDK.init()
                        .subscribe({

                            if (it) {
                                whiteScreenSDKInited = true
                            } else YodaLogcat.i(TAG, "init, EveWhiteScreenSDK init fail")
                        }, { YodaLogcat.e(TAG, "init, " + it.message) })
                        .neverDispose()

                return InitResult().apply { result = true }
            } else {
                return InitResult().apply {
                    result = true; whiteScreenSDKInit = eveWhiteScreenSDK.init()
                }
            }
        }

        /**
         * 是否进行检测白屏
         */
        @JvmStatic
        fun decideStartEveWhiteScreen(webView: YodaBaseWebView, delayTime: Long? = 0, reportMsg: JsonObject? = null,
                                      needImgUpload: Boolean? = true, extraInfo: JsonObject? = null) {

            // timeData gets checkStartTime here, and sdkInitTime only after a deferred init; it
            // travels to every report.
            val timeData = TimeData()
            timeData.checkStartTime = System.currentTimeMillis()

            // Passing false means an SDK that is not ready comes back as a stream instead of being
            // initialized in the background.
            val initResult = initEveWhiteScreen(false)
            // When an init stream exists, true sets the flag and starts the check, while false or
            // an error reports a failed check. When the stream is null, the elvis branch runs:
            // result true starts the check at once, and result false reports errorMsg, for example
            // " EveWhiteScreenSDK is null".
            initResult.whiteScreenSDKInit?.subscribe({
                if (it) {
                    whiteScreenSDKInited = true
                    timeData.sdkInitTime = System.currentTimeMillis()
                    startEveWhiteScreen(webView, delayTime, reportMsg, needImgUpload, extraInfo, timeData)

                } else {
                    YodaLogcat.i(TAG, "EveWhiteScreenSDK init fail")
                    webView.sessionLogger.reportScreenWhiteCheckBatchEvent(result = false,
                            msg = "EveWhiteScreenSDK init fail", timeData = timeData)
                }
            }, {
                YodaLogcat.e(TAG, it.message)
                webView.sessionLogger.reportScreenWhiteCheckBatchEvent(result = false,
                        msg = "EveWhiteScreenSDK init fail，${it.message}", timeData = timeData)
            })?.neverDispose()
                    ?: if (initResult.result == true)
                        startEveWhiteScreen(webView, delayTime, reportMsg, needImgUpload, extraInfo, timeData)
                    else webView.sessionLogger.reportScreenWhiteCheckBatchEvent(result = false,
                            msg = initResult.errorMsg, timeData = timeData)
        }

        /***
         * 调用录屏检测sdk方法
         */
        internal fun startEveWhiteScreen(webView: YodaBaseWebView, delayTime: Long?, reportMsg: JsonObject?,
                                         needImgUpload: Boolean?, extraInfo: JsonObject?, timeData: TimeData) {

            // 启动检测
            EveWhiteScreenSDKHelper.getEveWhiteScreenSDK()
                    .startEveWhiteScreenWithOption(
                            webView,
                            null,
                            delayTime ?: 0,
                            reportMsg,
                            needImgUpload ?: true,
                            webView.containerSession.sessionId,
                            extraInfo)
                    .observeOn(AzerothSchedulers.mainThread())
                    .subscribe({
                        // Results arrive on the main thread, and each emitted result is passed
                        // straight to the batch report along with timeData.
                        webView.sessionLogger.reportScreenWhiteCheckBatchEvent(it, timeData = timeData)
                    }, {
                        // An error from the check is reported as a failed check, with its message
                        // prefixed by "fail, ".
                        YodaLogcat.e(TAG, it.message)
                        webView.sessionLogger.reportScreenWhiteCheckBatchEvent(result = false,
                                msg = "fail, ${it.message}", timeData = timeData)
                    })
                    .neverDispose()
        }
    }
}
