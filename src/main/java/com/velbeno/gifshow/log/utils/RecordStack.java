package com.velbeno.gifshow.log.utils;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's custom entry-tag records and the entry tags and user route trace waiting to be handed to
 * the next page. A page that inherits another's stack takes its records and pending tags, then
 * tells its callback of the records.
 */
public class RecordStack {
    /** The page that owns the stack; told when its custom tags change. */
    public interface CustomEntryTagCallback {
        void onCustomEntryTagUpdated(List<ImmutableMap<String, JsonElement>> list);

        void onCustomUserRouteTraceUpdated(List<ImmutableMap<String, JsonElement>> list);
    }

    private final CustomEntryTagCallback mCallback;
    private final List<ImmutableMap<String, JsonElement>> mRecords = new ArrayList<>();
    private List<ImmutableMap<String, JsonElement>> mPendingEntryTags = new ArrayList<>();
    private List<ImmutableMap<String, JsonElement>> mPendingUserRouteTrace = new ArrayList<>();

    public RecordStack(CustomEntryTagCallback callback) {
        mCallback = callback;
    }

    public List<ImmutableMap<String, JsonElement>> getRecords() {
        return new ArrayList<>(mRecords);
    }

    public void setRecords(List<ImmutableMap<String, JsonElement>> records) {
        mRecords.clear();
        if (records != null) {
            mRecords.addAll(records);
        }
    }

    public List<ImmutableMap<String, JsonElement>> getPendingEntryTag() {
        return new ArrayList<>(mPendingEntryTags);
    }

    public void setPendingEntryTags(List<ImmutableMap<String, JsonElement>> entryTags) {
        mPendingEntryTags = entryTags != null ? new ArrayList<>(entryTags) : new ArrayList<>();
    }

    public List<ImmutableMap<String, JsonElement>> getAndResetPendingEntryTags() {
        List<ImmutableMap<String, JsonElement>> tags = mPendingEntryTags;
        mPendingEntryTags = new ArrayList<>();
        return tags;
    }

    public List<ImmutableMap<String, JsonElement>> getAndResetPendingUserRouteTrace() {
        List<ImmutableMap<String, JsonElement>> trace = mPendingUserRouteTrace;
        mPendingUserRouteTrace = new ArrayList<>();
        return trace;
    }

    /** Hands the records to the owning page as its custom entry tags. */
    public void onCustomEntryTagUpdated() {
        if (mCallback != null) {
            mCallback.onCustomEntryTagUpdated(getRecords());
        }
    }
}
