/*
 * Static shortcuts that read three UI style flags from the ConfigManagerSingle instance on each
 * call, used for choices such as the welfare toast icon.
 */
package com.kwai.theater.component.base.utils;

import com.kwai.theater.framework.config.config.ConfigManagerSingle;

public class UI2 {
    public static boolean isNewWelfareStyle() {
        return ConfigManagerSingle.Companion.getInstance().isNewWelfareStyle();
    }

    public static boolean isNewAdStyle() {
        return ConfigManagerSingle.Companion.getInstance().isNewAdStyle();
    }

    public static boolean isNewRecStyle() {
        return ConfigManagerSingle.Companion.getInstance().isNewRecStyle();
    }
}
