/*
 * Stores one layout change for a view and applies it in one of two ways when updateLayout is
 * called. An entry with parentTag 0 and a non-null view is positioned directly through
 * View.layout. Every other entry goes to the NsrUiOperationHandler's k0 with the same six values.
 */
package nsr;

import android.view.View;

import com.kwai.robust.PatchProxy;

import app.config2.ReactFeatureFlags;
import log.AppLogger;

public class UILayoutOperation {

    public int parentTag;
    public int tag;
    public int x;
    public int y;
    public int width;
    public int height;
    public NsrUiOperationHandler delegate;
    public View view;

    public UILayoutOperation(int parentTag, int tag, int x, int y, int width, int height, View view,
                             NsrUiOperationHandler delegate) {
        if (PatchProxy.isSupport(UILayoutOperation.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(parentTag), Integer.valueOf(tag), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height), view, delegate}, this, UILayoutOperation.class, "1")) {
            return;
        }
        this.parentTag = parentTag;
        this.tag = tag;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.view = view;
        this.delegate = delegate;
    }

    public void updateLayout() {
        if (PatchProxy.applyVoid(this, UILayoutOperation.class, "2")) {
            return;
        }
        if (ReactFeatureFlags.enableLegacyBridge) {
            AppLogger.i("KdsNsr", "UILayoutOperation updateLayout  pTag:" + parentTag + " tag:" + tag + " (" + x + ", " + y + ", " + width + ", " + height);
        }

        // Both conditions must hold. An entry with parentTag 0 but a null view falls through to
        // the delegate.
        if (parentTag == 0 && view != null) {
            // View.layout takes left, top, right and bottom, so the stored size is turned into
            // edges. For example, x 10, y 20, width 100, height 50 gives layout(10, 20, 110, 70).
            view.layout(x, y, x + width, y + height);
            return;
        }

        // The delegate must be non-null whenever the direct-layout branch is not taken.
        delegate.k0(parentTag, tag, x, y, width, height);
    }
}
