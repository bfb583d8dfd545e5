/*
 * Obtains the caller context from contextParam and builds a view model from it, seeded with the
 * context's detailInfo. Once initialised, the page shows SlideVideoPlayerView bound to that view
 * model. When the page is torn down, it destroys the view model.
 */
package com.kwai.kmp.sdk.business.slide.ui

import com.kwai.kcmp.compose.setContent
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.kcmp.THKCMPContainer
import com.kwai.robust.PatchProxy

/**
 * @ClassName   : SlideVideoPlayerPage
 */
class SlideVideoPlayerPage: THKCMPContainer<SlideVideoPlayerCallerContext, SlideVideoPlayerViewModel>() {
    override fun onCreateCallerContext(): SlideVideoPlayerCallerContext {
        val anyValue = contextParam["callerContext"]
        val callerContext = anyValue as? SlideVideoPlayerCallerContext
        // The safe cast yields null both for a missing key and for a value of another type, so
        // either case throws here.
        if (callerContext == null) throw RuntimeException("callerContext is empty")
        return callerContext
    }

    override fun onCreateViewModel(callerContext: SlideVideoPlayerCallerContext): SlideVideoPlayerViewModel {
        val viewModel = SlideVideoPlayerViewModel(callerContext)
        viewModel.currentDetailInfo = callerContext.detailInfo
        return viewModel
    }

    override fun willInit() {
        // When applyVoid returns true, the rest of the method is skipped, including
        // super.willInit() and setContent.
        if (PatchProxy.applyVoid(this, SlideVideoPlayerPage::class.java, "3")) return
        super.willInit()
        setContent {
            SlideVideoPlayerView(vm)
        }
    }

    override fun pageWillDestroy() {
        if (PatchProxy.applyVoid(this, SlideVideoPlayerPage::class.java, "4")) return
        super.pageWillDestroy()
        vm.destroy()
    }
}
