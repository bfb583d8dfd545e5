/*
 * Builds Android views ahead of the JavaScript render, then hands them over to the regular view
 * hierarchy once the JavaScript node tree is ready. Before the handover, createNsrView,
 * updateLayout, manageChildren and addChildViews work only on the private tag maps viewsByTag and
 * viewManagersByTag. notifyNsrMatch or notifyNsrBindInfo moves those entries into
 * NativeViewHierarchyManager. updateViewRecursive then walks the JavaScript c0_2 tree beside the
 * NsrNode tree, reusing views whose class and position match, rebuilding the rest, and applying
 * the queued layout updates at the end. Timing and mismatch data go into perfData, and resetNsr
 * drops the maps and node tree, so calls that read them belong before it.
 */
package com.facebook.react.views.nsr.uimanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import config.DebugFlags;

import callback.NsrCallback;
import callback.NsrListener;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.g0_2;
import com.facebook.react.uimanager.IViewManagerWithChildren;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.RootViewManager;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.b0_2;
import com.facebook.react.uimanager.c0_2;
import com.facebook.react.uimanager.d0_2;
import com.facebook.react.uimanager.n1_2;
import com.facebook.react.uimanager.o0_2;
import com.facebook.react.uimanager.r0_2;
import com.facebook.react.uimanager.u0_2;
import com.facebook.react.uimanager.v0_2;
import com.facebook.react.views.nsr.NsrComponentState;
import com.facebook.react.views.nsr.NsrPerfData;
import com.facebook.systrace.Systrace;
import com.google.gson.Gson;

import thread.FoldScreenPresenter;

import trace.TraceBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import log.Logger;

import nsr.ExceptionHandler2;
import nsr.NsrMatcher;
import nsr.NsrVersionChecker;

import page.NsrPageContainer;
import page.NsrPageWrapper;

import touch.NsrClickable;

/**
 * Many hooks (onCreateNsr, onNsrEvent, onNsrViewChanged, buildNsrData, onNsrError,
 * onNsrSerialized) are empty here, and isNsrEnabled returns false, so the base class takes the
 * wider branch of isNsrInProgress.
 */
public abstract class NsrManager {
  /**
   * Per-tag data that applyExtraUIData pushes to the matching managers once, after which the list
   * is set to null.
   */
  public ArrayList<ExtraUIDataItem> extraUIData;

  /**
   * Copied in the constructor and passed to ViewManagerRegistry the first time
   * getViewManagerRegistry runs. resetNsr sets it to null.
   */
  public List<com.facebook.react.c0_2> rootNodes;
  /**
   * Root of the pre-built node tree; notifyNsrMatch and notifyNsrBindInfo start their matching
   * pass from it.
   */
  public NsrNode nsrNode;
  public NsrPerfData perfData;

  public TemplateNsrNode templateNode;

  /**
   * Set by notifyNsrBindInfo; resolveView falls back to it for tags no longer held in viewsByTag.
   */
  public NativeViewHierarchyManager viewHierarchyManager;

  /**
   * Stays null until notifyNsrBindInfo runs, and findPageNode returns null until then.
   */
  public r0_2 nodeResolver;

  public NsrMatcher nsrMatcher;
  public NsrCallback nsrCallback;

  /**
   * When deferNsr is set and strictMode is off, notifyNsrMatch returns at once. With strictMode
   * off, the matching pass also records mismatch and size details into perfData.
   */
  public boolean deferNsr;
  public boolean strictMode;

  /**
   * True while pre-built views are on screen. isNsrPageActive returns it, which gates click
   * dispatch, and notifyNsrBindInfo uses it to choose between binding now and queuing.
   */
  public boolean hasNsrPage = false;
  /**
   * Set when a match request arrives before the pre-built page is available. cancelNsr sends no
   * cancel report while it is true, and resetNsr sets it to true.
   */
  public boolean matchDeferred = false;

  /**
   * Progress of the build phase (BUILD_NSR_NODE_*), kept apart from the UI-thread phase (NSR_*);
   * isNsrInProgress reads both.
   */
  public NsrType nsrTypeInWorkerThread;
  /**
   * Field initializers run in declaration order, so this chained assignment leaves both phase
   * fields at DEFAULT.
   */
  public NsrType nsrTypeInUIThread = nsrTypeInWorkerThread = NsrType.DEFAULT;

  /**
   * notifyNsrState and cancelNsr check and set this flag, so between the two of them onNsrReport
   * fires at most once.
   */
  public boolean nsrReported;
  public String logTag = "KdsNsr";
  public c0_2 pageNode;
  /**
   * Written on the executor thread by serializeNsrData, not on the UI thread.
   */
  public String nsrJson;
  public NsrNodeTree nsrNodeTree;

  public g0_2 rootView;

  /**
   * Obtained from the root view in setRootView; the root view and a RootViewManager are stored
   * under this tag.
   */
  public int rootViewTag;

  public ViewManagerRegistry viewManagerRegistry;
  public Context context;

  /**
   * Static, so every instance shares one executor, created lazily in getExecutor.
   */
  public static Executor executor;

  public static Gson gson;

  public String bundleId;
  public String componentName;
  /**
   * Stays -1 until setNsrInfo supplies a value, and is copied into perfData there.
   */
  public int versionCode = -1;

  /**
   * Views created before the handover, keyed by tag, with their managers kept in the parallel map
   * below. updateNsrViewsAndManagers empties both maps and resetNsr sets them to null.
   */
  public SparseArray<View> viewsByTag = new SparseArray<>();
  public SparseArray<ViewManager> viewManagersByTag = new SparseArray<>();

  /**
   * Saved by notifyNsrBindInfo and cleared by cancelNsr.
   */
  public u0_2 matchRoot;

  public ExceptionHandler2 nsrConfig;

  /**
   * Created lazily; holds bind requests that arrive while hasNsrPage is false, each with the page
   * node and resolver of that call.
   */
  public ArrayList<PendingBind> pendingBinds;

  /**
   * The matcher receives this manager, so it can call back into it. A null rootNodeList throws
   * NullPointerException from addAll.
   */
  public NsrManager(Context context, List<com.facebook.react.c0_2> rootNodeList, NsrListener listener,
      boolean strictMode, ExceptionHandler2 nsrConfig, boolean deferNsr) {
    (rootNodes = new ArrayList<>()).addAll(rootNodeList);
    this.context = context;
    nsrNodeTree = new NsrNodeTree();
    perfData = new NsrPerfData();
    nsrMatcher = new NsrMatcher(context, this, listener);
    this.strictMode = strictMode;
    this.nsrConfig = nsrConfig;
    this.deferNsr = deferNsr;
  }

  /**
   * Reads only the UI-thread phase; the build-phase field plays no part here.
   */
  public boolean isNsrStarted() {
    return nsrTypeInUIThread == NsrType.NSR_START;
  }

  public void logNsr(String log) {
    Logger.log(logTag, log);
  }

  public void notifyRenderSuccess() {
    if (rootView != null) {
      rootView.onNsrRenderSuccess();
    }
  }

  /**
   * A null argument is ignored and the previous root stays. The root goes into the tag maps like
   * any other view, so updateNsrViewsAndManagers hands it over along with the rest.
   */
  public void setRootView(g0_2 rootView) {
    if (rootView == null) return;
    this.rootView = rootView;
    rootViewTag = rootView.assignRootViewTag();
    viewsByTag.put(rootViewTag, rootView);
    viewManagersByTag.put(rootViewTag, new RootViewManager());
  }

  public void onCreateNsr(Bundle bundle) {
  }

  public boolean isNsrEnabled() {
    return false;
  }

  public void onNsrEvent(int eventCode, Object obj) {
  }

  /**
   * True once a pre-built page exists, or while any phase state listed in isNsrInProgress is set.
   */
  public boolean isNsrAvailable() {
    return hasNsrPage || isNsrInProgress();
  }

  public void onNsrViewChanged(final int tag, final int emptyViewId) {
  }

  public void onNsrExtraData(Map<String, Object> extraData) {
  }

  public void onNsrReset() {
  }

  /**
   * Builds a nested tag/name map of the c0_2 tree through d() and c(i), for printPageLog only. A
   * child entry with two children of its own comes out as {tag, name,
   * children:[{tag,name},{tag,name}]}. An existing "children" value must be an ArrayList, or the
   * cast fails.
   */
  public final void fillJsChildren(c0_2 root, Map<String, Object> map) {
    if (root != null && root.d() > 0 && map != null) {
      Object child = map.get("children");
      if (child == null) {
        child = new ArrayList<>();
        map.put("children", child);
      }
      ArrayList<Object> array = (ArrayList<Object>) child;
      for (int i = 0; i < root.d(); ++i) {
        c0_2 item = root.c(i);
        Map<String, Object> info = new HashMap<>();
        info.put("tag", item.g().K());
        info.put("name", item.g().q());
        array.add(info);
        fillJsChildren(item, info);
      }
    }
  }

  /**
   * Same walk as fillJsChildren, but it lists children through f() and e(i). The entry check still
   * uses d(), so a node is expanded only when d() is above zero.
   */
  public final void fillJsNativeChildren(c0_2 root, Map<String, Object> map) {
    if (root != null && root.d() > 0 && map != null) {
      Object child = map.get("children");
      if (child == null) {
        child = new ArrayList<>();
        map.put("children", child);
      }
      ArrayList<Object> array = (ArrayList<Object>) child;
      for (int i = 0; i < root.f(); ++i) {
        c0_2 item = root.e(i);
        Map<String, Object> info = new HashMap<>();
        info.put("tag", item.g().K());
        info.put("name", item.g().q());
        array.add(info);
        fillJsNativeChildren(item, info);
      }
    }
  }

  /**
   * Same nested map for the pre-built NsrNode tree, using each node's mTag and mClassName.
   */
  public final void fillNsrChildren(NsrNode root, Map<String, Object> map) {
    if (root != null && root.getChildCount() > 0 && map != null) {
      Object child = map.get("children");
      if (child == null) {
        child = new ArrayList<>();
        map.put("children", child);
      }
      ArrayList<Object> array = (ArrayList<Object>) child;
      for (int i = 0; i < root.getChildCount(); ++i) {
        NsrNode item = root.getChildAt(i);
        Map<String, Object> info = new HashMap<>();
        info.put("tag", item.mTag);
        info.put("name", item.mClassName);
        array.add(info);
        fillNsrChildren(item, info);
      }
    }
  }

  /**
   * Same map for the actual Android view tree, using view ids and class names. Views that are not
   * ViewGroups end the recursion.
   */
  public final void fillViewChildren(View root, Map<String, Object> map) {
    if (root instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) root;
      if (viewGroup.getChildCount() > 0 && map != null) {
        Object child = map.get("children");
        if (child == null) {
          child = new ArrayList<>();
          map.put("children", child);
        }
        ArrayList<Object> array = (ArrayList<Object>) child;
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
          View item = viewGroup.getChildAt(i);
          Map<String, Object> info = new HashMap<>();
          info.put("tag", item.getId());
          info.put("name", item.getClass().getName());
          array.add(info);
          fillViewChildren(item, info);
        }
      }
    }
  }

  /**
   * The page node, resolver, hierarchy manager and match root are stored on every call, but
   * binding happens only when separateIdList has entries. Beyond that emptiness check, the list is
   * used only in the log line.
   */
  public void notifyNsrBindInfo(u0_2 representMatchTarget, c0_2 pageNode,
      r0_2 nodeIndex, NativeViewHierarchyManager nativeViewHierarchyManager,
      ArrayList<Integer> separateIdList) {
    if (pageNode == null) return;

    if (DebugFlags.isLogEnabled) {
      Logger.log(logTag,
          "notifyNsrBindInfo tag:" + pageNode.g().K() + " list：" + separateIdList);
    }
    this.pageNode = pageNode;
    this.nodeResolver = nodeIndex;
    this.viewHierarchyManager = nativeViewHierarchyManager;
    // 记录关键信息
    this.matchRoot = representMatchTarget;
    if (separateIdList != null && separateIdList.size() > 0) {
      if (hasNsrPage) {
        // With update set to true, reUseUIView returns on a mismatch instead of rebuilding, and
        // bindNsrNode rewrites each bound node's mTag to the JavaScript tag.
        updateNsrViewsAndManagers(this.viewHierarchyManager);
        updateViewRecursive(representMatchTarget, nsrNode, this.pageNode, nativeViewHierarchyManager, true);
      } else {
        // No pre-built page exists yet, so the request is queued with its page node and resolver
        // rather than applied.
        if (pendingBinds == null) pendingBinds = new ArrayList<>();
        PendingBind pendingBind = new PendingBind(pageNode, nodeIndex);
        pendingBinds.add(pendingBind);
      }
    }
  }

  /**
   * Runs the full match. The pre-built views are handed over, the JavaScript tree is matched
   * against nsrNode with update set to false, and resetNsr runs on success. On an exception,
   * resetNsr is not called, so the NSR state stays as it was.
   */
  public void notifyNsrMatch(u0_2 representMatchTarget, NativeViewHierarchyManager nativeViewHierarchyManager) {
    if (!strictMode && deferNsr) {
      return;
    }

    perfData.mJsNsrMatchStartTimeStamp = System.currentTimeMillis();
    logNsr("notifyNsrMatch mHasNsrPage:" + hasNsrPage
        + " mNsrTypeInUIThread:" + nsrTypeInUIThread
        + " mNsrTypeInWorkerThread:" + nsrTypeInWorkerThread);
    if (isNsrAvailable()) {
      // Set to true before the pass; reUseUIView clears it when it rebuilds a node whose g().d()
      // is false.
      perfData.mFullMatch = true;
      perfData.mNsrMatchStartTimeStamp = System.currentTimeMillis();
      try {
        updateNsrViewsAndManagers(nativeViewHierarchyManager);
        updateViewRecursive(representMatchTarget, nsrNode, pageNode, nativeViewHierarchyManager,
            false);
        perfData.mNsrMatchEndTimeStamp = System.currentTimeMillis();
        // Runs only after the end timestamp is recorded, so the report it triggers through
        // notifyNsrState carries the match times.
        resetNsr();
      } catch (Exception e) {
        NsrVersionChecker.getInstance().checkVersion(this.bundleId, this.componentName);
        onNsrError("notifyNsrMatch failed:" + e, e);

        if (DebugFlags.isPageLogEnabled.get()) {
          printPageLog();
        }
      }
    } else {
      // The match came too early. The flag also stops cancelNsr from reporting a cancel later.
      matchDeferred = true;
    }
  }

  /**
   * Passes each tag, with its view and manager, to S so the hierarchy manager takes them over,
   * then empties both maps so no entry is handed over twice. With a null manager it only logs and
   * leaves the maps as they are.
   */
  public void updateNsrViewsAndManagers(NativeViewHierarchyManager viewHierarchyManager) {
    if (viewHierarchyManager == null) {
      logNsr("updateNsrViewsAndManagers error!");
      return;
    }
    for (int i = 0; i < viewsByTag.size(); i++) {
      int viewTag = viewsByTag.keyAt(i);
      // get the object by the key.
      viewHierarchyManager.S(viewTag,
          viewsByTag.get(viewTag), viewManagersByTag.get(viewTag));
    }
    // The maps are cleared after the loop, because removing entries while indexing with keyAt
    // would skip entries.
    viewsByTag.clear();
    viewManagersByTag.clear();
  }

  /**
   * The current perfData is always forwarded; the one-time report is sent only when update is true
   * and no report has gone out yet.
   */
  public void notifyNsrState(boolean update) {
    if (rootView != null) {
      rootView.onNotifyNsrState(perfData);
      if (update && !nsrReported) {
        nsrReported = true;
        rootView.onNsrReport(perfData);
      }
    }
  }

  public void sendNsrData() {
    if (pageNode != null && rootView != null) {
      // buildNsrData returns null in this class, and serializeAsync ignores null, so nothing is
      // serialized unless a subclass builds the data.
      serializeAsync(buildNsrData(pageNode));
    }
  }

  public void onNsrSerialized() {

  }

  public Object buildNsrData(c0_2 pageNode) {
    return null;
  }

  public void onNsrError(String message, Exception e) {
  }

  /**
   * While the pre-built page is shown, a click on the root is hit-tested through the pre-built
   * views. A click counts toward mClickTimes only after mNsrEndTimeStamp is set and before
   * mNsrMatchEndTimeStamp is set, with zero meaning not yet recorded.
   */
  public void onRootViewClick(MotionEvent ev) {
    if (rootView != null && isNsrPageActive()) {
      logNsr("notifyRootViewClickEvent");
      dispatchTouchToViewGroup(rootView, ev.getX(), ev.getY());
    }
    if (perfData.mNsrEndTimeStamp != 0 && perfData.mNsrMatchEndTimeStamp == 0) {
      perfData.mClickTimes++;
    }
  }

  public void cancelNsr() {
    // matchRoot is cleared even when no report is sent.
    this.matchRoot = null;
    // no nsr, or has cancel report
    if (!nsrReported && rootView != null && hasNsrPage && !matchDeferred) {
      perfData.mCancelStartTimeStamp = System.currentTimeMillis();
      nsrReported = true;
      rootView.onNsrReport(perfData);
    }
  }

  public boolean isNsrPageActive() {
    return hasNsrPage;
  }

  /**
   * Depth-first hit test: children get the point mapped into their coordinates, and a parent
   * handles the click only if no descendant did. The return value is true when this group or any
   * descendant handled it, so no ancestor handles the same click.
   */
  public final boolean dispatchTouchToViewGroup(ViewGroup viewGroup, float x, float y) {
    if (viewGroup == null) return false;
    boolean handled = false;

    // The loop does not stop at the first child that handles the point, so every child group
    // accepted by v0_2.h gets its own dispatch. Children that are not ViewGroups are never tested.
    for (int i = 0; i < viewGroup.getChildCount(); ++i) {
      final View child = viewGroup.getChildAt(i);
      if (child instanceof ViewGroup) {
        PointF transformPoint = new PointF();
        // The child is dispatched only when v0_2.h returns true, using the point that call wrote
        // into transformPoint.
        if (v0_2.h(x, y, viewGroup, child, transformPoint)
            && dispatchTouchToViewGroup((ViewGroup) child, transformPoint.x, transformPoint.y)) {
          handled = true;
        }
      }
    }
    // The group handles the click itself only when no descendant did and it is NsrClickable, which
    // keeps one click from being handled at two levels.
    if (!handled && viewGroup instanceof NsrClickable && isNsrPageActive()){
      NsrClickable clickable = (NsrClickable) viewGroup;
      if (clickable.canHandleClick()) {
        clickable.handleClick(rootView);
        return true;
      }
    }
    return handled;
  }

  /**
   * Sets mHasBind, so a later reUseUIView pass does not update and bind the same node again. The
   * JavaScript-side number from g().K() goes to both the hierarchy manager and the matcher. In
   * update mode it also replaces the node's mTag.
   */
  public final void bindNsrNode(final u0_2 representMatchTarget,final NativeViewHierarchyManager nativeViewHierarchyManager,
                           NsrNode node, c0_2 shadowNodeWrapper, boolean update){
    node.mHasBind = true;
    nativeViewHierarchyManager.y(representMatchTarget, shadowNodeWrapper.g().K());
    nsrMatcher.bindNsrView(representMatchTarget, shadowNodeWrapper.g().K());
    if(update){
      node.mTag = shadowNodeWrapper.g().K();
    }
  }

  public void recordHookClick() {
    perfData.mHookClickTimes++;
    perfData.mLastHookClickTimeStamp = System.currentTimeMillis();
  }

  /**
   * The matcher is reset first, and notifyNsrState(true) runs while rootView and perfData are
   * still set, so the final report goes out before the state is torn down.
   */
  public void resetNsr() {
    nsrMatcher.reset();
    notifyNsrState(true);
    // Once hasNsrPage is false, isNsrPageActive turns false and root clicks are no longer routed
    // into the pre-built views.
    hasNsrPage = false;
    matchDeferred = true;

    nsrNode = null;
    // The node list is emptied before the tree reference is dropped, in case another holder still
    // reads the same list.
    nsrNodeTree.nodes.clear();
    nsrCallback = null;

    viewManagerRegistry = null;
    extraUIData = null;
    rootNodes = null;

    viewsByTag = null;
    viewManagersByTag = null;

    nsrNode = null;
    nsrNodeTree = null;

    // With both phases back at DEFAULT, isNsrInProgress and isNsrAvailable return false.
    nsrTypeInWorkerThread = nsrTypeInUIThread = NsrType.DEFAULT;
  }

  /**
   * Logs four trees: the JavaScript children, the JavaScript native children, the pre-built nodes,
   * and the real Android views. notifyNsrMatch calls it after a failed match, so the place where
   * they diverge can be compared.
   */
  public final void printPageLog() {
    if (this.pageNode != null) {
      Map<String, Object> jsInfo = new HashMap<>();
      jsInfo.put("tag", this.pageNode.g().K());
      jsInfo.put("name", this.pageNode.g().q());
      fillJsChildren(this.pageNode, jsInfo);
      Logger.log("KdsNsr", "printPageLog jsInfo:" + jsInfo);
    }
    if (this.pageNode != null) {
      Map<String, Object> jsNativeInfo = new HashMap<>();
      jsNativeInfo.put("tag", this.pageNode.g().K());
      jsNativeInfo.put("name", this.pageNode.g().q());
      fillJsNativeChildren(this.pageNode, jsNativeInfo);
      Logger.log("KdsNsr", "printPageLog jsNativeInfo:" + jsNativeInfo);
    }
    if (this.nsrNode != null) {
      Map<String, Object> nsrInfo = new HashMap<>();
      nsrInfo.put("tag", this.nsrNode.mTag);
      nsrInfo.put("name", this.nsrNode.mClassName);
      fillNsrChildren(this.nsrNode, nsrInfo);
      Logger.log("KdsNsr", "printPageLog nsrInfo:" + nsrInfo);
    }
    if (this.rootView != null) {
      Map<String, Object> viewInfo = new HashMap<>();
      viewInfo.put("tag", this.rootView.getId());
      viewInfo.put("name", this.rootView.getClass().getName());
      fillViewChildren(this.rootView, viewInfo);
      Logger.log("KdsNsr", "printPageLog viewInfo:" + viewInfo);
    }
  }

  /**
   * Only the direct parent is checked, never further ancestors.
   */
  public final boolean hasNsrParent(View currentRootView) {
    return currentRootView != null
        && currentRootView.getParent() != null
        && (currentRootView.getParent() instanceof NsrPageContainer
        || currentRootView.getParent() instanceof NsrPageWrapper);
  }

  /**
   * Matches one JavaScript node (fromNodeWrapper) against the pre-built node at the same position
   * (toNsrNode) and recurses into the children. Nodes whose g().I0() is true are skipped, and a
   * null parent does nothing. On a match, the view is reused, updated and trimmed. On a mismatch
   * outside update mode, the view at index and every sibling after it are removed, and the
   * JavaScript subtree is built fresh at that index.
   */
  public final void reUseUIView(final u0_2 representMatchTarget,
                          ViewGroup parent, final NativeViewHierarchyManager nativeViewHierarchyManager,
                          c0_2 parentNode, NsrNode parentNsrNode,
                          NsrNode toNsrNode, @NonNull c0_2 fromNodeWrapper, int index,
                          boolean update, String monitorName, ViewManager parentManager,
                          ArrayList<LayoutUpdate> layoutUpdateList) {
    if (parent != null && !fromNodeWrapper.g().I0()) {
      boolean isReUser = false;
      boolean hasNsrParent = false;
      View childView = null;
      ViewManager childManager = null;
      // With the reuse flag on, the view is found only by the pre-built tag, and reuse needs just
      // two things: a view exists under that tag and the class names are equal.
      if (toNsrNode != null && DebugFlags.isReuseEnabled.get()) {
        childView = nativeViewHierarchyManager.c(toNsrNode.mTag);
        childManager = childView == null ? null : nativeViewHierarchyManager.P(toNsrNode.mTag);
        isReUser = childView != null && fromNodeWrapper.g().q().equals(toNsrNode.mClassName);
      } else {
        hasNsrParent = hasNsrParent(parent);
        childManager = toNsrNode == null ? null : nativeViewHierarchyManager.P(toNsrNode.mTag);
        // Inside a pre-built container, or under a manager that lays out its own children,
        // position in parent is not reliable, so the view is looked up by tag. Everywhere else it
        // is taken by index.
        if (toNsrNode != null && (hasNsrParent
            || (parentManager instanceof IViewManagerWithChildren
                && ((IViewManagerWithChildren) parentManager).needsCustomLayoutForChildren()))) {
          childView = nativeViewHierarchyManager.c(toNsrNode.mTag);
        } else {
          childView = parent.getChildAt(index);
        }
        // For example, a JavaScript "RCTView" at index 2 against a pre-built "RCTView" with mTag
        // 105 is reused when parent.getChildAt(2) has id 105 and the hierarchy manager holds a
        // view for 105. A JavaScript "RCTText" in the same slot fails on the class name.
        isReUser = toNsrNode != null
            && fromNodeWrapper.g().q().equals(toNsrNode.mClassName)
            && ((childView != null && childView.getId() == toNsrNode.mTag) || hasNsrParent)
            && nativeViewHierarchyManager.c(toNsrNode.mTag) !=null;
      }
      if (isReUser) {
        // reUse
        if(!toNsrNode.mHasBind){
          updateSingleViewRecursive(parentNode, toNsrNode, fromNodeWrapper, nativeViewHierarchyManager,
                  monitorName, childManager, layoutUpdateList);
          // bind all
          bindNsrNode(representMatchTarget, nativeViewHierarchyManager, toNsrNode, fromNodeWrapper, update);
        }
        if (childView instanceof ViewGroup) {
          if (childManager instanceof ViewGroupManager) {
            ViewGroupManager childViewGroupManager = (ViewGroupManager) childManager;
            ViewGroup actualViewGroup = (ViewGroup) childView;
            // JsParent.Count < NsrParent.Count
            int childCount = childViewGroupManager.getChildCount(actualViewGroup);
            // The JavaScript node has fewer native children than the view, so the surplus views at
            // the end are removed.
            if (fromNodeWrapper.f() < childCount) {
              // remove redundant nsr node
              for (int index0 = childCount - 1; index0 >= fromNodeWrapper.f(); index0--) {
                int removeTag[] = null;
                logNsr("reUseUIView reUse success" + " remove Redundant node! index:" + index0);
                NsrNode nsrRemove = toNsrNode.getChildAt(index0);
                if (nsrRemove != null) {
                  perfData.notifyViewOrSubViewRemoved(nsrRemove.mMonitorName, nsrRemove);
                }
                // In non-strict mode, every surplus child removed is recorded as a match failure.
                if (!strictMode) {
                  perfData.notifyNsrMatchFailed(parentNode, parentNsrNode, toNsrNode,
                      fromNodeWrapper);
                }
                int tempIndex[] = { index0 };
                // With the reuse flag on, the child's tag is passed along with its index;
                // otherwise only the index is passed.
                if(DebugFlags.isReuseEnabled.get()) {
                  removeTag = new int[] { childViewGroupManager.getChildAt(actualViewGroup, index0).getId() };
                  nativeViewHierarchyManager.r(actualViewGroup.getId(), tempIndex,
                          null, removeTag, tempIndex);
                }else{
                  nativeViewHierarchyManager.r(actualViewGroup.getId(), tempIndex,
                          null, null, null);
                }
              }
            }
          }
          // nativeMonitorName lives outside the loop, so a child without its own monitor name
          // inherits the last name seen among earlier siblings, starting from the parent's.
          String nativeMonitorName = monitorName;
          for (int i = 0; i < fromNodeWrapper.f(); i++) {
            b0_2 child0 = fromNodeWrapper.e(i).g();
            if (child0 != null && !child0.I0()) {
              NsrNode nsrNode = null;
              // When the pre-built node has fewer children, the extra JavaScript children get a
              // null counterpart and take the failure path in the recursive call.
              if(toNsrNode.getChildCount() > i){
                nsrNode = toNsrNode.getChildAt(i);
              }
              if (nsrNode != null && nsrNode.mMonitorName != null) {
                nativeMonitorName = nsrNode.mMonitorName;
              }
              // pass the childManager as parent manger
              reUseUIView(representMatchTarget, (ViewGroup) childView, nativeViewHierarchyManager,
                  fromNodeWrapper, toNsrNode, nsrNode, fromNodeWrapper.e(i), i, update,
                  nativeMonitorName, childManager, layoutUpdateList);
            }
          }
        }
      } else {
        // Update mode never rebuilds; a mismatched subtree is left as it is.
        if (update) {
          return;
        }
        if (!strictMode) {
          perfData.notifyNsrMatchFailed(parentNode, parentNsrNode, toNsrNode, fromNodeWrapper);
        }
        ViewGroupManager viewGroupManager = null;
        if (parentManager instanceof ViewGroupManager) {
          viewGroupManager = (ViewGroupManager) parentManager;
        } else {
          viewGroupManager =
              (ViewGroupManager) nativeViewHierarchyManager.P(
                  parent.getId());
        }
        // The count and child lookups go through the manager, which the log line below compares
        // against parent.getChildCount().
        int parentCount = viewGroupManager.getChildCount(parent);
        int tempIndex[] = new int[1];
        b0_2 from = fromNodeWrapper.g();
        logNsr("reUseUIView failed fromTag:" + from.K() + " fromName:" + from.q()
            + " toTag:" + (toNsrNode == null? 0 : toNsrNode.mTag)
            + "toName:" + (toNsrNode == null? "null" : toNsrNode.mClassName)
            + " nativeChildCount:" + fromNodeWrapper.f()
            + " parentChildCount:" + parent.getChildCount()
            + " childViewCount:" + parentCount
            + " index:" + index);
        // For example, with 5 children and a mismatch at index 2, the loop removes indices 4, 3
        // and 2 in that order. The rebuilt view is then added at index 2, and later siblings at
        // index 3 or beyond find no view by index, so they are rebuilt as well.
        for (int index1 = parentCount - 1; index1 >= index; index1--) {
          logNsr("reUseUIView reUse failure" + " removeTag = " +
              parent.getChildAt(index1).getId()
                  + " index:" + index1);
          tempIndex[0] = index1;
          if (DebugFlags.isReuseEnabled.get()) {
            int tempTag[] = new int[] { viewGroupManager.getChildAt(parent, index1).getId() };
            nativeViewHierarchyManager.r(parent.getId(), tempIndex, null, tempTag,
                tempIndex);
          } else {
            nativeViewHierarchyManager.r(parent.getId(), tempIndex, null, null,
                null);
          }
        }
        dealReUseFailure(parent, parentNode, fromNodeWrapper, index, nativeViewHierarchyManager,
            layoutUpdateList);
        // A rebuilt node whose g().d() is false marks the whole match as partial in perfData.
        if (!fromNodeWrapper.g().d()) {
          perfData.mFullMatch = false;
        }
        if (monitorName != null) {
          perfData.notifyViewOrSubViewRemoved(monitorName, toNsrNode);
        }
      }
    }
  }

  /**
   * Views not yet handed over are found in the local map first; after the handover, the lookup
   * goes to the hierarchy manager.
   */
  public View resolveView(int tag) {
    View view = viewsByTag.get(tag);
    if (view == null) {
      NativeViewHierarchyManager viewHierarchyManager = this.viewHierarchyManager;
      if (viewHierarchyManager != null) {
        view = viewHierarchyManager.c(tag);
      }
    }
    return view;
  }

  /**
   * Handles a single reused node, despite the name. The view is moved from the pre-built tag to
   * the JavaScript tag, its manager is told, the JavaScript props are applied, and a layout update
   * relative to the parent's tag is queued. For example, a node recorded at 0,0,360x100 that
   * JavaScript lays out at 0,0,360x120 is reported as a size change under its monitor name.
   */
  public final void updateSingleViewRecursive(c0_2 parent, NsrNode fromNode, c0_2 to,
                                         NativeViewHierarchyManager nativeViewHierarchyManager,
                                         String nativeMonitorName, ViewManager viewManager,
                                         ArrayList<LayoutUpdate> layoutUpdateList) {
    if (rootView == null) {
      return;
    }
    b0_2 toShadowNode = to.g();
    int tag = toShadowNode.K();

    // The id swap has to come first, because the lookups and prop updates below use the new tag.
    replaceViewId(fromNode.mTag, tag, nativeViewHierarchyManager);
    View actualView = nativeViewHierarchyManager.c(tag);
    viewManager.updateViewReuseTag(actualView, fromNode.mTag, tag);
    attachViewProps(tag, toShadowNode.Q0(), nativeViewHierarchyManager);
    if (toShadowNode.B()) {
      if(DebugFlags.isLogEnabled) {
        Logger.log(logTag, "updateSingleViewRecursive selfLayout" + fromNode.mTag + "=> newId:" + tag);
      }
      toShadowNode.a0(viewManager, actualView);
    }
    // A node with no parent is positioned relative to the root view's id.
    int layoutTag = parent == null ? rootView.getId() : parent.g().K();
    int x = toShadowNode.J0();
    int y = toShadowNode.C();
    int width = toShadowNode.getScreenWidth();
    int height = toShadowNode.getScreenHeight();

    Logger.log(logTag, "updateSingleViewRecursive " + fromNode.mTag + "(" + fromNode.mClassName
        + ") => " + tag + "（" + toShadowNode.q() + ")"
        + " view:" + actualView.getClass().getName() + " viewManager:" + viewManager.getName()
        + " pTag:" + layoutTag);
    // Geometry is compared only for nodes that carry a monitor name; the layout update below is
    // queued either way.
    if (nativeMonitorName != null) {
      if (fromNode.mX != x
          || fromNode.mY != y
          || fromNode.mWidth != width
          || fromNode.mHeight != height) {
        perfData.notifyViewOrSubViewSizeChanged(nativeMonitorName, fromNode, x, y, width, height);
        if (!strictMode) {
          perfData.collectSizeNotMatchInfo(to, fromNode, x, y, width, height);
        }
      }
    }
    // Queued rather than applied here, so updateViewRecursive can apply all updates together in
    // reverse order.
    layoutUpdateList.add(new LayoutUpdate(layoutTag, toShadowNode.K(), x, y, width, height, nativeViewHierarchyManager));

  }

  /**
   * Rebuilds one JavaScript subtree after a failed reuse. Any view already registered under the
   * JavaScript tag is detached, the subtree is created, and the new view is inserted at index:
   * through the hierarchy manager inside a pre-built container, or directly with addView
   * otherwise.
   */
  public final void dealReUseFailure(ViewGroup parent, c0_2 parentNodeWrapper,
                                c0_2 fromNodeWrapper, int index,
                                NativeViewHierarchyManager nativeViewHierarchyManager,
                                ArrayList<LayoutUpdate> layoutUpdateList) {
    if (parent == null || fromNodeWrapper == null) {
      return;
    }
    b0_2 fromNode = fromNodeWrapper.g();
    int fromNodeTag = fromNode.K();
    logNsr("dealReUseFailure fromNode = " + fromNodeTag + " parent:" +
        parent.getId() + " index:" + index);
    // rm origin View
    View fromView = nativeViewHierarchyManager.c(fromNodeTag);
    if (fromView != null) {
      removeUiViewSync(fromView, nativeViewHierarchyManager);
    }

    createViewRecursive(parentNodeWrapper, fromNodeWrapper, nativeViewHierarchyManager,
        layoutUpdateList);
    // Looked up again, because createViewRecursive registers the new view under the same tag.
    fromView = nativeViewHierarchyManager.c(fromNodeTag);
    if (fromView == null) {
      logNsr("dealReUseFailure createViewRecursive failed!");
    } else {
      if (hasNsrParent(parent)) {
        n1_2 childIndex[] = new n1_2[] { new n1_2(
            fromNodeTag, index) };
        nativeViewHierarchyManager.r(parent.getId(), null, childIndex, null, null);
      } else {
        // addView needs index to be at most the child count, so the node name and props are logged
        // first when that condition fails.
        if (parent.getChildCount() < index) {
          Logger.log("KdsNsr", "dealReUseFailure exception: "
              + "name:" + fromNode.q()
              + " props:" + (fromNode.Q0() != null ? fromNode.Q0().toString() : null));
        }
        parent.addView(fromView, index);
      }
    }
  }

  /**
   * Creates views depth-first. The parent view is created and its layout queued before its
   * children, and the children are attached in one setChildrenViews call after all of them exist.
   * A node whose g().I0() is true still has its non-I0 children created, but it returns before
   * attaching them or laying itself out.
   */
  public final void createViewRecursive(c0_2 parent, c0_2 node,
                                   NativeViewHierarchyManager nativeViewHierarchyManager,
                                   ArrayList<LayoutUpdate> layoutUpdateList) {
    if (node == null || rootView == null) {
      return;
    }
    int tag = node.g().K();
    b0_2 shadowNode = node.g();
    if (DebugFlags.isLogEnabled) {
      Logger.log(logTag,
          "createViewRecursive tag:" + tag + " class:" + shadowNode.q() + " props:" + shadowNode.Q0());
    }
    JavaOnlyArray tempOnlyChildTag = new JavaOnlyArray();

    // native remove view
    View actualView0 = nativeViewHierarchyManager.c(tag);
    // A view left over under the same tag is detached first, so the new view does not collide with
    // it.
    if (actualView0 != null) {
      removeUiViewSync(actualView0, nativeViewHierarchyManager);
    }
    // createViewOnUiThread
    createViewOnUiThread(shadowNode, nativeViewHierarchyManager);

    // root tag is rootViewTag
    int layoutTag = parent != null ? parent.g().K() : 0;
    // g().h0() points the layout at the root tag. Without a parent and without h0, layoutTag stays
    // 0, and neither a layout update nor a self layout happens.
    if (shadowNode.h0()) {
      layoutTag = rootView.getRootViewTag();
    }
    if (layoutTag != 0) {
      layoutUpdateList.add(new LayoutUpdate(layoutTag, shadowNode.K(),
              shadowNode.J0(), shadowNode.C(), shadowNode.getScreenWidth(),
              shadowNode.getScreenHeight(), nativeViewHierarchyManager));
    }
    for (int i = 0; i < node.f(); i++) {
      // dfs
      c0_2 childNodeWrapper = node.e(i);
      if (childNodeWrapper.g().I0()) {
        Logger.log(logTag, "createViewRecursive isVirtual 1" + " tag:" + childNodeWrapper.g().K()
            + " class:" + childNodeWrapper.g().q());
      } else {
        createViewRecursive(node, childNodeWrapper, nativeViewHierarchyManager, layoutUpdateList);
        tempOnlyChildTag.pushInt(childNodeWrapper.g().K());
      }
    }
    // check is valid
    if (shadowNode.I0()) {
      Logger.log(logTag, "createViewRecursive isVirtual 2" + " tag:" + shadowNode.K()
          + " class:" + shadowNode.q());
      return;
    }
    // setChildrenViews
    if (tempOnlyChildTag.size() != 0) {
      if (DebugFlags.isLogEnabled) {
        Logger.log(logTag, "createViewRecursive setChildren tag:" + tag + " "
            + Arrays.toString(tempOnlyChildTag.toArrayList().toArray()));
      }
      setChildrenViews(tag, tempOnlyChildTag, nativeViewHierarchyManager);
    }
    if (layoutTag == 0) {
      return;
    }
    // Self layout runs last, when the view already has its children and its queued position.
    if (shadowNode.B()) {
      if (DebugFlags.isLogEnabled) {
        Logger.log(logTag, "createViewRecursive SelfLayout tag:" + shadowNode.K());
      }
      shadowNode.a0(
          nativeViewHierarchyManager.P(shadowNode.K()),
          nativeViewHierarchyManager.c(shadowNode.K()));
    }
  }

  /**
   * Lays out a pre-built view before the handover and must run on the UI thread with the view
   * present in viewsByTag. For NsrRecordManager, the geometry is also stored on the tree node so a
   * later match can compare sizes. For example, x=10, y=20, w=100, h=50 measures exactly 100x50
   * and lays out at (10,20,110,70).
   */
  public void updateLayout(int parentTag, int tag, int x, int y, int width, int height) {
    if (DebugFlags.isLogEnabled) {
      Logger.log(logTag, "updateLayout tag:" + tag + " parentTag:" + parentTag + " width:" + width
          + " height:" + height);
    }
    // The NsrRecordManager case expects nsrNodeTree to already hold a node for this tag.
    if (this instanceof NsrRecordManager) {
      NsrNode node = this.nsrNodeTree.getNode(tag);
      node.mX = x;
      node.mY = y;
      node.mWidth = width;
      node.mHeight = height;
    }
    UiThreadUtil.assertOnUiThread();
    View view = viewsByTag.get(tag);
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    ViewParent parent = view.getParent();
    // Only a parent of type o0_2 is asked to lay out again.
    if (parent instanceof o0_2) {
      parent.requestLayout();
    }
    // root view tags end in 1
    if (parentTag % 10 != 1) {
      ViewManager parentManager = viewManagersByTag.get(parentTag);
      if (!(parentManager instanceof IViewManagerWithChildren)) {
        throw new IllegalViewOperationException("Trying to use view with tag " + parentTag
            + " as a parent, but its Manager doesn't implement IViewManagerWithChildren");
      }
      IViewManagerWithChildren managerWithChildren = (IViewManagerWithChildren) parentManager;
      // Parents that lay out their own children keep the position they choose; the view is only
      // measured.
      if (managerWithChildren != null && !managerWithChildren.needsCustomLayoutForChildren()) {
        view.layout(x, y, width + x, height + y);
      }
    } else {
      view.layout(x, y, width + x, height + y);
    }
  }

  /**
   * A measure spec with size 0 and mode UNSPECIFIED; the height version below builds the same
   * value.
   */
  public int getUnspecifiedWidthSpec() {
    return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
  }

  public int getUnspecifiedHeightSpec() {
    return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
  }

  /**
   * Nodes whose I0() is true are skipped. D receives T(), the node's number, class and props. When
   * z0() is set, its contents are wrapped in a JavaOnlyMap, then a d0_2, and passed to b for the
   * same number.
   */
  public final void createViewOnUiThread(b0_2 node,
                                    NativeViewHierarchyManager nativeViewHierarchyManager) {
    if (node.I0() == false) {
      if (DebugFlags.isPageLogEnabled.get()) {
        logNsr("syncCreateViewOnUIThread tag:" + node.K());
      }
      nativeViewHierarchyManager.D(
              node.T(), node.K(), node.q(), node.Q0(), true);
      if (node.z0() != null) {
        JavaOnlyMap rawMap = new JavaOnlyMap(node.z0());
        d0_2 nsrMap = new d0_2(rawMap);
        nativeViewHierarchyManager.b(node.K(), nsrMap);
      }
    }
  }

  /**
   * An empty child list never reaches Q.
   */
  public final void setChildrenViews(final int tag, final ReadableArray childrenTags,
                                NativeViewHierarchyManager nativeViewHierarchyManager) {
    if (childrenTags.size() != 0) {
      nativeViewHierarchyManager.Q(tag, childrenTags);
    }
  }

  /**
   * The executor has a single thread and a FIFO queue, so serializations from all instances run
   * one at a time, in submission order.
   */
  public final void serializeAsync(final Object object) {
    if (object == null) {
      return;
    }
    getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        serializeNsrData(object);
      }
    });
  }

  /**
   * Runs on the executor thread. On success, nsrJson is set before onNsrSerialized is called. On
   * failure, the report goes straight to the root view without the nsrReported check.
   */
  private void serializeNsrData(Object nsrData) {
    try {
      nsrJson = getGson().toJson(nsrData);
      onNsrSerialized();
    } catch (Exception e) {
      perfData.mSerializeException = true;
      rootView.onNsrReport(this.perfData);
      logNsr("serializeNsrData toJson ex:" + e);
    }
  }

  public final void attachViewProps(int tag, d0_2 nsrMap,NativeViewHierarchyManager nativeViewHierarchyManager){
    // Props are applied through T with the flags true and false; this must run on the UI thread.
    UiThreadUtil.assertOnUiThread();
    nativeViewHierarchyManager.T(tag, nsrMap, true, false);
  }

  /**
   * One core thread and one maximum thread with an unbounded queue, so tasks never run in
   * parallel. The 180-second keep-alive applies only to threads above the core size.
   */
  public synchronized Executor getExecutor() {
    if (executor == null) {
      executor = new ThreadPoolExecutor(1, 1, 180L, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(), new FoldScreenPresenter(10, "NsrCacheExecutor", true));
    }
    return executor;
  }

  public synchronized Gson getGson() {
    if (gson == null) {
      gson = new Gson();
    }
    return gson;
  }

  public void attachActivity(Activity activity) {
    nsrMatcher.attachActivity(activity);
  }

  public void setNsrCallback(NsrCallback nsrCallback) {
    this.nsrCallback = nsrCallback;
  }

  /**
   * The values are mirrored into perfData so reports carry them; bundlePath is only logged.
   */
  public void setNsrInfo(String bundleId, String componentName, int versionCode, String bundlePath) {
    this.bundleId = bundleId;
    this.componentName = componentName;
    this.versionCode = versionCode;
    NsrPerfData perfData = this.perfData;
    perfData.mBundleID = bundleId;
    perfData.mComponentName = componentName;
    perfData.mVersionCode = versionCode;
    logNsr("setNsrInfo bundleId:" + bundleId + " componentName:" + componentName + " versionCode:"
        + versionCode + " bundlePath:" + bundlePath);
  }

  public NsrCallback getNsrCallback() {
    return nsrCallback;
  }

  public NsrPerfData getPerfData() {
    return perfData;
  }

  /**
   * Creates one pre-built view on the UI thread and registers it under tag. Returns null when
   * there is no root view or no manager is registered for className. Both trace sections are
   * closed on every path that gets past the root check.
   */
  public View createNsrView(int tag, String className, @Nullable
      d0_2 props, d0_2 extraProps) {
    UiThreadUtil.assertOnUiThread();
    if (rootView == null) {
      return null;
    }
    ViewManager viewManager = getViewManagerRegistry().getViewManager(className);
    TraceBuilder b = TraceBuilder.begin(0, "NsrManager_createView");
    b.addIntArg("tag", tag)
        .addStringArg("className", className)
        .commit();
    if (viewManager == null) {
      logNsr("KdsNsr Trying to get ViewManager with tag:"
          + tag + " className:" + className + ", but its Manager is null!");
      Systrace.endSection(0, "NsrManager_createView");
      return null;
    }
    // The matcher is passed as the first argument of createView, where the usual arguments are
    // replaced by nulls.
    View view =
        viewManager.createView(
            nsrMatcher,
            null,
            null,
            null);
    //通知创建view
    nsrMatcher.onViewCreated(tag);
    Systrace.endSection(0, "NsrManager_createView");
    // The view goes into the maps before its props are applied, so the tag resolves by the time
    // the property updates run.
    viewsByTag.put(tag, view);
    viewManagersByTag.put(tag, viewManager);
    view.setId(tag);
    TraceBuilder b0 = TraceBuilder.begin(0, "NsrManager_updateProperties");
    b0.addIntArg("tag", tag)
            .addStringArg("className", className)
            .commit();
    // Regular props are bracketed by updateViewFromNativeStart and updateViewFromNativeEnd;
    // extraProps are applied after them without the bracket.
    if (props != null) {
      viewManager.updateViewFromNativeStart(view);
      viewManager.updateProperties(view, props);
      viewManager.updateViewFromNativeEnd(view);
    }
    if (extraProps != null) {
      viewManager.updateProperties(view, extraProps);
    }
    viewManager.updateNsrViewState(view, NsrComponentState.CREATE);
    Systrace.endSection(0, "NsrManager_updateProperties");
    return view;
  }

  /**
   * Entry point of a matching pass, starting at the root view at index 0 with no parent node or
   * parent manager. For example, queued updates [root, A, A1] are applied as A1, then A, then
   * root, and a layout request follows.
   */
  public void updateViewRecursive(
      final u0_2 representMatchTarget, final NsrNode fromNode,
      final c0_2 toNodeWrapper, final NativeViewHierarchyManager nativeViewHierarchyManager, boolean update) {
    if (toNodeWrapper == null || rootView == null) {
      return;
    }
    if (DebugFlags.isLogEnabled) {
      if (fromNode != null) {
        Logger.log(logTag, "updateViewRecursive " + fromNode.mTag + "(" + fromNode.mClassName + ") =>"
            + toNodeWrapper.g().K() + "（" + toNodeWrapper.g().q() + ")");
      } else {
        Logger.log(logTag, "updateViewRecursive toNodeWrapper = null " + toNodeWrapper.g().K()
            + "（" + toNodeWrapper.g().q() + ")");
      }
    }
    String nativeMonitorName = null;
    if (fromNode != null) {
      nativeMonitorName = fromNode.mMonitorName;
      // Any view already registered under the JavaScript root's tag is detached first, so the
      // reuse pass does not collide with it.
      View actualView = nativeViewHierarchyManager.c(toNodeWrapper.g().K());
      if (actualView != null) {
        removeUiViewSync(actualView, nativeViewHierarchyManager);
      }
    }
    ArrayList<LayoutUpdate> layoutUpdateList = new ArrayList<>();
    reUseUIView(representMatchTarget, rootView, nativeViewHierarchyManager, null, null,
        fromNode, toNodeWrapper, 0, update, nativeMonitorName, null, layoutUpdateList);
    // update layout
    for(int i = layoutUpdateList.size() - 1; i >= 0; i--) {
      layoutUpdateList.get(i).apply();
    }
    rootView.requestLayout();
  }

  /**
   * Works only for views still in the local maps; after the handover it logs, when logging is on,
   * and does nothing.
   */
  public void updateViewProperties(final int tag, final d0_2 props) {
    View view = viewsByTag.get(tag);
    ViewManager manager = viewManagersByTag.get(tag);
    if (view == null || manager == null) {
      if (DebugFlags.isLogEnabled) {
        Logger.log(logTag, "updateProperties Failed! tag: " + tag + " props:" + props.toString());
      }
      return;
    }
    manager.updateProperties(view, props);
  }

  /**
   * Each item's tag must be present in both maps. The list is dropped after one pass, so a batch
   * is applied once.
   */
  public void applyExtraUIData() {
    ArrayList<ExtraUIDataItem> list = extraUIData;
    if (list == null) {
      return;
    }
    for (ExtraUIDataItem item : list) {
      viewManagersByTag.get(item.tag).updateExtraUIData(viewsByTag.get(item.tag), item.data);
    }
    extraUIData = null;
  }

  public String getComponentName() {
    return this.componentName;
  }

  public String getBundleId() {
    return this.bundleId;
  }

  public final c0_2 findPageNode(int nativeID) {
    r0_2 nodeResolver = this.nodeResolver;
    if(nodeResolver == null){
      return null;
    }
    return nodeResolver.b(nativeID);
  }

  /**
   * Views without a parent are left alone completely, and N is not called for them. Otherwise the
   * view is detached and its id passed to N.
   */
  public void removeUiViewSync(final View view,
                               final NativeViewHierarchyManager nativeViewHierarchyManager) {
    if (view != null && view.getParent() != null) {
      ViewGroup parent = (ViewGroup) view.getParent();

      if (parent != null) {
        parent.removeView(view);
      }
      logNsr("synchronouslyRemoveUIView " +
          " removeView:" + view.getId());
      nativeViewHierarchyManager.N(view.getId());
    }
  }

  /**
   * Equal ids return at once. The matcher is told about the new id before the hierarchy manager
   * moves the view.
   */
  public final void replaceViewId(final int removedId, final int addedId,
                             final NativeViewHierarchyManager nativeViewHierarchyManager) {
    if (removedId == addedId) {
      return;
    }
    logNsr("synchronouslyReplaceId " + " oldId:" + removedId + "=> newId:" + addedId);
    nsrMatcher.onIdReplaced(removedId, addedId);
    nativeViewHierarchyManager.U(removedId, addedId);

  }

  /**
   * When NSR is enabled, BUILD_NSR_NODE_START alone does not count as in progress. The base class
   * returns false from isNsrEnabled and so takes the else branch, which counts it.
   */
  public boolean isNsrInProgress() {
    if (isNsrEnabled()) {
      return nsrTypeInWorkerThread == NsrType.BUILD_NSR_NODE_END ||
              nsrTypeInUIThread == NsrType.NSR_START ||
              nsrTypeInUIThread == NsrType.NSR_FAILED ||
              nsrTypeInUIThread == NsrType.NSR_END;
    } else {
      return nsrTypeInWorkerThread == NsrType.BUILD_NSR_NODE_START ||
              nsrTypeInWorkerThread == NsrType.BUILD_NSR_NODE_END ||
              nsrTypeInUIThread == NsrType.NSR_START ||
              nsrTypeInUIThread == NsrType.NSR_FAILED ||
              nsrTypeInUIThread == NsrType.NSR_END;
    }
  }

  /**
   * Built on first use from rootNodes and the matcher. If this first call comes after resetNsr,
   * rootNodes is already null when the registry is built.
   */
  public ViewManagerRegistry getViewManagerRegistry() {
    if (viewManagerRegistry == null) {
      viewManagerRegistry = new ViewManagerRegistry(rootNodes, nsrMatcher);
    }
    return viewManagerRegistry;
  }

  /**
   * Changes the children of a pre-built view held in the local maps. Removals run from the last
   * array entry back to the first, and each index must be below the previous one. For example,
   * [1,3] on 5 children removes 3, then 1, while [3,1] removes 1 and then throws on 3. Additions
   * follow in array order, with a used as the child's tag and b as its index.
   */
  public void manageChildren(
      int tag,
      @Nullable int[] indicesToRemove,
      @Nullable n1_2[] viewsToAdd) {

    View view = viewsByTag.get(tag);
    if (view == null) {
      return;
    }
    ViewGroup viewGroup = (ViewGroup) view;

    ViewGroupManager viewGroupManager = (ViewGroupManager) viewManagersByTag.get(tag);
    if (viewGroupManager == null) {
      return;
    }

    int viewCount = viewGroupManager.getChildCount(viewGroup);

    // Remove views first
    if (indicesToRemove != null) {
      for (int i = indicesToRemove.length - 1; i >= 0; i--) {
        int indexToRemove = indicesToRemove[i];

        if (indexToRemove >= viewCount) {
          throw new IllegalViewOperationException(
              "Trying to remove an out of order view index:"
                  + indexToRemove
                  + " view tag: "
                  + tag);
        }

        if (DebugFlags.isLogEnabled) {
          Logger.log("KdsNsr", "manageChildren remove from parent:" + tag + " childTag:" + viewGroup.getChildAt(
                  indexToRemove).getId() + " index:" + indexToRemove);
        }
        viewGroupManager.removeViewAt(viewGroup, indexToRemove);
        // Lowering viewCount to the index just removed is what forces the indices to be given in
        // ascending order.
        viewCount = indexToRemove;
      }
    }

    // Add Views now
    if (viewsToAdd != null) {
      for (int i = 0; i < viewsToAdd.length; i++) {
        n1_2 viewAtIndex = viewsToAdd[i];
        int index = viewAtIndex.b;
        View viewToAdd = viewsByTag.get(viewAtIndex.a);

        // An added tag that is not in the local map is skipped without error.
        if (viewToAdd == null) {
          continue;
        }

        if (DebugFlags.isLogEnabled) {
          Logger.log("KdsNsr", "manageChildren parent:" + tag + " child:" + viewAtIndex.a + " index:" + index);
        }
        viewGroupManager.addView(viewGroup, viewToAdd, index);
      }
    }
  }

  /**
   * Children are added in childrenTags order at consecutive positions from 0; an unknown tag is
   * skipped and takes no position.
   */
  public void addChildViews(int tag, ReadableArray childrenTags) {
    // Must run on the UI thread; a parent tag missing from either map makes the call return
    // without change.
    UiThreadUtil.assertOnUiThread();

    View viewToManage = viewsByTag.get(tag);
    if (viewToManage == null) {
      return;
    }
    ViewGroup viewGroupToManage = (ViewGroup) viewToManage;

    ViewGroupManager viewManager = (ViewGroupManager) viewManagersByTag.get(tag);
    if (viewManager == null) {
      return;
    }

    int addIndex = 0;
    for (int i = 0; i < childrenTags.size(); i++) {
      View viewToAdd = viewsByTag.get(childrenTags.getInt(i));
      if (viewToAdd == null) {
        if (DebugFlags.isLogEnabled) {
          Logger.log(logTag, "Trying to add unknown view tag: " + childrenTags.getInt(i));
        }
      } else {
        viewManager.addView(viewGroupToManage, viewToAdd, addIndex++);
      }
    }
  }

}
