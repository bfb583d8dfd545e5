/*
 * Mirrors a tree of NodeWrapper layout nodes into native Android views through a
 * KdsNativeViewHierarchyManager obtained from the UIManagerModule. createViewRecursive builds a
 * fresh view subtree depth first: it creates each view, attaches its non-virtual children with
 * setChildren, and applies its screen frame. updateViewRecursive walks an old node tree and a new
 * one side by side. Where a view's class and position match, it reuses the existing view by giving
 * it the new props and registering it under the new tag. Where they do not, it removes the
 * remaining siblings and builds new views in their place. Each method first offers its arguments
 * to PatchProxy and returns early when that call reports it handled them.
 */
package com.kwai.kds.synclist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.KdsNativeViewHierarchyManager;
import com.facebook.react.uimanager.UIManagerModule;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Arrays;

import node.NodeWrapper;
import node.NodeInfo;
import node.StyleProps;

import container.NsrContainer;
import container.NsrContainerView;

import logging.AppLogger;

public class NativeViewHierarchyManagerHelper {
    /**
     * Cached module; when null, getNativeViewHierarchyManager fetches it from mReactContext and
     * stores it here.
     */
    private UIManagerModule mUiManagerModule;
    /**
     * Fallback source for the UIManagerModule when none was supplied.
     */
    private ReactContext mReactContext;
    public static final String TAG = "ReactNativeList";

    /**
     * Stores both references as given, nulls included, and logs which are null so missing setup
     * shows up; a null module is looked up from the context on first use.
     */
    public void setUiManagerModule(UIManagerModule uiManagerModule, ReactContext reactContext) {
        if (PatchProxy.applyVoidTwoRefs(uiManagerModule, reactContext, this,
                NativeViewHierarchyManagerHelper.class, "1")) {
            return;
        }
        AppLogger.info(TAG, "setUiManagerModule uiManagerModule is null:"
                + (uiManagerModule == null) + " reactContext is null:"
                + (reactContext == null));
        mUiManagerModule = uiManagerModule;
        mReactContext = reactContext;
    }

    /**
     * Returns the manager wrapping the current UIManagerModule, or null when there is neither a
     * module nor a context to fetch one from. A module fetched from the context is kept in
     * mUiManagerModule, so later calls skip the lookup. The wrapper itself is obtained through
     * KdsNativeViewHierarchyManager.of on every call.
     */
    private KdsNativeViewHierarchyManager getNativeViewHierarchyManager() {
        Object result = PatchProxy.apply(this, NativeViewHierarchyManagerHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (KdsNativeViewHierarchyManager) result;
        }
        if (mUiManagerModule == null) {
            if (mReactContext != null) {
                AppLogger.info(TAG, "getNativeViewHierarchyManager create");
                mUiManagerModule = mReactContext.getNativeModule(UIManagerModule.class);
            }
        }
        if (mUiManagerModule == null) {
            AppLogger.error(TAG, "getNativeViewHierarchyManager failed!");
            return null;
        }
        return KdsNativeViewHierarchyManager.of(mUiManagerModule);
    }

    /**
     * Builds the native view subtree for cssNodeWrapper under the view registered as rootTag. It
     * does nothing when the manager is unavailable, the wrapper is null, or rootTag does not
     * resolve to a view, so callers get no view rather than an error.
     */
    public void createViewRecursive(int rootTag, NodeWrapper cssNodeWrapper) {
        if (PatchProxy.applyVoidIntObject(NativeViewHierarchyManagerHelper.class, "3", this,
                rootTag, cssNodeWrapper)) {
            return;
        }
        if (null == getNativeViewHierarchyManager()) {
            return;
        }
        if (cssNodeWrapper == null) {
            return;
        }
        if (getNativeViewHierarchyManager().resolveView(rootTag) == null) {
            return;
        }
        UtilsKt.kdsLogDebug("Tank createViewRecursive tag:" + cssNodeWrapper.getNodeInfo().getReactTag());

        NodeInfo nodeInfo = cssNodeWrapper.getNodeInfo();
        innerViewOpsBatch(rootTag, cssNodeWrapper, nodeInfo.getLayoutX(), nodeInfo.getLayoutY());
    }

    /**
     * Depth-first creation of one node and its non-virtual descendants; viewManagerPid is the tag
     * of the parent the node's frame is laid out against. It relies on the caller having checked
     * that the manager is non-null, as createViewRecursive does.
     */
    private void innerViewOpsBatch(int viewManagerPid, NodeWrapper cssNodeWrapper, float pLeft,
                                   float pTop) {
        if (PatchProxy.isSupport(NativeViewHierarchyManagerHelper.class)
                && PatchProxy.applyVoidFourRefs(viewManagerPid, cssNodeWrapper, pLeft,
                pTop, this, NativeViewHierarchyManagerHelper.class, "4")) {
            return;
        }
        if (cssNodeWrapper == null) {
            return;
        }
        WritableNativeArray reactTags = new WritableNativeArray();
        NodeInfo nodeInfo = cssNodeWrapper.getNodeInfo();
        // A view already registered under this tag is detached and dropped first, so createView
        // below never meets a tag that is still in use.
        if (getNativeViewHierarchyManager().resolveView(nodeInfo.getReactTag()) != null) {
            removeViewRecursive(nodeInfo.getReactTag());
        }
        // The view exists before the loop, so each child's updateLayout can name this node's tag
        // as its parent.
        synchronouslyCreateViewOnUIThread(nodeInfo);
        // Each non-virtual child is created and laid out fully before its tag is collected;
        // virtual children get no view and are left out of the list.
        for (int i = 0; i < cssNodeWrapper.getChildCount(); i++) {
            final NodeInfo childView = cssNodeWrapper.getChildAt(i).getNodeInfo();
            if (!childView.isVirtual()) {
                NodeWrapper childViewWrapper = cssNodeWrapper.getChildAt(i);
                innerViewOpsBatch(nodeInfo.getReactTag(), childViewWrapper,
                        pLeft + nodeInfo.getLayoutX(), pTop + nodeInfo.getLayoutY());
                reactTags.pushInt(childView.getReactTag());
            }
        }
        // setChildren runs once with all collected tags, after every child exists; a leaf or an
        // all-virtual node skips it.
        if (reactTags.size() != 0) {
            UtilsKt.kdsLogDebug("Tank innerViewOpsBatch setChildren tag:" + nodeInfo.getReactTag() + " " + Arrays.toString(reactTags.toArrayList().toArray()));
            getNativeViewHierarchyManager().setChildren(nodeInfo.getReactTag(), reactTags);
        }

        // For self-layout nodes, the freshly created view and its view manager go to the node's
        // synchronouslyUpdateLayoutInfoForKdsList, so the screen values read below come after that
        // call.
        if (nodeInfo.getSelfLayoutFlag()) {
            UtilsKt.kdsLogDebug("Tank innerViewOpsBatch SelfLayout tag:" + nodeInfo.getReactTag());
            nodeInfo.synchronouslyUpdateLayoutInfoForKdsList(getNativeViewHierarchyManager().resolveViewManager(nodeInfo.getReactTag()), getNativeViewHierarchyManager().resolveView(nodeInfo.getReactTag()));
        }
        UtilsKt.kdsLogDebug("Tank innerViewOpsBatch updatePosition tag:" + nodeInfo.getReactTag() + " x:" + nodeInfo.getScreenX() + " y:" + nodeInfo.getScreenY() + " width:" + nodeInfo.getScreenWidth() + " height:" + nodeInfo.getScreenHeight());
        // Applies the screen frame (x, y, width, height) relative to the parent tag
        // viewManagerPid.
        getNativeViewHierarchyManager()
                .updateLayout(viewManagerPid, nodeInfo.getReactTag(),
                        nodeInfo.getScreenX(),
                        nodeInfo.getScreenY(),
                        nodeInfo.getScreenWidth(),
                        nodeInfo.getScreenHeight());
    }

    /**
     * Reconciles the views under kdsView from the old node tree to the new one, starting at child
     * index 0 of kdsView. A null fromCssNode is allowed and makes the whole subtree rebuild. A
     * null kdsView or toCssNode, a missing manager, or an unresolvable viewManagerPid makes the
     * call a no-op.
     */
    public void updateViewRecursive(int viewManagerPid,
                                    ViewGroup kdsView,
                                    NodeWrapper fromCssNode,
                                    NodeWrapper toCssNode) {
        if (PatchProxy.isSupport(NativeViewHierarchyManagerHelper.class)
                && PatchProxy.applyVoidFourRefs(viewManagerPid, kdsView, fromCssNode,
                toCssNode, this, NativeViewHierarchyManagerHelper.class, "6")) {
            return;
        }

        if (kdsView == null || toCssNode == null) {
            return;
        }
        if (getNativeViewHierarchyManager() == null) {
            return;
        }
        if (getNativeViewHierarchyManager().resolveView(viewManagerPid) == null) {
            return;
        }

        NodeInfo fromNodeInfo = fromCssNode == null ? null : fromCssNode.getNodeInfo();
        NodeInfo toNodeInfo = toCssNode.getNodeInfo();
        if (toNodeInfo == null) {
            UtilsKt.kdsLogDebug("Tank updateViewRecursive fromCssNode null! toCssNode = " + fromNodeInfo);
            return;
        }
        reUseUIView(viewManagerPid, kdsView, fromCssNode, toCssNode, 0);

        // After reconciliation, the new root tag resolves either to the reused view, rebound by
        // replaceId, or to a newly created one; if it resolves to nothing, the re-measure is
        // skipped.
        View view = getNativeViewHierarchyManager().resolveView(toNodeInfo.getReactTag());
        if (view == null) return;
        int width = view.getWidth();
        int height = view.getHeight();
        // EXACTLY specs force kdsView to the root view's current pixel size, e.g. 1080x300, before
        // requestLayout schedules a layout pass.
        kdsView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        kdsView.requestLayout();
    }

    // fromCssNode > currentNode , toCssNode > newNode
    private void reUseUIView(int viewManagerPid,
                             ViewGroup superView,
                             NodeWrapper fromCssNode,
                             NodeWrapper toCssNode,
                             int index) {
        // Reuses the old node's view for toCssNode at position index inside superView, then
        // recurses over the children; viewManagerPid is the parent tag used for layout and
        // creation. Reuse needs both nodes, equal view classes, and a live view for the old tag.
        // Unless superView's parent is an NsrContainerView or NsrContainer, that view must also
        // sit exactly at index. Any failure discards superView's children from index to the end
        // and builds the new subtree there.
        if (PatchProxy.isSupport(NativeViewHierarchyManagerHelper.class) && PatchProxy.applyVoid(
                new Object[]{Integer.valueOf(viewManagerPid), superView, fromCssNode,
                        toCssNode, Integer.valueOf(index)},
                this, NativeViewHierarchyManagerHelper.class, "7")) {
            return;
        }
        if (superView == null) {
            return;
        }
        // A null node on either side, or differing view classes, rules out reuse.
        if (toCssNode == null
                || fromCssNode == null
                || !toCssNode.getNodeInfo().getViewClass()
                .equals(fromCssNode.getNodeInfo().getViewClass())) {


            // Children are removed from the last down to index, so a removal never shifts
            // positions still to be visited; with 5 children and index 2 this removes positions 4,
            // 3 and 2.
            for (int i = superView.getChildCount() - 1; i >= index; i--) {

                int removeTag = superView.getChildAt(i).getId();
                UtilsKt.kdsLogDebug("Tank reUseUIView reUse failure removeTag = " + removeTag + " index:" + index);
                synchronouslyRemoveUIView(removeTag);
            }

            dealReUseFailure(viewManagerPid, superView, toCssNode, index);
            return;
        }
        // An old node whose tag no longer resolves to a view has nothing to reuse, so it takes the
        // same rebuild.
        if (getNativeViewHierarchyManager().resolveView(fromCssNode.getNodeInfo().getReactTag()) == null) {
            for (int i = superView.getChildCount() - 1; i >= index; i--) {
                int removeTag = superView.getChildAt(i).getId();
                UtilsKt.kdsLogDebug("Tank reUseUIView reUse failure removeTag = " + removeTag + " index:" + index);
                synchronouslyRemoveUIView(removeTag);

            }

            dealReUseFailure(viewManagerPid, superView, toCssNode, index);
            return;
        }
        // Outside the Nsr containers, the view at index must carry the old node's tag. A null
        // there (index past the end) or a different id takes the rebuild path. Directly under an
        // NsrContainerView or NsrContainer, this position check is skipped.
        if (superView.getParent() == null
                || !(superView.getParent() instanceof NsrContainerView || superView.getParent() instanceof NsrContainer)) {
            if (superView.getChildAt(index) == null || superView.getChildAt(index).getId() != fromCssNode.getNodeInfo().getReactTag()) {
                for (int i = superView.getChildCount() - 1; i >= index; i--) {
                    int removeTag = superView.getChildAt(i).getId();
                    UtilsKt.kdsLogDebug("Tank reUseUIView reUse failure removeTag = " + removeTag + " index:" + index);
                    synchronouslyRemoveUIView(removeTag);

                }

                dealReUseFailure(viewManagerPid, superView, toCssNode, index);
                return;
            }
        }
        //刷新真实节点
        updateSingleViewRecursive(viewManagerPid, fromCssNode, toCssNode);
        // pid is the new tag, which replaceId has just bound to the reused view, so
        // resolveView(pid) yields that view.
        int pid = toCssNode.getNodeInfo().getReactTag();
        //实际运行到这里的fid == pid
        View view = getNativeViewHierarchyManager().resolveView(pid);
        ViewGroup pContainer = null;
        if (view instanceof ViewGroup) {
            pContainer = (ViewGroup)view;
            //移除多余的视图
            if (toCssNode.getChildCount() < pContainer.getChildCount()) {
                for (int i = pContainer.getChildCount() - 1; i >= toCssNode.getChildCount(); i--) {
                    if (pContainer.getChildAt(i) != null) {

                        int removeTag = pContainer.getChildAt(i).getId();
                        UtilsKt.kdsLogDebug("Tank reUseUIView reUse success removeTag = " + removeTag + " index:" + i);
                        synchronouslyRemoveUIView(removeTag);
                    }
                }
            }
        }
        // viewIndex counts only non-virtual children, because virtual nodes own no native view and
        // take no position in pContainer.
        int viewIndex = 0;
        for (int i = 0; i < toCssNode.getChildCount(); i++) {
            NodeInfo childToNodeInfo = toCssNode.getChildAt(i).getNodeInfo();
            if (childToNodeInfo == null || childToNodeInfo.isVirtual()) {
                continue;
            }
            // When the reused view is not a ViewGroup, pContainer is looked up again by the new
            // tag before the first child recursion.
            if (pContainer == null) {
                pContainer = (ViewGroup) KdsNativeViewHierarchyManager.of(mUiManagerModule).resolveView(toCssNode.getNodeInfo().getReactTag());
            }
            // Children are paired by position i. When the old node has fewer children, e.g. 2
            // against a new child at i = 2, null is passed and that child goes down the rebuild
            // path.
            reUseUIView(pid, pContainer, (fromCssNode.getChildCount() < i + 1) ? null : fromCssNode.getChildAt(i), toCssNode.getChildAt(i), viewIndex++);
        }
    }

    /**
     * Builds toCssNode's subtree from scratch and inserts its root view into superView at index.
     * Any view still registered under the new tag is dropped first, so creation never meets an
     * existing tag. If nothing could be created, e.g. because viewManagerPid does not resolve,
     * nothing is inserted.
     */
    private void dealReUseFailure(int viewManagerPid,
                                  ViewGroup superView,
                                  NodeWrapper toCssNode,
                                  int index) {

        if (PatchProxy.isSupport(NativeViewHierarchyManagerHelper.class) && PatchProxy.applyVoidFourRefs(
                viewManagerPid,
                superView,
                toCssNode,
                index,
                this, NativeViewHierarchyManagerHelper.class, "8")) {
            return;
        }
        if (superView == null || toCssNode == null) {
            return;
        }

        int toId = toCssNode.getNodeInfo().getReactTag();
        UtilsKt.kdsLogDebug("Tank dealReUseFailure fromNode = " + toId + " parent:" + superView.getId() + " index:" + index);

        //清理脏View
        if (getNativeViewHierarchyManager().resolveView(toId) != null) {
            synchronouslyRemoveUIView(toId);
        }

        createViewRecursive(viewManagerPid, toCssNode);
        //加入View树
        View fromNodeView = getNativeViewHierarchyManager().resolveView(toId);
        if (fromNodeView != null) {
            superView.addView(fromNodeView, index);
        }
    }

    /**
     * Rebinds the old node's existing view to the new node: it receives the new props, possibly
     * refreshed layout info, the new tag and the new frame. Props and layout info are applied
     * while the view is still found under the old tag. replaceId runs only after any other view
     * holding the new tag has been removed. Callers have already checked that both nodes are
     * non-null.
     */
    private void updateSingleViewRecursive(int viewManagerPid, NodeWrapper fromCssNode, NodeWrapper toCssNode) {
        if (PatchProxy.applyVoidIntObjectObject(
                NativeViewHierarchyManagerHelper.class, "9", this, viewManagerPid, fromCssNode, toCssNode)) {
            return;
        }
        //绑定真实View和jNode
        NodeInfo fromNodeInfo = fromCssNode.getNodeInfo();
        NodeInfo toNodeInfo = toCssNode.getNodeInfo();
        UtilsKt.kdsLogDebug("Tank updateSingleViewRecursive " + fromNodeInfo.getReactTag() + "(" + fromNodeInfo.getViewClass() + ") =>" + toNodeInfo.getReactTag() + "（" + toNodeInfo.getViewClass() + ") props:" + (toNodeInfo.getStylesMap() != null ? toNodeInfo.getStylesMap().toString() : ""));
        synchronouslyUpdateViewOnUIThread(fromNodeInfo.getReactTag(), toNodeInfo.getStylesMap(), true);
        // Only when both the old and new nodes use self layout is the new node's layout info
        // refreshed from the reused view, looked up by its old tag.
        if (toNodeInfo.getSelfLayoutFlag() && fromNodeInfo.getSelfLayoutFlag()) {
            UtilsKt.kdsLogDebug("Tank updateSingleViewRecursive selfLayout" + fromNodeInfo.getReactTag() + "=> newId:" + fromNodeInfo.getReactTag());
            //更新最新样式
            toNodeInfo.synchronouslyUpdateLayoutInfoForKdsList(getNativeViewHierarchyManager().resolveViewManager(fromNodeInfo.getReactTag()), getNativeViewHierarchyManager().resolveView(fromNodeInfo.getReactTag()));
        }
        // A different view already registered under the new tag would clash with replaceId, so it
        // is detached and dropped; when both tags are equal, the view is the reused one and is
        // kept.
        if (getNativeViewHierarchyManager().resolveView(toNodeInfo.getReactTag()) != null
                && fromNodeInfo.getReactTag() != toNodeInfo.getReactTag()) {
            synchronouslyRemoveUIView(toNodeInfo.getReactTag());
        }
        synchronouslyReplaceId(fromNodeInfo.getReactTag(), toNodeInfo.getReactTag());
        UtilsKt.kdsLogDebug("Tank innerUpdateSize tag:" + fromNodeInfo.getReactTag() + "(" + fromNodeInfo.getViewClass() + ") =>" + toNodeInfo.getReactTag() + "（" + toNodeInfo.getViewClass() + ") x:" + toNodeInfo.getScreenX() + " y:" + toNodeInfo.getScreenY() + " width:" + toNodeInfo.getScreenWidth() + " height:" + toNodeInfo.getScreenHeight());
        // The frame comes from the new node and is addressed by the new tag, which now resolves to
        // the reused view.
        getNativeViewHierarchyManager().updateLayout(viewManagerPid,
                toNodeInfo.getReactTag(),
                toNodeInfo.getScreenX(),
                toNodeInfo.getScreenY(),
                toNodeInfo.getScreenWidth(),
                toNodeInfo.getScreenHeight()
        );
    }

    /**
     * Public entry that detaches and drops the view registered under removeTag; an unknown tag is
     * ignored.
     */
    public void removeViewRecursive(int removeTag) {
        if (PatchProxy.applyVoidInt(NativeViewHierarchyManagerHelper.class, "12",
                this, removeTag)) {
            return;
        }
        synchronouslyRemoveUIView(removeTag);
    }

    private void synchronouslyUpdateViewOnUIThread(int reactTag, StyleProps newJson, boolean isKdsList) {
        if (PatchProxy.isSupport(NativeViewHierarchyManagerHelper.class)
                && PatchProxy.applyVoidThreeRefs(reactTag, newJson, isKdsList, this,
                NativeViewHierarchyManagerHelper.class, "10")) {
            return;
        }
        // Views may only be touched on the UI thread; the assertion enforces that before props are
        // pushed to the view registered as reactTag.
        UiThreadUtil.assertOnUiThread();
        getNativeViewHierarchyManager().updateProperties(reactTag, newJson);
    }

    private void synchronouslyReplaceId(int oldId, int newId) {
        if (PatchProxy.applyVoidIntInt(NativeViewHierarchyManagerHelper.class, "11", this, oldId, newId)) {
            return;
        }
        // Equal ids need no work and return before the UI-thread assertion.
        if (oldId == newId) {
            return;
        }
        UiThreadUtil.assertOnUiThread();
        UtilsKt.kdsLogDebug("Tank synchronouslyReplaceId  oldId:" + oldId + "=> newId:" + newId);
        getNativeViewHierarchyManager().replaceId(oldId, newId);
    }

    private void synchronouslyRemoveUIView(int removeTag) {
        if (PatchProxy.applyVoidInt(NativeViewHierarchyManagerHelper.class, "13", this, removeTag)) {
            return;
        }
        UiThreadUtil.assertOnUiThread();
        View uiView = getNativeViewHierarchyManager().resolveView(removeTag);
        // A tag with no registered view is ignored.
        if (uiView == null) {
            return;
        }
        // The view is detached from its parent before dropView is called for its tag.
        ViewGroup parentView = (ViewGroup) uiView.getParent();
        if (parentView != null) {
            parentView.removeView(uiView);
        }
        getNativeViewHierarchyManager().dropView(removeTag);
    }

    private void synchronouslyCreateViewOnUIThread(NodeInfo jNode) {
        if (PatchProxy.applyVoidOneRefs(jNode, this,
                NativeViewHierarchyManagerHelper.class, "5")) {
            return;
        }
        // Virtual nodes get no native view; the rest are created with their themed context, view
        // class and initial style props.
        if (jNode.isVirtual()) {
            return;
        }
        UtilsKt.kdsLogDebug("Tank synchronouslyCreateViewOnUIThread tag:" + jNode.getReactTag());
        getNativeViewHierarchyManager()
                .createView(jNode.getThemedContext(), jNode.getReactTag(), jNode.getViewClass(),
                        jNode.getStylesMap());
    }

    /**
     * Logs the tag of each bound list item. The RecyclerView is found by a fixed path below the
     * view registered for cssNodeWrapper: its child 0, then that child's child 2, then that
     * child's child 0. Each null step logs which part was not found and stops.
     */
    public void printKdsListUITree(NodeWrapper cssNodeWrapper) {
        if (PatchProxy.applyVoidOneRefs(cssNodeWrapper, this,
                NativeViewHierarchyManagerHelper.class, "14")) {
            return;
        }
        if (cssNodeWrapper == null) {
            return;
        }

        ViewGroup mKdsView = (ViewGroup) getNativeViewHierarchyManager().resolveView(cssNodeWrapper.getNodeInfo().getReactTag());
        if (mKdsView == null) {
            UtilsKt.kdsLogDebug("Tank printKdsListUITree don't find kdsView");
            return;
        }
        ViewGroup refreshLayout = (ViewGroup)mKdsView.getChildAt(0);
        if(refreshLayout == null){
            UtilsKt.kdsLogDebug("Tank printKdsListUITree don't find refreshLayout");
            return;
        }
        ViewGroup targetViewWrapper = (ViewGroup) refreshLayout.getChildAt(2);
        if (targetViewWrapper == null) {
            UtilsKt.kdsLogDebug("Tank printKdsListUITree don't find targetViewWrapper");
            return;
        }
        RecyclerView recycle = (RecyclerView) targetViewWrapper.getChildAt(0);
        if (recycle != null) {
            StringBuilder reactTags = new StringBuilder();
            // findViewHolderForAdapterPosition returns null for positions not currently laid out,
            // so those items are left out; for each one found, the id of its item view's first
            // child is logged.
            for(int i = 0; i < recycle.getAdapter().getItemCount();i++){
                RecyclerView.ViewHolder viewHolder = recycle.findViewHolderForAdapterPosition(i);
                if(viewHolder == null) continue;
                ViewGroup itemViewWrapper = (ViewGroup)viewHolder.itemView;
                if(itemViewWrapper == null) continue;
                View itemView = itemViewWrapper.getChildAt(0);
                if (itemView == null) {
                    continue;
                }
                reactTags.append(" position:").append(i).append(" tag:").append(itemView.getId());
            }
            UtilsKt.kdsLogDebug("Tank printKdsListUITree tree:" + reactTags);
        }else{
            UtilsKt.kdsLogDebug("Tank printKdsListUITree don't find recycle");
        }
    }

    /**
     * Logs the tags of the node's direct NodeInfo children, virtual ones included, as one
     * space-separated line, e.g. " 12 14 16".
     */
    public void printKdsListShadowTree(NodeWrapper cssNodeWrapper) {
        if (PatchProxy.applyVoidOneRefs(cssNodeWrapper, this,
                NativeViewHierarchyManagerHelper.class, "15")) {
            return;
        }
        StringBuilder reactTags = new StringBuilder();
        for (int i = 0; i < cssNodeWrapper.getNodeInfo().getChildCount(); i++) {
            final NodeInfo childView = cssNodeWrapper.getNodeInfo().getChildAt(i);
            reactTags.append(" ").append(childView.getReactTag());
        }
        UtilsKt.kdsLogDebug("Tank NativeViewHierarchyManagerHelper printKdsListShadow  tree:" + reactTags);
    }
}
