/*
 * Holds the integer ids 0 through 5 that select among kinds of plugin proxy call; the class only
 * declares constants.
 */
package com.valreza.falcon.st.itf.pg;

public class PluginApiTable {

    /**
     * 检查组件
     */
    public static final int ID_PROXY_CHECK_COMP = 0;

    /**
     * 代理策略调用
     */
    public static final int ID_PROXY_STRATEGY = 1;

    /**
     * 代理 Activity 调用
     */
    public static final int ID_PROXY_ACTIVITY = 2;

    /**
     * 代理 Service 调用
     */
    public static final int ID_PROXY_SERVICE = 3;

    /**
     * 代理接收器调用
     */
    public static final int ID_PROXY_RECEIVER = 4;

    /**
     * 获取组件名称
     */
    public static final int ID_PROXY_COMPONENT_NAMES = 5;
}
