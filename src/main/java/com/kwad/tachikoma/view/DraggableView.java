/*
 * A view that the script positions and sizes, then shows by registering it with a NativeContext
 * taken from the runtime. It keeps a JS callback that receives page visibility and a source type.
 * The context is looked up on demand and cached, and hide() and the J() teardown remove the view
 * from it again. The ViewMetrics getters return the values stored by initPosition, setSize and
 * setViewKey, plus a per-instance id.
 */
package com.kwad.tachikoma.view;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.tachikoma.context.NativeContext;
import com.kwad.tachikoma.utils.JsFunctionHolder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tkruntime.v8.V8Function;

import java.util.concurrent.atomic.AtomicInteger;

import kp.c_2;

@TK_EXPORT_CLASS("TKDraggableView")
public class DraggableView extends c_2 implements ViewMetrics {

    /**
     * Shared by all instances. incrementAndGet runs before the value is used, so the first view
     * gets id 2 and the next gets 3, and concurrent constructors never receive the same id.
     */
    private static AtomicInteger nextId = new AtomicInteger(1);

    private int id;
    private String viewKey;
    private float left, top, right, bottom;
    private float pivotX, pivotY;
    private float width, height;
    private NativeContext nativeContext;

    /**
     * At most one live holder: setCallback releases the previous one before wrapping the new
     * function.
     */
    private JsFunctionHolder callback;

    public DraggableView(@NonNull NativeModuleInitParams initParams) {
        super(initParams);
        if (PatchProxy.applyVoidOneRefs(initParams, this, DraggableView.class, "1")) {
            return;
        }
        // Runs only when PatchProxy did not take over the constructor; otherwise id stays 0.
        id = nextId.incrementAndGet();
    }

    @Override
    public void J() {
        if (PatchProxy.applyVoid(this, DraggableView.class, "5")) {
            return;
        }
        // Base teardown runs first, then the view leaves the context. Without a context there is
        // nothing to remove.
        super.J();
        if (getNativeContext() != null) {
            getNativeContext().removeDraggableView(this);
        }
    }

    public final boolean isDisabled() {
        Object proxyResult = PatchProxy.apply(this, DraggableView.class, "8");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }

        // While this is true, getNativeContext() skips the lookup and returns whatever is cached,
        // which is null until a lookup has succeeded.
        return H().g().n();
    }

    public NativeContext getNativeContext() {
        Object proxyResult = PatchProxy.apply(this, DraggableView.class, "7");
        if (proxyResult != PatchProxyResult.class) {
            return (NativeContext) proxyResult;
        }

        // Looked up lazily from the runtime environment
        if (nativeContext == null && !isDisabled()) {
            // Cached only when the lookup yields a non-null value. A null result is tried again on
            // the next call.
            nativeContext = (NativeContext) H()
                    .n("KSAdNativeContext");
        }
        return nativeContext;
    }

    @TK_EXPORT_METHOD("hide")
    public void hide() {
        if (PatchProxy.applyVoid(this, DraggableView.class, "4")) {
            return;
        }
        // Skipped without a native context. getNativeContext returns null when disabled.
        if (getNativeContext() != null) {
            getNativeContext().removeDraggableView(this);
        }
    }

    @TK_EXPORT_METHOD("initPosition")
    public void initPosition(float left, float top, float right, float bottom, float pivotX, float pivotY) {
        // Plain stores with no PatchProxy check, and nothing is sent to the context here.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public void setCallback(V8Function callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, DraggableView.class, "2")) {
            return;
        }
        if (this.callback != null) {
            this.callback.release();
        }
        this.callback = new JsFunctionHolder(callback, H());
    }

    @TK_EXPORT_METHOD("setSize")
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @TK_EXPORT_METHOD("setViewKey")
    public void setViewKey(String key) {
        this.viewKey = key;
    }

    @TK_EXPORT_METHOD("show")
    public void show(V8Function callback) {
        if (PatchProxy.applyVoidOneRefs(callback, this, DraggableView.class, "3")) {
            return;
        }
        NativeContext context = getNativeContext();
        // Without a context the callback is not stored either, so a later callbackPageStatus has
        // nothing to call.
        if (context == null) {
            return;
        }
        setCallback(callback);
        context.addDraggableView(this);
    }

    @Override
    public int getIndex() {
        return id;
    }

    @Override
    public float getPivotX() {
        return bottom;
    }

    @Override
    public float getPivotY() {
        return right;
    }

    @Override
    public void callbackPageStatus(boolean visible, String sourceType) {
        if (PatchProxy.applyVoidBooleanObject(DraggableView.class, "9", this, visible, sourceType)) {
            return;
        }
        if (callback != null) {
            // The first argument to call is null, and the script function then receives visible
            // and sourceType in that order. With no holder, the status is dropped.
            callback.call(null, visible, sourceType);
        }
    }

    @Override
    public float getRotation() {
        return top;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public String getViewKey() {
        return viewKey;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getAlpha() {
        return left;
    }

    @Override
    public float getScaleX() {
        return pivotY;
    }

    @Override
    public float getScaleY() {
        return pivotX;
    }

    @Override
    public void unRetainAllJsObj() {
        if (PatchProxy.applyVoid(this, DraggableView.class, "6")) {
            return;
        }
        super.unRetainAllJsObj();
        if (callback != null) {
            callback.release();
        }
    }
}
