// Stand-in for the KRN SDK's multi-tab sticky manager (package `sticky`; the SDK is not in the tree
// and no registry serves it), with the members KrnMultiTabBehavior calls. A sticky view is a React
// view with a nativeID: React Native reports each such view as it renders through ReactFindViewUtil,
// and this hands the report on to the listeners waiting for that id.
package sticky;

import android.view.View;

import com.facebook.react.uimanager.util.ReactFindViewUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class KrnMultiTabStickyManager {

    /** Waits for the rendering of the view whose nativeID is {@link #getNativeId()}. */
    public interface ViewFoundListener {
        String getNativeId();

        void onViewFound(View view);
    }

    // Copy-on-write: a listener may add or remove itself (or others) while it is being told.
    private static final Set<ViewFoundListener> sListeners = new CopyOnWriteArraySet<>();
    // The ids ReactFindViewUtil reports to the bridge; it keeps this set and reads it at each render.
    private static final Set<String> sNativeIds = new CopyOnWriteArraySet<>();
    private static final ReactFindViewUtil.OnMultipleViewsFoundListener sBridge =
            KrnMultiTabStickyManager::notifyViewFound;
    private static boolean sBridgeAdded;

    private KrnMultiTabStickyManager() {
    }

    public static synchronized void addListener(ViewFoundListener listener) {
        if (listener == null) {
            return;
        }
        sListeners.add(listener);
        updateNativeIds();
        if (!sBridgeAdded) {
            ReactFindViewUtil.addViewsListener(sBridge, sNativeIds);
            sBridgeAdded = true;
        }
    }

    public static synchronized void removeListener(ViewFoundListener listener) {
        sListeners.remove(listener);
        updateNativeIds();
    }

    /** The view under {@code root} (itself included) whose nativeID is {@code nativeId}, or null. */
    public static View findStickyView(View root, String nativeId) {
        if (root == null || nativeId == null) {
            return null;
        }
        return ReactFindViewUtil.findView(root, nativeId);
    }

    /**
     * Tells each listener waiting for {@code nativeId} that its view rendered, once: the listener is
     * dropped before it is told, and one that wants the next render adds itself again.
     */
    static void notifyViewFound(View view, String nativeId) {
        for (ViewFoundListener listener : sListeners) {
            if (nativeId != null && nativeId.equals(listener.getNativeId())) {
                removeListener(listener);
                listener.onViewFound(view);
            }
        }
    }

    private static void updateNativeIds() {
        sNativeIds.clear();
        for (ViewFoundListener listener : sListeners) {
            String nativeId = listener.getNativeId();
            if (nativeId != null) {
                sNativeIds.add(nativeId);
            }
        }
    }
}
