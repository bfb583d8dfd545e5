/*
 * Turns reader ad events from ReaderAdManagerV2 into integer action codes posted on
 * actionLiveData, which observers read to react. initAd must be called to register the listener,
 * and onCleared unregisters it when the ViewModel is discarded.
 */
package com.kwai.theater.component.novel.read

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2

class AdViewModelV2 : ViewModel() {

    companion object {
        const val TAG = "AdViewModelV2"
        const val ON_DISLIKE_CLICK = 1
        const val ON_AD_ALL_CLEAR = 2
        const val ON_AD_STRATEGY_UPDATE = 3
        const val ON_AD_MOVE_NEXT_PAGE = 4
    }

    val actionLiveData: MutableLiveData<Int> = MutableLiveData()

    fun initAd() {
        ReaderAdManagerV2.addListener(adListener)
    }


    /**
     * Uses the LiveData value setter, so ReaderAdManagerV2 must invoke these callbacks on the main
     * thread, and LiveData keeps only the latest code.
     */
    private val adListener = object : ReaderAdManagerV2.ReaderAdListener {
        override fun onClearAllAd() {
            actionLiveData.value = ON_AD_ALL_CLEAR
        }

        override fun onDislikeClicked() {
            actionLiveData.value = ON_DISLIKE_CLICK
        }

        override fun onMoveNextPage() {
            actionLiveData.value = ON_AD_MOVE_NEXT_PAGE
        }

        override fun onStrategyUpdate() {
            actionLiveData.value = ON_AD_STRATEGY_UPDATE
        }
    }

    override fun onCleared() {
        super.onCleared()
        ReaderAdManagerV2.removeListener(adListener)
    }
}
