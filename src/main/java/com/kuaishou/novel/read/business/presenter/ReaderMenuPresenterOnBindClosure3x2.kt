/*
 * Re-applies the skin of the top setting fragment each time a skin type arrives. The type value
 * itself is never read, and nothing happens when no top setting fragment is held.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.data.SkinType
import com.kwai.robust.PatchProxy

class ReaderMenuPresenterOnBindClosure3x2(private val presenter: ReaderMenuPresenter) :
    Function1<SkinType?, Unit> {
    override fun invoke(type: SkinType?) {
        if (PatchProxy.applyVoidOneRefs(type, this, ReaderMenuPresenterOnBindClosure3x2::class.java, "1")) {
            return;
        }
        presenter.topSettingFragment?.applySkin()
    }
}
