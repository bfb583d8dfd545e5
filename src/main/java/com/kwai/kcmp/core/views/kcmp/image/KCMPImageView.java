/*
 * Declares the image view by binding ImageAttr and ImageEvent to DeclarativeBaseView. The two
 * factory methods supply the attribute and event objects, and viewName returns the fixed name
 * "KCMPImageView".
 */
package com.kwai.kcmp.core.views.kcmp.image;

import com.kwai.kcmp.core.base.DeclarativeBaseView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class KCMPImageView extends DeclarativeBaseView<ImageAttr, ImageEvent> {
    @Override
    @NotNull
    public ImageAttr createAttr() {
        Object apply = PatchProxy.apply(this, KCMPImageView.class, "1");
        // Returns the patched value when PatchProxy supplies one, otherwise a new ImageAttr.
        return apply != PatchProxyResult.class ? (ImageAttr) apply : new ImageAttr();
    }

    @Override
    @NotNull
    public ImageEvent createEvent() {
        Object apply = PatchProxy.apply(this, KCMPImageView.class, "2");
        return apply != PatchProxyResult.class ? (ImageEvent) apply : new ImageEvent();
    }

    @Override
    @NotNull
    public String viewName() {
        // The name is a constant string, and no PatchProxy check runs before it.
        return "KCMPImageView";
    }
}
