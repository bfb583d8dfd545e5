/*
 * Fixed ad position ids for each ad network: string ids for GDT, CSJ and BD, and Long or long ids
 * for Kwai and the Kwai union, with some Kwai ids paired with page and sub-page ids. Three CSJ ids
 * are each picked from two values, using remote config and the host API level, when the class is
 * initialized.
 */
package com.kwai.theater.component.base.ad.union.widget;

import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.logging.AppEnv;

public class PositionId {
    public static final String GDT_SPLASH_POS_ID = "7115723217879161";
    public static final String GDT_FEED_POS_ID = "3126561284883541";
    public static final String GDT_BANNER_NATIVE_POS_ID = "6199264262211530";
    public static final String GDT_SPLASH_NATIVE_POS_ID = "6157147687475860";
    public static final String GDT_REWARD_POS_ID = "6157663520063588";
    public static final String GDT_REWARD_NATIVE_POS_ID = "6197353774633990";
    public static final String GDT_FEED_STRONG_STYLE_POS_ID = "2108891202015118";
    /**
     * Same value as YlhActionAdLoadUtil.POS_ID, which loads with its own copy rather than reading
     * this field.
     */
    public static final String GDT_ACTION_TASK_NATIVE_POS_ID = "1261339958811563";

    public static final String CSJ_SPLASH_POS_ID = "891282474";
    public static final String CSJ_SPLASH_NATIVE_POS_ID = "967309697";
    public static final String CSJ_FEED_POS_ID = "965994961";
    public static final String CSJ_REWARD_POS_ID = "965600312";

    /**
     * Evaluated once, at class initialization: the live-feed id is used only if CSJ live feed is
     * enabled and host API 22 is supported, otherwise the fallback id, so later config changes do
     * not affect it.
     */
    public static final String CSJ_FEED_STRONG_STYLE_POS_ID =
        SdkConfigManager.enableCsjLiveFeed() && AppEnv.isHostApiSupport(22)
        ? "973183000"
        : "968895701";
    /**
     * Same rule with the live reward config flag; this field is not final, so other code may
     * reassign it after initialization.
     */
    public static String CSJ_REWARD_NATIVE_POS_ID =
        SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_CSJ_LIVE_Reward_AD) && AppEnv.isHostApiSupport(22)
        ? "973182681"
        : "967447173";
    /**
     * Same rule with the live banner config flag.
     */
    public static final String CSJ_BANNER_NATIVE_POS_ID =
        SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_CSJ_LIVE_BANNER_AD) && AppEnv.isHostApiSupport(22)
        ? "973182940"
        : "969699787";
    public static final String CSJ_ACTION_TASK_NATIVE_POS_ID = "973183573";
    public static final String CSJ_ACTION_TASK_NATIVE_NEW_POS_ID = "973579385";
    public static final String CSJ_BEHAVIOR_TASK_NATIVE_POS_ID = "974235731";

    //bd splash and feed
    public static final String BD_SPLASH_POS_ID = "18006874";
    public static final String BD_FEED_POS_ID = "18130579";
    public static final String BD_FEED_STRONG_STYLE_POS_ID = "18378091";
    // bd reward and banner native
    public static final String BD_REWARD_POS_ID = "18055309";
    public static final String BD_REWARD_NATIVE_POS_ID = "18251455";
    public static final String BD_BANNER_NATIVE_POS_ID = "18437761";
    // splash native
    public static final String BD_SPLASH_NATIVE_POS_ID = "18237820";
    public static final String BD_ACTION_TASK_NATIVE_POS_ID = "18966336";

    // kwai splash ad
    public static final Long KWAI_SPLASH_POS_ID = 194431L;

    // union ad
    public static final Long KWAI_UNION_SPLASH_POS_ID = 10914000177L;
    /**
     * Kwai union ids are boxed Long, while the Kwai action and banner ids below are primitive
     * long.
     */
    public static final Long KWAI_UNION_FEED_POS_ID = 10914000055L;
    public static final Long KWAI_UNION_NOVEL_POS_ID = 10914000184L;
    public static final Long KWAI_UNION_BANNER_POS_ID = 10914000052L;
    public static final Long KWAI_UNION_ACTION_TASK_POS_ID = 10914000185L;

    public static final long KWAI_ACTION_AD_POS_ID = 243561L;
    public static final long KWAI_ACTION_AD_PAGE_ID = 100033849L;
    public static final long KWAI_ACTION_AD_SUB_PAGE_ID = 100172668L;
    // 横幅banner广告
    public static final long KWAI_BANNER_AD_POS_ID = 27457L;
    public static final long KWAI_BANNER_AD_PAGE_ID = 100027660L;
    public static final long KWAI_BANNER_AD_SUB_PAGE_ID = 100028531L;
}
