/*
 * Restores a React Native page from a disk-cached snapshot of its view tree, and saves a fresh
 * snapshot for later loads. Once setNsrInfo has a bundle id and component name, a worker
 * initializes Fresco and reads the JSON entry stored under getCacheKey. It then rebuilds an
 * NsrNode tree with shifted tags and sets workerNsrType to BUILD_NSR_NODE_END. On the UI thread,
 * startNsr (posted by the worker, called from setNsrInfo or from the per-frame FrameCallback)
 * creates real views from that tree, attaches them to the root, measures them and runs the queued
 * layout operations. The worker and UI thread coordinate through the shared uiNsrType and
 * workerNsrType fields. cancelNsr stores the data serialized by buildNsrData back under the same
 * key.
 */
package kds.nsr;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.CodeCacheResult;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.MetaDiskCacheManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.modules.diskcache.MetaDiskCache;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.nsr.uimanager.NsrFailedType;
import com.facebook.react.views.nsr.uimanager.NsrNode;
import com.facebook.react.views.nsr.uimanager.NsrType;
import com.facebook.react.views.nsr.uimanager.UINsrBundleUIInfo;
import com.facebook.systrace.Systrace;

import dc.BitcodeUpdater;

import h9.NodeSpec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import da.FrescoInitHandler;

import ib.NsrEventHandler;
import ib.NsrMatchHelper;
import ib.NsrView;

import jb.NsrConfig;

import o9.KrnRuntimeConfig;

import pa.f;
import pa.NodeInfo;
import pa.NodeWrapper;
import pa.StyleProps;
import pa.ViewManagerWithChildren;

import qa.NativeTagHelper;

import s6.Logger2;

import ub.TextNodeInfo;

public class NsrManager2 extends NsrManager {

    private String logTag3 = "KdsNsrUI";

    /**
     * Both root specs start as UNSPECIFIED with size 0; buildNsrNode replaces them with the specs
     * stored in the cache, and notifyNsr measures the root with them.
     */
    private int rootWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private int rootHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Static, so every instance uses one cache object; getDiskCache creates it on first use under
     * the app's files directory.
     */
    private static MetaDiskCache diskCache;
    /**
     * Version code read from the cached entry; notifyNsr gives up when it differs from the current
     * versionCode.
     */
    private int cacheVersion;
    /**
     * A cached version equal to this value skips the NsrMatchHelper version check in buildNsrNode.
     */
    private static int lastVersionCode;
    /**
     * Set when setNsrInfo queues the build task; while it is true, setNsrInfo queues no further
     * build.
     */
    public boolean workerScheduled = false;
    private FrameCallback frameCallback;
    private Map<String, Object> bundleParams;
    private String extraKey; // 用来放纳入 nsr 缓存 key 但不在 bundleParams 中的参数

    public NsrManager2(Context context, List<NodeSpec> nsrAttrList, Map<String, Object> bundleParams,
                       NsrConfig nsrConfig, String extraKey, boolean nsrRouterDegrade, NsrEventHandler eventHandler, boolean isNsrEnabled) {
        super(context, nsrAttrList, nsrConfig, nsrRouterDegrade, eventHandler, isNsrEnabled);
        this.bundleParams = bundleParams;
        // The callback is registered in the constructor, so the frame checks run from construction
        // on, before the build has been queued.
        frameCallback = new FrameCallback(nativeBridge);
        registerFrameCallback();
        this.extraKey = extraKey;
    }

    /**
     * Runs on the executor; Fresco is set up before the cache is read and the views' node tree is
     * built.
     */
    private void runBuildTask() {
        initFresco();
        loadCacheAndBuild();
    }

    /**
     * Reading, writing and removing the cache entry all use this key, so every input here must
     * match between save and load. Example: night mode 2, userId "u1", language "en", bundleId
     * "b", componentName "C", no extraKey gives "NSR_2_u1_en_b_C". Non-string userId or language
     * values become empty strings. With null bundleParams the key omits userId, language and
     * extraKey.
     */
    public final String getCacheKey() {
        int mode = AppCompatDelegate.getDefaultNightMode();

        if (bundleParams == null) {
            return "NSR_" + mode + "_" + bundleId + "_" + componentName;
        }

        Object obj = bundleParams.get("userId");
        String userId = obj instanceof String ? (String) obj : "";
        obj = bundleParams.get("language");
        String language = obj instanceof String ? (String) obj : "";
        return "NSR_" + mode + "_" + userId + "_" + language + "_" + bundleId + "_" + componentName
                + (extraKey != null ? ("_" + extraKey) : "");
    }

    public final void initFresco() {
        // A registered custom init handler takes priority; otherwise Fresco is initialized with
        // the default config only if it has not been initialized yet.
        FrescoInitHandler frescoInitHandler = FrescoModule.getKrnFrescoInitHandler();
        if (frescoInitHandler != null) {
            frescoInitHandler.init();
        } else if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context, FrescoModule.getDefaultConfig(context));
        }
    }

    public class FrameCallback extends f {

        public FrameCallback(ReactContext context){
            super(context);
        }

        @Override
        public void a(long frameTimeNanos) {
           // The worker has finished building and no page is shown yet, so the restore starts from
           // this frame, and the callback is not passed on again.
           if (!hasNsrPage && workerNsrType == NsrType.BUILD_NSR_NODE_END) {
               Logger2.info(logTag3, "doFrameGuarded startNsr");
               startNsr();
               return;
           }
           // Deferred matching, a shown page or a failure on either thread ends the per-frame
           // checks.
           if (matchDeferred || hasNsrPage || workerNsrType == NsrType.BUILD_NSR_NODE_FAILED || uiNsrType == NsrType.NSR_FAILED) {
               return;
           }
           // In every other state this same callback is passed to the choreographer again with
           // DISPATCH_UI.
           ReactChoreographer.i().n(ReactChoreographer.CallbackType.DISPATCH_UI, this);
        }
    }

    /**
     * NSR 结果通知
     */
    public boolean notifyNsr() {
        // Without a root node or a root view nothing can be restored. If the recorded failure was
        // an unsupported version but the helper now enables this version, a true state is
        // reported.
        if (nsrNode == null || callback == null) {
            logInfo("notifyNsr failed rootNsrNode is null?:" + (nsrNode == null) + " rootView is null?:" + (callback == null));
            uiNsrType = NsrType.NSR_FAILED;
            if (perfData.mFailedType == NsrFailedType.VERSION_NOT_SUPPLY_NSR.ordinal()
                    && NsrMatchHelper.getInstance().isVersionEnabled(bundleId, componentName, versionCode)) {
                notifyNsrState(true);
            }
            return false;
        }
        // Example: a tree cached at version 12 is refused while the page runs version 13.
        if (cacheVersion != versionCode) {
            uiNsrType = NsrType.NSR_FAILED;
            logInfo("notifyNsr failed cacheVersion:" + cacheVersion + " mVersionCode:" + versionCode);
            return false;
        }
        perfData.mNsrStartTimeStamp = System.currentTimeMillis();
        BitcodeUpdater trace = BitcodeUpdater.beginSection(0L, "NsrManager_notifyNsr");
        trace.flush();
        try {
            // Layout operations are collected during the recursive view creation and executed only
            // after the root view is attached and measured.
            ArrayList<UILayoutOperation> layoutOperation = new ArrayList<>();
            createViewTree(nsrNode, callback.getRootViewTag(), layoutOperation);
            new JavaOnlyArray().pushInt(nsrNode.mTag);
            // The root is emptied first, so only the view of the restored root node stays under
            // it.
            callback.removeAllViews();
            callback.addView(viewsByTag.get(nsrNode.mTag));
            callback.measure(rootWidthSpec, rootHeightSpec);
            for (int i = 0; i < layoutOperation.size(); i++) {
                layoutOperation.get(i).execute();
            }
            callback.invalidate();
            hasNsrPage = true;
            uiNsrType = NsrType.NSR_END;
            notifyRenderSuccess();
            perfData.mNsrEndTimeStamp = System.currentTimeMillis();
        } catch (Exception e) {
            perfData.mFailedType = NsrFailedType.NSR_EXCEPTION.ordinal();
            notifyNsrState(true);
            uiNsrType = NsrType.NSR_FAILED;
            onNsrError("notifyNsr process failed!", e);
            return false;
        } finally {
            Systrace.endSection(0L, "NsrManager_notifyNsr");
        }
        return true;
    }

    public void registerFrameCallback() {
        ReactChoreographer.k();
        ReactChoreographer.i().n(ReactChoreographer.CallbackType.DISPATCH_UI, frameCallback);
    }

    /**
     * reset NSR page
     */
    public final void resetNsr() {
        // Pending views are first updated against the cached tree with false, then the cache entry
        // is removed so the next load misses. The view maps and both states are reset; nsrNode
        // itself is left as it is.
        if (pendingRoot != null && pendingShadowNode != null && hierarchyManager != null) {
            updateViewRecursive(pendingRoot, nsrNode, pendingShadowNode, hierarchyManager, false);
        }
        MetaDiskCacheManager.getInstance().removeCodeCache(getDiskCache(), getCacheKey());
        viewManagersByTag.clear();
        viewsByTag.clear();
        uiNsrType = NsrType.DEFAULT;
        workerNsrType = NsrType.DEFAULT;
        pendingRoot = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void saveNsrData() {
        // With nothing serialized, the entry is deleted only after a deserialize failure, an
        // unsupported version or an exception; in any other case the existing entry is kept.
        if (serializedData == null) {
            if (perfData.mFailedType == NsrFailedType.DESERIALIZE_FAILED.ordinal() || perfData.mFailedType == NsrFailedType.VERSION_NOT_SUPPLY_NSR.ordinal() || perfData.mFailedType == NsrFailedType.NSR_EXCEPTION.ordinal()) {
                MetaDiskCacheManager.getInstance().removeCodeCache(getDiskCache(), getCacheKey());
            }
            return;
        }
        if (KrnRuntimeConfig.debugLogEnabled) {
            Logger2.debug(logTag3, "saveNsrData bundleId:" + bundleId + " data:" + serializedData);
        }
        // clear() resets position to 0 and limit to capacity without erasing the bytes, so the
        // cache call can read the whole UTF-8 text from the start.
        byte[] result = serializedData.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(result.length);
        buffer.put(result);
        buffer.clear();
        MetaDiskCacheManager
                .getInstance()
                .updateNsrInfo(getDiskCache(), buffer, result.length, CodeCacheResult.REQUEST_UPDATE.ordinal(), getCacheKey());
    }

    public void startNsr() {
        BitcodeUpdater trace = BitcodeUpdater.beginSection(0L, "NsrManager_startNsr");
        trace.arg("mNsrTypeInUIThread", uiNsrType).arg("mNsrTypeInWorkerThread", workerNsrType).intArg("mVersionCode", versionCode).flush();
        logInfo("startNsr mNsrTypeInUIThread:" + uiNsrType + " mNsrTypeInWorkerThread:" + workerNsrType + " mVersionCode:" + versionCode);
        // Restores only when matching is not deferred, the UI side has neither started nor
        // finished, the worker is not in the middle of a build, and the version is not -1.
        if (!matchDeferred && uiNsrType != NsrType.NSR_START && uiNsrType != NsrType.NSR_END &&
                workerNsrType != NsrType.BUILD_NSR_NODE_START && versionCode != -1) {
            // After a success, the node is marked consumed, and the binds queued earlier are
            // replayed against the restored tree with true. They are then cleared so each runs
            // once.
            if (notifyNsr()) {
                uiNsrType = NsrType.NSR_END;
                workerNsrType = NsrType.NSR_NODE_CONSUMED;
                logInfo("notifyNsr success");
                updateExtraData2();
                if (pendingBinds != null) {
                    updateViewsAndManagers(hierarchyManager);
                    for (PendingBind pendingBind : pendingBinds) {
                        updateViewRecursive(pendingRoot, nsrNode, pendingBind.shadowNode, hierarchyManager, true);
                    }
                    pendingBinds = null;
                }
                notifyNsrState(false);
            } else {
                // Marking the node consumed and resetting means a failed restore is not tried
                // again from this tree.
                uiNsrType = NsrType.NSR_FAILED;
                workerNsrType = NsrType.NSR_NODE_CONSUMED;
                resetNsr();
            }
        }
        Systrace.endSection(0L, "NsrManager_startNsr");
    }

    @Override
    public void cancelNsr() {
        // The snapshot is saved on the executor, which keeps the disk write off the calling
        // thread; then the frame callback is passed to the choreographer for DISPATCH_UI.
        super.cancelNsr();
        if (Build.VERSION.SDK_INT >= 19) {
            getExecutor().execute(() -> saveNsrData());
        }
        ReactChoreographer.i().r(ReactChoreographer.CallbackType.DISPATCH_UI, frameCallback);
    }

    @Override
    public void setNsrInfo(String bundleId, String componentName, int version, String componentUrl) {
        super.setNsrInfo(bundleId, componentName, version, componentUrl);
        // The build task is queued only when both ids are known. An exception from execute is only
        // logged, and workerScheduled stays true, so the build is not queued again.
        if (!workerScheduled && this.bundleId != null && this.componentName != null) {
            workerScheduled = true;
            try {
                getExecutor().execute(() -> runBuildTask());
            } catch (Exception exception) {
                logInfo("runOnWorkerThread exception: " + exception);
            }
        }
        // A non-negative version triggers startNsr on the UI thread, run directly or posted.
        // startNsr's own state checks decide whether anything happens.
        if (version >= 0) {
            if (UiThreadUtil.isOnUiThread()) {
                startNsr();
            } else {
                UiThreadUtil.runOnUiThread(() -> startNsr());
            }
        }
    }

    @Override
    public void onNsrError(String msg, Exception e) {
        logInfo(msg);
        // The message is logged in every case; the exception reaches the event handler only when
        // NSR is enabled and a handler exists.
        if (isNsrEnabled && eventHandler != null) {
            eventHandler.handleException(e);
        }
    }

    /**
     * 将当前 Node 树转换为 NSR 数据
     */
    @Override
    public Object buildNsrData(NodeWrapper shadowNode) {
        // A null root or a root with zero width or height yields no data.
        if (shadowNode == null || shadowNode.getNodeInfo().getScreenWidth() == 0 || shadowNode.getNodeInfo().getScreenHeight() == 0) {
            return null;
        }
        UINsrBundleUIInfo nsrBundleInfo = new UINsrBundleUIInfo();
        nsrBundleInfo.mVersionCode = versionCode;
        nsrBundleInfo.mRootMeasureWidth = callback.getWidthMeasureSpec();
        nsrBundleInfo.mRootMeasureHeight = callback.getHeightMeasureSpec();
        List<NsrNode> nodeList = new CopyOnWriteArrayList<NsrNode>();
        nsrBundleInfo.mNodeList = nodeList;
        // The root is built with native parent tag 1, which is non-zero, so buildNsrNode keeps it.
        // Clipping to the root spec sizes applies when the root asks for first-screen priority.
        buildNodeTree(nodeList, shadowNode, 1, 0, 0, shadowNode.getNodeInfo().isFirstScreenPriority(),
                View.MeasureSpec.getSize(callback.getWidthMeasureSpec()), View.MeasureSpec.getSize(callback.getHeightMeasureSpec()));
        return nsrBundleInfo;
    }

    /**
     * 从Buffer中反序列化NSR数据，此方法在Worker中执行
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean buildNsrNode(ByteBuffer buffer) {
        if (buffer == null) {
            // A missing cache entry is recorded as GET_CACHE_FAILED.
            perfData.mFailedType = NsrFailedType.GET_CACHE_FAILED.ordinal();
            notifyNsrState(true);
            logInfo("ByteBuffer is null!");
            return false;
        }
        perfData.mSerializeStartTimeStamp = System.currentTimeMillis();

        BitcodeUpdater trace = BitcodeUpdater.beginSection(0L, "NsrManager_buildNsrNode");
        trace.flush();

        UINsrBundleUIInfo nsrBundleInfo;
        try {
            // buffer.array() needs an array-backed buffer. The text is cut from the first "{" to
            // the last "}", so bytes around the JSON are dropped: "xx{...}yy" becomes "{...}". If
            // there is no "{", substring throws and the data is counted as a deserialize failure.
            String dataString = new String(buffer.array(), StandardCharsets.UTF_8);
            int startIndex = dataString.indexOf("{");
            int endIndex = dataString.lastIndexOf("}") + 1;
            String data = dataString.substring(startIndex, endIndex);
            if (KrnRuntimeConfig.debugLogEnabled) {
                Logger2.debug(logTag3, "buildNsrNode data:" + data);
            }
            trace = BitcodeUpdater.beginSection(0L, "NsrManager_buildNsrNode_Serialized");
            trace.flush();
            nsrBundleInfo = getGson().fromJson(data, UINsrBundleUIInfo.class);
            Systrace.endSection(0L, "NsrManager_buildNsrNode_Serialized");
        } catch (Exception e) {
            perfData.mFailedType = NsrFailedType.DESERIALIZE_FAILED.ordinal();
            logInfo("Serialize failed!");
            notifyNsrState(true);
            return false;
        }

        // The check is skipped when NSR is disabled or the cached version equals lastVersionCode.
        // A version the helper does not enable deletes the entry and records
        // VERSION_NOT_SUPPLY_NSR; notifyNsr reports that state later.
        if (nsrBundleInfo.mVersionCode != lastVersionCode && isNsrEnabled
                && !NsrMatchHelper.getInstance().isVersionEnabled(bundleId, componentName, nsrBundleInfo.mVersionCode)) {
            logInfo("versionEnableNsr false! version:" + nsrBundleInfo.mVersionCode);
            MetaDiskCacheManager.getInstance().removeCodeCache(getDiskCache(), getCacheKey());
            perfData.mFailedType = NsrFailedType.VERSION_NOT_SUPPLY_NSR.ordinal();
            return false;
        }

        cacheVersion = nsrBundleInfo.mVersionCode;
        rootWidthSpec = nsrBundleInfo.mRootMeasureWidth;
        rootHeightSpec = nsrBundleInfo.mRootMeasureHeight;
        perfData.mCacheVersionCode = cacheVersion;
        perfData.mBuildNsrNodeStartTimeStamp = System.currentTimeMillis();
        if (nsrBundleInfo.mNodeList != null) {
            for (int i = 0; i < nsrBundleInfo.mNodeList.size(); i++) {
                NsrNode node = nsrBundleInfo.mNodeList.get(i);
                if (node != null) {
                    // Both tags are shifted by offsetTag. Native parent tags are shifted only when
                    // NativeTagHelper does not mark them as native.
                    node.mTag = offsetTag(node.mTag);
                    node.mPTag = offsetTag(node.mPTag);
                    // A node whose native parent tag is 0 is skipped entirely: it is not
                    // registered and not linked into the tree.
                    if (node.mNativePTag != 0) {
                        if (!NativeTagHelper.isNativeTag(node.mNativePTag)) {
                            node.mNativePTag = offsetTag(node.mNativePTag);
                        }
                        if (KrnRuntimeConfig.debugLogEnabled) {
                            Logger2.debug(logTag3, "buildNsrNode id:" + node.mTag + " pId:" + node.mNativePTag + " name:" + node.mClassName + " xString:" + node.mX
                                    + " yString:" + node.mY + " widthString:" + node.mWidth + " heightString:" + node.mHeight + " props:" + node.mProps + " mUISyncUpdateProps:" + node.mUISyncUpdateProps + " extraData:" + node.mExtraData);
                        }
                        reporter.addNode(node);
                        // The first kept node becomes the root. createNsrNode adds each parent
                        // before its children, so a parent is always registered before a child
                        // looks it up.
                        if (nsrNode == null) {
                            nsrNode = node;
                        } else {
                            NsrNode nsrNode = reporter.getNode(node.mNativePTag);
                            if (!matchDeferred && nsrNode != null) {
                                // buildNodeTree visits children from last to first, so inserting
                                // each at index 0 restores their order. Children A, B, C arrive as
                                // C, B, A and end up as A, B, C.
                                nsrNode.addChildAt(node, 0);
                            } else {
                                // A missing parent or deferred matching fails the whole build, and
                                // loadCacheAndBuild then discards the partial tree.
                                return false;
                            }
                        }
                    }
                }
            }
        }
        perfData.mBuildNsrNodeEndTimeStamp = System.currentTimeMillis();
        Systrace.endSection(0L, "NsrManager_buildNsrNode");
        return true;
    }

    public final void loadCacheAndBuild() {
        // BUILD_NSR_NODE_START keeps startNsr from using a half-built tree while the cache is
        // read.
        workerNsrType = NsrType.BUILD_NSR_NODE_START;
        perfData.mGetCacheStartTimeStamp = System.currentTimeMillis();
        // Below API 19 no cache read happens, and the build is treated as failed.
        if (Build.VERSION.SDK_INT >= 19 && buildNsrNode(MetaDiskCacheManager.getInstance().getNsrCacheInfo(getDiskCache(), getCacheKey()))) {
            workerNsrType = NsrType.BUILD_NSR_NODE_END;
            UiThreadUtil.runOnUiThread(() -> startNsr());
        } else {
            logInfo("buildNsrNode failed");
            // The partial tree and the registered nodes are discarded. The FAILED state also ends
            // the per-frame checks.
            nsrNode = null;
            reporter.nodes.clear();
            workerNsrType = NsrType.BUILD_NSR_NODE_FAILED;
        }
    }

    @Override
    public int getDefaultWidthSpec() {
        return rootHeightSpec;
    }

    @Override
    public int getDefaultHeightSpec() {
        return rootWidthSpec;
    }

    /**
     * 递归构建 NsrNode 树，首屏优先时只保留位于根视图范围内的子节点
     */
    public final NsrNode buildNodeTree(List<NsrNode> list, NodeWrapper shadowNode, int nativePTag, int offsetLeft, int offsetTop, boolean ignoreMatchDeferred, int rootWidth, int rootHeight) {
        NodeInfo shadowInfoNew = shadowNode.getNodeInfo();
        NodeInfo parentInfo = shadowInfoNew.getParent();

        NsrNode node = createNsrNode(list, shadowInfoNew, nativePTag);

        int totalWidthOfChildren = 0;
        int totalHeightOfChildren = 0;
        // Set when this node sits directly inside a vertical or horizontal scroll view.
        boolean scrollView = (parentInfo != null) && (parentInfo.getViewClass().equals("RCTScrollView") || parentInfo.getViewClass().equals("AndroidHorizontalScrollView"));
        // Children keep clipping only if this node clips and is not the direct child of a scroll
        // view. Example: clipping is on and the parent is an RCTScrollView, so this node's
        // children are passed false and their whole subtrees are kept.
        boolean childIgnoreMatchDeferred = !ignoreMatchDeferred || scrollView;
        for (int i = shadowNode.getChildCount() - 1; i >= 0; i--) {
            NodeWrapper child = shadowNode.getChildAt(i);
            if (child.getNodeInfo().isSkipNsrShadowNode()) {
                continue;
            }
            NodeInfo shadowInfo = child.getNodeInfo();
            int left = offsetLeft + shadowInfo.getScreenXToUI();
            int top = offsetTop + shadowInfo.getScreenYToUI();
            // Offsets add up level by level. With rootWidth 1080, a child whose summed left is
            // 1100 is left out along with its subtree.
            if (!ignoreMatchDeferred || left <= rootWidth && top <= rootHeight) {
                NsrNode childNsrNode = buildNodeTree(list, child, shadowNode.getNodeInfo().getReactTag(), left, top, !childIgnoreMatchDeferred, rootWidth, rootHeight);
                totalWidthOfChildren += childNsrNode.mWidth;
                totalHeightOfChildren += childNsrNode.mHeight;
            }
        }
        // The content of a scroll view takes the summed size of its kept children. Example: kept
        // heights 300, 400 and 500 inside an RCTScrollView give this node a height of 1200.
        if (ignoreMatchDeferred && scrollView) {
            if (parentInfo.getViewClass().equals("AndroidHorizontalScrollView")) {
                node.mWidth = totalWidthOfChildren;
            } else if (parentInfo.getViewClass().equals("RCTScrollView")) {
                node.mHeight = totalHeightOfChildren;
            }
        }
        return node;
    }

    /**
     * 根据 shadow 节点信息创建 NsrNode 并加入列表
     */
    public final NsrNode createNsrNode(List<NsrNode> list, NodeInfo shadowNodeInfo, int nativePTag) {
        NodeInfo parentInfo = shadowNodeInfo.getParent();
        NsrNode node = new NsrNode(shadowNodeInfo.getReactTag(), shadowNodeInfo.getViewClass());
        // The root's parent tag is 0.
        node.mPTag = parentInfo != null ? parentInfo.getReactTag() : 0;
        node.mNativePTag = nativePTag;
        node.mX = shadowNodeInfo.getScreenXToUI();
        node.mY = shadowNodeInfo.getScreenYToUI();
        node.mWidth = shadowNodeInfo.getScreenWidth();
        node.mHeight = shadowNodeInfo.getScreenHeight();
        node.mIsVirtual = shadowNodeInfo.isVirtual();
        if (shadowNodeInfo.getStylesMap() != null) {
            node.mProps = shadowNodeInfo.getStylesMap().toMap();
        }
        if (shadowNodeInfo.getSyncUpdateStylesMap() != null) {
            node.mUISyncUpdateProps = shadowNodeInfo.getSyncUpdateStylesMap();
        }
        // Extra layout data is stored only for nodes with the self-layout flag. Text nodes store
        // text data, and all other nodes store generic extra data.
        if (shadowNodeInfo.getSelfLayoutFlag()) {
            if (shadowNodeInfo instanceof TextNodeInfo) {
                node.mTextExtraData = ((TextNodeInfo) shadowNodeInfo).getTextExtraData();
            } else {
                node.mExtraData = shadowNodeInfo.getExtraData();
            }
        }
        if (!node.mIsVirtual && hierarchyManager!= null) {
            // Virtual nodes have no view, so the lookup is skipped for them.
            View view = hierarchyManager.b(shadowNodeInfo.getReactTag());
            if (view instanceof NsrView) {
                node.mExtraUIData = ((NsrView) view).getNsrUIInfo();
            }
            if (view != null && parentInfo != null && !parentInfo.isLayoutOnly()) {
                ViewManager viewManager = hierarchyManager.S(parentInfo.getReactTag());
                // When the parent's manager lays out its children itself, the view's real bounds
                // replace the shadow position and size. Example: left 10 and right 110 give x 10
                // and width 100.
                if (viewManager instanceof ViewManagerWithChildren && ((ViewManagerWithChildren) viewManager).needsCustomLayoutForChildren()) {
                    node.mX = view.getLeft();
                    node.mY = view.getTop();
                    node.mWidth = view.getRight() - node.mX;
                    node.mHeight = view.getBottom() - node.mY;
                }
            }
        }
        if (KrnRuntimeConfig.debugLogEnabled) {
            Logger2.info(logTag3, "saveSingleNsrNode tag:" + shadowNodeInfo.getReactTag() + " pTag:" + node.mPTag + " name:" + shadowNodeInfo.getViewClass()
                    + " mUISyncUpdateProps:" + shadowNodeInfo.getSyncUpdateStylesMap() + " propsMap:" + shadowNodeInfo.getStylesMap() + " mExtraUIData:" + node.mExtraUIData + " mExtraData:" + node.mExtraData + " mTextExtraData:" + (node.mTextExtraData != null ? node.mTextExtraData.mText : ""));
        }
        list.add(node);
        return node;
    }

    /**
     * The tree is built depth-first: each child's view, with its own subtree, is created before
     * the parent attaches its children. Virtual children are skipped together with their subtrees.
     */
    public final void createViewTree(NsrNode node, int parentTag, ArrayList<UILayoutOperation> layoutOperation) {
        if (node == null || callback == null) {
            return;
        }
        BitcodeUpdater trace = BitcodeUpdater.beginSection(0L, "NsrManager_createViewTree");
        trace.intArg("tag", node.mTag).arg("className", node.mClassName).flush();

        int tag = node.mTag;
        String name = node.mClassName;

        if (KrnRuntimeConfig.debugLogEnabled) {
            Logger2.debug(logTag3, "createView tag:" + tag + " name:" + name + " pros:" + node.mProps + " mUISyncUpdateProps:" + node.mUISyncUpdateProps);
        }
        WritableNativeArray array = new WritableNativeArray();
        StyleProps props = null;
        StyleProps asyncProps = null;
        if (node.mProps != null) {
            JavaOnlyMap jMap = new JavaOnlyMap(node.mProps);
            props = new StyleProps(jMap);
        }
        if (node.mUISyncUpdateProps != null) {
            JavaOnlyMap jMap = new JavaOnlyMap(node.mUISyncUpdateProps);
            asyncProps = new StyleProps(jMap);
        }
        // Regular props and UI-sync props are passed to createView separately. Either can be null
        // when the node has none.
        View view = createView(node.mTag, node.mClassName, props, asyncProps);

        for (int i = 0; i < node.getChildCount(); i++) {
            NsrNode child = node.getChildAt(i);
            if (!child.mIsVirtual) {
                createViewTree(child, tag, layoutOperation);
                array.pushInt(child.mTag);
            }
        }

        if (array.size() != 0) {
            if (KrnRuntimeConfig.debugLogEnabled) {
                Logger2.debug(logTag3, "createView setChildren tag:" + tag + " " + Arrays.toString(array.toArrayList().toArray()));
            }
            addChildViews(tag, array);
        }

        // Extra data is applied after the children are attached, through the view manager
        // registered for this tag.
        if (node.mExtraData != null) {
            BitcodeUpdater extraTrace = BitcodeUpdater.beginSection(0L, "NsrManager_updateExtraData");
            extraTrace.flush();
            if (KrnRuntimeConfig.debugLogEnabled) {
                Logger2.debug(logTag3, "createView SelfLayout tag:" + node.mTag + " mExtraData:" + node.mExtraData);
            }
            viewManagersByTag.get(tag).updateExtraData(viewsByTag.get(tag), callback.getContext(), node.mExtraData);
            Systrace.endSection(0L, "NsrManager_updateExtraData");
        }

        if (node.mTextExtraData != null) {
            if (KrnRuntimeConfig.debugLogEnabled) {
                Logger2.debug(logTag3, "createView SelfLayout tag:" + node.mTag + " mTextExtraData:" + node.mTextExtraData.mText);
            }
            BitcodeUpdater textTrace = BitcodeUpdater.beginSection(0L, "NsrManager_updateTextExtraData");
            textTrace.flush();
            viewManagersByTag.get(tag).updateExtraData(viewsByTag.get(tag), callback.getContext(), node.mTextExtraData);
            Systrace.endSection(0L, "NsrManager_updateTextExtraData");
        }
        if (KrnRuntimeConfig.debugLogEnabled) {
            Logger2.debug(logTag3, "createView updatePosition tag:" + tag + " x:" + node.mX + " y:" + node.mY + " width:" + node.mWidth + " height:" + node.mHeight);
        }
        // Only an operation whose parent tag is 0 carries the created view; all other operations
        // pass null.
        if (parentTag == 0) {
            layoutOperation.add(new UILayoutOperation(parentTag, tag, node.mX, node.mY, node.mWidth, node.mHeight, view, this));
        } else {
            layoutOperation.add(new UILayoutOperation(parentTag, tag, node.mX, node.mY, node.mWidth, node.mHeight, null, this));
        }
        Systrace.endSection(0L, "NsrManager_updateLayout");
        if (viewsByTag.get(tag) instanceof NsrView) {
            if (node.mExtraUIData != null) {
                // The list is created on first use and holds only NsrView nodes that carry extra
                // UI data.
                if (extraUIDataList == null) {
                    extraUIDataList = new ArrayList<>();
                }
                extraUIDataList.add(new ConnectionWaiter<Object>(tag, node.mExtraUIData));
            }
        }
        Systrace.endSection(0L, "NsrManager_createViewTree");
    }

    /**
     * Synchronized, so threads using the same instance do not both create the shared cache.
     */
    public synchronized MetaDiskCache getDiskCache() {
        if (diskCache == null) {
            diskCache = MetaDiskCache.p(null, this.context.getFilesDir().getAbsolutePath(), null);
        }
        return diskCache;
    }

    // 缓存中的 tag 加上偏移，避免与当前页面的 tag 冲突
    public static int offsetTag(int tag) {
        // Example: a cached tag of 42 becomes 1000042.
        return tag + 1000000;
    }
}
