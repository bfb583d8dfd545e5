/*
 * Fetches one feed ad over the network, wraps it as a DetailInfo and opens it either in a test
 * activity or in the live detail page. requestAd wraps requestKwaiAd in an Rx Observable;
 * requestKwaiAd sends a TubeFeedAdRequest through Networking and posts success or failure to the
 * UI thread through AdRequestListener. Failures of type ServerException are retried after a
 * two-second delay, up to five times, and the resulting DetailInfo goes to openLiveDetailPage.
 * That method rejects ads that are not live ads, and on the non-test path also rejects ads without
 * inner live support.
 */
package com.kwai.theater.component.adLive.test

import android.app.Activity
import androidx.annotation.MainThread
import com.kwai.theater.api.host.longconnection.ServerException
import com.kwai.theater.component.adLive.ad.test.LiveAdTestActivity
import com.kwai.theater.component.api.liveAd.LiveAdComponent
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.LiveDetailInfo
import com.kwai.theater.component.model.response.model.LiveExtAdInfo
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdRequest
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdResponse
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.FeedJumpSource
import com.kwai.theater.framework.core.model.TubeAdParam
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.ErrorCode
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object LiveTestUtils {
    private val TAG: String = LiveTestUtils::class.java.simpleName

    /**
     * Replaced on every requestKwaiAd call, so it only ever refers to the most recently started
     * request.
     */
    private var mKwaiRequest: Networking<TubeFeedAdRequest, TubeFeedAdResponse>? = null

    /**
     * @param openSimpleAd 是否直接进入测试页
     */
    @JvmStatic
    fun requestAd(activity: Activity, openSimpleAd: Boolean) {
        // Bridges the listener callbacks into the stream; a new requestKwaiAd call is made on each
        // subscription, so every retry sends a fresh request.
        Observable.create(ObservableOnSubscribe<DetailInfo> { emitter ->
            requestKwaiAd(object : AdRequestListener<DetailInfo> {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    // Skips emitting once the subscriber has disposed, since a late network
                    // callback may still arrive.
                    if (emitter.isDisposed) return
                    // Wrapping the error as ServerException is what makes it eligible for retry
                    // below; the second argument is passed as 0.
                    emitter.onError(ServerException(errorCode, 0, errorMsg))
                }

                override fun onSuccess(result: DetailInfo) {
                    if (emitter.isDisposed) return
                    emitter.onNext(result)
                    // Completes right after the single result because each request yields at most
                    // one DetailInfo.
                    emitter.onComplete()
                }
            })
        }).doOnError {
            Logger.d("WXTest", "请求失败")
        }.doOnNext {
            Logger.d("WXTest", "请求成功")
        }.doOnComplete {
            Logger.d("WXTest", "请求完成")
        }.retryWhen(object : Function<Observable<Throwable>, ObservableSource<*>> {
            // The counter lives in this Function instance, which is built once per requestAd call,
            // so the limit of five covers the whole chain and is not reset between attempts.
            // Example: five ServerExceptions start five timers, and the sixth one passes through
            // to the error consumer.
            private var retryCount = 0
            override fun apply(throwableObservable: Observable<Throwable>): ObservableSource<*>? {
                return throwableObservable.flatMap(object : Function<Throwable, ObservableSource<*>> {
                    override fun apply(throwable: Throwable): ObservableSource<*> {
                        if (throwable is ServerException) {
                            if (retryCount < 5) {
                                // Each timer emission after two seconds makes retryWhen
                                // resubscribe, which repeats the create block and its network
                                // request.
                                retryCount++
                                return Observable.timer(2, TimeUnit.SECONDS)
                            }
                        }
                        // Any other error type, or a ServerException after the fifth retry, ends
                        // the stream with that error.
                        return Observable.error<Any>(throwable)
                    }
                })
            }
        }).subscribe(Consumer {
            Logger.e("WXTest", "请求成功")

            // Both branches only pass openSimpleAd on as isTestPage.
            if (openSimpleAd) {
                openLiveDetailPage(true, activity, it)
            } else {
                openLiveDetailPage(false, activity, it)
            }
        }, Consumer {
            Logger.d("WXTest", "请求失败")
        })
    }

    /**
     * 请求广告
     */
    @JvmStatic
    fun requestKwaiAd(listener: AdRequestListener<DetailInfo>) {
        // Requests a single ad with an empty tube id and the REC_DRAW_SELF jump source.
        val tubeParam: TubeParam = TubeParam.obtain()
            .setJumpSource(FeedJumpSource.REC_DRAW_SELF.value)
            .setTubeId("")
        val tubeAdParam: TubeAdParam = TubeAdParam.obtain()
            .setAdNum(1)
        mKwaiRequest = object : Networking<TubeFeedAdRequest, TubeFeedAdResponse>() {

            override fun createRequest(): TubeFeedAdRequest {
                return TubeFeedAdRequest(tubeParam, tubeAdParam)
            }

            // The response body is parsed as a JSON object and then filled into a new
            // TubeFeedAdResponse.
            override fun parseData(dataBody: String): TubeFeedAdResponse {
                val jsonObject = JSONObject(dataBody)
                val response = TubeFeedAdResponse()
                response.parseJson(jsonObject)
                return response
            }

        }
        mKwaiRequest?.request(object :
            RequestListenerAdapter<TubeFeedAdRequest, TubeFeedAdResponse>() {

            override fun onError(request: TubeFeedAdRequest, errorCode: Int, errorMsg: String) {
                super.onError(request, errorCode, errorMsg)
                // Both outcomes are posted to the UI thread so that the listener's @MainThread
                // contract holds for every caller.
                Utils.postOnUiThread(object : SafeRunnable() {
                    override fun doTask() {
                        listener.onError(errorCode, errorMsg)
                    }
                })
            }

            override fun onSuccess(request: TubeFeedAdRequest, response: TubeFeedAdResponse) {
                super.onSuccess(request, response)
                var resultData: AdResultData? = null
                // Only the first ad in the list is used and is marked with adType 2; an empty list
                // leaves resultData null.
                if (response.mAdInfoList.isNotEmpty()) {
                    val kwaiAdInfo = response.mAdInfoList[0]
                    resultData = AdResultData().apply {
                        this.llsid = response.llsid
                        this.setKwaiAdInfo(kwaiAdInfo)
                        this.adType = 2
                    }
                }
                if (resultData != null) {
                    val adTemplate = DetailInfo.createCtAdTemplate(resultData)
                    Utils.postOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            listener.onSuccess(adTemplate)
                        }
                    })
                } else {
                    val errorCode: ErrorCode = ErrorCode.ERROR_DATA_EMPTY
                    // An empty ad list is reported through this adapter's own onError, so the
                    // listener receives ERROR_DATA_EMPTY on the UI thread, just as for a network
                    // error.
                    onError(request, errorCode.errorCode, errorCode.msg)
                }
            }

        })
    }

    private fun openLiveDetailPage(isTestPage: Boolean, activity: Activity, adTemplate: DetailInfo) {
        // A non-live ad is rejected with a toast before either page opens, so the test page also
        // only ever receives live ads.
        if (!DetailInfoHelper.isLiveAd(adTemplate)) {
            AppToastUtil.showToast("非直播类型广告")
            return
        }
        if (isTestPage) {
            LiveAdTestActivity.launch(activity, adTemplate)
        } else {
            // Only the non-test path requires inner live support; the test activity opens without
            // this check.
            if (!AdInfo2Helper.supportLiveInner(DetailInfoHelper.getAdInfo2(adTemplate))) {
                AppToastUtil.showToast("不支持直播闭环")
                return
            }
            val adInfo2 = DetailInfoHelper.getAdInfo2(adTemplate)
            // Copies the stream id, author id, play info and deeplink from the ad's live and
            // conversion info into the parameters for the live detail page.
            val slideHomeParam = SlideHomeParam.obtain()
                .setLiveDetailInfo(
                    LiveDetailInfo.obtain()
                        .setLiveStreamId(adInfo2.adLiveInfo.liveStreamIdEncStr)
                        .setAuthorId(adInfo2.adLiveInfo.authorId.toString())
                        .setPlayInfo(adInfo2.adLiveInfo.playInfo)
                        .setDeeplink(adInfo2.adConversionInfo.deeplink)
                        .setExtAdInfo(
                            LiveExtAdInfo.obtain().setAdInfo(adInfo2)
                        )
                )
            ComponentsManager.get(LiveAdComponent::class.java)
                .openLiveDetailPage(activity, slideHomeParam)
        }
    }

    interface AdRequestListener<T> {
        @MainThread
        fun onSuccess(result: T)

        @MainThread
        fun onError(errorCode: Int, errorMsg: String?)
    }
}
