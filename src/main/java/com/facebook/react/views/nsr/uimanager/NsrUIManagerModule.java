/*
 * Takes the place of React Native's UIManagerModule under the name "UIManager" when built on an
 * NsrThemedReactContext. getEventDispatcher returns a new PlayerLogCallbacks. setViewLocalData
 * forwards to the real UIManagerModule, or queues the call for its tag while getReactContext() is
 * null. resolveView looks the tag up in the themed context's view hierarchy manager,
 * getUIMemoryStats returns an empty map, and getName returns "UIManager". Every other override
 * does nothing and returns 0 or null.
 */
package com.facebook.react.views.nsr.uimanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nsrcontext.NsrThemedReactContext;

import nsrevents.PlayerLogCallbacks;

import debug.ViewHierarchyUpdateDebugListener;

import uicore.NsrNode2;
import uicore.UIBlock;
import uicore.UIManagerListener;

public class NsrUIManagerModule extends UIManagerModule {
    /**
     * Source of the live React context, the per-tag pending task sets and the view hierarchy
     * manager used below.
     */
    private NsrThemedReactContext mNsrThemedReactContext;

    public NsrUIManagerModule(NsrThemedReactContext nsrThemedReactContext) {
        // The superclass receives its own ReactApplicationContext wrapping the themed context, as
        // in the other NSR modules.
        super(new ReactApplicationContext(nsrThemedReactContext));
        mNsrThemedReactContext = nsrThemedReactContext;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        Object apply = PatchProxy.apply(this, NsrUIManagerModule.class, "1");
        if (apply != PatchProxyResult.class) {
            return (EventDispatcher)apply;
        }
        // A new dispatcher is built on every call, so two callers never receive the same instance.
        return new PlayerLogCallbacks(mNsrThemedReactContext, new ReactApplicationContext(mNsrThemedReactContext));
    }

    @Override
    public void setViewLocalData(final int tag, final Object data) {
        if (PatchProxy.applyVoidIntObject(NsrUIManagerModule.class, "2", this, tag, data)) {
            return;
        }
        if (mNsrThemedReactContext.getReactContext() != null) {
            // The call goes to the UIManagerModule of the real context, not back to this module.
            mNsrThemedReactContext.getReactContext()
                    .getNativeModule(UIManagerModule.class)
                    .setViewLocalData(tag, data);
        } else {
            // The tag keys the pending set; when no set exists, the local data is dropped.
            Set<Runnable> pendingTasks = mNsrThemedReactContext.getPendingTasks(tag);
            if (pendingTasks != null) {
                // tag and data are captured now, while the React context is read only when the
                // task runs.
                pendingTasks.add(() ->
                        mNsrThemedReactContext.getReactContext()
                                .getNativeModule(UIManagerModule.class)
                                .setViewLocalData(tag, data)
                );
                mNsrThemedReactContext.onPendingTaskAdded(tag);
            }
        }
    }

    @Override
    public View resolveView(final int tag) {
        Object apply = PatchProxy.applyInt(NsrUIManagerModule.class, "3", this, tag);
        if (apply != PatchProxyResult.class) {
            return (View)apply;
        }
        // This module keeps no views, so lookups go through the themed context's hierarchy
        // manager.
        return mNsrThemedReactContext.getViewHierarchyManager().resolveView(tag);
    }

    @Override
    public Map<String, Long> getUIMemoryStats() {
        Object apply = PatchProxy.apply(this, NsrUIManagerModule.class, "4");
        if (apply != PatchProxyResult.class) {
            return (Map)apply;
        }
        // A new map on each call, so a caller that changes it affects no later result.
        return new HashMap<>();
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void playTouchSound() {

    }

    @Override
    public <T extends View> int addRootView(T rootView) {
        // Returns 0 without registering the view, and the overload below does the same.
        return 0;
    }

    @Override
    public <T extends View> int addRootView(T rootView, WritableMap initialProps, @Nullable String initialUITemplate) {
        return 0;
    }

    @Override
    public int resolveRootTagFromReactTag(int reactTag) {
        // Every react tag resolves to root tag 0.
        return 0;
    }

    @Override
    public void sendAccessibilityEvent(int tag, int eventType) {

    }

    @Override
    public void profileNextBatch() {

    }

    @Override
    public Map<String, Long> getPerformanceCounters() {
        // Returns null, not an empty map, so callers must check before reading it; the getters
        // below do the same.
        return null;
    }

    @Override
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public UIManagerModule.CustomEventNamesResolver getDirectEventNamesResolver() {
        return null;
    }

    @Override
    public WritableMap getDefaultEventTypes() {
        return null;
    }

    @Override
    public void updateNodeSize(int rootViewTag, int newWidth, int newHeight) {

    }

    @Override
    public void updateRootLayoutSpecs(int rootViewTag, int widthMeasureSpec, int heightMeasureSpec) {

    }

    /**
     * Blocks passed here or to prependUIBlock are discarded, so their code never runs.
     */
    @Override
    public void addUIBlock(UIBlock block) {

    }

    @Override
    public void prependUIBlock(UIBlock block) {

    }

    @Override
    public void removeRootView(int rootReactTag) {

    }

    @Override
    public void onBatchComplete() {

    }

    @Override
    public void invalidateNodeLayout(int tag) {

    }

    @Override
    public void replaceExistingNonRootView(int oldTag, int newTag) {

    }

    @Override
    public void removeSubviewsFromContainerWithID(int containerTag) {

    }

    @Override
    public NsrNode2 getReactShadowNode(int tag) {
        return null;
    }

    /**
     * Creation, update and delete calls, whether single or batched, and the child changes below
     * are all ignored; this module records no view state.
     */
    @Override
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) {

    }

    @Override
    public void createViewBatch(int rootViewTag, ReadableArray batch) {

    }

    @Override
    public void updateView(int tag, String className, ReadableMap props) {

    }

    @Override
    public void updateViewBatch(int rootViewTag, ReadableArray batch) {

    }

    @Override
    public void deleteViewBatch(int rootViewTag, ReadableArray batch) {

    }

    @Override
    public void manageChildren(int viewTag, @Nullable ReadableArray moveFrom, @Nullable ReadableArray moveTo, @Nullable ReadableArray addChildTags, @Nullable ReadableArray addAtIndices, @Nullable ReadableArray removeFrom) {

    }

    @Override
    public void setChildren(int viewTag, ReadableArray childrenTags) {

    }

    @Override
    public void removeRootViewByNative(int rootTag) {

    }

    @Override
    public void setJSResponder(int reactTag, boolean blockNativeResponder) {

    }

    @Override
    public void clearJSResponder() {

    }

    /**
     * Commands are dropped in both their string and integer forms, including the view manager
     * variants.
     */
    @Override
    public void dispatchCommand(int viewTag, String commandId, @Nullable ReadableArray commandArgs) {

    }

    @Override
    public void dispatchCommand(int reactTag, int commandId, @Nullable ReadableArray commandArgs) {

    }

    @Override
    public void dispatchViewManagerCommand(int reactTag, int commandId, @Nullable ReadableArray commandArgs) {

    }

    @Override
    public void dispatchViewManagerStringCommand(Double reactTag, String commandId, ReadableArray commandArgs) {

    }

    /**
     * Neither callback is invoked, so a caller waiting on success or error gets no reply.
     */
    @Override
    public void showPopupMenu(int reactTag, ReadableArray items, Callback error, Callback success) {

    }

    @Override
    public void dismissPopupMenu() {

    }

    @Override
    public void enableDataView(boolean enable) {

    }

    /**
     * NSR match and update notices have no effect here.
     */
    @Override
    public void notifyNsrMatch(int error, boolean isMatch) {

    }

    @Override
    public void notifyNsrUpdate(int rootViewTag) {

    }

    @Override
    public void setAllowImmediateUIOperationExecution(boolean allowImmediateUIOperationExecution) {

    }

    @Override
    public void setLayoutAnimationEnabledExperimental(boolean enabled) {

    }

    @Override
    public void configureNextLayoutAnimation(ReadableMap config, Callback success, Callback error) {

    }

    @NonNull
    @Override
    public String getName() {
        // Matches the standard module's name, so lookups by "UIManager" reach this module.
        return "UIManager";
    }

    @Override
    public void addUIManagerListener(UIManagerListener listener) {

    }

    @Override
    public void removeUIManagerListener(UIManagerListener listener) {

    }

    @Override
    public void setViewHierarchyUpdateDebugListener(@Nullable ViewHierarchyUpdateDebugListener listener) {

    }

    @Override
    public WritableMap getConstantsForViewManager(String viewManagerName) {
        return null;
    }

    @Override
    public void preComputeConstantsForViewManager(List<String> viewManagerNames) {

    }

    @Override
    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        // No native hierarchy manager is exposed; resolveView relies on the themed context's
        // manager instead.
        return null;
    }

    @Override
    public ViewManagerRegistry getViewManagerRegistry_DO_NOT_USE() {
        return null;
    }

    @Override
    public WritableMap lazilyLoadView(String name) {
        return null;
    }

    @Override
    public UIImplementation getUIImplementation() {
        return null;
    }

    /**
     * Measure callbacks are never called, so measure requests from JS get no answer; the same
     * holds for the measure and lookup calls below.
     */
    @Override
    public void measure(int reactTag, Callback callback) {

    }

    @Override
    public void measureInWindow(int reactTag, Callback callback) {

    }

    @Override
    public void measureLayout(int tag, int ancestorTag, Callback errorCallback, Callback successCallback) {

    }

    @Override
    public void measureLayoutRelativeToParent(int tag, Callback errorCallback, Callback successCallback) {

    }

    @Override
    public void findSubviewIn(int reactTag, ReadableArray point, Callback callback) {

    }

    @Override
    public void viewIsDescendantOf(int reactTag, int ancestorReactTag, Callback callback) {

    }

    /**
     * Synchronous prop updates on the UI thread are ignored too.
     */
    @Override
    public void synchronouslyUpdateViewOnUIThread(int tag, ReadableMap props) {

    }
}
