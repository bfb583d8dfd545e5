/*
 * Holds one layout change for a view (its parent tag, tag, position and size) together with the
 * NativeViewHierarchyManager that will apply it. The constructor only stores the values, and
 * nothing is applied until updateLayout is called. updateLayout logs the values when the
 * nsrMatchExceptionLog flag is on, then hands all six numbers to the hierarchy manager.
 */
package nsr;

import android.view.View;

import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ViewManager;
import com.kwai.robust.PatchProxy;

import app.config2.ReactFeatureFlags;
import logging.AppLogger;

public class LayoutOperation {
    public int parentTag;
    public int tag;
    public int x;
    public int y;
    public int width;
    public NativeViewHierarchyManager hierarchyManager;
    public int height;

    public View view;
    public ViewManager viewManager;

    public LayoutOperation(int parentTag, int tag, int x, int y, int width, int height,
                           NativeViewHierarchyManager hierarchyManager) {
        // When the PatchProxy call reports that it handled construction, the assignments below are
        // skipped and the fields keep their defaults of zero and null.
        if (PatchProxy.isSupport(LayoutOperation.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(parentTag), Integer.valueOf(tag), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height), hierarchyManager}, this, LayoutOperation.class, "1")) {
            return;
        }
        this.parentTag = parentTag;
        this.tag = tag;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.hierarchyManager = hierarchyManager;
    }

    public void updateLayout() {
        if (PatchProxy.applyVoid(this, LayoutOperation.class, "2")) {
            return;
        }
        if (ReactFeatureFlags.nsrMatchExceptionLog.get().booleanValue()) {
            AppLogger.i("KdsNsr", "LayoutOperation updateLayout  pTag:" + parentTag + " tag:" + tag + " (" + x + ", " + y + ", " + width + ", " + height);
        }

        // The six values pass through unchanged and in the same order. The manager passed to the
        // constructor must be non-null, or this call throws NullPointerException.
        hierarchyManager.updateLayout(parentTag, tag, x, y, width, height);

    }
}
