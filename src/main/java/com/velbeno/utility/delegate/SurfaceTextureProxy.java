/*
 * Lets several SurfaceTextureListeners share one TextureView by forwarding each surface callback
 * to every registered delegate in insertion order. The destroyed callback combines the delegates'
 * answers: every delegate is called, and the proxy returns true if any one of them returns true.
 */
package com.velbeno.utility.delegate;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class SurfaceTextureProxy extends BaseProxy<TextureView.SurfaceTextureListener> implements TextureView.SurfaceTextureListener {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.applyVoidObjectIntInt(SurfaceTextureProxy.class, "1", this, surface, width, height)) {
            return;
        }
        for (TextureView.SurfaceTextureListener l : mDelegates) {
            l.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.applyVoidObjectIntInt(SurfaceTextureProxy.class, "2", this, surface, width, height)) {
            return;
        }
        for (TextureView.SurfaceTextureListener l : mDelegates) {
            l.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Object applyResult = PatchProxy.applyOneRefs(surface, this, SurfaceTextureProxy.class, "3");
        if (applyResult != PatchProxyResult.class) {
            return (boolean) applyResult;
        }
        // r starts false, so with no delegates the proxy reports false. Returning true tells
        // TextureView to release the SurfaceTexture itself.
        boolean r = false;
        for (TextureView.SurfaceTextureListener l : mDelegates) {
            // The non-short-circuit |= still calls the remaining delegates after one has returned
            // true; for example, answers false, true, false combine to true.
            r |= l.onSurfaceTextureDestroyed(surface);
        }
        return r;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (PatchProxy.applyVoidOneRefs(surface, this, SurfaceTextureProxy.class, "4")) {
            return;
        }
        for (TextureView.SurfaceTextureListener l : mDelegates) {
            l.onSurfaceTextureUpdated(surface);
        }
    }
}
