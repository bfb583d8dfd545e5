/*
 * Reports bidding win or loss outcomes for a reward ad through reportBiddingWinLoss, each with a
 * UnionAdInfo string built from ranked ads and POS_ID. Both report methods do nothing unless
 * isRewardBiddingEnabled is true and the current ad is non-null. After a completed load, a win is
 * reported when the current instance ranks first, a loss when another ad type ranks first, and
 * status 101 when nothing ranked. After a load error, the error code is mapped through
 * mapErrorStatus and the top ad type through mapLossAdnType. Both methods read slots 0 and 1 of
 * the array, so it must have at least two elements.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.component.base.ad.union.model.UnionAdInfo;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.logging.SdkVersion;

public class RewardYlhBiddingHelper {
    private static final String TAG = "RewardYlhBiddingHelper";

    /**
     * Chosen once, when the class initialises, from the ylhImagePosIdSwitch config; later changes
     * to the switch do not change it.
     */
    public static final String POS_ID =
            ConfigManagerSingle.instance.ylhImagePosIdSwitch() ? "<YLH_POS_ID_1>" : "<YLH_POS_ID_2>";

    /**
     * Needs both a versionCode of at least 19 and the win-notice switch; for example, versionCode
     * 18 disables every report whatever the switch says.
     */
    public static boolean isRewardBiddingEnabled() {
        return SdkVersion.versionCode >= 19 && ConfigManagerSingle.instance.ylhWinNoticeSwitch();
    }

    public static void reportYlhLoadCompleteBidResult(RewardAd[] rewardAdInfoArr, RewardAd rewardAdInfo) {
        if (!isRewardBiddingEnabled()) {
            return;
        }
        if (rewardAdInfo == null) {
            Logger2.info(TAG, "complete curAd=null");
            return;
        }
        Logger2.info(TAG, "complete top1=" + (rewardAdInfoArr[0] == null ? "null" : rewardAdInfoArr[0].getAdType() + "," + rewardAdInfoArr[0].getECPM()) + " top2=" + (rewardAdInfoArr[1] != null ? rewardAdInfoArr[1].getAdType() + "," + rewardAdInfoArr[1].getECPM() : "null"));
        if (rewardAdInfoArr[0] != null) {
            // Types 1 and 2 fall through to the loss report below with code 3. Types 3 and 5
            // report a loss with code 2. Any other type counts as a win only when it is the very
            // instance passed in.
            if (rewardAdInfoArr[0].getAdType() != 2 && rewardAdInfoArr[0].getAdType() != 1) {
                if (rewardAdInfoArr[0].getAdType() == 3 || rewardAdInfoArr[0].getAdType() == 5) {
                    Logger2.info(TAG, "complete loss_third highest=" + rewardAdInfoArr[0].getECPM());
                    rewardAdInfo.reportBiddingWinLoss(1, new UnionAdInfo(rewardAdInfoArr[0].getECPM(), -1L, 2, POS_ID).toString());
                    return;
                } else if (rewardAdInfoArr[0] == rewardAdInfo) {
                    // The second price falls back to 0 when only one ad ranked; for example, a top
                    // eCPM of 500 with no second gives UnionAdInfo(500, 0, -1, POS_ID) with status
                    // 0.
                    long ecpm = rewardAdInfoArr[1] != null ? rewardAdInfoArr[1].getECPM() : 0L;
                    Logger2.info(TAG, "complete win highest=" + rewardAdInfoArr[0].getECPM() + ", second=" + ecpm);
                    rewardAdInfo.reportBiddingWinLoss(0, new UnionAdInfo(rewardAdInfoArr[0].getECPM(), ecpm, -1, POS_ID).toString());
                    return;
                } else {
                    Logger2.info(TAG, "complete top1 not current GDT instance, skip win report");
                    return;
                }
            }
            Logger2.info(TAG, "complete loss_inner highest=" + rewardAdInfoArr[0].getECPM());
            rewardAdInfo.reportBiddingWinLoss(1, new UnionAdInfo(rewardAdInfoArr[0].getECPM(), -1L, 3, POS_ID).toString());
            return;
        }
        Logger2.info(TAG, "complete no_competition");
        // Reached only when the top slot is empty: status 101, zero prices and loss code 5.
        rewardAdInfo.reportBiddingWinLoss(101, new UnionAdInfo(0L, 0L, 5, POS_ID).toString());
    }

    public static void reportYlhLoadErrorAdResult(int errorCode, RewardAd[] rewardAdInfoArr, RewardAd rewardAdInfo) {
        if (!isRewardBiddingEnabled()) {
            return;
        }
        if (rewardAdInfo == null) {
            Logger2.info(TAG, "error curAd=null err=" + errorCode);
            return;
        }
        int mapErrorStatus = mapErrorStatus(errorCode);
        Logger2.info(TAG, "error status=" + mapErrorStatus + " top1=" + (rewardAdInfoArr[0] == null ? "null" : rewardAdInfoArr[0].getAdType() + "," + rewardAdInfoArr[0].getECPM()) + " top2=" + (rewardAdInfoArr[1] != null ? rewardAdInfoArr[1].getAdType() + "," + rewardAdInfoArr[1].getECPM() : "null"));
        if (rewardAdInfoArr[0] != null) {
            // Type 4 at the top gets no report. Any other top type is reported as a loss with the
            // mapped status; for example, errorCode 102 with top type 1 gives status 2 and loss
            // code 3.
            if (rewardAdInfoArr[0].getAdType() != 4) {
                int mapLossAdnType = mapLossAdnType(rewardAdInfoArr[0].getAdType());
                Logger2.info(TAG, "error loss_adn=" + mapLossAdnType + " highest=" + rewardAdInfoArr[0].getECPM() + " status=" + mapErrorStatus);
                rewardAdInfo.reportBiddingWinLoss(mapErrorStatus, new UnionAdInfo(rewardAdInfoArr[0].getECPM(), -1L, mapLossAdnType, POS_ID).toString());
                return;
            }
            Logger2.info(TAG, "error top1 is GDT, skip loss report");
            return;
        }
        Logger2.info(TAG, "error no_competition status=" + mapErrorStatus);
        rewardAdInfo.reportBiddingWinLoss(mapErrorStatus, new UnionAdInfo(0L, 0L, 5, POS_ID).toString());
    }

    /**
     * Maps 102 to 2, 103 to 101, and every other code to 10001.
     */
    public static int mapErrorStatus(int errorCode) {
        int status;
        if (errorCode == 102) {
            status = 2;
        } else {
            status = errorCode == 103 ? 101 : 10001;
        }
        Logger2.info(TAG, "map errorStatus err=" + errorCode + " -> " + status);
        return status;
    }

    /**
     * Maps types 3 and 5 to 2, types 1 and 2 to 3, and anything else to 4, matching the codes the
     * completion report uses inline.
     */
    public static int mapLossAdnType(int adType) {
        int lossAdn;
        if (adType != 3 && adType != 5) {
            lossAdn = (adType == 1 || adType == 2) ? 3 : 4;
        } else {
            lossAdn = 2;
        }
        Logger2.info(TAG, "map lossADN adType=" + adType + " -> " + lossAdn);
        return lossAdn;
    }
}
