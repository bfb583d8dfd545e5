package com.velbeno.gifshow.log.utils;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.velbeno.gifshow.log.stid.StidData;

import java.util.List;

/**
 * What one page hands on to the page it opens: the ks order id, the entry tags, the stid data and
 * the user route trace. A value never changes; merging makes a new one.
 */
public final class Transferable {
    @Nullable
    private final String mKsOrderId;
    @Nullable
    private final ImmutableList<ImmutableMap<String, JsonElement>> mEntryTag;
    @Nullable
    private final StidData mStidData;
    @Nullable
    private final ImmutableList<ImmutableMap<String, JsonElement>> mUserRouteTrace;

    private Transferable(@Nullable String ksOrderId,
            @Nullable ImmutableList<ImmutableMap<String, JsonElement>> entryTag,
            @Nullable StidData stidData,
            @Nullable ImmutableList<ImmutableMap<String, JsonElement>> userRouteTrace) {
        mKsOrderId = ksOrderId;
        mEntryTag = entryTag;
        mStidData = stidData;
        mUserRouteTrace = userRouteTrace;
    }

    public static Transferable create(@Nullable String ksOrderId,
            @Nullable ImmutableList<ImmutableMap<String, JsonElement>> entryTag,
            @Nullable StidData stidData,
            @Nullable ImmutableList<ImmutableMap<String, JsonElement>> userRouteTrace) {
        return new Transferable(ksOrderId, entryTag, stidData, userRouteTrace);
    }

    /** The values of {@code update} win where it has them; either side may be null. */
    @Nullable
    public static Transferable merge(@Nullable Transferable base, @Nullable Transferable update) {
        if (base == null) {
            return update;
        }
        if (update == null) {
            return base;
        }
        return new Transferable(
                update.mKsOrderId != null ? update.mKsOrderId : base.mKsOrderId,
                update.mEntryTag != null ? update.mEntryTag : base.mEntryTag,
                update.mStidData != null ? update.mStidData : base.mStidData,
                update.mUserRouteTrace != null ? update.mUserRouteTrace : base.mUserRouteTrace);
    }

    /** Appends the pending entry tags and user route trace of a record stack to {@code transferable}. */
    @Nullable
    public static Transferable mergeEntryTags(@Nullable Transferable transferable,
            @Nullable List<ImmutableMap<String, JsonElement>> entryTags,
            @Nullable List<ImmutableMap<String, JsonElement>> userRouteTrace) {
        boolean noTags = entryTags == null || entryTags.isEmpty();
        boolean noTrace = userRouteTrace == null || userRouteTrace.isEmpty();
        if (noTags && noTrace) {
            return transferable;
        }
        if (transferable == null) {
            return new Transferable(null, noTags ? null : ImmutableList.copyOf(entryTags), null,
                    noTrace ? null : ImmutableList.copyOf(userRouteTrace));
        }
        return new Transferable(transferable.mKsOrderId,
                append(transferable.mEntryTag, entryTags),
                transferable.mStidData,
                append(transferable.mUserRouteTrace, userRouteTrace));
    }

    @Nullable
    private static ImmutableList<ImmutableMap<String, JsonElement>> append(
            @Nullable ImmutableList<ImmutableMap<String, JsonElement>> head,
            @Nullable List<ImmutableMap<String, JsonElement>> tail) {
        if (tail == null || tail.isEmpty()) {
            return head;
        }
        if (head == null) {
            return ImmutableList.copyOf(tail);
        }
        return ImmutableList.<ImmutableMap<String, JsonElement>>builder().addAll(head).addAll(tail).build();
    }

    @Nullable
    public String ksOrderId() {
        return mKsOrderId;
    }

    @Nullable
    public ImmutableList<ImmutableMap<String, JsonElement>> entryTag() {
        return mEntryTag;
    }

    @Nullable
    public StidData stidData() {
        return mStidData;
    }

    @Nullable
    public StidData getStidData() {
        return mStidData;
    }

    public boolean hasStidData() {
        return mStidData != null;
    }

    @Nullable
    public ImmutableList<ImmutableMap<String, JsonElement>> userRouteTrace() {
        return mUserRouteTrace;
    }
}
