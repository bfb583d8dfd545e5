/*
 * Reader screen state kept as independent LiveData holders: request errors, sold-out state,
 * loading, chapter tips, guide visibility, book detail, and page change or entry signals.
 */
package com.kuaishou.novel.read.business.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.novel.read.business.model.BookRequestException
import com.kuaishou.novel.read.business.model.ChapterTipsModel

class ReaderViewModel : ViewModel() {
    val errorLiveData = MutableLiveData<BookRequestException>()
    val requestLiveData = MutableLiveData<BookRequestException>()
    var showingSoldOutLiveData = MutableLiveData<Boolean>()

    val showLoadingLiveData = MutableLiveData<Boolean>()
    val showChapterTipsLiveData = MutableLiveData<ChapterTipsModel>()
    /**
     * Like pageEnterLiveData, this starts at false rather than unset, so new observers receive
     * false right away.
     */
    val isShowingGuideLiveData = MutableLiveData(false)
    val bookDetailLiveData = MutableLiveData<BookDetailResponse>()

    val pageChangedLiveData = MutableLiveData<Boolean>()
    val pageEnterLiveData = MutableLiveData(false)
}
