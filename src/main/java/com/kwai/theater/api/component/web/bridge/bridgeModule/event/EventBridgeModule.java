/*
 * Declares the bridge module for the event namespace. Its single command lets a web page raise a
 * global event by name, with a JSON payload.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.event;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;

public interface EventBridgeModule extends BridgeModule {
    String NAME_SPACE = "event";

    /**
     * 触发全局事件
     * @param type 事件名称
     * @param data json数据
     * @param supportOldWeb 是否兼容老的H5模式
     * @param callback 是兼容老版本web时传递的callback
     */
    @Bridge("dispatchGlobalEvent")
    void dispatchGlobalEvent(@Param("type") String type, @Param("data") String data, @Param("supportOldWeb") boolean supportOldWeb, @Param("callback") String callback);

    /**
     * EventBridgeModuleImpl returns NAME_SPACE here, through EventNameSpace.
     */
    @NonNull
    @Override
    String getNameSpace();
}
