/*
 * Holds the reader screen's shared state as MutableLiveData holders: request errors, sold-out and
 * loading flags, chapter tips, guide visibility, book detail, and page change and page enter
 * signals. Callers fetch a holder by getter to post to it or observe it. Only the sold-out holder
 * can be swapped for another instance.
 */
package com.kuaishou.novel.read.business.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kuaishou.athena.reader_core.model.BookDetailResponse;
import com.kuaishou.novel.read.business.model.BookRequestException;
import com.kuaishou.novel.read.business.model.ChapterTipsModel;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public final class ReaderViewModel extends ViewModel {

    /**
     * errorLiveData and requestLiveData both carry BookRequestException, so observers tell the two
     * apart by which holder fires, not by the value's type.
     */
    @NotNull
    private MutableLiveData<BookRequestException> errorLiveData;

    @NotNull
    private MutableLiveData<BookRequestException> requestLiveData;

    @NotNull
    private MutableLiveData<Boolean> showingSoldOutLiveData;

    @NotNull
    private MutableLiveData<Boolean> showLoadingLiveData;

    @NotNull
    private MutableLiveData<ChapterTipsModel> showChapterTipsLiveData;

    @NotNull
    private MutableLiveData<Boolean> isShowingGuideLiveData;

    @NotNull
    private MutableLiveData<BookDetailResponse> bookDetailLiveData;

    @NotNull
    private MutableLiveData<Boolean> pageChangedLiveData;

    @NotNull
    private MutableLiveData<Boolean> pageEnterLiveData;

    public ReaderViewModel() {
        // A true patch hook result returns here, before any holder is built.
        if (PatchProxy.applyVoid(this, ReaderViewModel.class, "1")) {
            return;
        }
        this.errorLiveData = new MutableLiveData<>();
        this.requestLiveData = new MutableLiveData<>();
        this.showingSoldOutLiveData = new MutableLiveData<>();
        this.showLoadingLiveData = new MutableLiveData<>();
        this.showChapterTipsLiveData = new MutableLiveData<>();
        // The guide and page enter flags start as FALSE, so a new observer gets false at once and
        // getValue never yields null for them. The other holders start empty and stay silent until
        // first posted.
        this.isShowingGuideLiveData = new MutableLiveData<>(Boolean.FALSE);
        this.bookDetailLiveData = new MutableLiveData<>();
        this.pageChangedLiveData = new MutableLiveData<>();
        this.pageEnterLiveData = new MutableLiveData<>(Boolean.FALSE);
    }

    @NotNull
    public final MutableLiveData<BookDetailResponse> getBookDetailLiveData() {
        return this.bookDetailLiveData;
    }

    @NotNull
    public final MutableLiveData<BookRequestException> getErrorLiveData() {
        return this.errorLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getPageChangedLiveData() {
        return this.pageChangedLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getPageEnterLiveData() {
        return this.pageEnterLiveData;
    }

    @NotNull
    public final MutableLiveData<BookRequestException> getRequestLiveData() {
        return this.requestLiveData;
    }

    @NotNull
    public final MutableLiveData<ChapterTipsModel> getShowChapterTipsLiveData() {
        return this.showChapterTipsLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getShowLoadingLiveData() {
        return this.showLoadingLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getShowingSoldOutLiveData() {
        return this.showingSoldOutLiveData;
    }

    /**
     * Named like a boolean query but returns the holder; read getValue on it for the current flag.
     */
    @NotNull
    public final MutableLiveData<Boolean> isShowingGuideLiveData() {
        return this.isShowingGuideLiveData;
    }

    /**
     * Replacing the holder leaves observers of the old one cut off from later posts, so anything
     * registered before this call has to observe the new holder again.
     */
    public final void setShowingSoldOutLiveData(@NotNull MutableLiveData<Boolean> mutableLiveData) {
        if (PatchProxy.applyVoidOneRefs(mutableLiveData, this, ReaderViewModel.class, "2")) {
            return;
        }
        this.showingSoldOutLiveData = mutableLiveData;
    }
}
