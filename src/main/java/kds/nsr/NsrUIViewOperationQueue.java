/*
 * Sends the work that UIViewOperationQueue would normally queue straight into an NsrManager
 * instead. Each override with a body forwards its tag, props or layout numbers to a matching
 * NsrManager method, logging first when KrnRuntimeConfig.nsrLogEnabled is set, so nothing is
 * batched in this class. Two overrides, K and R, have empty bodies.
 */
package kds.nsr;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.kwai.robust.PatchProxy;

import config.KrnRuntimeConfig;
import uimanager.ChildMove;
import uimanager.NsrRootContext;
import uimanager.StyleProps;
import logging.Logger2;

public class NsrUIViewOperationQueue extends UIViewOperationQueue {
    private final NsrManager nsrManager;

    public NsrUIViewOperationQueue(ReactApplicationContext reactContext, NsrManager nsrManager) {
        // Only reactContext is passed on; the base class receives null and 0 for its other two
        // arguments.
        super(reactContext, null, 0);
        this.nsrManager = nsrManager;
    }

    /**
     * Empty body, so calling K on this queue has no effect.
     */
    @Override // com.facebook.react.uimanager.UIViewOperationQueue
    public void K(int tag, View view) {
    }

    /**
     * Empty body, so calling R on this queue has no effect.
     */
    @Override // com.facebook.react.uimanager.UIViewOperationQueue
    public void R(int tag, long saveInstanceStateData, long saveViewStateData) {
    }

    @Override // com.facebook.react.uimanager.UIViewOperationQueue
    public void W(final NsrRootContext rootViewManager, final int reactTag, int rootViewTag, final String viewName, @Nullable final StyleProps props) {
        if (PatchProxy.isSupport(NsrUIViewOperationQueue.class) && PatchProxy.applyVoid(new Object[]{rootViewManager, Integer.valueOf(reactTag), Integer.valueOf(rootViewTag), viewName, props}, this, NsrUIViewOperationQueue.class, "1")) {
            return;
        }
        if (KrnRuntimeConfig.nsrLogEnabled) {
            // props may be null, so the log prints an empty string instead of calling toString.
            Logger2.log("KdsNsr", "enqueueCreateView  viewReactTag:" + reactTag + " viewClassName:" + viewName + " initialProps:" + (props != null ? props.toString() : ""));
        }
        // rootViewManager and rootViewTag are not passed on; the view is created from reactTag,
        // viewName and props alone, with null as the fourth argument.
        this.nsrManager.createView(reactTag, viewName, props, null);
    }

    @Override // com.facebook.react.uimanager.UIViewOperationQueue
    public void c0(int tag, @Nullable int[] indicesToRemove, @Nullable ChildMove[] viewsToAdd, @Nullable int[] tagsToDelete, @Nullable int[] addChildReactTags) {
        if (PatchProxy.isSupport(NsrUIViewOperationQueue.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(tag), indicesToRemove, viewsToAdd, tagsToDelete, addChildReactTags}, this, NsrUIViewOperationQueue.class, "2")) {
            return;
        }
        // Only the removal indices and the moves are forwarded; tagsToDelete and addChildReactTags
        // do not reach the manager.
        this.nsrManager.manageChildren(tag, indicesToRemove, viewsToAdd);
    }

    @Override // com.facebook.react.uimanager.UIViewOperationQueue
    public void l0(int reactTag, Object extraData) {
        if (PatchProxy.applyVoidIntObject(NsrUIViewOperationQueue.class, "5", this, reactTag, extraData)) {
            return;
        }
        if (KrnRuntimeConfig.nsrLogEnabled) {
            Logger2.log("KdsNsr", "enqueueUpdateExtraData  reactTag:" + reactTag);
        }
        // extraData is handed to onNsrEvent unchanged, so the manager decides what it means.
        this.nsrManager.onNsrEvent(reactTag, extraData);
    }

    @Override // com.facebook.react.uimanager.UIViewOperationQueue
    public void m0(int parentTag, int tag, int x, int y, int width, int height) {
        if (PatchProxy.isSupport(NsrUIViewOperationQueue.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(parentTag), Integer.valueOf(tag), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)}, this, NsrUIViewOperationQueue.class, "4")) {
            return;
        }
        if (KrnRuntimeConfig.nsrLogEnabled) {
            Logger2.log("KdsNsr", "enqueueUpdateLayout parentTag:" + parentTag + " tag:" + tag + " x:" + x + " y:" + y + " width:" + width + " height:" + height);
        }
        // Layout values reach the manager exactly as given, with no unit conversion or clamping
        // here.
        this.nsrManager.updateLayout(parentTag, tag, x, y, width, height);
    }

    @Override // com.facebook.react.uimanager.UIViewOperationQueue
    public void n0(final int reactTag, final String viewName, final StyleProps props) {
        if (PatchProxy.applyVoidIntObjectObject(NsrUIViewOperationQueue.class, "3", this, reactTag, viewName, props)) {
            return;
        }
        if (KrnRuntimeConfig.nsrLogEnabled) {
            Logger2.log("KdsNsr", "enqueueUpdateProperties  reactTag:" + reactTag + " className:" + viewName + " props:" + (props != null ? props.toString() : ""));
        }
        // viewName is used only for logging; the update is keyed by reactTag alone.
        this.nsrManager.updateProperties(reactTag, props);
    }
}
