package com.kwai.kmp.sdk.business.ad.base

import com.kwai.kmp.sdk.service.ad.AdScene

/**
 * isValid decides whether an ad can be chosen at all. getEcpm ranks valid ads, and destroy is
 * called on every ad not chosen.
 */
interface IBaseAd {
    /**
     * 附加广告位信息
     */
    var adScene: AdScene

    /**
     * 请求时间
     */
    var mRequestTime: Long

    /**
     * 获取 llsid
     */
    fun getLlsid(): Long

    /**
     * 获取 ad 描述
     */
    fun getAdDesc(): String

    /**
     * 获取ecpm
     * 单位：分
     */
    fun getEcpm(): Long

    /**
     * 获取自身出价，用于竞胜方给自己发送竞价结果
     * 单位：分
     */
    fun getEcpmForBid(): Long

    /**
     * 自身竞价，由竞胜方回传
     * @param bidEcpm 竞胜 ecpm
     */
    fun setBidEcpm(bidEcpm: Long)

    /**
     * 上报竞价结果
     * @param bidResult 0 押金不足 1 竞价失败 2 竞价成功
     */
    fun reportBiddingWinLoss(bidResult: Int, adLoggerJson: String?)

    /**
     * 广告加载的耗时 单位毫秒
     * 通过当前时间-请求时间得到
     */
    fun getLoadTime(): Long

    /**
     * 广告展示后销毁
     */
    fun destroy()

    /**
     * 返回是否有效
     */
    fun isValid(): Boolean

}
