/*
 * Declares the list container view that the list manager drives. Every property setter and command
 * here is an open method with an empty body. Any real behaviour therefore comes from a subclass,
 * such as the KdsSyncRenderListView that the manager creates. A call that reaches an instance of
 * this exact class is silently ignored.
 */
package com.kwai.kds.synclist

import android.annotation.SuppressLint
import android.content.Context

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

import widget.KrnBaseView

/**
 * The lint suppression covers having only the single Context constructor, so this view is built in
 * code, as the manager's createViewInstance does, and not inflated from XML.
 */
@SuppressLint("ViewConstructor")
/// ListView 容器
open class KdsSyncRenderListDataView(context: Context): KrnBaseView(context) {
    open fun setKdsListViewId(kdsListViewId: Int){}
    open fun setEnableBottomLoadingView(enable: Boolean) {}
    open fun setEnableOnCreateEnd(enable: Boolean) {}
    open fun setEnableOnReloadEnd(enable: Boolean) {}
    open fun setEnableOnScroll(enable: Boolean) {}
    open fun setEnableOnScrollEnd(enable: Boolean) {}
    open fun setEnableOnScrollStart(enable: Boolean) {}
    open fun setEnablePullRefresh(enable: Boolean) {}
    open fun setEnableVisibleChange(enable: Boolean) {}
    open fun setImageLoadPauseOnScrolling(enable: Boolean) {}
    open fun setItemHeight(itemHeight: Int) {}
    open fun setItemCacheSize(size: Int) {}
    open fun setReachedEndSize(size: Int) {}
    open fun setLayoutManager(readableMap: ReadableMap) {}
    open fun setNestedScrolling(enable: Boolean) {}
    open fun setPullRefreshLoadingTime(time: Int) {}
    /**
     * The manager forwards a nullable Int here, so an override must accept null.
     */
    open fun setPullRefreshStyle(color: Int?) {}
    open fun setDebug(enable: Boolean) {}
    open fun notifyReloadData() {}

    open fun startPullRefresh() {}
    open fun stopPullRefresh() {}

    /**
     * The four scroll methods receive the command's argument array exactly as it was sent. The
     * manager only asserts that it is non-null, so an override reads and checks its entries.
     */
    open fun scrollToIndex(args: ReadableArray) {}

    open fun scrollBy(args: ReadableArray) {}

    open fun scrollToTop(args: ReadableArray) {}

    open fun scrollToEnd(args: ReadableArray) {}

    /**
     * When called from the manager, message is never null: the loadingState prop passes "", and
     * the command passes its second argument or "".
     */
    open fun setBottomLoadingState(state: Int, message: String?) {}

    open fun setScrollEventThrottle(scrollEventThrottle: Int) {}

}
