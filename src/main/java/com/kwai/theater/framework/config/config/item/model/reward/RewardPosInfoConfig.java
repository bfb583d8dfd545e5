/*
 * Holds a list of strings under the JSON key posList. It defaults to seven fixed values set in the
 * constructor and is replaced whole when the JSON or setPosList supplies another list.
 */
package com.kwai.theater.framework.config.config.item.model.reward;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class RewardPosInfoConfig {
    @SerializedName("posList")
    @NotNull
    private List<String> posList;

    public RewardPosInfoConfig() {
        if (PatchProxy.applyVoid(this, RewardPosInfoConfig.class, "1")) {
            return;
        }
        // Kotlin listOf gives a fixed-size list, so add or remove on this default throws
        // UnsupportedOperationException. Replace the whole list through setPosList instead.
        this.posList = CollectionsKt__CollectionsKt.listOf(new String[]{"10914000027", "10914000025", "10914000039", "10914000041", "10914000043", "10914000169", "10914000035"});
    }

    @NotNull
    public final List<String> getPosList() {
        return this.posList;
    }

    public final void setPosList(@NotNull List<String> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, RewardPosInfoConfig.class, "2")) {
            return;
        }
        // Null is rejected by throwing, so getPosList keeps its non-null contract.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.posList = list;
    }
}
