package com.kwai.theater.component.base.utils;

import android.content.res.Configuration;

import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * The app's look, read where a screen picks its layouts, colours and texts. The app has one style
 * switch, the remote-config "new rec style" that {@link UI2} reads; the screens ask it under many
 * names (the new style, the dark theme, the alternate layout, ...), and each name answers it; the
 * light names answer its opposite. The welfare and ad styles have their own switches, and the
 * tablet questions read the screen's smallest width.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The app's style switch. */
    public static boolean isNewStyle() {
        return UI2.isNewRecStyle();
    }

    public static boolean isNewRecStyle() {
        return isNewStyle();
    }

    public static boolean isNewTheme() {
        return isNewStyle();
    }

    public static boolean isDarkTheme() {
        return isNewStyle();
    }

    public static boolean isDarkMode() {
        return isNewStyle();
    }

    public static boolean isNightMode() {
        return isNewStyle();
    }

    public static boolean isNightTheme() {
        return isNewStyle();
    }

    public static boolean isLightTheme() {
        return !isDarkTheme();
    }

    public static boolean isLightStyle() {
        return !isDarkTheme();
    }

    public static boolean isDefaultTheme() {
        return isNewStyle();
    }

    public static boolean isSpecialTheme() {
        return isNewStyle();
    }

    public static boolean isThemeEnabled() {
        return isNewStyle();
    }

    public static boolean isAlternateStyle() {
        return isNewStyle();
    }

    public static boolean isAlternateTheme() {
        return isNewStyle();
    }

    public static boolean useAlternateLayout() {
        return isNewStyle();
    }

    public static boolean useAlternateItemLayout() {
        return isNewStyle();
    }

    public static boolean useThemeHighlight() {
        return isNewStyle();
    }

    public static boolean isSlideHomeStyle() {
        return isNewStyle();
    }

    public static boolean isCompact() {
        return isNewStyle();
    }

    public static boolean isCompactStyle() {
        return isNewStyle();
    }

    public static boolean isCompactLayout() {
        return isNewStyle();
    }

    public static boolean isDefaultScale() {
        return isNewStyle();
    }

    public static boolean useChineseSecondUnit() {
        return isNewStyle();
    }

    public static boolean useFullTimeUnit() {
        return isNewStyle();
    }

    public static boolean isNewWelfareStyle() {
        return UI2.isNewWelfareStyle();
    }

    public static boolean isNewAdStyle() {
        return UI2.isNewAdStyle();
    }

    /** A tablet: the screen is at least 600dp wide on its shorter side. */
    public static boolean isTablet() {
        Configuration configuration = ServiceProvider.getContext().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static boolean isPad() {
        return isTablet();
    }

    public static boolean isTabletLayout() {
        return isTablet();
    }

    public static boolean isLargeScreen() {
        return isTablet();
    }
}
