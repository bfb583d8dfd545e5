/*
 * Bridges the ad manager's state callbacks into LiveData, so UI observers receive an event code
 * for each refresh, strategy update or finish. The listener is attached only when
 * registerAdListener is called and detached when the ViewModel is cleared.
 */
package com.kwai.theater.component.novel.read

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2

class ReaderAdViewModel : ViewModel() {

    companion object {
        const val EVENT_AD_FINISHED = 2
        const val EVENT_STRATEGY_UPDATED = 3
        const val EVENT_AD_REFRESH = 4
    }

    /**
     * Holds the latest event code; setting value is main-thread only, so these callbacks must
     * arrive on the main thread.
     */
    val adState = MutableLiveData<Int>()

    /**
     * Kept as a single instance so the exact object added can later be removed.
     */
    private val adListener = object : ReaderAdManagerV2.AdStateListener {

        override fun onAdRefresh() {
            adState.value = EVENT_AD_REFRESH
        }

        override fun onStrategyUpdated() {
            adState.value = EVENT_STRATEGY_UPDATED
        }

        override fun onAdFinished() {
            adState.value = EVENT_AD_FINISHED
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches so the manager stops holding this ViewModel after it is cleared.
        removeAdListener()
    }

    /**
     * 注册广告监听
     */
    fun registerAdListener() {
        addAdListener()
    }

    private fun addAdListener() {
        ReaderAdManagerV2.addListener(adListener)
    }

    private fun removeAdListener() {
        ReaderAdManagerV2.removeListener(adListener)
    }

}
