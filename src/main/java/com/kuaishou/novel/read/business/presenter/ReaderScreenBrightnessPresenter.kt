/*
 * Turns the stored screen-light setting into the window brightness. On bind it seeds the menu
 * LiveData from shared preferences and observes it, so the saved value is applied right away and
 * later changes follow it.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils

class ReaderScreenBrightnessPresenter : ReaderWrapperPresenter() {

    private fun setScreenBrightness(light: Float) {
        if (light == -1f) {
            return
        }
        // Higher light values dim the screen: 0 gives 1.0, 0.35 gives 0.5, and 0.7 gives 0.
        val bright = 1f - (light / 0.7f)
        val layoutParam = fragmentActivity.activity?.window?.attributes
        layoutParam?.screenBrightness = bright
        // The attributes are assigned back to the window because changing the returned object
        // alone does not update it.
        fragmentActivity.activity?.window?.attributes = layoutParam
    }


    override fun onBind() {
        super.onBind()
        transRxActivity { activity ->
            menuSettingViewModel.screenLightLiveData.value =
                ReaderSharedPrefUtils.getInstance().screenLight
            menuSettingViewModel.screenLightLiveData.observe(activity.lifecycleOwner) { light ->
                setScreenBrightness(light)
            }
        }
    }

}
