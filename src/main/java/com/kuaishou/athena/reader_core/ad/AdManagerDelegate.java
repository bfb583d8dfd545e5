package com.kuaishou.athena.reader_core.ad;

import kotlin.jvm.functions.Function1;

import com.kuaishou.athena.reader_core.ad.model.ReaderAdPondInfo;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Link between the reader and banner ads; the implementation keeps track of the current book.
 */
public interface AdManagerDelegate {

    @Nullable
    public String getBookId();

    public void setBookId(@Nullable String bookId);

    /**
     * The callback takes the ad pool info; its result type is Unit.
     */
    public void requestBannerAd(int docCount, int imageWidth, @NotNull Function1<? super ReaderAdPondInfo, Unit> onReleaseResultCallback);
}
