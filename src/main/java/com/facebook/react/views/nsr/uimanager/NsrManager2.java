/*
 * Shows a page from a saved snapshot of its native views before the live render arrives, and
 * records a new snapshot for the next launch. setNsrInfo schedules a one-time worker task that
 * initializes Fresco, reads the cached JSON from MetaDiskCache under getCacheKey, and rebuilds an
 * NsrNode tree with shifted tags (buildNsrNode). startNsr runs on the UI thread, from that task,
 * from setNsrInfo or from the per-frame NsrFrameCallback, and calls notifyNsr to create the real
 * views with createViewTree. On the capture side, buildNsrData walks the layout tree into a
 * UINsrBundleUIInfo, and cancelNsr writes nsrJson back through saveNsrData. The threads coordinate
 * through nsrTypeInUIThread, nsrTypeInWorkerThread, nsrNode and hasNsrPage.
 */
package com.facebook.react.views.nsr.uimanager;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import aa.TagUtils;

import b9.DebugFlags;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.CodeCacheResult;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.MetaDiskCacheManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.c0_2;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.modules.diskcache.MetaDiskCache;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.react.uimanager.GuardedFrameCallback;
import com.facebook.react.uimanager.IViewManagerWithChildren;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.b0_2;
import com.facebook.systrace.Systrace;

import hb.TraceEvent;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import o9.FrescoInitHandler;

import q6.Logger;

import ra.ExceptionHandler2;
import ra.NsrUiInfoProvider;
import ra.NsrVersionChecker;

import sa.NsrConfig;

public class NsrManager2 extends NsrManager {
    /**
     * Static, so all instances share one cache; getMetaDiskCache creates it lazily.
     */
    public static MetaDiskCache metaDiskCache;
    public String logTag2 = "KdsNsrUI";
    /**
     * Posted to DISPATCH_UI from the constructor and removed in cancelNsr; it reposts itself each
     * frame until the snapshot is shown or a failure state is reached.
     */
    public final NsrFrameCallback nsrFrameCallback;
    /**
     * Appended to the cache key, but only when userInfo is also non-null.
     */
    public String nsrSuffix;
    /**
     * Both specs start as makeMeasureSpec(0, 0), which is size 0 in UNSPECIFIED mode. buildNsrNode
     * replaces them with the root specs stored in the snapshot, and notifyNsr uses them to measure
     * the root view.
     */
    public int measureWidthSpec;
    public int measureHeightSpec;
    /**
     * A cached snapshot whose version equals this value skips the strict-mode version check in
     * buildNsrNode.
     */
    public static int sCacheVersionCode;
    /**
     * Version read from the loaded snapshot; notifyNsr refuses to restore when it differs from the
     * current versionCode.
     */
    public int cacheVersionCode;
    /**
     * Set before the executor call, so repeated setNsrInfo calls never schedule a second load,
     * even if that call threw.
     */
    public boolean workerScheduled = false;
    /**
     * getCacheKey reads only the "userId" and "language" entries; a value that is not a String
     * counts as an empty string.
     */
    public Map<String, Object> userInfo; //用户信息，包括用户id、及语言信息

    /**
     * The frame callback is registered right away, so per-frame polling starts at construction,
     * before any bundle info or cache data exists.
     */
    public NsrManager2(Context reactContext, List<c0_2> nsrViewManager2, Map<String, Object> userInfo, NsrConfig nsrConfig, String nsrSuffix, boolean dev, ExceptionHandler2 exceptionHandler2, boolean enableNsr) {
        super(reactContext, nsrViewManager2, nsrConfig, dev, exceptionHandler2, enableNsr);
        measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        this.userInfo = userInfo;
        nsrFrameCallback = new NsrFrameCallback(nsrMatcher);
        registerFrameCallback();
        this.nsrSuffix = nsrSuffix;
    }

    /**
     * Runs on the executor scheduled by setNsrInfo; on success loadNsrCache posts startNsr to the
     * UI thread.
     */
    private void runNsrOnWorkerThread() {
        //先初始化Fresco
        initFresco();
        loadNsrCache();
    }

    /**
     * Uses the handler from FrescoModule when one is supplied; otherwise it falls back to the
     * default config, and only if Fresco has not been initialized yet.
     */
    public final void initFresco() {
        FrescoInitHandler frescoInitHandler = FrescoModule.getKrnFrescoInitHandler();
        if(frescoInitHandler != null){
            frescoInitHandler.init();
        }else{
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(this.context, FrescoModule.getDefaultConfig(context));
            }
        }
    }

    /**
     * Returns true only when the snapshot tree was turned into real views under rootView; any
     * false result leaves nsrTypeInUIThread at NSR_FAILED.
     */
    public boolean notifyNsr() {
        if (nsrNode == null || rootView == null) {
            logNsr("notifyNsr failed rootNsrNode is null?:" + (nsrNode == null) + " rootView is null?:" + (rootView == null));
            nsrTypeInUIThread = NsrType.NSR_FAILED;
            // If the snapshot was dropped for its version but the checker now allows the current
            // version, failure state is still reported with notifyNsrState(true).
            if(perfData.mFailedType == NsrFailedType.VERSION_NOT_SUPPLY_NSR.ordinal()){
                if(NsrVersionChecker.getInstance().isVersionEnableNsr(bundleId, componentName, versionCode)){
                    notifyNsrState(true);
                }
            }
            return false;
        }
        // A snapshot saved for another bundle version is not shown, even when the tree loaded
        // correctly.
        if (cacheVersionCode != versionCode) {
            nsrTypeInUIThread = NsrType.NSR_FAILED;
            logNsr("notifyNsr failed cacheVersion:" + cacheVersionCode + " mVersionCode:" + versionCode);
            return false;
        }

        perfData.mNsrStartTimeStamp = System.currentTimeMillis();
        hb.TraceEvent.begin(0L, "NsrManager_notifyNsr")
                .end();
        try {
            ArrayList<LayoutUpdate> layoutUpdateList = new ArrayList<>();
            // Recursion fills layoutUpdateList in post-order, children before parents. The updates
            // are applied only after the root view is attached and measured below.
            createViewTree(nsrNode, (rootView).getRootViewTag(), layoutUpdateList);
            JavaOnlyArray ids = new JavaOnlyArray();
            ids.pushInt(nsrNode.mTag);
            // Clears whatever rootView already holds, so the restored subtree is its only child.
            rootView.removeAllViews();
            rootView.addView(viewsByTag.get(nsrNode.mTag));
            // Measures with the specs restored from the snapshot, or 0/UNSPECIFIED when none were
            // loaded, before the queued layouts are applied.
            rootView.measure(measureWidthSpec, measureHeightSpec);
            for (int i = 0; i < layoutUpdateList.size(); i++) {
                layoutUpdateList.get(i).apply();
            }
            rootView.invalidate();
            hasNsrPage = true;
            nsrTypeInUIThread = NsrType.NSR_END;
            notifyRenderSuccess();

            perfData.mNsrEndTimeStamp = System.currentTimeMillis();
        } catch (Exception e) {
            perfData.mFailedType = NsrFailedType.NSR_EXCEPTION.ordinal();
            notifyNsrState(true);
            nsrTypeInUIThread = NsrType.NSR_FAILED;
            onNsrError("notifyNsr process failed!", e);
            return false;
        }finally {
            Systrace.endSection(0L, "NsrManager_notifyNsr");
        }

        return true;
    }

    public void registerFrameCallback() {
        // initialize is called before getInstance, so the choreographer singleton exists when the
        // callback is posted.
        ReactChoreographer.initialize();
        ReactChoreographer.getInstance().postFrameCallback(
                ReactChoreographer.CallbackType.DISPATCH_UI,
                nsrFrameCallback
        );
    }

    /**
     * Undoes a partial restore and deletes the cache entry. updateViewRecursive is called with
     * false only when matchRoot, pageNode and the hierarchy manager are all present. Both state
     * fields return to DEFAULT, so a later startNsr is not blocked by the old state.
     */
    public final void clearNsrState() {
        if (matchRoot != null && pageNode != null && viewHierarchyManager != null) {
            updateViewRecursive(matchRoot, nsrNode, pageNode, viewHierarchyManager, false);
        }
        //清理缓存
        MetaDiskCacheManager.getInstance().removeCodeCache(
                getMetaDiskCache(),
                getCacheKey());
        viewManagersByTag.clear();
        viewsByTag.clear();
        nsrTypeInUIThread = NsrType.DEFAULT;
        nsrTypeInWorkerThread = NsrType.DEFAULT;
        matchRoot = null;
    }

    /**
     * Writes the captured JSON to the disk cache for this key; the KITKAT annotation is why
     * cancelNsr checks the SDK level before scheduling it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void saveNsrData() {
        // With no new snapshot, the entry is deleted only for deserialize, version or exception
        // failures; other failure types keep the old cache.
        if (nsrJson == null) {
            if (perfData.mFailedType == NsrFailedType.DESERIALIZE_FAILED.ordinal() ||
                    perfData.mFailedType == NsrFailedType.VERSION_NOT_SUPPLY_NSR.ordinal() ||
                    perfData.mFailedType == NsrFailedType.NSR_EXCEPTION.ordinal()) {
                //反序列化失败的数据要删除
                MetaDiskCacheManager.getInstance().removeCodeCache(
                        getMetaDiskCache(),
                        getCacheKey());
            }
            return;
        }
        if (DebugFlags.enabled) {
            Logger.debug(logTag2, "saveNsrData bundleId:" + bundleId + " data:" + nsrJson);
        }
        byte[] bytes = nsrJson.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        // After put the position sits at the end; clear resets it to 0 and the limit to capacity,
        // so the full byte range is readable.
        buffer.clear();

        MetaDiskCacheManager.getInstance().updateNsrInfo(
                getMetaDiskCache(),
                buffer,
                bytes.length,
                CodeCacheResult.REQUEST_UPDATE.ordinal(),
                getCacheKey());
    }

    /**
     * 更新NSR数据并更新UI
     */
    public void startNsr() {
        // Entry point for the UI-thread restore; also flushes binds that arrived while the
        // snapshot was not yet shown.
        TraceEvent traceEvent = hb.TraceEvent.begin(0L, "NsrManager_startNsr");
        traceEvent.putObject("mNsrTypeInUIThread", nsrTypeInUIThread)
                .putObject("mNsrTypeInWorkerThread", nsrTypeInWorkerThread)
                .putInt("mVersionCode", versionCode)
                .end();
        logNsr("startNsr mNsrTypeInUIThread:" + nsrTypeInUIThread + " mNsrTypeInWorkerThread:" + nsrTypeInWorkerThread + " mVersionCode:" + versionCode);
        // Returns when matching is deferred, when the UI side has started or finished, when the
        // worker is still building, or when versionCode is -1. Callers can therefore invoke this
        // repeatedly: after a success, NSR_END makes later calls return here.
        if (matchDeferred || nsrTypeInUIThread == NsrType.NSR_START || nsrTypeInUIThread == NsrType.NSR_END || nsrTypeInWorkerThread == NsrType.BUILD_NSR_NODE_START || versionCode == -1) {
            Systrace.endSection(0L, "NsrManager_startNsr");
            return;
        }
        // Success marks the tree consumed and applies the extra UI data. Each pending bind is then
        // matched onto the restored tree with updateViewRecursive(true) before pendingBinds is
        // dropped.
        if (notifyNsr()) {
            nsrTypeInUIThread = NsrType.NSR_END;
            nsrTypeInWorkerThread = NsrType.NSR_NODE_CONSUMED;
            logNsr("notifyNsr success");
            applyExtraUIData();
            if (pendingBinds != null) {
                updateNsrViewsAndManagers(viewHierarchyManager);
                for (PendingBind pendingBind : pendingBinds) {
                    updateViewRecursive(matchRoot, nsrNode, pendingBind.node, viewHierarchyManager, true);
                }
                pendingBinds = null;
            }
            notifyNsrState(false);
        } else {
            nsrTypeInUIThread = NsrType.NSR_FAILED;
            nsrTypeInWorkerThread = NsrType.NSR_NODE_CONSUMED;
            // A failed restore also deletes the cache entry through clearNsrState, so the same
            // snapshot is not tried again.
            clearNsrState();
        }
        Systrace.endSection(0L, "NsrManager_startNsr");
    }

    @Override
    public void cancelNsr() {
        // The save is queued on the executor, and polling stops by removing the frame callback.
        super.cancelNsr();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getExecutor().execute(this::saveNsrData);
        }
        ReactChoreographer.getInstance().removeFrameCallback(
                ReactChoreographer.CallbackType.DISPATCH_UI,
                nsrFrameCallback);
    }

    @Override
    public void setNsrInfo(String bundleId, String componentName, int version, String description) {
        // The worker load waits until both bundleId and componentName are non-null.
        super.setNsrInfo(bundleId, componentName, version, description);
        if (!workerScheduled && this.bundleId != null && this.componentName != null) {
            workerScheduled = true;
            try {
                getExecutor().execute(this::runNsrOnWorkerThread);
            } catch (Exception e) {
                logNsr("runOnWorkerThread exception: " + e);
            }
        }
        // A non-negative version triggers an immediate UI-thread attempt; if the worker has
        // already set BUILD_NSR_NODE_START, startNsr returns early and the load finishes the job
        // later.
        if (version >= 0) {
            if (UiThreadUtil.isOnUiThread()) {
                startNsr();
            } else {
                UiThreadUtil.runOnUiThread(this::startNsr);
            }
        }
    }

    @Override
    public void onNsrError(String msg, Exception e) {
        logNsr(msg);
        if (strictMode && nsrConfig != null) {
            nsrConfig.handleException(e);
        }
    }

    //构建原生界面快照
    @Override
    public Object buildNsrData(com.facebook.react.uimanager.c0_2 nativePageNode) {
        // Returns null unless the page node exists and both screen sizes read from its g() are
        // non-zero.
        if (nativePageNode != null && nativePageNode.g().getScreenWidth() != 0 && nativePageNode.g().getScreenHeight() != 0) {
            UINsrBundleUIInfo uiInfo = new UINsrBundleUIInfo();
            uiInfo.mVersionCode = versionCode;
            uiInfo.mRootMeasureWidth = rootView.getWidthMeasureSpec();
            uiInfo.mRootMeasureHeight = rootView.getHeightMeasureSpec();
            //保存MeasureSpec
            uiInfo.mNodeList = new CopyOnWriteArrayList<>();
            // The walk starts with native parent tag 1 at origin (0, 0). The screen bounds are the
            // sizes taken from the root view's measure specs, which are also stored so the restore
            // measures the same way.
            buildNsrSubtree(uiInfo.mNodeList, nativePageNode, 1, 0, 0, nativePageNode.g().X0(),
                    View.MeasureSpec.getSize(rootView.getWidthMeasureSpec()),
                    View.MeasureSpec.getSize(rootView.getHeightMeasureSpec()));
            return uiInfo;
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean buildNsrNode(ByteBuffer data) {
        if(data == null){
            perfData.mFailedType = NsrFailedType.GET_CACHE_FAILED.ordinal();
            notifyNsrState(true);
            logNsr("ByteBuffer is null!");
            return false;
        }
        perfData.mSerializeStartTimeStamp = System.currentTimeMillis();
        hb.TraceEvent.begin(0L, "NsrManager_buildNsrNode")
                .end();
        UINsrBundleUIInfo uiInfo;
        try {
            // Decodes data.array(), so the buffer must be array-backed.
            String json = new String(data.array(), StandardCharsets.UTF_8);
            // Keeps only the span from the first "{" to the last "}": "xx{...}\0\0" becomes
            // "{...}". Without any brace, indexOf returns -1, substring throws, and the catch
            // reports DESERIALIZE_FAILED.
            json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
            if (DebugFlags.enabled) {
                Logger.debug(logTag2, "buildNsrNode data:" + json);
            }
            hb.TraceEvent.begin(0L, "NsrManager_buildNsrNode_Serialized")
                    .end();
            uiInfo = getGson().fromJson(json, UINsrBundleUIInfo.class);
            Systrace.endSection(0L, "NsrManager_buildNsrNode_Serialized");
        } catch (Exception e) {
            perfData.mFailedType = NsrFailedType.DESERIALIZE_FAILED.ordinal();
            logNsr("Serialize failed!");
            notifyNsrState(true);
            return false;
        }
        // In strict mode, a version the checker rejects deletes the entry and records
        // VERSION_NOT_SUPPLY_NSR without calling notifyNsrState here.
        if (uiInfo.mVersionCode != sCacheVersionCode && strictMode && !NsrVersionChecker.getInstance().isVersionEnableNsr(bundleId, componentName, uiInfo.mVersionCode)) {
            logNsr("versionEnableNsr false! version:" + uiInfo.mVersionCode);
            MetaDiskCacheManager.getInstance().removeCodeCache(
                    getMetaDiskCache(),
                    getCacheKey());
            perfData.mFailedType = NsrFailedType.VERSION_NOT_SUPPLY_NSR.ordinal();
            return false;
        }

        // Restores the version and the root measure specs that notifyNsr and getUnspecified*Spec
        // use.
        cacheVersionCode = uiInfo.mVersionCode;
        measureWidthSpec = uiInfo.mRootMeasureWidth;
        measureHeightSpec = uiInfo.mRootMeasureHeight;
        perfData.mCacheVersionCode = cacheVersionCode;
        perfData.mBuildNsrNodeStartTimeStamp = System.currentTimeMillis();
        if (uiInfo.mNodeList != null) {
            for (int i = 0; i < uiInfo.mNodeList.size(); i++) {
                NsrNode node = uiInfo.mNodeList.get(i);
                if (node == null) {
                    continue;
                }
                // mTag and mPTag are always shifted, while mNativePTag is shifted only if TagUtils
                // says it is not already shifted. For example, 5 becomes 1000005.
                node.mTag = offsetTag(node.mTag);
                node.mPTag = offsetTag(node.mPTag);
                // Nodes whose mNativePTag is 0 are ignored entirely: they are neither added to the
                // tree nor linked.
                if (node.mNativePTag != 0) {
                    if (!TagUtils.isOffsetTag(node.mNativePTag)) {
                        node.mNativePTag = offsetTag(node.mNativePTag);
                    }
                    if (DebugFlags.enabled) {
                        Logger.debug(logTag2, "buildNsrNode id:" + node.mTag + " pId:" + node.mNativePTag + " name:" + node.mClassName + " xString:" + node.mX +
                                " yString:" + node.mY + " widthString:" + node.mWidth + " heightString:" + node.mHeight + " props:" + node.mProps + " mUISyncUpdateProps:" + node.mUISyncUpdateProps + " extraData:" + node.mExtraData);
                    }
                    nsrNodeTree.addNode(node);
                    // The first accepted node becomes the root. buildNsrSubtree lists a parent
                    // before its children and visits the children last to first, so inserting each
                    // one at index 0 restores the original order.
                    if (nsrNode == null) {
                        nsrNode = node;
                    } else {
                        NsrNode parentNode = nsrNodeTree.getNode(node.mNativePTag);
                        if (!matchDeferred && parentNode != null) {
                            parentNode.addChildAt(node, 0);
                        } else {
                            // A missing parent, or a deferred match, aborts the whole build.
                            return false;
                        }
                    }
                }
            }
        }
        perfData.mBuildNsrNodeEndTimeStamp = System.currentTimeMillis();

        Systrace.endSection(0L, "NsrManager_buildNsrNode");
        return true;
    }

    public final void loadNsrCache() {
        // Set first, so any startNsr call during the load returns early.
        nsrTypeInWorkerThread = NsrType.BUILD_NSR_NODE_START;
        perfData.mGetCacheStartTimeStamp = System.currentTimeMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                buildNsrNode(MetaDiskCacheManager.getInstance().getNsrCacheInfo(
                        getMetaDiskCache(),
                        getCacheKey()))) {
            nsrTypeInWorkerThread = NsrType.BUILD_NSR_NODE_END;
            // The frame callback can also start the restore once BUILD_NSR_NODE_END is visible.
            UiThreadUtil.runOnUiThread(this::startNsr);
        } else {
            logNsr("buildNsrNode failed");
            // BUILD_NSR_NODE_FAILED also stops the frame callback from reposting itself.
            nsrNode = null;
            nsrNodeTree.nodes.clear();
            nsrTypeInWorkerThread = NsrType.BUILD_NSR_NODE_FAILED;
        }
    }

    @Override
    public int getUnspecifiedWidthSpec() {
        return measureWidthSpec;
    }

    @Override
    public int getUnspecifiedHeightSpec() {
        return measureHeightSpec;
    }

    /**
     * Recursively appends one NsrNode per layout node to list and returns the node for this level.
     * Each child gets a screen position accumulated from rootX/rootY, and the parent's K() becomes
     * the child's native parent tag.
     */
    public final NsrNode buildNsrSubtree(List<NsrNode> list, com.facebook.react.uimanager.c0_2 node, int rootTag, int rootX, int rootY, boolean virtualScreenRoot,
                                    int screenWidth, int screenHeight) {
        b0_2 childNode = node.g();
        b0_2 parentNode = childNode.getParent();
        NsrNode nsrNode = createNsrNode(list, childNode, rootTag);
        // True when the parent's q() equals either scroll-view name.
        boolean isHorizontal = parentNode != null && (parentNode.q().equals("RCTScrollView") || parentNode.q().equals("AndroidHorizontalScrollView"));
        // The child flag passed below is virtualScreenRoot && !isHorizontal. Screen clipping
        // therefore continues down the tree, except that everything under a node whose parent is a
        // scroll container is kept whole.
        boolean subVirtualScreenRoot = !virtualScreenRoot || isHorizontal;
        int totalWidth = 0;
        int totalHeight = 0;
        int childCount = node.f();
        for (int i = childCount - 1; i >= 0; i--) {
            com.facebook.react.uimanager.c0_2 cssNodeAt = node.e(i);
            // Children whose d() is true are left out together with their subtrees.
            if (cssNodeAt.g().d()) {
                continue;
            }
            int screenX = rootX + cssNodeAt.g().J0();
            int screenY = rootY + cssNodeAt.g().C();

            // 只需要保存屏幕内的数据
            if (virtualScreenRoot && (screenX > screenWidth || screenY > screenHeight)) {
                continue;
            }

            NsrNode subNimNode = buildNsrSubtree(list, cssNodeAt, node.g().K(), screenX, screenY, !subVirtualScreenRoot, screenWidth, screenHeight);
            totalWidth += subNimNode.mWidth;
            totalHeight += subNimNode.mHeight;
        }
        //滚动容器特殊处理，取所有子控件的总和作为布局的大小
        if (virtualScreenRoot && isHorizontal) {
            if (parentNode.q().equals("AndroidHorizontalScrollView")) {
                nsrNode.mWidth = totalWidth;
            } else if (parentNode.q().equals("RCTScrollView")) {
                nsrNode.mHeight = totalHeight;
            }
        }
        return nsrNode;
    }

    /**
     * Copies one layout node into a new NsrNode and appends it to list before any of its children,
     * so parents always precede their children in the saved list.
     */
    public final NsrNode createNsrNode(List<NsrNode> list, b0_2 node, int rootTag) {
        b0_2 pNode = node.getParent();
        NsrNode snapNode = new NsrNode(node.K(), node.q());
        // The parent tag is 0 for a node without a parent, and mNativePTag is the tag the caller
        // passes in.
        snapNode.mPTag = pNode != null ? pNode.K() : 0;
        snapNode.mNativePTag = rootTag;
        snapNode.mX = node.J0();
        snapNode.mY = node.C();
        snapNode.mWidth = node.getScreenWidth();
        snapNode.mHeight = node.getScreenHeight();
        snapNode.mIsVirtual = node.I0();
        if (node.Q0() != null) {
            snapNode.mProps = node.Q0().h();
        }
        if (node.z0() != null) {
            snapNode.mUISyncUpdateProps = node.z0();
        }
        // When B() is true, text nodes store their o2() result as text extra data, and all other
        // nodes store P0().
        if (node.B()) {
            if (node instanceof com.facebook.react.views.text.i_2) {
                snapNode.mTextExtraData = ((com.facebook.react.views.text.i_2) node).o2();
            } else {
                snapNode.mExtraData = node.P0();
            }
        }

        if (!snapNode.mIsVirtual && viewHierarchyManager != null) {
            View view = viewHierarchyManager.resolveView(node.K());
            if (view instanceof NsrUiInfoProvider) {
                snapNode.mExtraUIData = ((NsrUiInfoProvider) view).getNsrUIInfo();
            }
            //如果父布局使用了layoutAllChildren，则重新计算其布局。
            if (view != null && pNode != null && !pNode.Z()) {
                ViewManager pViewManager = viewHierarchyManager.resolveViewManager(pNode.K());
                if (pViewManager instanceof IViewManagerWithChildren && ((IViewManagerWithChildren) pViewManager).needsCustomLayoutForChildren()) {
                    snapNode.mX = view.getLeft();
                    snapNode.mY = view.getTop();
                    snapNode.mWidth = view.getRight() - snapNode.mX;
                    snapNode.mHeight = view.getBottom() - snapNode.mY;
                }
            }
        }

        if (DebugFlags.enabled) {
            Logger.info(logTag2, "saveSingleNsrNode tag:" + node.K() + " pTag:" + snapNode.mPTag + " name:" + node.q() + " mUISyncUpdateProps:" + node.z0() + " propsMap:" + node.Q0()
                    + " mExtraUIData:" + snapNode.mExtraUIData + " mExtraData:" + snapNode.mExtraData + " mTextExtraData:" + (snapNode.mTextExtraData != null ? snapNode.mTextExtraData.mText : "") );
        }
        list.add(snapNode);

        return snapNode;
    }

    // 根据快照创建真实的View树
    public final void createViewTree(NsrNode node, int rootTag, ArrayList<LayoutUpdate> layoutUpdateList) {
        if (node == null || rootView == null) {
            return;
        }

        TraceEvent traceEvent = hb.TraceEvent.begin(0L, "NsrManager_createViewTree")
                .putInt("tag", node.mTag)
                .putObject("className", node.mClassName);
        traceEvent.end();
        int tag = node.mTag;

        if (DebugFlags.enabled) {
            Logger.debug(logTag2, "createView tag:" + tag + " name:" + node.mClassName + " pros:" + node.mProps + " mUISyncUpdateProps:" + node.mUISyncUpdateProps);
        }


        WritableNativeArray childTags = new WritableNativeArray();
        // Props maps are wrapped only when present; a null map is passed through as null.
        ReactStylesDiffMap props = node.mProps != null ? new ReactStylesDiffMap(new JavaOnlyMap(node.mProps)) : null;
        ReactStylesDiffMap syncProps = node.mUISyncUpdateProps != null ? new ReactStylesDiffMap(new JavaOnlyMap(node.mUISyncUpdateProps)) : null;
        View view = createNsrView(node.mTag, node.mClassName, props, syncProps);
        for (int i = 0; i < node.getChildCount(); i++) {
            NsrNode child = node.getChildAt(i);
            if (child.mIsVirtual) {
                continue;
            }
            createViewTree(child, tag, layoutUpdateList);
            childTags.pushInt(child.mTag);
        }
        if (childTags.size() != 0) {
            if (DebugFlags.enabled) {
                Logger.debug(logTag2, "createView setChildren tag:" + tag +
                        " " + Arrays.toString(childTags.toArrayList().toArray()));
            }
            addChildViews(tag, childTags);
        }

        if (node.mExtraData != null) {
            TraceEvent.begin(0L, "NsrManager_updateExtraData")
                    .end();
            if (DebugFlags.enabled) {
                Logger.debug(logTag2, "createView SelfLayout tag:" + node.mTag + " mExtraData:" + node.mExtraData);
            }

            // Extra data is applied through the view manager registered for this tag, after the
            // node's children have been attached.
            viewManagersByTag.get(tag).updateExtraData(viewsByTag.get(tag), rootView.getContext(), node.mExtraData);
            Systrace.endSection(0L, "NsrManager_updateExtraData");
        }

        if (node.mTextExtraData != null) {
            if (DebugFlags.enabled) {
                Logger.debug(logTag2, "createView SelfLayout tag:" + node.mTag + " mTextExtraData:" + node.mTextExtraData.mText);
            }
            TraceEvent.begin(0L, "NsrManager_updateTextExtraData")
                    .end();
            viewManagersByTag.get(tag).updateExtraData(viewsByTag.get(tag), rootView.getContext(), node.mTextExtraData);
            Systrace.endSection(0L, "NsrManager_updateTextExtraData");
        }


        if (DebugFlags.enabled) {
            Logger.debug(logTag2, "createView updatePosition tag:" + tag + " x:" + node.mX + " y:" + node.mY + " width:" + node.mWidth + " height:" + node.mHeight);
        }

        // Only a LayoutUpdate made with rootTag 0 carries the view reference; all others pass
        // null.
        if (rootTag == 0) {
            layoutUpdateList.add(new LayoutUpdate(rootTag, tag, node.mX, node.mY, node.mWidth, node.mHeight, view, this));

        } else {
            layoutUpdateList.add(new LayoutUpdate(rootTag, tag, node.mX, node.mY, node.mWidth, node.mHeight, null, this));
        }
        Systrace.endSection(0L, "NsrManager_updateLayout");

        // Recorded only for views that implement NsrUiInfoProvider and carry saved data; startNsr
        // applies the list through applyExtraUIData after a successful restore.
        if (viewsByTag.get(tag) instanceof NsrUiInfoProvider && node.mExtraUIData != null) {
            if (extraUIData == null) {
                extraUIData = new ArrayList<>();
            }
            extraUIData.add(new ExtraUiEntry(tag, node.mExtraUIData));
        }

        Systrace.endSection(0L, "NsrManager_createViewTree");
    }

    /**
     * Shifts a tag by 1000000, so 42 becomes 1000042; buildNsrNode applies it to every restored
     * tag.
     */
    public static int offsetTag(int id) {
        return id + 1000000;
    }

    /**
     * Synchronized lazy creation under the app files directory; later calls return the same static
     * instance.
     */
    public synchronized MetaDiskCache getMetaDiskCache() {
        if (metaDiskCache == null) {
            metaDiskCache = MetaDiskCache.p(null, this.context.getFilesDir().getAbsolutePath(), null);
        }
        return metaDiskCache;
    }

    /**
     * Builds NSR_<nightMode>_<userId>_<language>_<bundleId>_<componentName>_<suffix>, with the
     * user part and the suffix only when userInfo is non-null. For example: NSR_1_u1_en_b_C_s.
     */
    public final String getCacheKey(){
        StringBuilder key = new StringBuilder();
        // Night mode is part of the key, so a snapshot saved in one mode is not read back in the
        // other.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        key.append(nightMode).append("_");
        if(userInfo != null){
            String userId = "";
            if(userInfo.get("userId") instanceof String){
                userId = (String) userInfo.get("userId");
            }
            String language = "";
            if(userInfo.get("language") instanceof String){
                language = (String) userInfo.get("language");
            }
            key.append(userId).append("_").append(language).append("_");
        }
        key.append(bundleId).append("_").append(componentName);
        if(userInfo != null && nsrSuffix != null){
            key.append("_").append(nsrSuffix);
        }
        return "NSR_" + key.toString();
    }

    /**
     * Polls once per frame until the worker has built the tree, then calls startNsr once. It stops
     * reposting when matching is deferred, a page is shown, or either thread has failed.
     */
    public class NsrFrameCallback extends GuardedFrameCallback {
        public NsrFrameCallback(ReactContext reactContext) {
            super(reactContext);
        }

        @Override
        public void doFrameGuarded(long frameTimeNanos) {
            if (!hasNsrPage && nsrTypeInWorkerThread == NsrType.BUILD_NSR_NODE_END) {
                Logger.info(logTag2, "doFrameGuarded startNsr");
                startNsr();
            } else if (!matchDeferred && !hasNsrPage && nsrTypeInWorkerThread != NsrType.BUILD_NSR_NODE_FAILED && nsrTypeInUIThread != NsrType.NSR_FAILED) {
                ReactChoreographer.getInstance()
                        .postFrameCallback(
                                ReactChoreographer.CallbackType.DISPATCH_UI,
                                this);
            }
        }

    }


}
