/*
 * Reader-menu state kept as separate LiveData holders: shelf, eye, light, skin, chapter, fragment
 * dismissal, menu-dialog, voice-button and auto-read values. Holders of this ViewModel can post to
 * and observe each one independently.
 */
package com.kuaishou.novel.read.business.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kuaishou.athena.reader_core.model.BookChapter
import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.framework.base.compact.BaseKSFragment

class MenuSettingViewModel : ViewModel() {
    val addShelfLiveData = MutableLiveData<Boolean>()
    val eyeLiveData = MutableLiveData<Boolean>()
    val screenLightLiveData = MutableLiveData<Float>()
    val skinLiveData = MutableLiveData<SkinType>()

    /**
     * Setting one of these two chapter holders does not update the other, so each needs its own
     * post.
     */
    val chapterLiveData = MutableLiveData<BookChapter>()
    val chapterChangedLiveData = MutableLiveData<BookChapter>()

    val dismissFragment = MutableLiveData<BaseKSFragment>()

    /**
     * These four holders are var, so replacing one leaves existing observers attached to the old
     * instance.
     */
    var showMenuDialogLiveData = MutableLiveData<Boolean>()
    var isMenuDialogShowing = MutableLiveData<Boolean>()
    var showVoiceBookBtnLiveData = MutableLiveData<Boolean>()
    var openAutoReadLiveData = MutableLiveData<Boolean>()
}
