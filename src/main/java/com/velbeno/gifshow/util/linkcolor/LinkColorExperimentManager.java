/*
 * Keeps the link-color experiment group in static state and turns it into color resource ids. init
 * stores the group and derives the control flag. Each getter covers one color variant (plain,
 * pressed, state list, light, light pressed, light state). It compares the stored group with the
 * four test constants and returns the matching experiment resource. It falls back to the
 * default_link_color* resource for group 0 and for any other value. Until init runs the group is
 * 0, so callers get the defaults and isNotTestGroupEnable returns true.
 */
package com.velbeno.gifshow.util.linkcolor;

import androidx.annotation.ColorRes;

import com.kwai.library.widget.daynight.R;

/**
 * 全局超链接颜色实验 AB
 */
public class LinkColorExperimentManager {

    // yellow color
    private static final int TEST_GROUP_YELLOW = 4;

    // control
    private static final int CONTROL_GROUP_004182 = 0;
    // blue 004E9C
    private static final int TEST_GROUP_004E9C = 1;
    /**
     * Groups 1 to 4 each select the resources whose names carry that constant's suffix. Every
     * getter treats any value outside 0..4 like the control group.
     */
    private static final int TEST_GROUP_0055A8 = 2;
    private static final int TEST_GROUP_10569c = 3;

    /**
     * 全局超链接颜色实验AB
     */
    public static final String KEY_GLOBAL_LINK_COLOR_AB = "newLinkColor";


    /**
     * Raw group value read by every getter; its initial 0 equals the control group.
     */
    private static int mLinkColorGroup = 0;
    /**
     * Cached result of group == 0. An unrecognized group such as 7 makes this false even though
     * every getter still returns the default resources for it.
     */
    private static boolean mIsNotTestGroupEnable = true;

    /**
     * Later calls change what these getters and LinkColorUtils return. LinkColorViewInflaterProxy
     * reads isNotTestGroupEnable only once, when that class is initialized, so init has to run
     * before it.
     */
    public static void init(int group) {
        mLinkColorGroup = group;
        // Only group 0 counts as control: init(0) sets the flag true and init(2) sets it false.
        mIsNotTestGroupEnable = mLinkColorGroup == CONTROL_GROUP_004182;
    }

    public static boolean isNotTestGroupEnable() {
        return mIsNotTestGroupEnable;
    }

    @ColorRes
    public static int getExperimentColorResId() {
        // The constants are distinct, so at most one branch matches. For example, group 1 returns
        // exp_link_color_004E9C, while group 0 or 5 returns default_link_color.
        if (mLinkColorGroup == TEST_GROUP_YELLOW) {
            return R.color.exp_link_color_FFFF00;
        } else if (mLinkColorGroup == TEST_GROUP_004E9C) {
            return R.color.exp_link_color_004E9C;
        } else if (mLinkColorGroup == TEST_GROUP_10569c) {
            return R.color.exp_link_color_10569c;
        } else if (mLinkColorGroup == TEST_GROUP_0055A8) {
            return R.color.exp_link_color_0055A8;
        } else {
            return R.color.default_link_color;
        }
    }

    @ColorRes
    public static int getExperimentPressColorResId() {
        // Pressed counterpart of getExperimentColorResId. LinkColorUtils.mapColorRes uses it in
        // place of default_link_color_pressed.
        if (mLinkColorGroup == TEST_GROUP_YELLOW) {
            return R.color.exp_link_color_pressed_FFFF00;
        } else if (mLinkColorGroup == TEST_GROUP_004E9C) {
            return R.color.exp_link_color_pressed_004E9C;
        } else if (mLinkColorGroup == TEST_GROUP_10569c) {
            return R.color.exp_link_color_pressed_10569c;
        } else if (mLinkColorGroup == TEST_GROUP_0055A8) {
            return R.color.exp_link_color_pressed_0055A8;
        } else {
            return R.color.default_link_color_pressed;
        }
    }

    @ColorRes
    public static int getExperimentColorStateResId() {
        // State-list resource that mapColorRes uses in place of default_link_color_state. For
        // example, group 3 gives exp_link_color_state_10569c.
        if (mLinkColorGroup == TEST_GROUP_YELLOW) {
            return R.color.exp_link_color_state_FFFF00;
        } else if (mLinkColorGroup == TEST_GROUP_004E9C) {
            return R.color.exp_link_color_state_004E9C;
        } else if (mLinkColorGroup == TEST_GROUP_10569c) {
            return R.color.exp_link_color_state_10569c;
        } else if (mLinkColorGroup == TEST_GROUP_0055A8) {
            return R.color.exp_link_color_state_0055A8;
        } else {
            return R.color.default_link_color_state;
        }
    }

    @ColorRes
    public static int getExperimentLightColor() {
        // Used by mapColorRes in place of default_link_color_light, including the light id chosen
        // for dark comment areas.
        if (mLinkColorGroup == TEST_GROUP_YELLOW) {
            return R.color.exp_link_color_light_FFFF00;
        } else if (mLinkColorGroup == TEST_GROUP_004E9C) {
            return R.color.exp_link_color_light_004E9C;
        } else if (mLinkColorGroup == TEST_GROUP_10569c) {
            return R.color.exp_link_color_light_10569c;
        } else if (mLinkColorGroup == TEST_GROUP_0055A8) {
            return R.color.exp_link_color_light_0055A8;
        } else {
            return R.color.default_link_color_light;
        }
    }

    @ColorRes
    public static int getExperimentLightPressedColor() {
        // Used by mapColorRes in place of default_link_color_pressed_light.
        if (mLinkColorGroup == TEST_GROUP_YELLOW) {
            return R.color.exp_link_color_pressed_light_FFFF00;
        } else if (mLinkColorGroup == TEST_GROUP_004E9C) {
            return R.color.exp_link_color_pressed_light_004E9C;
        } else if (mLinkColorGroup == TEST_GROUP_10569c) {
            return R.color.exp_link_color_pressed_light_10569c;
        } else if (mLinkColorGroup == TEST_GROUP_0055A8) {
            return R.color.exp_link_color_pressed_light_0055A8;
        } else {
            return R.color.default_link_color_pressed_light;
        }
    }

    @ColorRes
    public static int getExperimentLightStateColor() {
        // Used by mapColorRes in place of default_link_color_state_light.
        if (mLinkColorGroup == TEST_GROUP_YELLOW) {
            return R.color.exp_link_color_state_light_FFFF00;
        } else if (mLinkColorGroup == TEST_GROUP_004E9C) {
            return R.color.exp_link_color_state_light_004E9C;
        } else if (mLinkColorGroup == TEST_GROUP_10569c) {
            return R.color.exp_link_color_state_light_10569c;
        } else if (mLinkColorGroup == TEST_GROUP_0055A8) {
            return R.color.exp_link_color_state_light_0055A8;
        } else {
            return R.color.default_link_color_state_light;
        }
    }
}
