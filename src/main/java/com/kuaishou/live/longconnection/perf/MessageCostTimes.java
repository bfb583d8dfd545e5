/*
 * Keeps the ten longest durations reported for named tasks and turns them into a JSON object
 * ranked from longest to shortest. A min-heap ordered by duration holds the entries, so its head
 * is the shortest kept time and is the one evicted when a longer time arrives. Reading the result
 * drains the heap, so entries gathered before one read are not seen by the next.
 */
package com.kuaishou.live.longconnection.perf;

import com.google.gson.JsonObject;
import com.kuaishou.live.longconnection.logger.LiveStreamLogger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

public class MessageCostTimes {
    private static final int MAX_TASK_COUNT = 10;

    /**
     * Min-heap on mTimeMs; the constructor's size is only a capacity hint, and the ten-entry cap
     * is enforced in addCostTimeIfNeed.
     */
    public PriorityQueue<CostTime> mCostTimeQueue;

    public static class CostTime {
        public String mName;
        public long mTimeMs;

        public CostTime(String name, long timeMs) {
            if (PatchProxy.applyVoidObjectLong(CostTime.class, "1", this, name, timeMs)) {
                return;
            }
            mName = name;
            mTimeMs = timeMs;
        }
    }

    public MessageCostTimes() {
        if (PatchProxy.applyVoid(this, MessageCostTimes.class, "1")) {
            return;
        }
        mCostTimeQueue = new PriorityQueue<>(MAX_TASK_COUNT, (first, second) -> Long.compare(first.mTimeMs, second.mTimeMs));
    }

    public void addCostTimeIfNeed(String name, long timeMs) {
        if (PatchProxy.applyVoidObjectLong(MessageCostTimes.class, "2", this, name, timeMs)) {
            return;
        }
        // Once full, a new time replaces the current minimum only if it is strictly longer; with a
        // minimum of 8 ms, another 8 ms entry is dropped and a 9 ms entry evicts the 8 ms one.
        if (mCostTimeQueue.size() >= MAX_TASK_COUNT) {
            if (mCostTimeQueue.peek().mTimeMs < timeMs) {
                mCostTimeQueue.poll();
                mCostTimeQueue.add(new CostTime(name, timeMs));
            }
        } else {
            mCostTimeQueue.add(new CostTime(name, timeMs));
        }
    }

    public JsonObject getMessageCostTimes() {
        Object result = PatchProxy.apply(this, MessageCostTimes.class, "3");
        if (result != PatchProxyResult.class) {
            return (JsonObject) result;
        }
        JsonObject jsonObject = new JsonObject();
        int taskCount = mCostTimeQueue.size();
        List<JsonObject> list = new ArrayList<>();
        // Polling yields ascending durations, so list holds the shortest first and the queue is
        // left empty.
        while (mCostTimeQueue.size() > 0) {
            CostTime costTime = mCostTimeQueue.poll();
            JsonObject costTimeJson = new JsonObject();
            costTimeJson.addProperty("Name", costTime.mName);
            costTimeJson.addProperty("Duration", costTime.mTimeMs);
            list.add(costTimeJson);
        }

        // Walks list backwards so that Top1 is the longest; with kept times of 3, 7 and 12 ms this
        // gives Top1=12, Top2=7, Top3=3.
        for (int i = 0; i < taskCount; ++i) {
            jsonObject.add("Top" + (i + 1), list.get(taskCount - i - 1));
        }
        LiveStreamLogger.debugLog("MessageCostTimes", jsonObject.toString());
        return jsonObject;
    }

}
