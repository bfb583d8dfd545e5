/*
 * Tracks a process-wide ad-free period and removes feed-ad entries from detail lists. startAdFree
 * sets an in-memory flag, schedules a delayed task that clears it, and also persists an end
 * timestamp through KvUtils. getIsAdFree is therefore true while either the flag is set or the
 * stored end time has not yet passed, so a period outlives the in-memory flag.
 */
package com.kwai.theater.component.slide.detail.detail.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.Async;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AdFreeFilter {

    @NotNull
    public static final AdFreeFilter INSTANCE = new AdFreeFilter();

    private static boolean isAdFree = false;


    @NotNull
    public final ArrayList<DetailInfo> filterAdTemplateList(@NotNull List<? extends DetailInfo> originalList) {
        // When the PatchProxy call returns anything other than the PatchProxyResult class marker,
        // that value is returned instead of running the body; the other methods here open with the
        // same check.
        Object result = PatchProxy.applyOneRefs(originalList, this, AdFreeFilter.class, "3");
        if (result != PatchProxyResult.class) {
            return (ArrayList) result;
        }
        Intrinsics.checkNotNullParameter(originalList, "originalList");
        // Builds a new list and keeps the input order, so the caller's list is never modified; an
        // empty input yields an empty list.
        ArrayList<DetailInfo> resultList = new ArrayList<>();
        for (DetailInfo detailInfo : originalList) {
            if (!DetailInfoHelper.isFeedAd(detailInfo)) {
                resultList.add(detailInfo);
            }
        }
        return resultList;
    }

    public final boolean getIsAdFree() {
        Object result = PatchProxy.apply(this, AdFreeFilter.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Example: a period started at time 1000 with duration 500 stores 1500, so calls made
        // before 1500 return true even after the flag has been cleared.
        return isAdFree || System.currentTimeMillis() < KvUtils.getAdFreeTimestamp();
    }

    public final void startAdFree(long duration) {
        if (PatchProxy.applyVoidLong(AdFreeFilter.class, "2", this, duration)) {
            return;
        }
        isAdFree = true;
        // Duration is in milliseconds. If a second period starts before the first ends, the first
        // reset task can clear the flag early, but the newer stored timestamp still keeps
        // getIsAdFree true.
        Async.getsAsyncHandler().postDelayed(() -> isAdFree = false, duration);
        KvUtils.saveAdFreeTimestamp(System.currentTimeMillis() + duration);
    }

    private AdFreeFilter() {
    }
}
