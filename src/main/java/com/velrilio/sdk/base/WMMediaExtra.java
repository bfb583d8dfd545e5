/*
 * Declares the string keys shared by code that writes values into and reads values from extra
 * maps, covering bid, load, ad-format, user and version data. Each value is the lowercase form of
 * its constant name.
 */
package com.velrilio.sdk.base;

public class WMMediaExtra {

    /**
     * Writers and readers meet only on these string values, so renaming a value breaks any lookup
     * of data stored under the old string.
     */
    public static final String EXTRA_BID_INFO = "extra_bid_info";
    public static final String EXTRA_IS_READY = "extra_is_ready";
    public static final String EXTRA_MEDIA_REQUEST_DATA = "extra_media_request_data";
    public static final String EXTRA_SAAS_OPTIONS = "extra_saas_options";
    public static final String EXTRA_BID_FLOOR = "extra_bid_floor";
    public static final String EXTRA_BID_FLOOR_CURRENCY = "extra_bid_floor_currency";
    public static final String EXTRA_BID_TIMEOUT = "extra_bid_timeout";
    public static final String EXTRA_BID_TOKEN = "extra_bid_token";
    public static final String EXTRA_AD_COUNT = "extra_ad_count";
    public static final String EXTRA_SPLASH_TYPE = "extra_splash_type";
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    public static final String EXTRA_AD_TEMPLATE_TYPE = "extra_ad_template_type";
    public static final String EXTRA_AD_INTERSTITIAL_TYPE = "extra_ad_interstitial_type";
    public static final String EXTRA_LOAD_ID = "extra_load_id";
    public static final String EXTRA_BAN_NAMES = "extra_ban_names";
    public static final String EXTRA_PLUGIN_VERSION = "extra_plugin_version";

    /**
     * sdk 版本号
     */
    public static final String EXTRA_SDK_VERSION = "extra_sdk_version";

    /**
     * 激励视频 奖励类型
     */
    public static final String EXTRA_REWARD_TYPE = "extra_reward_type";


    /**
     * 子类型
     */
    public static final String EXTRA_SUB_TYPE = "extra_sub_type";


    // 用户唯一ID
    public static final String EXTRA_USER_ID = "extra_user_id";

    /**
     * 填充类型
     */
    public static final String EXTRA_FILL_TYPE = "extra_fill_type";


    /**
     * 广告位ID
     */
    public static final String EXTRA_PLACEMENT_ID = "extra_placement_id";


}
