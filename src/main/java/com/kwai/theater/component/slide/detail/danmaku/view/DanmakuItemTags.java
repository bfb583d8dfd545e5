/*
 * Holds the string keys shared by the danmaku view code on one singleton whose private constructor
 * prevents other instances. Each value is a fixed literal; code that stores something under one of
 * these keys and code that reads it back must use the same constant, and changing a literal
 * changes the key for every user at once.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import org.jetbrains.annotations.NotNull;

public final class DanmakuItemTags {

    @NotNull
    public static final DanmakuItemTags INSTANCE = new DanmakuItemTags();

    /**
     * Unlike most keys, this one and the TAG_DANMAKU_* keys use their own uppercase name as the
     * value rather than a lowercase string prefixed with danmaku_.
     */
    @NotNull
    public static final String LANTERN_DANMAKU_HELPER = "LANTERN_DANMAKU_HELPER";

    @NotNull
    public static final String TAG_ACTIVITY_NEED_LOG_SHOW = "danmaku_activity_need_log_show";

    @NotNull
    public static final String TAG_CONTENT_SPANNED = "danmaku_content_spanned";

    @NotNull
    public static final String TAG_DANMAKU_COLOR_STATE = "TAG_DANMAKU_COLOR_STATE";

    @NotNull
    public static final String TAG_DANMAKU_IS_BIND_ABSOLUTE_HIGH_LIGHT_ACTIVITY = "TAG_DANMAKU_IS_BIND_ABSOLUTE_HIGH_LIGHT_ACTIVITY";

    @NotNull
    public static final String TAG_DANMAKU_SHOW_TYPE = "TAG_DANMAKU_SHOW_TYPE";

    @NotNull
    public static final String TAG_FAST_MEASURE_SIZE = "danmaku_item_fast_measure_size";

    @NotNull
    public static final String TAG_INFINITY_ACTIONS = "danmaku_infinity";

    @NotNull
    public static final String TAG_LANTERN_CONFIG = "danmaku_lantern_config";

    @NotNull
    public static final String TAG_LANTERN_SCALE_FACTOR = "danmaku_lantern_scale_factor";

    @NotNull
    public static final String TAG_LIKE_LOCATION = "danmaku_like_location_information";

    @NotNull
    public static final String TAG_MEASURE_HEIGHT = "danmaku_measure_height";

    @NotNull
    public static final String TAG_MEASURE_WIDTH = "danmaku_measure_width";

    /**
     * The only key without danmaku in its value, in either case.
     */
    @NotNull
    public static final String TAG_NINE_PATCH_DRAWABLE = "nine_patch_drawable";

    @NotNull
    public static final String TAG_PLATFORM_CLICK_LOCATION = "danmaku_platform_click_information";

    @NotNull
    public static final String TAG_PLUS_ONE_LOCATION = "danmaku_plus_one_location_information";

    @NotNull
    public static final String TAG_TOUCH_DOWN_LOCATION = "danmaku_touch_down_location";

    @NotNull
    public static final String TAG_VIEW_HOLDER_POOL = "danmaku_view_holder_pool";

    @NotNull
    public static final String TAG_VIEW_SHOW_ANIM = "danmaku_view_show_anim";

    @NotNull
    public static final String TAG_VIEW_SHOW_PIC = "danmaku_view_show_pic";

    @NotNull
    public static final String TAG_WISH_ACTIVITY_CONFIG = "danmaku_wish_activity_config";

    private DanmakuItemTags() {
    }
}
