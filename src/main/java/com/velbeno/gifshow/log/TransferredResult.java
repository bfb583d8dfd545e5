package com.velbeno.gifshow.log;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.velbeno.gifshow.log.stid.StidData;

/**
 * What a page carries on to the pages opened from it: its ks order list, entry tags and stid data.
 */
public class TransferredResult {
    public final ImmutableList<String> mKsOrderList;
    public final ImmutableList<ImmutableMap<String, JsonElement>> mEntryTag;
    @Nullable
    public final StidData mStidData;

    public TransferredResult(ImmutableList<String> ksOrderList,
            ImmutableList<ImmutableMap<String, JsonElement>> entryTag, @Nullable StidData stidData) {
        mKsOrderList = ksOrderList;
        mEntryTag = entryTag;
        mStidData = stidData;
    }
}
