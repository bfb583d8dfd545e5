/*
 * Registers a script-visible view type named NonInterceptingLayout: a TKView whose native Android
 * view is a ScrollConflictLayout.
 */
package com.kwad.zalnedex.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwad.zalnedex.viewgroup.ScrollConflictLayout;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.core.component.view.TKView;

@TK_EXPORT_CLASS("NonInterceptingLayout")
public class NonInterceptingLayout extends TKView {
    public NonInterceptingLayout(@NonNull NativeModuleInitParams nativeModuleInitParams) {
        super(nativeModuleInitParams);
    }

    @Override // com.tk.core.component.view.TKView
    @NonNull
    public ScrollConflictLayout a0(@NonNull Context context) {
        // Unless a patch supplies the layout, each call creates a new ScrollConflictLayout for the
        // given context, and that layout becomes this component's native view.
        Object result = PatchProxy.applyOneRefs(context, this, NonInterceptingLayout.class, "1");
        if (result != PatchProxyResult.class) {
            return (ScrollConflictLayout) result;
        }
        return new ScrollConflictLayout(context);
    }
}
