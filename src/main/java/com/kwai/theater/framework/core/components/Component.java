/*
 * Contract for every registered component: ComponentManager keys it by getApiClass, sorts it by
 * priority and initializes it through initOnce or a lazy lookup, with the inited flag marking that
 * init has run.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * 组件接口，每个组件的初始化入口统一
 */
public interface Component {

    void init(Context context);

    @Nullable
    Class getApiClass();

    /**
     * 优先级，数值小的先初始化
     */
    int priority();

    void initOnce(Context context);

    boolean isAllowedBeforeConsent();

    boolean isInited();

    void setInited(boolean inited);
}
