/*
 * Queues a single report event with Vader after stamping it with the session id and sub-process
 * name. Heartbeat events whose type is not 1 are handled off the calling thread with a blocking
 * immediate add. Their channel is chosen by HeartBeatManager rather than taken from the item.
 * HeartBeatManager then records the heartbeat status under a key built from the type, a foreground
 * flag and the user ids.
 */
package com.velbeno.gifshow.log.service;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Vader;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.async.Async;
import com.velbeno.gifshow.log.HeartBeatManager;
import com.velbeno.gifshow.log.ReportEvents;
import com.velbeno.utility.KLogger;

class LogItemKwai extends LogItemBase<ClientLog.ReportEvent> {
    private static final String TAG = "LogTypeKwai";

    public LogItemKwai(ClientLog.ReportEvent messageNano, Channel channel, Vader vader) {
        super(messageNano, channel, vader);
    }

    /**
     * A null Vader returns before the event is stamped, so the message is left unchanged.
     */
    private void addLogToKwaiHandler(Vader vader) {
        if (vader == null) {
            return;
        }
        try {
            ClientLog.ReportEvent event = getMessage();
            event.sessionId = LogOperatorImpl.getInstance().getSessionId();
            event.processName = LogOperatorImpl.getInstance().getSubProcessName();
            // 打心跳事件特殊对待
            ClientStat.StatPackage sp = event.statPackage;
            // Only heartbeats with a type other than 1 go async. Type 1 heartbeats and events with
            // no heartbeat are added synchronously on the item's own channel.
            if (sp != null && sp.heartBeatEvent != null && sp.heartBeatEvent.type != 1) {
                // 心跳相关埋点异步去做
                Async.execute(() -> {
                    // The lambda captures the already-stamped event. It needs its own catch
                    // because exceptions thrown on the async thread never reach the outer catch.
                    try {
                        JsonObject globalAttr = new JsonParser().parse(event.commonPackage.globalAttr).getAsJsonObject();
                        // is_background is read from the globalAttr JSON string, and a value of 0
                        // becomes true in the cache key call; for example, {"is_background":0}
                        // passes true.
                        int isBackground = globalAttr.get("is_background").getAsInt();
                        Long userId = event.commonPackage.identityPackage.userId;
                        String pUserId = event.commonPackage.identityPackage.pUserId;
                        String cacheKey = HeartBeatManager.getHeartBeatCacheKey(event.statPackage.heartBeatEvent.type, isBackground == 0, userId, pUserId);
                        if (HeartBeatManager.isImmediatelyUploadHeartBeat()) {
                            // 实时上报
                            KLogger.i(TAG, "add heart beat immediately upload event");
                            vader.addLogImmediatelyBlocking(event, Channel.HIGH_FREQ, ReportEvents.getCustomType(event), false, false);
                        } else {
                            // 走普通通道上报
                            KLogger.i(TAG,"add heart beat not immediately upload event");
                            vader.addLogImmediatelyBlocking(event, Channel.NORMAL, ReportEvents.getCustomType(event), false, false);
                        }
                        // Status is recorded only after the add call returns without throwing,
                        // using the event's client timestamp.
                        HeartBeatManager.setHeartBeatStatus(cacheKey, event.statPackage.heartBeatEvent.type, event.clientTimestamp);
                    } catch (Exception e) {
                        KLogger.e(TAG,"add heart beat upload event exception：" + e.getMessage());
                    }

                });
            } else {
                // 其他事件正常打印
                vader.addLog(event, getChannel(), ReportEvents.getCustomType(event));
            }
        } catch (Exception e) {
            KLogger.i(TAG, "Invalid client log content", e);
        }
    }

    @Override
    public void handle() {
        addLogToKwaiHandler(getVader());
    }

    @Override
    public String getTypeName() {
        return "kwai";
    }
}
