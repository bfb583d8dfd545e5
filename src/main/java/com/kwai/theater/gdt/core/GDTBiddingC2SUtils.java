package com.kwai.theater.gdt.core;

import com.kwai.theater.api.core.util.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

/**
 * Tells GDT how its ad did in the app's own bidding (client to server). The plug-in passes the
 * status (0 won, 1 lost, 101 no competition) and the bidding details as JSON (UnionAdInfo).
 */
public class GDTBiddingC2SUtils {
    private static final String TAG = "GDTBiddingC2SUtils";
    private static final int STATUS_WIN = 0;

    public static void reportBiddingWinLoss(SplashAD ad, int status, String info) {
        if (ad == null) {
            return;
        }
        Logger.d(TAG, "splash status=" + status + " info=" + info);
        if (status == STATUS_WIN) {
            ad.sendWinNotification(info);
        } else {
            ad.sendLossNotification(status, info);
        }
    }

    public static void reportBiddingWinLoss(RewardVideoAD ad, int status, String info) {
        if (ad == null) {
            return;
        }
        Logger.d(TAG, "reward status=" + status + " info=" + info);
        if (status == STATUS_WIN) {
            ad.sendWinNotification(info);
        } else {
            ad.sendLossNotification(status, info);
        }
    }
}
