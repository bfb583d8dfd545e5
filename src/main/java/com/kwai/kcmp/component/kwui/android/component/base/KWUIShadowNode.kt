/*
 * Mirrors one UI element in a tree: each node owns its own layout node and forwards tree edits,
 * style changes and layout results to both that layout node and the props object it was given.
 * Adding or removing a child keeps the layout tree and the props parent link in step, and
 * calculateLayout copies the computed frame from the layout node back into props. Animation,
 * press, enabled and id calls pass straight through to props, so nodes sharing one props object
 * see the same changes. destroy releases the layout node and the JS objects retained by the event
 * emitter and props.
 */
package com.kwai.kcmp.component.kwui.android.component.base

import android.content.Context
import android.os.Build
import android.view.View

import androidx.annotation.RequiresApi

import com.kwai.kcmp.component.kwui.android.component.base.animation.IAnimatableNode
import com.kwai.kcmp.component.kwui.android.component.base.animation.KWUIAnimationManager
import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter
import com.kwai.kcmp.component.kwui.android.component.base.layout.BaseState
import com.kwai.kcmp.component.kwui.android.component.base.layout.ComputedLayout
import com.kwai.kcmp.component.kwui.android.component.base.layout.KWUIBaseLayoutNode

open class KWUIShadowNode(
    private val context: Context,
    override val props: KWUIBaseProps,
    val state: BaseState,
    open val eventEmitter: KWUIEventEmitter
) : IAnimatableNode {
    /**
     * Created per instance, so a clone gets its own layout tree that starts with no children.
     */
    override val layoutNode = KWUIBaseLayoutNode()

    init {
        // Style is applied only when props carries one; otherwise the layout node is left unstyled
        // here.
        props.style?.let { styleObj ->
            layoutNode.setStyle(styleObj)
        }
    }

    open fun setProp(propKey: String, propValue: Any): Boolean {
        return props.setProp(propKey, propValue)
    }

    fun addChild(child: KWUIShadowNode) {
        layoutNode.addChild(child.layoutNode)
        // Props also record the parent, so the props tree follows the layout tree.
        child.props.setParent(this.props)
    }

    fun removeChild(child: KWUIShadowNode): Boolean {
        val result = layoutNode.removeChild(child.layoutNode)
        // The parent link is cleared only when the layout node actually held this child, so a
        // failed removal leaves the child's props untouched.
        if (result) {
            child.props.setParent(null)
        }
        return result
    }

    fun updateStyle(style: Map<String, Any>) {
        layoutNode.setStyle(style)
        props.setStyle(style)
    }

    fun destroy() {
        layoutNode.destroy()
        eventEmitter.unRetainAllJsObj()
        props.unRetainAllJsObj()
    }

    fun getAnimationManager(): KWUIAnimationManager? {
        return props.getAnimationManager()
    }

    fun calculateLayout(parentWidth: Float? = null, parentHeight: Float? = null) {
        layoutNode.calculateLayout(parentWidth, parentHeight)
        val layout = layoutNode.getComputedLayout()
        // Width, height, left and top come from the layout node; the two zero arguments and the
        // current child count are passed as given.
        props.updateLayout(layout.getWidth(), layout.getHeight(), layout.getLeft(),
            layout.getTop(), 0f, 0f, getChildCount())
    }

    /**
     * Returns the child's layout node, not its shadow node.
     */
    fun getChild(index: Int): KWUIBaseLayoutNode? {
        return layoutNode.getChild(index)
    }

    fun getChildCount(): Int {
        return layoutNode.getChildCount()
    }

    fun getComputedLayout(): ComputedLayout {
        return layoutNode.getComputedLayout()
    }

    fun setAnimationManager(animationManager: KWUIAnimationManager) {
        props.setAnimationManager(animationManager)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    fun addAnimation(config: Any?, animationName: String?) {
        props.addAnimation(config, animationName)
    }

    fun removeAnimation(name: String?) {
        props.removeAnimation(name)
    }

    fun removeAllAnimations() {
        props.removeAllAnimation()
    }

    fun pauseAnimations() {
        props.pauseAnimations()
    }

    fun resumeAnimations() {
        props.resumeAnimations()
    }

    fun setOnClickListener(callback: (Boolean) -> Unit) {
        props.setOnPressListener(callback)
    }

    fun setOnLongClickListener(callback: (Boolean) -> Unit) {
        props.setOnLongPressListener(callback)
    }

    fun setEnabled(enabled: Boolean) {
        props.setEnabled(enabled)
    }

    fun getViewId(): String? {
        return props.getViewId()
    }

    fun setViewId(viewId: String) {
        props.setViewID(viewId)
    }

    fun applyToView(newView: View) {
        // Does nothing when props has no animation manager yet.
        getAnimationManager()?.setTargetView(newView)
    }

    fun cloneNode(): KWUIShadowNode {
        // Shares props, state and emitter with this node; only the layout node is new, with style
        // reapplied from props and no children.
        return KWUIShadowNode(context, props, state, eventEmitter)
    }

    override fun toString(): String {
        return "KCMPShadowNode(viewId=${getViewId()}, childCount=${getChildCount()})"
    }
}
