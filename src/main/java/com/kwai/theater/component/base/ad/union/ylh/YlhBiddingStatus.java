package com.kwai.theater.component.base.ad.union.ylh;

/**
 * 是否竞品失败阶段，如未过竞价阶段或没有竞品，值为0；如果竞败了，值为竞败的阶段，有如下情况：
 */
public @interface YlhBiddingStatus {
    /**
     * 过或缺失竞价阶段或无竞品
     */
    int BIDDING_WIN = 0;
    /**
     * 竞价低价
     */
    int BIDDING_LOSS_LOW_PRICE = 1;
    /**
     * 竞价无效（比如自渲染广告资源加载失败、视频广告资源缓存失败、超时）
     */
    int BIDDING_LOSS_NO_AD = 2;
    /**
     * 非竞胜
     */
    int BIDDING_LOSS_NOT_COMPETITION = 101;
    /**
     * 其他（竞价未竞胜，且非上述原因）
     */
    int BIDDING_LOSS_OTHER = 10001;
}
