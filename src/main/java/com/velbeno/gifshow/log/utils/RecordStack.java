package com.velbeno.gifshow.log.utils;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's custom entry-tag records and the entry tags and user route trace waiting to be handed to
 * the next page. A page that inherits another's stack takes its records and pending tags, then
 * tells its callback of the records. A sub-page (named by its extra name) that is entered consumes
 * the pending tags into a record of its own; leaving it pops that record (and those after it).
 */
public class RecordStack {
    /** The page that owns the stack; told when its custom tags change. */
    public interface CustomEntryTagCallback {
        void onCustomEntryTagUpdated(List<ImmutableMap<String, JsonElement>> list);

        void onCustomUserRouteTraceUpdated(List<ImmutableMap<String, JsonElement>> list);
    }

    private final CustomEntryTagCallback mCallback;
    private final List<ImmutableMap<String, JsonElement>> mRecords = new ArrayList<>();
    /** The sub-page each record was consumed by (null for inherited ones), beside mRecords. */
    private final List<String> mRecordNames = new ArrayList<>();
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
        mRecordNames.clear();
        if (records != null) {
            mRecords.addAll(records);
            for (int i = 0; i < records.size(); i++) {
                mRecordNames.add(null);
            }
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

    /** The records that the sub-page {@code name} consumed. */
    public List<ImmutableMap<String, JsonElement>> getRecords(String name) {
        List<ImmutableMap<String, JsonElement>> records = new ArrayList<>();
        for (int i = 0; i < mRecords.size(); i++) {
            if (name.equals(mRecordNames.get(i))) {
                records.add(mRecords.get(i));
            }
        }
        return records;
    }

    public boolean contains(String name) {
        return mRecordNames.contains(name);
    }

    /** The sub-page {@code name} consumes the pending entry tags; the page is told of its records. */
    public void push(String name) {
        for (ImmutableMap<String, JsonElement> tag : getAndResetPendingEntryTags()) {
            mRecords.add(tag);
            mRecordNames.add(name);
        }
        onCustomEntryTagUpdated();
    }

    /**
     * Drops the records after the first record of {@code name}, and that record's own too when
     * {@code including}; nothing when no record has that name.
     */
    public void pop(String name, boolean including) {
        int index = mRecordNames.indexOf(name);
        if (index < 0) {
            return;
        }
        int from = index;
        if (!including) {
            while (from < mRecordNames.size() && name.equals(mRecordNames.get(from))) {
                from++;
            }
        }
        mRecords.subList(from, mRecords.size()).clear();
        mRecordNames.subList(from, mRecordNames.size()).clear();
        onCustomEntryTagUpdated();
    }
}
