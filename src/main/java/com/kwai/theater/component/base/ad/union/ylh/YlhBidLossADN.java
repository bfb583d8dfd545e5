/*
 * Int codes for why a YLH bid lost: no bid, or lost to an inner, third-party or other bidding ad.
 */
package com.kwai.theater.component.base.ad.union.ylh;

public @interface YlhBidLossADN {
    /**
     * 未参与任何竞胜逻辑
     */
    int NO_BID = 5;
    /**
     * 竞价失败的内部广告
     */
    int BID_LOSS_INNER_AD = 3;
    /**
     * 竞胜失败的三方广告
     */
    int BID_LOSS_THIRD_AD = 2;
    /**
     * 竞胜失败的其他竞胜请求(不包括三方)
     */
    int BID_LOSS_OTHER_BIDDING_AD = 4;
}
