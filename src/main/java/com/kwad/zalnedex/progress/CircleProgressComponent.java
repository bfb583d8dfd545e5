/*
 * Wraps a CircleProgressView as a TKBaseView component: a0 creates the view, and updateProgress
 * turns a fractional progress into a 0 to 100 integer for setCurrent.
 */
package com.kwad.zalnedex.progress;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tk.core.component.TKBaseView;

@TK_EXPORT_CLASS("TKCircleProgress")
public class CircleProgressComponent extends TKBaseView<CircleProgressView> {
    public CircleProgressComponent(@NonNull NativeModuleInitParams initParams) {
        super(initParams);
    }

    @Override
    public CircleProgressView a0(@NonNull Context context) {
        Object apply = PatchProxy.applyOneRefs(context, this, CircleProgressComponent.class, "1");
        if (apply != PatchProxyResult.class) {
            return (CircleProgressView) apply;
        }
        return new CircleProgressView(context);
    }

    @TK_EXPORT_METHOD("updateProgress")
    public void updateProgress(float progress) {
        if (!PatchProxy.applyVoidFloat(CircleProgressComponent.class, "2", this, progress)) {
            // The fraction becomes a percent by truncation, so 0.42 gives 42, 0.999 gives 99 and
            // 1.0 gives 100. Values outside 0 to 1 are passed on without clamping.
            n0().setCurrent((int) (progress * ((float) 100)));
        }
    }
}
