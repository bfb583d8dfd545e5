/*
 * Holds one layout change for the view with a given tag under a given parent and replays it when
 * execute is called. The constructor only records the six integers and the hierarchy manager;
 * execute optionally logs them, then passes them unchanged and in the same order to
 * hierarchyManager.l.
 */
package kds.nsr;

import android.view.View;

import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ViewManager;
import com.kwai.robust.PatchProxy;

import config.KrnRuntimeConfig;
import logging.Logger2;

public class LayoutOperation {
    public NativeViewHierarchyManager hierarchyManager;
    public int parentTag;
    public int tag;
    public int x;
    public int y;
    public int width;
    public int height;
    public ViewManager viewManager;
    public View view;

    public LayoutOperation(int parentTag, int tag, int x, int y, int width, int height, NativeViewHierarchyManager hierarchyManager) {
        // If the PatchProxy check returns true, the constructor exits before assigning anything,
        // so every field stays zero or null.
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

    public void execute() {
        if (PatchProxy.applyVoid(this, LayoutOperation.class, "2")) {
            return;
        }
        // The flag is read on each execute, so a change to the runtime config also affects
        // operations created earlier.
        if (KrnRuntimeConfig.nsrLayoutLogEnabled.get().booleanValue()) {
            Logger2.i("KdsNsr", "LayoutOperation updateLayout  pTag:" + this.parentTag + " tag:" + this.tag + " (" + this.x + ", " + this.y + ", " + this.width + ", " + this.height);
        }
        // Requires a non-null hierarchyManager; a null passed at construction fails only here.
        this.hierarchyManager.l(this.parentTag, this.tag, this.x, this.y, this.width, this.height);
    }
}
