/*
 * Shows a translucent eye-protection mask over the whole activity window whenever the eye setting
 * is on. On bind, the live data is seeded from the saved preference, and an observer then adds or
 * removes the mask on the window's decor view each time the value changes.
 */
package com.kuaishou.novel.read.business.presenter

import android.view.View
import android.view.ViewGroup
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.R

class ReaderEyeViewPresenter : ReaderWrapperPresenter() {
    /**
     * The view is built lazily once, so adding and removing always act on the same instance.
     */
    private val eyeView by lazy {
        View(context).apply {
            setBackgroundColor(context.resources.getColor(R.color.eye_mask_novel))
            alpha = 0.15f
            isClickable = false
        }
    }

    override fun onBind() {
        super.onBind()
        menuSettingViewModel.eyeLiveData.value = ReaderSharedPrefUtils.getInstance().isEyeMaskOn
        transRxActivity { activity ->
            menuSettingViewModel.eyeLiveData.observe(activity.lifecycleOwner) { eye ->
                val group = activity.activity?.window?.decorView as? ViewGroup
                group.apply {
                    if (eye) {
                        // An Android view with a parent cannot be added again, so repeated true
                        // values must not add it a second time.
                        if (eyeView.parent == null) {
                            this?.addView(eyeView)
                        }
                    } else {
                        this?.removeView(eyeView)
                    }
                }
            }
        }
    }
}
