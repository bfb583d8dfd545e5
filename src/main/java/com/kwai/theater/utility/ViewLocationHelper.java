/*
 * Tracks where a view sits on screen. Each refreshGlobalPosition call reads the view's visible
 * rectangle into the public fields and keeps the previous reading to filter out a sudden jump.
 */
package com.kwai.theater.utility;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class ViewLocationHelper {
    public Point mTrackPoint;
    public Rect mTrackRect;
    public Rect mOldRect;
    private View mTrackV;

    public ViewLocationHelper(View moduleView) {
        if (!PatchProxy.applyVoidOneRefs(moduleView, this, ViewLocationHelper.class, "1")) {
            this.mTrackPoint = new Point();
            this.mTrackRect = new Rect();
            this.mOldRect = new Rect();
            this.mTrackV = moduleView;
        }
    }

    public boolean refreshGlobalPosition() {
        Object result = PatchProxy.apply(this, ViewLocationHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean shown = this.mTrackV.getGlobalVisibleRect(this.mTrackRect, this.mTrackPoint);
        // A reading at offset (0,0) that is fully visible and moves more than half the view height
        // from a non-empty previous rect is replaced by that previous rect: with height 200, old
        // top 500 and new top 0, the rect stays at 500.
        if (this.mTrackPoint.x == 0 && this.mTrackPoint.y == 0 && this.mTrackRect.height() == this.mTrackV.getHeight() && this.mOldRect.height() != 0 && Math.abs(this.mTrackRect.top - this.mOldRect.top) > this.mTrackV.getHeight() / 2) {
            this.mTrackRect.set(this.mOldRect);
        }
        this.mOldRect.set(this.mTrackRect);
        return shown;
    }
}
