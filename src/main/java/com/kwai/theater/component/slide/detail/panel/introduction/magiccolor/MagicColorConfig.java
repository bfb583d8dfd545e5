/*
 * Keeps one shared tag and three optional colour values in static fields, so every caller reads
 * and overwrites the same copy. matchesTag returns true only for a non-empty string equal to the
 * stored tag, so it is false while no tag has been set.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.magiccolor;

import com.kwai.theater.utility.StringUtils;

public class MagicColorConfig {

    public static String tag;

    public static Integer thirdColor;

    public static Integer secondColor;

    public static Integer firstColor;

    public static Integer getFirstColor() {
        return firstColor;
    }

    public static Integer getSecondColor() {
        return secondColor;
    }

    public static Integer getThirdColor() {
        return thirdColor;
    }

    public static boolean matchesTag(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        return value.equals(tag);
    }

    public static void setFirstColor(Integer color) {
        firstColor = color;
    }

    public static void setSecondColor(Integer color) {
        secondColor = color;
    }

    /**
     * A value that StringUtils.isEmpty reports as empty is ignored, so once a tag is set it can
     * only be replaced, never cleared.
     */
    public static void setTag(String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        tag = value;
    }

    public static void setThirdColor(Integer color) {
        thirdColor = color;
    }
}
