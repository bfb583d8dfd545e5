/*
 * Gathers the string keys for bid report parameters: winning and losing channels and ECPM values,
 * show and click flags, ad details such as title and time, and a set of ids at the end. The class
 * holds only constants and has no methods, so nothing here builds or validates a report.
 */
package com.velrilio.sdk;

/**
 * 竞价上报参数的键
 */
public class WMBidUtil {

    /**
     * Private, so unlike the keys below it is not visible to other classes.
     */
    private static final String TAG = "WMBidUtil";

    /**
     * 是否获胜
     */
    public static String IS_WIN = "is_win";

    /**
     * 原因
     */
    public static String REASON = "reason";

    /**
     * 渠道
     */
    public static String CHANNEL_ID = "channel_id";

    /**
     * 获胜渠道ecpm
     */
    public static String WIN_ECPM = "win_ecpm";

    /**
     * 输ecpm
     */
    public static String LOSS_ECPM = "loss_ecpm";

    /**
     * 赢的渠道ECPM
     */
    public static String WINNER_ECPM = "winner_ecpm";

    /**
     * 输的渠道ecpm
     */
    public static String LOSER_ECPM = "loser_ecpm";

    /**
     * 赢的渠道
     */
    public static String WINNER_CHANNEL = "winner_channel";

    /**
     * 输的渠道
     */
    public static String LOSER_CHANNEL = "loser_channel";

    /**
     * 当前渠道
     */
    public static String WATERFALL_CHANNEL = "waterfall_channel";

    /**
     * 当前渠道ECPM
     */
    public static String WATERFALL_ECPM = "waterfall_ecpm";

    /**
     * 是否展示
     */
    public static String IS_SHOW = "is_show";

    /**
     * 是否点击
     */
    public static String IS_CLICK = "is_click";

    /**
     * 标题
     */
    public static String AD_TITLE = "ad_title";

    /**
     * 用户名
     */
    public static String AD_USERNAME = "ad_username";

    /**
     * 时间
     */
    public static String AD_TIME = "ad_time";

    /**
     * 货币
     */
    public static String CURRENCY = "currency";

    /**
     * 上报的渠道 ID
     */
    public static String BIDDING_CHANNEL = "bidding_channel";

    /**
     * 上报的渠道 ECPM
     */
    public static String BIDDING_ECPM = "bidding_ecpm";

    /**
     * 上报ecpm
     */
    public static String ECPM = "ecpm";

    /**
     * 广告网络
     */
    public static String ADN = "adn";

    /**
     * 竞价类型
     */
    public static String BID_TYPE = "bid_type";

    /**
     * 素材类型
     */
    public static String MATERIAL_TYPE = "material_type";

    /**
     * These six keys are final and camelCase, while the keys above are snake_case and not final,
     * so the earlier ones can be reassigned at run time and these cannot.
     */
    public static final String TOBID_ID = "tobidId"; // 聚合唯一id
    public static final String SBID_TYPE = "sBidType"; // sdk广告形式
    public static final String STRATEGY_ID = "strategyId"; // 策略ID
    public static final String EXPERIMENT_ID = "experimentId"; // 试验ID
    public static final String LOAD_ID = "loadId";
    public static final String NO_AD_URL = "noAdUrl";
}
