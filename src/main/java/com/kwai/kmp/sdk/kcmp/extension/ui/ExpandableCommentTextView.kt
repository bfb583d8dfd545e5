/*
 * Defines a declarative view whose attributes and events come from its own factory methods, and
 * which mirrors every prop it receives into a TextShadow. The shadow is created in willInit and
 * released in didRemoveFromParentView.
 */
package com.kwai.kmp.sdk.kcmp.extension.ui

import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.views.shadow.TextShadow

class ExpandableCommentTextView : DeclarativeBaseView<ExpandableCommentTextAttr, ExpandableCommentTextEvent>() {

    private var mShadow: TextShadow? = null

    val shadow: TextShadow?
        get() = mShadow

    override fun createAttr(): ExpandableCommentTextAttr {
        return ExpandableCommentTextAttr()
    }

    override fun createEvent(): ExpandableCommentTextEvent {
        return ExpandableCommentTextEvent()
    }

    override fun didRemoveFromParentView() {
        super.didRemoveFromParentView()
        mShadow?.removeFromParentComponent()
        mShadow = null
    }

    override fun didSetProp(propKey: String, propValue: Any) {
        super.didSetProp(propKey, propValue)
        // A prop set while the shadow is null, before willInit or after removal, reaches only the
        // base view.
        mShadow?.setProp(propKey, propValue)
    }

    override fun viewName(): String = "ExpandableCommentText"

    override fun willInit() {
        super.willInit()
        mShadow = TextShadow(pagerId, nativeRef, viewName())
    }
}
