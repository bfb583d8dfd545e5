/*
 * Keeps a private tag-to-view and tag-to-manager table for views it builds itself through
 * attachRootView, createView, addChildViews, manageChildren and updateLayout, and later reconciles
 * that prebuilt tree with the tree the JS side produces. notifyMatch, or notifyBindInfo once an
 * NSR page exists, hands the tables to the NativeViewHierarchyManager via updateViewsAndManagers
 * and then walks an NsrNode tree against a NodeWrapper tree in reuseViewRecursive. That walk
 * reuses views whose class and tag line up and recreates the rest. It collects LayoutOperations,
 * which updateViewRecursive runs afterwards in reverse order. The uiNsrType and workerNsrType
 * states gate when matching may start, and perfData gathers timings and counters that the callback
 * reports. Page data is turned into JSON on a shared single-thread executor, and resetState tears
 * the instance down after a successful match.
 */
package kds.nsr;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Process;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.RootViewManager;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.nsr.NsrComponentState;
import com.facebook.react.views.nsr.NsrPerfData;
import com.facebook.react.views.nsr.uimanager.NsrNode;
import com.facebook.react.views.nsr.uimanager.NsrType;
import com.facebook.react.views.nsr.uimanager.TemplateNsrNode;
import com.facebook.systrace.Systrace;
import com.google.gson.Gson;

import nsrview.NodeSpec;
import nsrview.NsrListener;

import nsrcore.NsrEventHandler;
import nsrcore.NsrMatchHelper;
import nsrcore.NsrNativeBridge;

import nsrconfig.NsrCallback;
import nsrconfig.NsrConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import threads.NamedThreadFactory;

import clickable.ClickableGroup;

import runtime.KrnRuntimeConfig;

import uinode.ChildMove;
import uinode.NodeInfo;
import uinode.NodeWrapper;
import uinode.NodeWrapperRegistry;
import uinode.NsrRootContext;
import uinode.ParentLayoutView;
import uinode.StyleProps;
import uinode.TouchHelper;
import uinode.ViewManagerWithChildren;

import container.NsrContainer;
import container.NsrContainerView;

import logging.Logger2;

import tracing.TraceEvent;

public abstract class NsrManager {
    /**
     * Set by notifyNsrState(true) and by cancelNsr so that onNsrReport fires at most once per
     * instance; resetState does not clear it.
     */
    private boolean reported;//记录本次渲染是否已经上报
    public String bundleId;
    public String componentName;
    public int versionCode = -1;
    /**
     * Written on the executor thread by serializeData, not on the caller's thread.
     */
    public String serializedData;
    public int rootViewTag;
    /**
     * The constructor fills it from a copy of the caller's list, getManagerRegistry hands it to
     * ViewManagerRegistry, and resetState sets it to null.
     */
    public List<NodeSpec> pendingNodes;
    /**
     * Filled by notifyBindInfo while hasNsrPage is false; each entry keeps the vnode tree and
     * registry of one bind notification.
     */
    public ArrayList<ServiceHolder> pendingBinds;
    /**
     * Read once by updateExtraUIData2 and then set to null, so each entry is applied a single
     * time.
     */
    public ArrayList<PropEntry> extraUIDataList;
    /**
     * This field, wrapperTree and pageWrapper are all assigned together in notifyBindInfo, even
     * when its change list turns out to be empty.
     */
    public NativeViewHierarchyManager hierarchyManager;
    public NodeWrapperRegistry wrapperTree;
    public NodeRegistry reporter;
    public NodeWrapper pageWrapper;
    public TemplateNsrNode templateNode;
    public NsrNode nsrNode;
    public boolean strictMatch;
    /**
     * Set when notifyMatch finds the state not ready, and also set by resetState; while true,
     * cancelNsr sends no report.
     */
    public boolean matchDeferred;
    public NsrRootContext pendingRoot;
    public Context context;
    /**
     * Parallel tables keyed by the same tag: attachRootView and createView add to both.
     * updateViewsAndManagers moves every pair into the hierarchy manager and clears them, and
     * resetState sets them to null.
     */
    public SparseArray<View> viewsByTag = new SparseArray<>();
    public SparseArray<ViewManager> viewManagersByTag = new SparseArray<>();
    /**
     * This class only ever stores false here; matching and click dispatch read it through
     * shouldMatchNsr and isNsrPage.
     */
    public boolean hasNsrPage = false;
    public NsrNativeBridge nativeBridge;
    public NsrPerfData perfData;
    /**
     * Shared by every instance and created on first use in getGson.
     */
    public static Gson gson;
    public NsrListener callback;
    /**
     * Shared by every instance and created on first use in getExecutor.
     */
    public static Executor executor;
    public NsrCallback listener;
    public ViewManagerRegistry managerRegistry;
    private String logTag = "KdsNsr";
    /**
     * isNsrReady reads both type fields, and resetState returns both to DEFAULT.
     */
    public NsrType uiNsrType = NsrType.DEFAULT;
    public NsrType workerNsrType = NsrType.DEFAULT;
    public NsrEventHandler eventHandler;
    /**
     * When strictMatch is false and this is true, notifyMatch returns at once and records no
     * timestamps.
     */
    public boolean deferMatch;

    /**
     * The node list is copied, so later changes to the caller's list do not reach this manager.
     * The native bridge receives this manager at construction time.
     */
    public NsrManager(Context context, List<NodeSpec> pendingNodes, NsrConfig nsrConfig, boolean strictMatch, NsrEventHandler eventHandler, boolean deferMatch) {
        this.pendingNodes = new ArrayList<>();
        this.pendingNodes.addAll(pendingNodes);
        this.context = context;
        this.reporter = new NodeRegistry();
        this.perfData = new NsrPerfData();
        this.nativeBridge = new NsrNativeBridge(context, this, nsrConfig);
        this.strictMatch = strictMatch;
        this.eventHandler = eventHandler;
        this.deferMatch = deferMatch;
    }

    public boolean isNsrStarted() {
        return uiNsrType == NsrType.NSR_START;
    }

    public void logInfo(String message) {
        Logger2.i(logTag, message);
    }

    /**
     * Runs on the executor thread. On success it stores the JSON and calls the onNsrDataSerialized
     * hook. Any exception from Gson or the hook flags mSerializeException and sends a report
     * through the callback.
     */
    private void serializeData(Object obj) {
        try {
            serializedData = getGson().toJson(obj);
            onNsrDataSerialized();
        } catch (Exception e) {
            perfData.mSerializeException = true;
            callback.onNsrReport(perfData);
            logInfo("serializeNsrData toJson ex:" + e);
        }
    }

    /**
     * The rule depends on isNsrEnabled. When enabled, the worker must have reached
     * BUILD_NSR_NODE_END or the UI state must be NSR_START, NSR_FAILED or NSR_END. When disabled,
     * BUILD_NSR_NODE_START on the worker is also accepted. For example, worker
     * BUILD_NSR_NODE_START with UI DEFAULT gives false when enabled and true when disabled.
     */
    public boolean isNsrReady() {
        boolean ready = false;
        //NSR在这种状态已经返回了，才可以开始后续NSR流程
        if (isNsrEnabled()) {
            ready = workerNsrType == NsrType.BUILD_NSR_NODE_END || uiNsrType == NsrType.NSR_START || uiNsrType == NsrType.NSR_FAILED || uiNsrType == NsrType.NSR_END;
        } else if (workerNsrType == NsrType.BUILD_NSR_NODE_START || workerNsrType == NsrType.BUILD_NSR_NODE_END ||
                uiNsrType == NsrType.NSR_START || uiNsrType == NsrType.NSR_FAILED || uiNsrType == NsrType.NSR_END) {
            ready = true;
        }
        return ready;
    }

    /**
     * Works only on views in the local tables; if the parent tag or its manager is missing,
     * nothing happens. The cast throws for a parent that is not a ViewGroup. Removals run before
     * additions, so add indices refer to positions after the removals.
     */
    public void manageChildren(int viewTag, @Nullable int[] indicesToRemove, @Nullable ChildMove[] viewsToAdd) {
        final View viewToManage = viewsByTag.get(viewTag);
        if (viewToManage == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) viewToManage;
        final ViewGroupManager viewManager = (ViewGroupManager) viewManagersByTag.get(viewTag);
        if (viewManager == null) {
            return;
        }
        int childCount = viewManager.getChildCount(viewGroup);

        // 1. Remove views from container
        if (indicesToRemove != null) {
            // Walks the removal array from its end. Because childCount is lowered to each removed
            // index, the array must be strictly ascending. For {1,3} with 5 children, 3 is
            // removed, the limit becomes 3, then 1 is removed; for {3,1}, the check on 3 throws.
            for (int i = indicesToRemove.length - 1; i >= 0; i--) {
                int indexToRemove = indicesToRemove[i];
                if (indexToRemove >= childCount) {
                    throw new IllegalViewOperationException("Trying to remove an out of order view index:" + indexToRemove + " view tag: " + viewTag);
                }
                if (KrnRuntimeConfig.ENABLE_LOG) {
                    logInfo("manageChildren " +
                            "remove from parent:" + viewTag + " childTag:" + viewGroup.getChildAt(indexToRemove).getId() + " index:" + indexToRemove);
                }
                viewManager.removeViewAt(viewGroup, indexToRemove);
                // 下标须从大到小删除
                childCount = indexToRemove;
            }
        }

        // 2. Attach views to container
        if (viewsToAdd != null) {
            for (int i = 0; i < viewsToAdd.length; i++) {
                // Adds follow array order at each move's index; a move whose tag is not in
                // viewsByTag is skipped and leaves no gap.
                ChildMove move = viewsToAdd[i];
                int viewTagToAdd = move.tag;
                int indexToAdd = move.index;
                final View viewToAdd = viewsByTag.get(viewTagToAdd);
                if (viewToAdd == null) {
                    continue;
                }
                if (KrnRuntimeConfig.ENABLE_LOG) {
                    logInfo("manageChildren " +
                            "parent:" + viewTag + " child:" + viewTagToAdd + " index:" + indexToAdd);
                }
                viewManager.addView(viewGroup, viewToAdd, indexToAdd);
            }
        }
    }

    /**
     * The stored references are kept for later use by getNodeWrapper, sendPageData and
     * printPageLog, even when there is nothing to apply now.
     */
    public void notifyBindInfo(NsrRootContext pendingRoot, NodeWrapper vnodeTree, NodeWrapperRegistry wrapperTree, NativeViewHierarchyManager hierarchyManager, ArrayList<Integer> changeList) {
        if (vnodeTree == null) {
            return;
        }
        if (KrnRuntimeConfig.ENABLE_LOG) {
            logInfo("notifyNsrBindInfo tag:" + vnodeTree.getNodeInfo().getReactTag() + " list\uff1a" + changeList);
        }
        this.pageWrapper = vnodeTree;
        this.wrapperTree = wrapperTree;
        this.hierarchyManager = hierarchyManager;
        this.pendingRoot = pendingRoot;

        // A null or empty change list ends the call after the references are stored.
        if (changeList == null || changeList.size() <= 0) {
            return;
        }
        // With an NSR page present, local views are first moved into the hierarchy manager, then a
        // binding pass runs with isBinding true; mismatched nodes are left untouched in that pass.
        if (hasNsrPage) {
            updateViewsAndManagers(this.hierarchyManager);
            updateViewRecursive(pendingRoot, nsrNode, this.pageWrapper, hierarchyManager, true);
            return;
        }
        //尚无NSR页面时，先把绑定信息保存下来
        if (pendingBinds == null) {
            pendingBinds = new ArrayList<>();
        }
        pendingBinds.add(new ServiceHolder(vnodeTree, wrapperTree));
    }

    /**
     * Full match entry point. On success resetState tears the instance down; on failure it marks
     * the bundle and component as failed, calls the onNsrError hook and leaves the state in place.
     */
    public void notifyMatch(NsrRootContext pendingRoot, NativeViewHierarchyManager nativeViewHierarchyManager) {
        if (!strictMatch && deferMatch) {
            return;
        }
        perfData.mJsNsrMatchStartTimeStamp = System.currentTimeMillis();
        logInfo("notifyNsrMatch mHasNsrPage:" + hasNsrPage + " mNsrTypeInUIThread:" + uiNsrType + " mNsrTypeInWorkerThread:" + workerNsrType);
        if (shouldMatchNsr()) {
            // Set optimistically here; reuseViewRecursive clears it when a node that is not a skip
            // shadow node fails to reuse.
            perfData.mFullMatch = true;
            perfData.mNsrMatchStartTimeStamp = System.currentTimeMillis();
            try {
                updateViewsAndManagers(nativeViewHierarchyManager);
                updateViewRecursive(pendingRoot, nsrNode, pageWrapper, nativeViewHierarchyManager, false);
                perfData.mNsrMatchEndTimeStamp = System.currentTimeMillis();
                resetState();
            } catch (Exception e) {
                NsrMatchHelper.getInstance().markMatchFailed(bundleId, componentName);
                onNsrError("notifyNsrMatch failed:" + e, e);
                if (KrnRuntimeConfig.ENABLE_NSR_DEBUG.get()) {
                    printPageLog();
                }
            }
        } else {
            // The match is not run here; the flag records that it was requested before the state
            // was ready.
            matchDeferred = true;
        }
    }

    public void notifyRenderSuccess() {
        if (callback != null) {
            callback.onNsrRenderSuccess();
        }
    }

    /**
     * State is pushed on every call, but the report goes out only the first time createView is
     * true.
     */
    public void notifyNsrState(boolean createView) {
        if (callback != null) {
            callback.onNotifyNsrState(perfData);
            if (createView && !reported) {
                reported = true;
                callback.onNsrReport(perfData);
            }
        }
    }

    /**
     * Does nothing unless buildNsrData returns a non-null object; the base version returns null,
     * so subclasses supply the data.
     */
    public void sendPageData() {
        if (pageWrapper != null && callback != null) {
            serializeAsync(buildNsrData(pageWrapper));
        }
    }

    /**
     * 发送点击事件
     */
    public void notifyRootClick(MotionEvent event) {
        // Click dispatch starts at the root view with the raw event coordinates and only while an
        // NSR page is shown.
        if (callback != null && isNsrPage()) {
            logInfo("notifyRootViewClickEvent");
            dispatchRootClick(callback, event.getX(), event.getY());
        }
        // Counts clicks that land after NSR finished but before the match ended; both timestamps
        // use 0 for "not yet set".
        if (perfData.mNsrEndTimeStamp != 0 && perfData.mNsrMatchEndTimeStamp == 0) {
            perfData.mClickTimes++;
        }
    }

    /**
     * pendingRoot is always cleared. A report is sent only if none was sent yet, a callback and
     * NSR page exist, and no match was deferred.
     */
    public void cancelNsr() {
        pendingRoot = null;
        if (!reported && callback != null && hasNsrPage && !matchDeferred) {
            perfData.mCancelStartTimeStamp = System.currentTimeMillis();
            reported = true;
            callback.onNsrReport(perfData);
        }
    }

    /**
     * Marks the NSR node as bound so reuseViewRecursive will not swap its tag again. The JS tag
     * goes to both the hierarchy manager and the bridge. Only in a binding pass does the node
     * adopt that tag as its own mTag.
     */
    public final void bindNode(NsrRootContext rootContext, NativeViewHierarchyManager nativeViewHierarchyManager, NsrNode nodeFrom, NodeWrapper vnode, boolean isBinding) {
        nodeFrom.mHasBind = true;
        nativeViewHierarchyManager.E(rootContext, vnode.getNodeInfo().getReactTag());
        nativeBridge.bindTag(rootContext, vnode.getNodeInfo().getReactTag());
        if (isBinding) {
            nodeFrom.mTag = vnode.getNodeInfo().getReactTag();
        }
    }

    public void recordHookClick() {
        perfData.mHookClickTimes += 1;
        perfData.mLastHookClickTimeStamp = System.currentTimeMillis();
    }

    /**
     * The bridge is cleared and the final state and report are sent before anything is nulled;
     * perfData itself is kept. After this call both view tables are null, so createView,
     * manageChildren, updateViewsAndManagers and the other table readers must not run again on
     * this instance.
     */
    public void resetState() {
        nativeBridge.clear();
        notifyNsrState(true);
        hasNsrPage = false;
        matchDeferred = true;
        nsrNode = null;
        // The registry's nodes are cleared before the registry reference is dropped.
        reporter.nodes.clear();
        listener = null;
        managerRegistry = null;
        extraUIDataList = null;
        pendingNodes = null;
        viewsByTag = null;
        viewManagersByTag = null;
        nsrNode = null;
        reporter = null;
        // With both types at DEFAULT and hasNsrPage false, isNsrReady and shouldMatchNsr return
        // false until new states arrive.
        workerNsrType = uiNsrType = NsrType.DEFAULT;
    }

    /**
     * Tests the view's parent, not the view itself, against the two container classes.
     */
    public final boolean isNsrContainer(View view) {
        return view != null && view.getParent() != null
                && (view.getParent() instanceof NsrContainerView || view.getParent() instanceof NsrContainer);
    }

    /**
     * Logs four trees as nested maps with "tag", "name" and "children" keys. The four are the JS
     * children, the JS native children, the NSR node tree, and the real Android views under the
     * callback view.
     */
    public final void printPageLog() {
        if (pageWrapper != null) {
            Map<String, Object> jsInfo = new HashMap<>();
            jsInfo.put("tag", pageWrapper.getNodeInfo().getReactTag());
            jsInfo.put("name", pageWrapper.getNodeInfo().getViewClass());
            fillJsInfo(pageWrapper, jsInfo);
            logInfo("printPageLog jsInfo:" + jsInfo);
        }
        if (pageWrapper != null) {
            Map<String, Object> jsInfo = new HashMap<>();
            jsInfo.put("tag", pageWrapper.getNodeInfo().getReactTag());
            jsInfo.put("name", pageWrapper.getNodeInfo().getViewClass());
            fillJsNativeInfo(pageWrapper, jsInfo);
            logInfo("printPageLog jsNativeInfo:" + jsInfo);
        }
        if (nsrNode != null) {
            Map<String, Object> nsrInfo = new HashMap<>();
            nsrInfo.put("tag", nsrNode.mTag);
            nsrInfo.put("name", nsrNode.mClassName);
            fillNsrInfo(nsrNode, nsrInfo);
            logInfo("printPageLog nsrInfo:" + nsrInfo);
        }
        if (callback != null) {
            Map<String, Object> viewInfo = new HashMap<>();
            viewInfo.put("tag", callback.getId());
            viewInfo.put("name", callback.getClass().getName());
            fillViewInfo(callback, viewInfo);
            logInfo("printPageLog viewInfo:" + viewInfo);
        }
    }

    /**
     * Compares the prebuilt fromNode with the JS toNode at viewIndex under parentView. A matching
     * view is rebound and its children recursed; otherwise every child of parentView from
     * viewIndex onward is removed and the JS subtree is rebuilt there. Layout work is appended to
     * operations rather than run immediately.
     */
    public final void reuseViewRecursive(
            NsrRootContext pendingRoot,
            ViewGroup parentView,
            NativeViewHierarchyManager nativeViewHierarchyManager,
            NodeWrapper fromParent,
            NsrNode parentNode,
            NsrNode fromNode,
            @NonNull NodeWrapper toNode,
            int viewIndex,
            boolean isBinding,
            String pName,
            ViewManager parentViewManager,
            ArrayList<LayoutOperation> operations
    ) {
        if (parentView == null) {
            return;
        }
        if (toNode.getNodeInfo().isVirtual()) {
            return;
        }

        View alreadyCreatedView = null;
        ViewManager alreadyCreatedViewManager = null;
        boolean isNativeViewTypeMatch = false;
        // Tag mode looks up the view only by the NSR node's tag; a match needs a found view and
        // equal class names.
        if (fromNode != null && KrnRuntimeConfig.ENABLE_TAG_MATCH.get()) {
            //根据从Js返回对应的DOM节点对ReactTag来判定匹配关系
            alreadyCreatedView = nativeViewHierarchyManager.b(fromNode.mTag);
            if (alreadyCreatedView != null) {
                alreadyCreatedViewManager = nativeViewHierarchyManager.S(fromNode.mTag);
            }
            isNativeViewTypeMatch = (alreadyCreatedView != null) && (toNode.getNodeInfo().getViewClass().equals(fromNode.mClassName));
        } else {
            //先根据子View的Index判定,再根据ViewTag判定
            boolean isNsrContainer = isNsrContainer(parentView);
            if (fromNode != null) {
                alreadyCreatedViewManager = nativeViewHierarchyManager.S(fromNode.mTag);
            }
            if (fromNode != null &&
                    (isNsrContainer
                            || (parentViewManager instanceof ViewManagerWithChildren && ((ViewManagerWithChildren) parentViewManager).needsCustomLayoutForChildren()))) {
                alreadyCreatedView = nativeViewHierarchyManager.b(fromNode.mTag);
            } else {
                alreadyCreatedView = parentView.getChildAt(viewIndex);
            }
            boolean isNativeClassMatch = (fromNode != null) && toNode.getNodeInfo().getViewClass().equals(fromNode.mClassName);
            isNativeViewTypeMatch = isNativeClassMatch && ((alreadyCreatedView != null && alreadyCreatedView.getId() == fromNode.mTag) || isNsrContainer);
            isNativeViewTypeMatch = isNativeViewTypeMatch && (nativeViewHierarchyManager.b(fromNode.mTag) != null);
        }
        if (isNativeViewTypeMatch) {
            // A node already bound has its tag swapped, so the update and bind run only on the
            // first visit.
            if (!fromNode.mHasBind) { // 尚未确认新的ReactTag,这里需要进行调换
                updateSingleViewRecursive(fromParent, fromNode, toNode, nativeViewHierarchyManager, pName, alreadyCreatedViewManager, operations);
                bindNode(pendingRoot, nativeViewHierarchyManager, fromNode, toNode, isBinding);
            }
            if (alreadyCreatedView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) alreadyCreatedView;
                String pName2 = pName;
                if (alreadyCreatedViewManager instanceof ViewGroupManager) {
                    ViewGroupManager viewGroupManager = (ViewGroupManager) alreadyCreatedViewManager;
                    int noNativeChildCount = viewGroupManager.getChildCount(group);
                    // 源数量比目标数量多,需要把多余的删除
                    if (toNode.getNativeChildCount() < noNativeChildCount) {
                        int[] indicesToRemove = new int[1];
                        for (int k = noNativeChildCount - 1; k >= toNode.getNativeChildCount(); k--) {
                            logInfo("reUseUIView reUse success remove Redundant node! index:" + k);
                            NsrNode removeNode = fromNode.getChildAt(k);
                            if (removeNode != null) {
                                perfData.notifyViewOrSubViewRemoved(removeNode.mMonitorName, removeNode);
                            }
                            if (!strictMatch) {
                                perfData.notifyNsrMatchFailed(fromParent, parentNode, fromNode, toNode);
                            }
                            indicesToRemove[0] = k;
                            if (KrnRuntimeConfig.ENABLE_TAG_MATCH.get()) {
                                int[] idToRemove = new int[1];
                                idToRemove[0] = viewGroupManager.getChildAt(group, k).getId();
                                nativeViewHierarchyManager.g(group.getId(), indicesToRemove, null, idToRemove, indicesToRemove);
                            } else {
                                nativeViewHierarchyManager.g(group.getId(), indicesToRemove, null, null, null);
                            }
                        }
                    }
                }
                // Pairs children by native index. When the NSR node has fewer children, the extra
                // JS children get a null fromNode and fall into the rebuild branch. A child
                // without a monitor name inherits the previous sibling's effective name: children
                // named "x" then null both report as "x".
                for (int childViewIndex = 0; childViewIndex < toNode.getNativeChildCount(); childViewIndex++) {
                    NodeInfo childNativeDSL = toNode.getNativeChildAt(childViewIndex).getNodeInfo();
                    if (childNativeDSL == null || childNativeDSL.isVirtual()) {
                        continue;
                    }
                    NsrNode childSchemaNode = null;
                    if (fromNode.getChildCount() > childViewIndex) {
                        childSchemaNode = fromNode.getChildAt(childViewIndex);
                    }
                    String monitorName = childSchemaNode != null && childSchemaNode.mMonitorName != null ? childSchemaNode.mMonitorName : pName2;
                    reuseViewRecursive(pendingRoot, group, nativeViewHierarchyManager, toNode, fromNode, childSchemaNode, toNode.getNativeChildAt(childViewIndex), childViewIndex, isBinding, monitorName, alreadyCreatedViewManager, operations);
                    pName2 = monitorName;
                }
            }
        } else {//ReactTag对应的View类型没有match上
            // A binding pass leaves mismatched nodes alone and never rebuilds.
            if (isBinding) {
                return;
            }
            if (!this.strictMatch) {
                perfData.notifyNsrMatchFailed(fromParent, parentNode, fromNode, toNode);
            }
            // The top-level call from updateViewRecursive passes a null manager, so the parent's
            // manager is fetched via S with the parent view's id and then cast to
            // ViewGroupManager.
            if (!(parentViewManager instanceof ViewGroupManager)) {
                parentViewManager = nativeViewHierarchyManager.S(parentView.getId());
            }
            ViewGroupManager viewGroupManager = (ViewGroupManager) parentViewManager;
            int noNativeChildCount = viewGroupManager.getChildCount(parentView);
            int[] indicesToRemove = new int[1];

            NodeInfo toNodeInfo = toNode.getNodeInfo();
            // In this log the "from" values come from the JS node, and the "to" values come from
            // the NSR node, which are 0 and "null" when it is absent.
            int fromTag = toNodeInfo.getReactTag();
            int toTag = (fromNode != null) ? fromNode.mTag : 0;
            String fromName = toNodeInfo.getViewClass();
            String toName = (fromNode != null) ? fromNode.mClassName : "null";
            logInfo("reUseUIView failed fromTag:" + fromTag + " fromName:" + fromName + " toTag:" + toTag + "toName:" + toName + " nativeChildCount:" +
                    toNode.getNativeChildCount() + " parentChildCount:" + parentView.getChildCount() + " childViewCount:" + noNativeChildCount + " index:" + viewIndex);
            // 删除无效的View
            for (int k = noNativeChildCount - 1; k >= viewIndex; k--) {
                logInfo("reUseUIView reUse failure removeTag = " + parentView.getChildAt(k).getId() + " index:" + k);
                indicesToRemove[0] = k;
                if (KrnRuntimeConfig.ENABLE_TAG_MATCH.get()) {
                    int[] idToRemove = new int[1];
                    idToRemove[0] = viewGroupManager.getChildAt(parentView, k).getId();
                    nativeViewHierarchyManager.g(parentView.getId(), indicesToRemove, null, idToRemove, indicesToRemove);
                } else {
                    nativeViewHierarchyManager.g(parentView.getId(), indicesToRemove, null, null, null);
                }
            }
            dealReuseFailure(parentView, fromParent, toNode, viewIndex, nativeViewHierarchyManager, operations);
            // Nodes flagged as skip shadow nodes do not spoil the full-match flag.
            if (!toNode.getNodeInfo().isSkipNsrShadowNode()) {
                perfData.mFullMatch = false;
            }
            if (pName != null) {
                perfData.notifyViewOrSubViewRemoved(pName, fromNode);
            }
        }
    }

    /**
     * Checks the local table first, then falls back to hierarchyManager.b with the same tag once a
     * hierarchy manager has been bound.
     */
    public View getViewByTag(int tag) {
        View view = viewsByTag.get(tag);
        if (view == null && hierarchyManager != null) {
            view = hierarchyManager.b(tag);
        }
        return view;
    }

    /**
     * Null input is ignored. Jobs go to one worker thread with an unbounded queue, so they run one
     * at a time in submission order.
     */
    public final void serializeAsync(Object object) {
        if (object == null) {
            return;
        }
        getExecutor().execute(() -> serializeData(object));
    }

    public void addChildViews(int parentTag, ReadableArray childrenTags) {
        // Adds children in array order at consecutive positions from 0. A tag that is not known is
        // skipped and takes no position.
        UiThreadUtil.assertOnUiThread();
        final View parentView = viewsByTag.get(parentTag);
        if (parentView == null) {
            return;
        }
        final ViewGroup parentViewGroup = (ViewGroup) parentView;

        final ViewGroupManager parentViewManager = (ViewGroupManager) viewManagersByTag.get(parentTag);
        if (parentViewManager == null) {
            return;
        }

        int addIndex = 0;
        for (int i = 0; i < childrenTags.size(); i++) {
            View view = viewsByTag.get(childrenTags.getInt(i));
            if (view == null) {
                if (KrnRuntimeConfig.ENABLE_LOG) {
                    logInfo("Trying to add unknown view tag: " + childrenTags.getInt(i));
                }
                continue;
            }
            parentViewManager.addView(parentViewGroup, view, addIndex++);
        }
    }

    public void attachActivity(Activity activity) {
        nativeBridge.setActivity(activity);
    }

    public void setListener(NsrCallback listener) {
        this.listener = listener;
    }

    /**
     * The identity is copied into perfData so every report carries it; source appears only in the
     * log.
     */
    public void setNsrInfo(String bundleId, String componentName, int versionCode, String source) {
        this.bundleId = bundleId;
        this.componentName = componentName;
        this.versionCode = versionCode;
        this.perfData.mBundleID = bundleId;
        this.perfData.mComponentName = componentName;
        this.perfData.mVersionCode = versionCode;
        logInfo("setNsrInfo bundleId:" + bundleId + " componentName:" + componentName + " versionCode:" + versionCode + " bundlePath:" + source);
    }

    /**
     * The root is registered in both local tables under its assigned tag with a RootViewManager,
     * so it can act as a parent in manageChildren, addChildViews and updateLayout. A null argument
     * changes nothing.
     */
    public void attachRootView(NsrListener nsrRootView) {
        if (nsrRootView == null) {
            return;
        }
        callback = nsrRootView;
        rootViewTag = nsrRootView.assignRootViewTag();
        viewsByTag.put(rootViewTag, nsrRootView);
        viewManagersByTag.put(rootViewTag, new RootViewManager());
    }

    /**
     * An NSR page alone is enough; otherwise readiness follows isNsrReady.
     */
    public boolean shouldMatchNsr() {
        return hasNsrPage || isNsrReady();
    }

    /**
     * Virtual nodes get no view. After u creates the view with the node's styles, any separate
     * sync-update style map is wrapped as StyleProps and passed to r for the same tag.
     */
    public final void syncCreateView(NodeInfo nativeChild, NativeViewHierarchyManager nativeViewHierarchyManager) {
        if (nativeChild.isVirtual()) {
            return;
        }
        if (KrnRuntimeConfig.ENABLE_NSR_DEBUG.get()) {
            logInfo("syncCreateViewOnUIThread tag:" + nativeChild.getReactTag());
        }
        nativeViewHierarchyManager.u(
                nativeChild.getThemedContext(),
                nativeChild.getReactTag(),
                nativeChild.getViewClass(), nativeChild.getStylesMap(), true);
        if (nativeChild.getSyncUpdateStylesMap() != null) {
            JavaOnlyMap map = new JavaOnlyMap(nativeChild.getSyncUpdateStylesMap());
            StyleProps style = new StyleProps(map);
            nativeViewHierarchyManager.r(nativeChild.getReactTag(), style);
        }
    }

    /**
     * An empty child array skips the call to f.
     */
    public final void setChildren(int parentTag, ReadableArray childrenTags, NativeViewHierarchyManager hierarchyManager) {
        if (childrenTags.size() == 0) {
            return;
        }
        hierarchyManager.f(parentTag, childrenTags);
    }

    /**
     * Appends to an existing "children" list if one is present, so repeated calls on the same map
     * accumulate entries. Recursion follows every child, not just native ones.
     */
    public final void fillJsInfo(NodeWrapper vnode, Map<String, Object> jsInfo) {
        if (vnode == null || vnode.getChildCount() <= 0) {
            return;
        }
        if (jsInfo == null) {
            return;
        }
        Object object = jsInfo.get("children");
        if (object == null) {
            object = new ArrayList<>();
            jsInfo.put("children", object);
        }
        List<Object> children = (List<Object>) object;
        for (int i = 0; i < vnode.getChildCount(); i++) {
            NodeWrapper child = vnode.getChildAt(i);
            Map<String, Object> chiInfo = new HashMap<>();
            chiInfo.put("tag", child.getNodeInfo().getReactTag());
            chiInfo.put("name", child.getNodeInfo().getViewClass());
            children.add(chiInfo);
            fillJsInfo(child, chiInfo);
        }
    }

    /**
     * A null or already detached view returns early, so Q is then not called. Otherwise the view
     * leaves its Android parent before Q receives its id.
     */
    public void removeViewSync(View child, NativeViewHierarchyManager nativeViewHierarchyManager) {
        if (child == null || child.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
        }
        logInfo("synchronouslyRemoveUIView  removeView:" + child.getId());
        nativeViewHierarchyManager.Q(child.getId());
    }

    /**
     * The early exit tests getChildCount, while the loop walks the native children, so a node with
     * children but no native ones yields an empty list.
     */
    public final void fillJsNativeInfo(NodeWrapper vnode, Map<String, Object> jsNativeInfo) {
        if (vnode == null || vnode.getChildCount() <= 0) {
            return;
        }
        if (jsNativeInfo == null) {
            return;
        }
        Object object = jsNativeInfo.get("children");
        if (object == null) {
            object = new ArrayList<>();
            jsNativeInfo.put("children", object);
        }
        List<Object> children = (List<Object>) object;
        for (int i = 0; i < vnode.getNativeChildCount(); i++) {
            NodeWrapper child = vnode.getNativeChildAt(i);
            Map<String, Object> chiInfo = new HashMap<>();
            chiInfo.put("tag", child.getNodeInfo().getReactTag());
            chiInfo.put("name", child.getNodeInfo().getViewClass());
            children.add(chiInfo);
            fillJsNativeInfo(child, chiInfo);
        }
    }

    /**
     * Equal tags do nothing. The bridge is updated before X is called with the same pair.
     */
    public final void replaceId(int oldTag, int newTag, NativeViewHierarchyManager hierarchyManager) {
        if (oldTag == newTag) {
            return;
        }
        logInfo("synchronouslyReplaceId  oldId:" + oldTag + "=> newId:" + newTag);
        nativeBridge.replaceTag(oldTag, newTag);

        hierarchyManager.X(oldTag, newTag);
    }

    /**
     * Same shape as fillJsInfo, built from the NsrNode tree's tags and class names.
     */
    public final void fillNsrInfo(NsrNode nsrNode, Map<String, Object> nsrInfo) {
        if (nsrNode == null || nsrNode.getChildCount() <= 0) {
            return;
        }
        if (nsrInfo == null) {
            return;
        }
        Object object = nsrInfo.get("children");
        if (object == null) {
            object = new ArrayList<>();
            nsrInfo.put("children", object);
        }
        List<Object> children = (List<Object>) object;
        for (int i = 0; i < nsrNode.getChildCount(); i++) {
            NsrNode child = nsrNode.getChildAt(i);
            Map<String, Object> chiInfo = new HashMap<>();
            chiInfo.put("tag", child.mTag);
            chiInfo.put("name", child.mClassName);
            children.add(chiInfo);
            fillNsrInfo(child, chiInfo);
        }
    }

    public final void updateStylesMap(int tag, StyleProps styles, NativeViewHierarchyManager hierarchyManager) {
        // Must run on the UI thread; W receives the tag, the styles and two fixed flags.
        UiThreadUtil.assertOnUiThread();
        hierarchyManager.W(tag, styles, true, false);
    }

    /**
     * Walks real Android views, using view ids as tags; leaf views and a null map add nothing.
     */
    public final void fillViewInfo(View view, Map<String, Object> viewInfo) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            if (viewInfo == null) {
                return;
            }
            Object object = viewInfo.get("children");
            if (object == null) {
                object = new ArrayList<>();
                viewInfo.put("children", object);
            }
            List<Object> children = (List<Object>) object;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                Map<String, Object> chiInfo = new HashMap<>();
                chiInfo.put("tag", child.getId());
                chiInfo.put("name", child.getClass().getName());
                children.add(chiInfo);
                fillViewInfo(child, chiInfo);
            }
        }
    }

    /**
     * Hit-tests from the deepest level upward, and a descendant that handles the click stops its
     * ancestors from handling it. The method returns true when this group or any descendant
     * handled the click.
     */
    public final boolean dispatchRootClick(ViewGroup root, float x, float y) {
        if (root == null) {
            return false;
        }
        boolean hasNewClick = false;
        // Only ViewGroup children are hit-tested and recursed into; plain View children are never
        // reached.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                // A fresh point per child receives the coordinates that TouchHelper maps for the
                // child, and these feed the recursive call.
                PointF point = new PointF();
                if (TouchHelper.isTouchPointInView(x, y, root, child, point)
                        && dispatchRootClick((ViewGroup) child, point.x, point.y)) {
                    hasNewClick = true;
                }
            }
        }
        // isNsrPage is checked at each level, and the ClickableGroup gets the callback when it
        // handles the click.
        if (!hasNewClick && root instanceof ClickableGroup && isNsrPage()) {
            if (((ClickableGroup) root).canHandleClick()) {
                ((ClickableGroup) root).handleClick(callback);
                return true;
            }
        }
        return hasNewClick;
    }

    /**
     * Must run on the UI thread. Returns null when no callback is attached or the class name has
     * no manager. The new view is stored in both local tables, and its id is set to the tag.
     */
    public View createView(int tag, String className, @Nullable StyleProps initialProps, StyleProps extraProps) {
        UiThreadUtil.assertOnUiThread();
        if (callback == null) {
            return null;
        }
        ViewManager viewManager = getManagerRegistry().getViewManager(className);
        TraceEvent.beginSection(0L, "NsrManager_createView").arg("tag", tag).arg("className", className).flush();

        if (viewManager == null) {
            logInfo("KdsNsr Trying to get ViewManager with tag:" + tag + " className:" + className + ", but its Manager is null!");
            // The trace section is closed before the early return so begin and end stay paired.
            Systrace.endSection(0L, "NsrManager_createView");
            return null;
        }
        View view = viewManager.createView(nativeBridge, null, null, null);
        nativeBridge.onViewCreated(tag);
        Systrace.endSection(0L, "NsrManager_createView");
        viewsByTag.put(tag, view);
        viewManagersByTag.put(tag, viewManager);
        view.setId(tag);

        TraceEvent.beginSection(0L, "NsrManager_updateProperties").arg("tag", tag).arg("className", className).flush();
        //设置布局属性
        if (initialProps != null) {
            // Initial props are applied between the start and end calls, while extra props are
            // applied outside that pair, after it.
            viewManager.updateViewFromNativeStart(view);
            viewManager.updateProperties(view, initialProps);
            viewManager.updateViewFromNativeEnd(view);
        }
        //设置额外属性
        if (extraProps != null) {
            viewManager.updateProperties(view, extraProps);
        }
        // Each created view is marked with the CREATE state after all its props are applied.
        viewManager.updateNsrViewState(view, NsrComponentState.CREATE);

        Systrace.endSection(0L, "NsrManager_updateProperties");
        return view;
    }

    /**
     * 先移除已存在的同Tag的View，再同步创建View并递归创建子View，记录需要执行的布局操作
     */
    public final void createViewRecursive(NodeWrapper fromParent, NodeWrapper toNode, NativeViewHierarchyManager hierarchyManager, ArrayList<LayoutOperation> operations) {
        if (toNode == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        int tag = toNode.getNodeInfo().getReactTag();
        NodeInfo toNodeInfo = toNode.getNodeInfo();
        if (KrnRuntimeConfig.ENABLE_LOG) {
            logInfo("createViewRecursive tag:" + tag + " class:" + toNodeInfo.getViewClass() + " props:" + toNodeInfo.getStylesMap());
        }

        JavaOnlyArray noNativeChildren = new JavaOnlyArray();
        // A view already found under this tag is detached and passed to Q before a new one is made
        // under the same tag.
        View oldView = hierarchyManager.b(tag);
        if (oldView != null) {
            removeViewSync(oldView, hierarchyManager);
        }
        syncCreateView(toNodeInfo, hierarchyManager);

        // The parent tag comes from fromParent, except that shadow nodes are parented to the root
        // view's tag. A result of 0 means no LayoutOperation and no self-layout for this node.
        int parentTag = 0;
        if (fromParent != null) {
            parentTag = fromParent.getNodeInfo().getReactTag();
        }
        if (toNodeInfo.isNsrShadowNode()) {
            parentTag = callback.getRootViewTag();
        }
        if (parentTag != 0) {
            // The parent's operation is appended before its children's, so the reverse run in
            // updateViewRecursive lays out children before parents.
            operations.add(
                    new LayoutOperation(
                            parentTag,
                            toNodeInfo.getReactTag(),
                            toNodeInfo.getScreenXToUI(),
                            toNodeInfo.getScreenYToUI(),
                            toNodeInfo.getScreenWidth(),
                            toNodeInfo.getScreenHeight(),
                            hierarchyManager));
        }
        // 构造子节点
        for (int childViewIndex = 0; childViewIndex < toNode.getNativeChildCount(); childViewIndex++) {
            NodeWrapper child = toNode.getNativeChildAt(childViewIndex);
            if (child.getNodeInfo().isVirtual()) {
                logInfo("createViewRecursive isVirtual 1 tag:" + child.getNodeInfo().getReactTag() + " class:" + child.getNodeInfo().getViewClass());
                continue;
            }
            createViewRecursive(toNode, child, hierarchyManager, operations);
            noNativeChildren.pushInt(child.getNodeInfo().getReactTag());
        }
        // A virtual node still gets a LayoutOperation and its native children are still built, but
        // no children are attached under its tag.
        if (toNodeInfo.isVirtual()) {
            logInfo("createViewRecursive isVirtual 2 tag:" + toNodeInfo.getReactTag() + " class:" + toNodeInfo.getViewClass());
            return;
        }
        if (noNativeChildren.size() != 0) {
            if (KrnRuntimeConfig.ENABLE_LOG) {
                logInfo("createViewRecursive setChildren tag:" + tag + " " + Arrays.toString(noNativeChildren.toArrayList().toArray()));
            }
            setChildren(tag, noNativeChildren, hierarchyManager);
        }
        if (parentTag == 0) {
            return;
        }
        if (toNodeInfo.getSelfLayoutFlag()) {
            if (KrnRuntimeConfig.ENABLE_LOG) {
                logInfo("createViewRecursive SelfLayout tag:" + toNodeInfo.getReactTag());
            }
            toNodeInfo.synchronouslyUpdateLayoutInfoForKdsList(hierarchyManager.S(toNodeInfo.getReactTag()), hierarchyManager.b(toNodeInfo.getReactTag()));
        }
    }

    /**
     * Must run on the UI thread and assumes the tag is in viewsByTag. For the template subclass,
     * the geometry is also stored on the registered NsrNode first. The view is measured at exactly
     * width by height.
     */
    public void updateLayout(int parentTag, int tag, int x, int y, int width, int height) {
        if (KrnRuntimeConfig.ENABLE_LOG) {
            logInfo("updateLayout tag:" + tag + " parentTag:" + parentTag + " width:" + width + " height:" + height);
        }
        if (this instanceof NsrTemplateManager) {
            NsrNode nsrNode = reporter.getNode(tag);
            nsrNode.mX = x;
            nsrNode.mY = y;
            nsrNode.mWidth = width;
            nsrNode.mHeight = height;
        }
        UiThreadUtil.assertOnUiThread();
        View viewToUpdate = viewsByTag.get(tag);
        viewToUpdate.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        ViewParent parent = viewToUpdate.getParent();
        if (parent instanceof ParentLayoutView) {
            parent.requestLayout();
        }
        // Picks the layout path from the parent tag: 11 or 21 give a remainder of 1 and lay out
        // directly, while 22 goes through the parent's manager.
        if (parentTag % 10 == 1) { // 直接使用layout
            viewToUpdate.layout(x, y, x + width, y + height);
        } else { // 跟随View管理类走
            ViewManager viewManager = viewManagersByTag.get(parentTag);
            if (viewManager instanceof ViewManagerWithChildren) {
                ViewManagerWithChildren viewManagerWithChildren = (ViewManagerWithChildren) viewManager;
                // A manager that lays out its own children leaves the view measured but not
                // positioned. A parent manager that is not a ViewManagerWithChildren, including a
                // missing one, throws.
                if (viewManagerWithChildren != null && !viewManagerWithChildren.needsCustomLayoutForChildren()) {
                    viewToUpdate.layout(x, y, x + width, y + height);
                }
            } else {
                throw new IllegalViewOperationException(
                        "Trying to use view with tag " + parentTag
                                + " as a parent, but its Manager doesn't implement IViewManagerWithChildren");
            }
        }
    }

    /**
     * Rebuilds one JS subtree in place of a failed reuse. The old view under the node's tag is
     * removed, the subtree is created, and the new view is inserted at viewIndex. NSR containers
     * receive it through g with a ChildMove; other parents get it through a direct addView.
     */
    public final void dealReuseFailure(
            ViewGroup parentView,
            NodeWrapper nodeParent,
            NodeWrapper vnode,
            int viewIndex,
            NativeViewHierarchyManager nativeViewHierarchyManager,
            ArrayList<LayoutOperation> operations
    ) {
        if (parentView == null || vnode == null) {
            return;
        }
        NodeInfo nativeChildNode = vnode.getNodeInfo();

        int fromNodeId = nativeChildNode.getReactTag();
        logInfo("dealReUseFailure fromNode = " + fromNodeId + " parent:" + parentView.getId() + " index:" + viewIndex);
        View oldView = nativeViewHierarchyManager.b(fromNodeId);
        if (oldView != null) {
            removeViewSync(oldView, nativeViewHierarchyManager);
        }
        createViewRecursive(nodeParent, vnode, nativeViewHierarchyManager, operations);
        View newView = nativeViewHierarchyManager.b(fromNodeId);
        // If creation left nothing under the tag, for example for a virtual node, nothing is
        // inserted.
        if (newView == null) {
            logInfo("dealReUseFailure createViewRecursive failed!");
            return;
        }
        if (isNsrContainer(parentView)) {
            ChildMove[] move = new ChildMove[1];
            move[0] = new ChildMove(fromNodeId, viewIndex);
            nativeViewHierarchyManager.g(parentView.getId(), null, move, null, null);
        } else {
            if (parentView.getChildCount() < viewIndex) {
                logInfo("dealReUseFailure exception: " + "name:" + nativeChildNode.getViewClass() + " props:" + (nativeChildNode.getStylesMap() != null ? nativeChildNode.getStylesMap().toString() : null));
            }
            parentView.addView(newView, viewIndex);
        }
    }

    /**
     * Hands every local pair to V and then empties both tables, so a second call passes nothing.
     * With a null manager, it only logs and keeps the tables.
     */
    public void updateViewsAndManagers(NativeViewHierarchyManager nativeViewHierarchyManager) {
        if (nativeViewHierarchyManager == null) {
            logInfo("updateNsrViewsAndManagers error!");
            return;
        }
        for (int i = 0; i < viewsByTag.size(); i++) {
            int tag = viewsByTag.keyAt(i);
            nativeViewHierarchyManager.V(tag, viewsByTag.get(tag), viewManagersByTag.get(tag));
        }
        viewsByTag.clear();
        viewManagersByTag.clear();
    }

    /**
     * A tag missing from either local table is skipped, with a log when logging is on.
     */
    public void updateProperties(int tag, StyleProps props) {
        View view = viewsByTag.get(tag);
        ViewManager viewManager = viewManagersByTag.get(tag);
        if (view == null || viewManager == null) {
            if (KrnRuntimeConfig.ENABLE_LOG) {
                logInfo("updateProperties Failed! tag: " + tag + " props:" + props.toString());
            }
            return;
        }
        viewManager.updateProperties(view, props);
    }

    /**
     * Each entry's index serves as the tag key into both tables, and its label is the data passed
     * to updateExtraUIData.
     */
    public void updateExtraUIData2() {
        if (extraUIDataList == null) {
            return;
        }
        for (PropEntry entry : extraUIDataList) {
            ViewManager viewManager = viewManagersByTag.get(entry.index);
            viewManager.updateExtraUIData(viewsByTag.get(entry.index), entry.label);
        }
        extraUIDataList = null;
    }

    public String getBundleId() {
        return bundleId;
    }

    /**
     * Turns a matched NSR view into the JS node's view. The tag is swapped, the view is looked up
     * under the new tag, and its reuse tag and styles are updated. When the JS geometry differs
     * from the NSR snapshot, this is recorded. A LayoutOperation to the JS position is queued.
     */
    public final void updateSingleViewRecursive(
            NodeWrapper fromParent,
            NsrNode fromNode,
            NodeWrapper toNode,
            NativeViewHierarchyManager hierarchyManager,
            String pName,
            ViewManager viewManager,
            ArrayList<LayoutOperation> operations) {
        if (callback == null) {
            return;
        }
        NodeInfo toNodeInfo = toNode.getNodeInfo();
        int toViewTag = toNodeInfo.getReactTag();
        replaceId(fromNode.mTag, toViewTag, hierarchyManager);
        //重新替换viewTag
        View view = hierarchyManager.b(toViewTag);
        viewManager.updateViewReuseTag(view, fromNode.mTag, toViewTag);
        updateStylesMap(toViewTag, toNodeInfo.getStylesMap(), hierarchyManager);
        if (toNodeInfo.getSelfLayoutFlag()) {
            if (KrnRuntimeConfig.ENABLE_LOG) {
                logInfo("updateSingleViewRecursive selfLayout" + fromNode.mTag + "=> newId:" + toViewTag);
            }
            toNodeInfo.synchronouslyUpdateLayoutInfoForKdsList(viewManager, view);
        }
        int pTag = 0;
        // A top-level node uses the callback view's id as its parent tag.
        if (fromParent == null) {
            pTag = callback.getId();
        } else {
            pTag = fromParent.getNodeInfo().getReactTag();
        }

        int l = toNodeInfo.getScreenXToUI();
        int t = toNodeInfo.getScreenYToUI();
        int w = toNodeInfo.getScreenWidth();
        int h = toNodeInfo.getScreenHeight();

        logInfo("updateSingleViewRecursive " + fromNode.mTag + "(" + fromNode.mClassName + ") => " + toViewTag + "（" + toNodeInfo.getViewClass() + ") view:" + view.getClass().getName() + " viewManager:" + viewManager.getName() + " pTag:" + pTag);
        // Geometry changes are reported only when a monitor name exists. For example, NSR
        // (0,0,100,50) against JS (0,10,100,50) differs in y, so the change is recorded, and
        // size-mismatch details are collected as well when matching is not strict.
        if (pName != null && (fromNode.mX != l ||
                fromNode.mY != t ||
                fromNode.mWidth != w ||
                fromNode.mHeight != h
        )) {
            perfData.notifyViewOrSubViewSizeChanged(pName, fromNode, l, t, w, h);
            if (!this.strictMatch) {
                perfData.collectSizeNotMatchInfo(toNode, fromNode, l, t, w, h);
            }
        }

        operations.add(
                new LayoutOperation(
                        pTag,
                        toNodeInfo.getReactTag(),
                        l,
                        t,
                        w,
                        h,
                        hierarchyManager));
    }

    public String getComponentName() {
        return componentName;
    }

    /**
     * Starts a match from the callback view at index 0 with no parent node or manager. Does
     * nothing without a JS tree or callback.
     */
    public void updateViewRecursive(NsrRootContext pendingRoot, NsrNode fromNode, NodeWrapper toNode, NativeViewHierarchyManager hierarchyManager, boolean isBinding) {
        if (toNode == null || callback == null) {
            return;
        }
        if (KrnRuntimeConfig.ENABLE_LOG) {
            if (fromNode != null) {
                logInfo("updateViewRecursive " + fromNode.mTag + "(" + fromNode.mClassName + ") =>" + toNode.getNodeInfo().getReactTag() + "（" + toNode.getNodeInfo().getViewClass() + ")");
            } else {
                logInfo("updateViewRecursive toNodeWrapper = null " + toNode.getNodeInfo().getReactTag() + "（" + toNode.getNodeInfo().getViewClass() + ")");
            }
        }
        String pName = (fromNode != null) ? fromNode.mMonitorName : null;
        // When an NSR tree exists, any view already found under the JS root's tag is detached
        // before the walk.
        if (fromNode != null) {
            View v = hierarchyManager.b(toNode.getNodeInfo().getReactTag());
            if (v != null) {
                removeViewSync(v, hierarchyManager);
            }
        }
        ArrayList<LayoutOperation> operations = new ArrayList<>();
        reuseViewRecursive(pendingRoot, callback, hierarchyManager, null, null, fromNode, toNode, 0, isBinding, pName, null, operations);
        // Runs the collected operations last to first. Since each parent's operation is appended
        // before its children's, a chain root, A, B is laid out as B, A, root.
        for (int i = operations.size() - 1; i >= 0; i--) {
            operations.get(i).execute();
        }
        // 请求布局
        callback.requestLayout();
    }

    /**
     * One worker thread with an unbounded FIFO queue; the executor is kept in a static field, so
     * all instances share it.
     */
    public synchronized Executor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(1,
                    1,
                    180,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new NamedThreadFactory(Process.THREAD_PRIORITY_BACKGROUND,
                            "NsrCacheExecutor", true));
        }
        return executor;
    }

    public synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public NsrCallback getListener() {
        return listener;
    }

    public NsrPerfData getPerfData() {
        return perfData;
    }

    /**
     * Built on first use from pendingNodes and the native bridge, then kept until resetState
     * clears it.
     */
    public ViewManagerRegistry getManagerRegistry() {
        if (managerRegistry == null) {
            managerRegistry = new ViewManagerRegistry(pendingNodes, nativeBridge);
        }
        return managerRegistry;

    }

    /**
     * Both default specs are UNSPECIFIED with size 0, so they impose no limit.
     */
    public int getDefaultWidthSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public int getDefaultHeightSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Returns null until notifyBindInfo has stored a registry.
     */
    public final NodeWrapper getNodeWrapper(int tag) {
        NodeWrapperRegistry wrapperTree = this.wrapperTree;
        if (wrapperTree == null) {
            return null;
        }
        return wrapperTree.getNode(tag);
    }

    public boolean isNsrPage() {
        return hasNsrPage;
    }

    /**
     * This and the other empty hooks below do nothing here; subclasses override them to react to
     * the matching flow.
     */
    public void onNsrCreate(Bundle nsrData) {
    }

    public void onNsrParams(Map<String, Object> userParams) {

    }

    public void onNsrError(String reason, Exception e) {

    }

    /**
     * Returning false makes isNsrReady use its looser rule, which also accepts
     * BUILD_NSR_NODE_START.
     */
    public boolean isNsrEnabled() {
        return false;
    }

    public void onNsrEvent(int type, Object data) {

    }

    public void updateExtraUIData() {

    }

    public void onNsrTagReplaced(int oldTag, int newTag) {
    }

    public void onNsrDataSerialized() {

    }

    /**
     * Returning null makes sendPageData serialize nothing.
     */
    public Object buildNsrData(NodeWrapper vnodeTree) {
        return null;
    }
}
