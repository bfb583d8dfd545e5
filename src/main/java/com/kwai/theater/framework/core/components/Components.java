/*
 * Contract for a pluggable module: a type key, an init step guarded through initWrapper by hasInit
 * and setInit, a flag that allows starting outside the main process, and a priority that orders
 * startup.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

/**
 * 各个功能的组件接口
 */
public interface Components {

    /**
     * 返回组件接口类型
     */
    Class getComponentsType();

    /**
     * 初始化，由ComponentsManager统一调用
     */
    void init(Context context);

    /**
     * wrapper方法，用于统一判断特性组件是否需要初始化，其逻辑为：
     * 1. 如果没有标注过初始化，则对该组件进行初始化，并标注该组件已进行初始化
     * 2. 如果已经初始化过，则不再重复初始化
     */
    void initWrapper(Context context);

    /**
     * 是否已经被初始化
     */
    boolean hasInit();

    /**
     * 标记为该组件被初始化
     */
    void setInit(boolean init);

    /**
     * 标记该组件是否能被在子进程初始化
     */
    boolean isAvailableInSubProcess();

    /**
     * Lower values start first, so LOW (100) starts after NORMAL (0).
     */
    int priority();

    /**
     * 值越低，优先级越高
     */
    interface Priority {
        int HIGHEST = -200;
        int HIGH = -100;
        int NORMAL = 0;
        int LOW = 100;
        int LOWEST = 200;
    }

}
