package com.valreza.falcon.st.itf.adapter.intf.utils;

/**
 * marketmutex mmkv 通用接口
 *
 */
public interface IMarketMutexMMKVUtils {

    /**
     * 根据key获取long型数据
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return long value
     */
    long getLong(String key, long defaultValue);


    /**
     * 写入long型数据
     *
     * @param key   key
     * @param value 要保存的long值
     */
    void putLong(String key, long value);


    /**
     * 用于记录oppo场景下，弹出创建桌面快捷方式的弹窗的时间
     */
    String OPPO_ICON_DESK_SHORTCUT = "market_mutex_oppo_icon_desk_shortcut";

}
