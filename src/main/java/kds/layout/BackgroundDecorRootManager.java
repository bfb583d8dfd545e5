/*
 * Container view that creates one BackgroundDecorViewManager in whichever constructor runs and
 * exposes it through getBackgroundDecorViewManager; the optional FpsListener is only passed on to
 * the NsrContainerView superclass.
 */
package kds.layout;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.deractors.BackgroundDecorViewManager;
import com.facebook.react.views.scroll.FpsListener;
import com.kwai.robust.PatchProxy;

import container.NsrContainerView;

public class BackgroundDecorRootManager extends NsrContainerView {
    /**
     * Left null if PatchProxy reports the constructor call as handled, because the early return
     * skips the assignment, so the getter can return null.
     */
    private BackgroundDecorViewManager backgroundDecorViewManager = null;

    public BackgroundDecorRootManager(ReactContext reactContext) {
        super(reactContext);
        if (PatchProxy.applyVoidOneRefs(reactContext, this, BackgroundDecorRootManager.class, "1")) {
            return;
        }
        backgroundDecorViewManager = new BackgroundDecorViewManager();
    }

    public BackgroundDecorRootManager(ReactContext reactContext, @Nullable FpsListener fpsListener) {
        super(reactContext, fpsListener);
        if (PatchProxy.applyVoidTwoRefs(reactContext, fpsListener, this, BackgroundDecorRootManager.class, "2")) {
            return;
        }
        backgroundDecorViewManager = new BackgroundDecorViewManager();
    }

    public BackgroundDecorViewManager getBackgroundDecorViewManager() {
        return backgroundDecorViewManager;
    }
}
