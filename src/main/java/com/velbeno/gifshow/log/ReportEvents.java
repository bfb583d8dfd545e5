package com.velbeno.gifshow.log;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.stid.StidData;
import com.velbeno.gifshow.log.utils.Transferable;

/**
 * Makes the report events of one session: each event or stat package is wrapped with the session
 * id and the time. It also knows the full page on screen, whose ks order list, entry tags and stid
 * data are what the page hands on (getTransferredResult).
 */
public class ReportEvents {
    private final String mSessionId;
    @Nullable
    private volatile PageRecord mCurrentFullPage;

    public ReportEvents(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * The kind of a message, under which the uploader numbers it: for a report event, the kind of
     * the event or stat it carries; for any other message, its class.
     */
    public static String getCustomType(MessageNano message) {
        if (message instanceof ClientLog.ReportEvent) {
            ClientLog.ReportEvent event = (ClientLog.ReportEvent) message;
            MessageNano inner = firstSet(event.eventPackage);
            if (inner == null) {
                inner = firstSet(event.statPackage);
            }
            if (inner != null) {
                return inner.getClass().getSimpleName();
            }
        }
        return message == null ? "" : message.getClass().getSimpleName();
    }

    /**
     * The name of the event or stat that an event or stat package carries ("customEvent",
     * "customStatEvent", ...), under which LogFilter keys its lists; for any other message, its class.
     */
    public static String getLogCustomType(MessageNano message) {
        if (message instanceof ClientEvent.EventPackage) {
            ClientEvent.EventPackage p = (ClientEvent.EventPackage) message;
            return p.showEvent != null ? "showEvent" : p.clickEvent != null ? "clickEvent"
                    : p.taskEvent != null ? "taskEvent" : p.customEvent != null ? "customEvent" : "EventPackage";
        }
        if (message instanceof ClientStat.StatPackage) {
            ClientStat.StatPackage p = (ClientStat.StatPackage) message;
            return p.customStatEvent != null ? "customStatEvent" : p.heartBeatEvent != null ? "heartBeatEvent"
                    : p.videoStatEvent != null ? "videoStatEvent" : p.customProtoEvent != null ? "customProtoEvent"
                    : p.deviceMappingEvent != null ? "deviceMappingEvent"
                    : p.cdnResourceLoadStatEvent != null ? "cdnResourceLoadStatEvent" : "StatPackage";
        }
        return getCustomType(message);
    }

    @Nullable
    private static MessageNano firstSet(@Nullable ClientEvent.EventPackage p) {
        if (p == null) {
            return null;
        }
        return p.showEvent != null ? p.showEvent : p.clickEvent != null ? p.clickEvent
                : p.taskEvent != null ? p.taskEvent : p.customEvent;
    }

    @Nullable
    private static MessageNano firstSet(@Nullable ClientStat.StatPackage p) {
        if (p == null) {
            return null;
        }
        return p.customStatEvent != null ? p.customStatEvent : p.heartBeatEvent != null ? p.heartBeatEvent
                : p.videoStatEvent != null ? p.videoStatEvent : p.customProtoEvent != null ? p.customProtoEvent
                : p.deviceMappingEvent != null ? p.deviceMappingEvent : p.cdnResourceLoadStatEvent;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setCurrentFullPage(@Nullable PageRecord page) {
        mCurrentFullPage = page;
    }

    @Nullable
    public PageRecord getCurrentFullPage() {
        return mCurrentFullPage;
    }

    public ClientLog.ReportEvent build(ClientEvent.EventPackage eventPackage) {
        ClientLog.ReportEvent event = newEvent();
        event.eventPackage = eventPackage;
        return event;
    }

    public ClientLog.ReportEvent build(ClientStat.StatPackage statPackage) {
        ClientLog.ReportEvent event = newEvent();
        event.statPackage = statPackage;
        return event;
    }

    private ClientLog.ReportEvent newEvent() {
        ClientLog.ReportEvent event = new ClientLog.ReportEvent();
        event.sessionId = mSessionId;
        event.clientTimestamp = System.currentTimeMillis();
        return event;
    }

    /**
     * The full page's own ks order list and entry tags where it was given them, else those it
     * received; an empty list where it has none.
     */
    public TransferredResult getTransferredResult() {
        PageRecord page = mCurrentFullPage;
        if (page == null) {
            return new TransferredResult(ImmutableList.of(), ImmutableList.of(), null);
        }
        Transferable transferable = page.getTransferable();
        ImmutableList<String> ksOrders = page.getCustomKsOrderList().orNull();
        if (ksOrders == null) {
            ksOrders = transferable != null && transferable.ksOrderId() != null
                    ? ImmutableList.of(transferable.ksOrderId()) : ImmutableList.of();
        }
        ImmutableList<ImmutableMap<String, JsonElement>> entryTags = page.getCustomEntryTag().orNull();
        if (entryTags == null) {
            entryTags = transferable != null && transferable.entryTag() != null
                    ? transferable.entryTag() : ImmutableList.of();
        }
        StidData stidData = transferable != null ? transferable.getStidData() : null;
        return new TransferredResult(ksOrders, entryTags, stidData);
    }
}
