/*
 * Records one layout change and applies it when execute runs. A view with parentTag 0 is
 * positioned directly through View.layout; in every other case the same six numbers go back to
 * NsrManager.updateLayout.
 */
package kds.nsr;

import android.view.View;

import com.kwai.robust.PatchProxy;

import config.KrnRuntimeConfig;
import logging.Logger2;

public class UILayoutOperation {
    public NsrManager manager;
    public int parentTag;
    public int tag;
    public View view;
    public int x;
    public int y;
    public int width;
    public int height;

    public UILayoutOperation(int parentTag, int tag, int x, int y, int width, int height, View view, NsrManager nsrManager) {
        if (PatchProxy.isSupport(UILayoutOperation.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(parentTag), Integer.valueOf(tag), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height), view, nsrManager}, this, UILayoutOperation.class, "1")) {
            return;
        }
        this.parentTag = parentTag;
        this.tag = tag;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.view = view;
        this.manager = nsrManager;
    }

    public void execute() {
        if (PatchProxy.applyVoid(this, UILayoutOperation.class, "2")) {
            return;
        }
        if (KrnRuntimeConfig.nsrLogEnabled) {
            Logger2.i("KdsNsr", "UILayoutOperation updateLayout  pTag:" + this.parentTag + " tag:" + this.tag + " (" + this.x + ", " + this.y + ", " + this.width + ", " + this.height);
        }
        // A root-level view with a known instance is laid out directly
        if (this.parentTag == 0 && this.view != null) {
            int left = this.x;
            int top = this.y;
            // View.layout takes right and bottom edges, so width and height are added to the
            // origin: x 10, y 20, width 100, height 50 gives layout(10, 20, 110, 70).
            this.view.layout(left, top, this.width + left, this.height + top);
            return;
        }
        // Reached when parentTag is nonzero or view is null; the manager receives the values
        // unchanged.
        this.manager.updateLayout(this.parentTag, this.tag, this.x, this.y, this.width, this.height);
    }
}
