package com.kuaishou.athena.reader_core.ad;

import bv.l_2;

import com.kuaishou.athena.reader_core.ad.model.ReaderAdPondInfo;

import fu.j1_2;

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
     * The callback takes the ad pool info; its result type is j1_2.
     */
    public void requestBannerAd(int docCount, int imageWidth, @NotNull l_2<? super ReaderAdPondInfo, j1_2> onReleaseResultCallback);
}
