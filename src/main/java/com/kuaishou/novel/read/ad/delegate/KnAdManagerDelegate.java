/*
 * Declares what a reader needs to place ads among book pages: deciding whether a chapter's page
 * list needs ads inserted, choosing an ad strategy per position, requesting page, coin and
 * incentive ads, and holding a cache that maps each page ad model to its view in insertion order,
 * since it is a LinkedHashMap.
 */
package com.kuaishou.novel.read.ad.delegate;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.novel.read.ad.model.PageAdModel;
import com.kuaishou.novel.read.ad.strategy.AdStrategy;
import com.kuaishou.novel.read.ui.entities.ITextPage;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KnAdManagerDelegate {
    @NotNull
    LinkedHashMap<PageAdModel, View> getAdViewCacheMap();

    @NotNull
    AdStrategy getMiddlePageAdType();

    boolean needInsertAd(@NotNull Book book, boolean append, @NotNull List<? extends ITextPage> pages, int chapterIndex);

    void onPageDestory();

    @NotNull
    AdStrategy randomAdStrategy(int position);

    /**
     * The callback receives the ad view and a boolean flag, while the coin ad callback below takes
     * no arguments.
     */
    void requestAd(@NotNull PageAdModel pageAdModel, @NotNull Function2<? super View, ? super Boolean, Unit> callback);

    void requestCoinAd(@NotNull PageAdModel pageAdModel, @NotNull Function0<Unit> callback);

    /**
     * Takes a Kotlin Continuation and returns Object, so Kotlin callers invoke it as a suspending
     * function.
     */
    @Nullable
    Object requestIncentiveAd(@NotNull AdStrategy adStrategy, @NotNull Continuation<? super Unit> continuation);

    void setAdViewCacheMap(@NotNull LinkedHashMap<PageAdModel, View> adViewCacheMap);

    void setMiddlePageAdType(@NotNull AdStrategy adStrategy);

    void updateByGetChapter();
}
