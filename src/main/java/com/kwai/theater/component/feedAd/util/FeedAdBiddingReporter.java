/*
 * Reports the result of a feed-ad auction to a GDT feed object through reportBiddingWinLoss,
 * passing a status and the string form of a UnionAdInfo. That UnionAdInfo is built from the top
 * ecpm, a second value, a reason code and appId. Both report methods return early when bidding is
 * disabled or the feed object is null. adInfos must have at least two slots: index 0 holds the
 * highest bid and index 1 the second, and both are read at least for logging. Missing entries are
 * allowed as null.
 */
package com.kwai.theater.component.feedAd.util;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.component.base.ad.union.model.UnionAdInfo;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;

public class FeedAdBiddingReporter {

    /**
     * The app id is chosen once, when the class is initialised; later changes to the config's
     * appIdType do not change it.
     */
    public static final String appId = AppConfig.feedAdConfig.getValue().getAppIdType() == 1 ? "YOUR_GDT_APP_ID_1" : "YOUR_GDT_APP_ID_2";

    /**
     * Needs both an SDK versionCode of at least 19 and the config flag; both report methods check
     * this first.
     */
    public static boolean isBiddingEnabled() {
        return SdkVersion.versionCode >= 19 && AppConfig.feedAdConfig.getValue().isYlhBiddingEnabled();
    }

    /**
     * 上报最终竞价结果
     *
     * @param adInfos     下标0为最大值
     * @param curSession  当前采用的广告sessionId
     * @param gdtAdFeed   GDT广告对象
     */
    public static void reportComplete(FeedAdBiddingInfo[] adInfos, String curSession, IHostGdtAdFeed gdtAdFeed) {
        if ( ! isBiddingEnabled()) {
            return;
        }
        if (gdtAdFeed == null) {
            Logger2.log("FeedYlhBiddingHelper", "complete curAd=null");
            return;
        }

        // A null entry counts as ecpm 0, so the report values stay defined when fewer than two
        // bids exist.
        long top1Mp = (adInfos[0] == null) ? 0 : adInfos[0].ecpm;
        long top2Mp = (adInfos[1] == null) ? 0 : adInfos[1].ecpm;

        Logger2.log("FeedYlhBiddingHelper",
                "complete top1=" + (adInfos[0] == null ? "null" : (adInfos[0].adType + "," + adInfos[0].ecpm))
                        + " top2=" + ((adInfos[1] == null) ? "null" : adInfos[1].adType + "," + adInfos[1].ecpm));

        if (adInfos[0] != null) {
            // Types 1 and 2 are reported as a loss with reason 3, and types 3 and 5 with reason 2,
            // the same grouping mapAdnType uses. Any other type falls through to the session
            // check.
            if (adInfos[0].adType == 2 || adInfos[0].adType == 1) {
                Logger2.log("FeedYlhBiddingHelper", "report complete loss_inner highest=" + adInfos[0].ecpm);
                gdtAdFeed.reportBiddingWinLoss(1,
                        new UnionAdInfo(top1Mp, -1, 3, appId).toString());
            } else if (adInfos[0].adType == 3 || adInfos[0].adType == 5) {
                Logger2.log("FeedYlhBiddingHelper", "report complete loss_third highest=" + adInfos[0].ecpm);
                gdtAdFeed.reportBiddingWinLoss(1,
                        new UnionAdInfo(top1Mp, -1, 2, appId).toString());
            } else {
                // A win is reported only when the top bid belongs to the session being shown.
                // Example: top1 has type 4, ecpm 500 and session "s", curSession is "s", top2 ecpm
                // is 300, so status 0 is sent with 500, 300 and -1. sessionId must be non-null
                // here; a null curSession simply makes this branch a loss.
                if (adInfos[0].sessionId.equals(curSession)) {
                    Logger2.log("FeedYlhBiddingHelper", "report complete win highest=" + top1Mp + ", second=" + top2Mp);
                    gdtAdFeed.reportBiddingWinLoss(0,
                            new UnionAdInfo(top1Mp, top2Mp, -1, appId).toString());
                } else {
                    // The top bid came from another session, so this is a loss with second value 0
                    // and reason 4.
                    gdtAdFeed.reportBiddingWinLoss(1,
                            new UnionAdInfo(top1Mp, 0, 4, appId).toString());
                    Logger2.log("FeedYlhBiddingHelper", "report complete loss_other ylh highest=" + adInfos[0].ecpm);
                }
            }
        } else {
            // 不存在竞价
            Logger2.log("FeedYlhBiddingHelper", "report complete no_competition");
            // With no top bid, status 101 is sent with zero prices and reason 5.
            gdtAdFeed.reportBiddingWinLoss(101,
                    new UnionAdInfo(0, 0, 5, appId).toString());
        }
    }

    /**
     * 出错时上报竞价结果
     *
     * @param errorCode  错误码
     * @param adInfos    同上
     * @param gdtAdFeed  GDT广告对象
     */
    public static void reportError(int errorCode, FeedAdBiddingInfo[] adInfos, IHostGdtAdFeed gdtAdFeed) {
        if ( ! isBiddingEnabled()) {
            return;
        }

        if (gdtAdFeed == null) {
            Logger2.log("FeedYlhBiddingHelper", "error curAd=null err=" + errorCode);
            return;
        }

        int err = mapErrorStatus(errorCode);

        long meTop1 = (adInfos[0] == null) ? 0 : adInfos[0].ecpm;

        Logger2.log("FeedYlhBiddingHelper",
                "error status=" + err + " top1=" + (adInfos[0] == null ? "null" : (adInfos[0].adType + "," + adInfos[0].ecpm))
                        + " top2=" + ((adInfos[1] == null) ? "null" : adInfos[1].adType + "," + adInfos[1].ecpm));

        if (adInfos[0] != null) {
            // When the top bid is type 4, nothing is reported at all.
            if (adInfos[0].adType == 4) {
                Logger2.log("FeedYlhBiddingHelper", "error top1 is GDT, skip loss report");
            } else {
                // The reason code comes from mapAdnType, and the second value is -1 as in the
                // completion losses.
                int bidFailReason = mapAdnType(adInfos[0].adType);
                Logger2.log("FeedYlhBiddingHelper", "report error loss_adn=" + bidFailReason + " highest=" + adInfos[0].ecpm + " status=" + err);
                gdtAdFeed.reportBiddingWinLoss(err,
                        new UnionAdInfo(meTop1, -1, bidFailReason, appId).toString());
            }
        } else {
            Logger2.log("FeedYlhBiddingHelper", "report error no_competition status=" + err);
            // With no competing bid, the mapped error status is still sent, with zero prices and
            // reason 5.
            gdtAdFeed.reportBiddingWinLoss(err,
                    new UnionAdInfo(0, 0, 5, appId).toString());
        }
    }

    /**
     * 映射客户端错误码至竞胜错误码
     */
    public static int mapErrorStatus(int error) {
        // Client error 103 maps to 101, 102 maps to 2, and every other code falls back to 10001;
        // for example, error 500 gives 10001.
        int win_loss_result = 10001;
        switch (error) {
            case 103:
                win_loss_result = 101;
                break;
            case 102:
                win_loss_result = 2;
                break;
        }
        return win_loss_result;
    }


    /**
     * 映射ADN定义
     */
    public static int mapAdnType(int adType) {
        // Types 1 and 2 map to 3, types 3 and 5 map to 2, and every other type, including 4, keeps
        // the default 4. reportError filters out type 4 before calling this method, so there the
        // default is reached only by other unlisted types.
        int adnId = 4;
        switch (adType) {
            case 1:
            case 2:
                adnId = 3;
                break;
            case 3:
            case 5:
                adnId = 2;
                break;
        }
        return adnId;
    }
}
