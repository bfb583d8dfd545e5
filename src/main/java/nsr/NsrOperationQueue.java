/*
 * Overrides seven UIViewOperationQueue methods. Five of them pass their arguments straight to an
 * NsrUiOperationHandler delegate instead of calling the superclass, and two (R and K) have empty
 * bodies. Four of the forwarding methods first log their arguments under the KdsNsr tag when
 * ReactFeatureFlags.enableLegacyBridge is set; c0 forwards without logging. Every forwarded call
 * reaches the single delegate given at construction.
 */
package nsr;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.kwai.robust.PatchProxy;

import app.config2.ReactFeatureFlags;
import log.AppLogger;

import uimanager.ReactProps;
import uimanager.StateResetter;
import uimanager.ViewStyle;

public class NsrOperationQueue extends UIViewOperationQueue {

    /**
     * Final and set once in the constructor; every forwarding method relies on it being non-null.
     */
    private final NsrUiOperationHandler delegate;

    public NsrOperationQueue(ReactApplicationContext reactContext, NsrUiOperationHandler delegate) {
        super(reactContext, null, 0);
        this.delegate = delegate;
    }

    @Override
    public void W(
            StateResetter stateResetter,
            int reactTag,
            int rootViewTag,
            String className,
            @Nullable ReactProps initialProps) {
        if (PatchProxy.isSupport(NsrOperationQueue.class) && PatchProxy.applyVoid(new Object[]{stateResetter, Integer.valueOf(reactTag), Integer.valueOf(rootViewTag), className, initialProps}, this, NsrOperationQueue.class, "1")) {
            return;
        }
        // toString() is called only for non-null initialProps, so null props are logged as an
        // empty string.
        if (ReactFeatureFlags.enableLegacyBridge) {
            AppLogger.H("KdsNsr", "enqueueCreateView  viewReactTag:" + reactTag + " viewClassName:" + className + " initialProps:" + (initialProps != null ? initialProps.toString() : ""));
        }
        // The fourth argument to delegate.j is always null. stateResetter and rootViewTag are used
        // neither here nor in the log line.
        delegate.j(reactTag, className, initialProps, null);
    }

    @Override
    public void c0(int reactTag,
                        @Nullable int[] indicesToRemove,
                        @Nullable ViewStyle[] viewsToAdd,
                        @Nullable int[] tagsToDelete, @Nullable int[] tagsToAnimationTypes) {
        if (PatchProxy.isSupport(NsrOperationQueue.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(reactTag), indicesToRemove, viewsToAdd, tagsToDelete, tagsToAnimationTypes}, this, NsrOperationQueue.class, "2")) {
            return;
        }
        // Only the tag, indicesToRemove and viewsToAdd reach the delegate. tagsToDelete and
        // tagsToAnimationTypes are dropped, and null arrays are passed on as they are.
        delegate.E(reactTag, indicesToRemove, viewsToAdd);
    }

    @Override
    public void n0(int reactTag, String className, ReactProps props) {
        if (PatchProxy.applyVoidIntObjectObject(NsrOperationQueue.class, "3", this, reactTag, className, props)) {
            return;
        }
        if (ReactFeatureFlags.enableLegacyBridge) {
            AppLogger.H("KdsNsr", "enqueueUpdateProperties  reactTag:" + reactTag + " className:" + className + " props:" + (props != null ? props.toString() : ""));
        }
        // className appears only in the log line; the delegate receives just the tag and the
        // props.
        delegate.m0(reactTag, props);
    }

    @Override
    public void l0(int reactTag, Object extraData) {
        if (PatchProxy.applyVoidIntObject(NsrOperationQueue.class, "5", this, reactTag, extraData)) {
            return;
        }
        if (ReactFeatureFlags.enableLegacyBridge) {
            AppLogger.H("KdsNsr", "enqueueUpdateExtraData  reactTag:" + reactTag);
        }
        // extraData is forwarded, but only the tag is logged, never the data itself.
        delegate.j0(reactTag, extraData);
    }

    /**
     * Empty override, so calls with any tag or frame times have no effect.
     */
    @Override
    public void R(
            int reactTag,
            long FrameStartTime,
            long FrameEndTime) {
    }

    @Override
    public void m0(
            int parentTag, int reactTag, int left, int top, int width, int height) {
        if (PatchProxy.isSupport(NsrOperationQueue.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(parentTag), Integer.valueOf(reactTag), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(width), Integer.valueOf(height)}, this, NsrOperationQueue.class, "4")) {
            return;
        }
        if (ReactFeatureFlags.enableLegacyBridge) {
            AppLogger.H("KdsNsr", "enqueueUpdateLayout parentTag:" + parentTag + " tag:" + reactTag + " x:" + left + " y:" + top + " width:" + width + " height:" + height);
        }
        // The delegate receives left and top as given, along with width and height rather than
        // right and bottom edges.
        delegate.k0(parentTag, reactTag, left, top, width, height);
    }

    /**
     * Empty override, so the view passed in is ignored.
     */
    @Override
    public void K(int reactTag, View view) {
    }
}
