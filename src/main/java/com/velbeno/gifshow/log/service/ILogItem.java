/*
 * Contract for one loggable protobuf message: callers read its channel and message, then call
 * handle to queue it.
 */
package com.velbeno.gifshow.log.service;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;

/**
 * 打印日志实体接口
 */
interface ILogItem<T extends MessageNano> {
    /**
     * 执行log打印
     */
    void handle();

    /**
     * 获取当前打印对象的类型：Kwai、MP、RealLog、UserTrack
     */
    String getTypeName();

    Channel getChannel();
    T getMessage();
}
