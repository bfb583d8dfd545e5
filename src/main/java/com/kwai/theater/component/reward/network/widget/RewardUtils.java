/*
 * Scales an ad's eCPM by a discount factor for its union type, read from the reward config held by
 * ConfigManagerSingle. getEcpmDisCount multiplies the eCPM by the factor from
 * getEcpmDiscountMultiply, which looks the factor up in the configured union list and falls back
 * to 1.0 when nothing matches.
 */
package com.kwai.theater.component.reward.network.widget;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig;
import com.kwai.theater.framework.config.config.item.model.reward.RewardAdConfig;
import com.kwai.theater.framework.config.config.item.model.reward.RewardInfoConfig;
import com.kwai.theater.utility.CollectionUtils;

public class RewardUtils {
    public static long getEcpmDisCount(int unionType, long ecpm) {
        if (PatchProxy.isSupport(RewardUtils.class)) {
            Object result = PatchProxy.applyTwoRefs(Integer.valueOf(unionType), Long.valueOf(ecpm), null, RewardUtils.class, "1");
            if (result != PatchProxyResult.class) {
                return ((Number) result).longValue();
            }
        }
        // The double product is truncated toward zero by the cast: a factor of 0.85 and an eCPM of
        // 1001 give 850.85, returned as 850.
        return (long) (getEcpmDiscountMultiply(unionType) * ecpm);
    }

    public static double getEcpmDiscountMultiply(int unionType) {
        RewardAdConfig adConfig;
        Object result = PatchProxy.applyInt(RewardUtils.class, "2", null, unionType);
        if (result != PatchProxyResult.class) {
            return ((Number) result).doubleValue();
        }
        ConfigManagerSingle.Companion companion = ConfigManagerSingle.Companion;
        RewardInfoConfig rewardConfig = companion.getInstance().getRewardConfig();
        if (rewardConfig != null) {
            adConfig = rewardConfig.getAdConfig();
        } else {
            adConfig = null;
        }
        // A factor is looked up only when the ad config exists, its union list is non-empty and
        // getRewardUnionAdConfig is true; otherwise the method returns 1.0.
        if (adConfig != null && !CollectionUtils.isEmpty(companion.getInstance().getRewardConfig().getAdConfig().getUnionList()) && adConfig.getRewardUnionAdConfig()) {
            // Entries are checked in list order and the first match wins. Each name pairs with one
            // union type: "ylh" with 4, "bqt" with 3, "csj" with 5. With type 3 and the list [ylh,
            // bqt], the ylh entry is skipped because 3 is not 4, and the bqt entry's factor is
            // returned.
            for (UnionModelConfig unionModelConfig : companion.getInstance().getRewardConfig().getAdConfig().getUnionList()) {
                if (unionModelConfig.getName().equals("ylh") && unionType == 4) {
                    return unionModelConfig.getEcpmDiscountMultiply();
                }
                if (unionModelConfig.getName().equals("bqt") && unionType == 3) {
                    return unionModelConfig.getEcpmDiscountMultiply();
                }
                if (unionModelConfig.getName().equals("csj") && unionType == 5) {
                    return unionModelConfig.getEcpmDiscountMultiply();
                }
            }
        }
        // A factor of 1.0 makes getEcpmDisCount return the eCPM unchanged.
        return 1.0d;
    }
}
