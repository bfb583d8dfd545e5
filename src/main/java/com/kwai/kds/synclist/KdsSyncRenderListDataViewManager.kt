/*
 * Binds the list view to React Native by creating the view, forwarding each JS prop through a
 * @ReactProp setter to the matching view method, and routing commands to the view. Commands arrive
 * either by number or by name, and both routes go through the same private helpers. The event and
 * command tables come from exportEventTypeConstants and exportCommandsMap in the base manager.
 * Layout goes through a ReactDataViewShadowNode built with this manager. Apart from the debug
 * prop, which also sets Config.isDebug, all work is passed to the view and the manager holds no
 * per-view state.
 */
package com.kwai.kds.synclist

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.kwai.kds.componenthelp.KrnBaseViewGroupManager

open class KdsSyncRenderListDataViewManager : KrnBaseViewGroupManager<KdsSyncRenderListDataView>()   {
    /**
     * Events the view emits have to appear in this map to be delivered to JS as direct events.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return exportEventTypeConstants()
    }

    /**
     * JS looks up the native component under this name, which differs from the class names, so
     * renaming it breaks the JS side.
     */
    override fun getName(): String = "KdsSyncRenderListView"

    @ReactProp(name = "kdsListViewId")
    fun setKdsListViewId(dataView: KdsSyncRenderListDataView, value: Int) {
        dataView.setKdsListViewId(value)
    }

    @ReactProp(name = "layoutManager")
    fun setLayoutManager(dataView: KdsSyncRenderListDataView, value: ReadableMap) {
        dataView.setLayoutManager(value)
    }

    @ReactProp(name = "itemHeight")
    fun setItemHeight(dataView: KdsSyncRenderListDataView, value: Int) {
        dataView.setItemHeight(value)
    }

    @ReactProp(name = "reachedEndSize")
    fun setReachedEndSize(dataView: KdsSyncRenderListDataView, value: Int) {
        dataView.setReachedEndSize(value)
    }

    /**
     * Declared as Int? so that a missing or removed prop can arrive as null instead of a default
     * number.
     */
    @ReactProp(name = "pullRefreshStyle")
    fun setPullRefreshStyle(dataView: KdsSyncRenderListDataView, value: Int?) {
        dataView.setPullRefreshStyle(value)
    }

    @ReactProp(name = "enablePullRefresh")
    fun setEnablePullRefresh(dataView: KdsSyncRenderListDataView, value: Boolean) {
        dataView.setEnablePullRefresh(value)
    }

    @ReactProp(name = "pullRefreshLoadingTime")
    fun setPullRefreshLoadingTime(dataView: KdsSyncRenderListDataView, value: Int) {
        dataView.setPullRefreshLoadingTime(value)
    }

    @ReactProp(name = "itemCacheSize")
    fun setItemCacheSize(dataView: KdsSyncRenderListDataView, value: Int) {
        dataView.setItemCacheSize(value)
    }

    @ReactProp(name = "scrollEventThrottle")
    fun setScrollEventThrottle(dataView: KdsSyncRenderListDataView, scrollEventThrottle: Int) {
        dataView.setScrollEventThrottle(scrollEventThrottle)
    }

    @ReactProp(name = "enableVisibleChange")
    fun setEnableVisibleChange(dataView: KdsSyncRenderListDataView, value: Boolean) {
        dataView.setEnableVisibleChange(value)
    }

    @ReactProp(name = "enableOnScroll")
    fun setEnableOnScroll(dataView: KdsSyncRenderListDataView, value: Boolean) {
        dataView.setEnableOnScroll(value)
    }

    @ReactProp(name = "enableOnScrollStart")
    fun setEnableOnScrollStart(dataView: KdsSyncRenderListDataView, value: Boolean) {
        dataView.setEnableOnScrollStart(value)
    }

    @ReactProp(name = "enableOnScrollEnd")
    fun setEnableOnScrollEnd(dataView: KdsSyncRenderListDataView, value: Boolean) {
        dataView.setEnableOnScrollEnd(value)
    }

    @ReactProp(name = "enableOnReloadEnd")
    fun setEnableOnReloadEnd(dataView: KdsSyncRenderListDataView, value: Boolean) {
        dataView.setEnableOnReloadEnd(value)
    }

    @ReactProp(name = "enableOnCreateEnd")
    fun setEnableOnCreateEnd(dataView: KdsSyncRenderListDataView, value: Boolean) {
        dataView.setEnableOnCreateEnd(value)
    }

    @ReactProp(name = "enableBottomLoadingView")
    fun setEnableBottomLoadingView(dataView: KdsSyncRenderListDataView, value: Boolean) {
        dataView.setEnableBottomLoadingView(value)
    }

    /**
     * This prop carries only the state, so the message is always "" here. The
     * notifyBottomLoadingState command is the way to pass a message.
     */
    @ReactProp(name = "loadingState")
    fun setBottomLoadingState(dataView: KdsSyncRenderListDataView, loadingState: Int) {
        dataView.setBottomLoadingState(loadingState, "")
    }

    @ReactProp(name = "imageLoadPauseOnScrolling")
    fun setImageLoadPauseOnScrolling(dataView: KdsSyncRenderListDataView, value: Boolean) {
        dataView.setImageLoadPauseOnScrolling(value)
    }

    @ReactProp(name = "isNestedScrollingEnabled")
    fun setNestedScrollingEnabled(dataView: KdsSyncRenderListDataView, enabled: Boolean) {
        dataView.setNestedScrolling(enabled)
    }


    @ReactProp(name = "debug")
    fun setDebug(dataView: KdsSyncRenderListDataView, value: Boolean) {
        // Config.isDebug is set through the type name rather than on this view, so its value is
        // not tied to this instance, while setDebug affects only this view.
        Config.isDebug = value
        dataView.setDebug(value)
    }

    /**
     * Layout for the list is computed by ReactDataViewShadowNode, which is given this manager.
     */
    override fun createShadowNodeInstance(): LayoutShadowNode? = ReactDataViewShadowNode(this)

    override fun createViewInstance(reactContext: ThemedReactContext): KdsSyncRenderListDataView {
        // When no bundle info is found, the view is built with an empty bundle id, an empty
        // component name and version code 0.
        val info = getCurrentBusinessBundleInfo(reactContext)
        return KdsSyncRenderListView(
            reactContext,
            info?.mCurrentBundleId ?: "",
            info?.mCurrentComponentName ?: "",
            info?.mCurrentBundleVersionCode ?: 0
        )
    }

    /**
     * Ids 1–4 are the scroll commands, 5 stops and 6 starts pull refresh, 7 reloads, and 8 sets
     * the bottom loading state. Any other id does nothing. Ids 1–4 and 8 throw
     * NullPointerException if args is null.
     */
    override fun receiveCommand(
        root: KdsSyncRenderListDataView,
        commandId: Int,
        args: ReadableArray?
    ) {
        when (commandId) {
            1 -> scrollToIndex(root, args!!)
            2 -> scrollBy(root, args!!)
            3 -> scrollToTop(root, args!!)
            4 -> scrollToEnd(root, args!!)
            5 -> stopPullRefresh(root)
            6 -> startPullRefresh(root)
            7 -> notifyListReload(root)
            8 -> notifyBottomLoadingState(root, args!!)
        }
    }

    /**
     * Name-based dispatch reaches the same helpers as the numeric ids. Note that "reloadData" maps
     * to notifyListReload. A null or unknown name matches no branch and does nothing.
     */
    override fun receiveCommand(
        root: KdsSyncRenderListDataView,
        commandId: String?,
        args: ReadableArray?
    ) {
        when (commandId) {
            "notifyBottomLoadingState" -> notifyBottomLoadingState(root, args!!)
            "startPullRefresh" -> startPullRefresh(root)
            "stopPullRefresh" -> stopPullRefresh(root)
            "reloadData" -> notifyListReload(root)
            "scrollToIndex" -> scrollToIndex(root, args!!)
            "scrollBy" -> scrollBy(root, args!!)
            "scrollToEnd" -> scrollToEnd(root, args!!)
            "scrollToTop" -> scrollToTop(root, args!!)
        }
    }

    /**
     * The helpers below only forward to the view, so each command has one path whichever
     * receiveCommand overload received it.
     */
    private fun scrollToIndex(root: KdsSyncRenderListDataView, args: ReadableArray) {
        root.scrollToIndex(args)
    }

    private fun scrollBy(root: KdsSyncRenderListDataView, args: ReadableArray) {
        root.scrollBy(args)
    }

    private fun scrollToTop(root: KdsSyncRenderListDataView, args: ReadableArray) {
        root.scrollToTop(args)
    }

    private fun scrollToEnd(root: KdsSyncRenderListDataView, args: ReadableArray) {
        root.scrollToEnd(args)
    }

    private fun notifyListReload(root: KdsSyncRenderListDataView) {
        root.notifyReloadData()
    }

    private fun notifyBottomLoadingState(root: KdsSyncRenderListDataView, args: ReadableArray) {
        // Index 0 must hold a number; reading it from an empty array throws.
        val loadingState = args.getInt(0)
        // The message is optional. Args [2] give "", args [2, "no more"] give "no more", and a
        // null second entry also becomes "", so loadingMsg is never null despite its declared
        // type.
        val loadingMsg: String? = (if (args.size() > 1) args.getString(1) else null) ?: ""
        root.setBottomLoadingState(loadingState, loadingMsg)
    }

    private fun startPullRefresh(root: KdsSyncRenderListDataView) {
        root.startPullRefresh()
    }

    private fun stopPullRefresh(root: KdsSyncRenderListDataView) {
        root.stopPullRefresh()
    }
    /**
     * The names and ids in this table need to match the cases in the two receiveCommand methods,
     * or the commands fall through to no action.
     */
    override fun getCommandsMap(): Map<String, Int> {
        return exportCommandsMap()
    }
}
