package com.kwai.kmp.sdk.business.ad.feed

import com.kwai.kmp.sdk.business.ad.base.IBaseAd
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.platform.PlatformView

/**
 * 基础的信息流广告
 */
interface IBaseNativeAd: IBaseAd {
    /**
     * 获取广告数据
     *
     * @return AdData
     */
    fun getNativeAdData(): NativeAdData

    /**
     * 获取自定义视频渲染 view
     *
     * @return PlatformView（Android：View、iOS：UIView）
     */
    fun getCustomVideoView(): PlatformView?

    /**
     * 将广告渲染 View 和创意组件注册到 SDK
     *
     * @param convertView 广告渲染 View（主要必传）
     * @param clickViews 广告可点击 View 列表
     * @param creativeViews 广告可创意 View 列表
     * @param interactionListener 互动回调监听
     * @param downloadListener 下载回调监听
     */
    fun registerViewForInteraction(
        convertView: PlatformView,
        clickViews: List<PlatformView>,
        creativeViews: List<PlatformView>,
        interactionListener: INativeAdInteractionListener,
        downloadListener: INativeAdDownloadListener
    ): Boolean

    /**
     * 上报开始播放
     */
    fun reportVideoStart()

    /**
     * 上报播放暂停
     */
    fun reportVideoPause(playDuration: Long)

    /**
     * 上报播放继续播放
     */
    fun reportVideoResume(playDuration: Long)

    /**
     * 上报播放完成
     */
    fun reportVideoFinish(playDuration: Long)

    /**
     * 上报播放失败
     *
     * @param playDuration 已经播放的时间(ms)
     * @param errorCode 错误码
     * @param extraCode 错误信息
     */
    fun reportVideoFailed(playDuration: Long, errorCode: Int, extraCode: Int)

    /**
     * 获取原生的广告对象(android：KsFeedAd、gdt:NativeUnifiedADData、tt:TTFeedAd、iOS：BURegisterInteractionEvent)
     * 每家广告有差异，谨慎使用
     *
     * @return Object，可能为空
     */
    fun getOriginAdData(): Any?

    /**
     * 解除广告 View 的注册
     */
    fun unregisterView()

    /**
     * 拉取广告
     *
     * @param context Context，Android全局Context，iOS上的UIViewController
     * @param listener [INativeAdLoadListener] 加载监听
     */
    fun loadAd(context: PlatformContext, listener: INativeAdLoadListener)
}
