/*
 * Shows a one-time guide overlay while the reader pages horizontally through the chapter at
 * position 0, using the isShowGuide flag so it is shown at most once. On each page change,
 * reaching page index 1 of that chapter calls show(), and reaching any other chapter sets the flag
 * without showing anything. show() inflates the overlay into the presenter's root view, closes the
 * menu dialog and sets isShowingGuideLiveData to true. Tapping the overlay removes it and sets
 * that state back to false.
 */
package com.kwai.theater.component.novel.read.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.utils.curPageIndex

class ReaderGuidePresenter : ReaderWrapperPresenter() {
    /**
     * Non-null only while the overlay is attached to rootView.
     */
    private var guideView: View? = null

    override fun onBind() {
        super.onBind()
        transRxActivity { activity ->
            readViewModel.pageChangedLiveData.observe(activity.lifecycleOwner) {
                // Vertical mode neither shows the guide nor sets the flag.
                if (readView.isVertical) return@observe
                if (readView.currentChapter?.position == 0) {
                    if (readView.curPageIndex() == 1) {
                        show()
                    }
                } else {
                    // Any page outside the first chapter sets the flag, so going back later never
                    // shows the guide.
                    ReaderSharedPrefUtils.getInstance().isShowGuide = true
                }
            }
        }
    }

    private fun show() {
        if (ReaderSharedPrefUtils.getInstance().isShowGuide) return
        // The flag is set before the view is built.
        ReaderSharedPrefUtils.getInstance().isShowGuide = true
        // Stops a second overlay from being added while one is still attached.
        if (guideView != null) return
        guideView = LayoutInflater.from(context).inflate(
            R.layout.layout_reader_guide, rootView as ViewGroup, false
        ).apply {
            // Tapping anywhere on the guide removes it and clears the showing state (from the
            // presenter's root, not the guide's own window root).
            setOnClickListener {
                (this@ReaderGuidePresenter.rootView as? ViewGroup)?.let { group ->
                    group.removeView(guideView)
                    guideView = null
                    readViewModel.isShowingGuideLiveData.value = false
                }
            }
        }
        (rootView as? ViewGroup)?.addView(guideView)
        // Closes the menu dialog so it does not stay open while the guide is showing.
        menuSettingViewModel.showMenuDialogLiveData.value = false
        readViewModel.isShowingGuideLiveData.value = true
    }
}
