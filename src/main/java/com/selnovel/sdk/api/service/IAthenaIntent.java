/*
 * Plugin launch target, taken by IAthenaContext's start, stop and bind calls.
 */
package com.selnovel.sdk.api.service;

import android.os.Bundle;

public interface IAthenaIntent {
    /***
     * 目标插件名.
     */
    String getPluginName();

    String getTargetPath();

    Bundle getExtras();

    /***
     * 透传Intent Flag.
     */
    int getFlag();

    /***
     * 是否是透明插件.
     */
    boolean isTranslucent();
}
