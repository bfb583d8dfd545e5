/*
 * Script-exported view type named NonInterceptingLayout, a TKView whose a0 supplies an
 * InterceptTouchLayout built from the given context.
 */
package com.kwad.zalnedex.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.kwad.zalnedex.viewgroup.InterceptTouchLayout;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.core.component.view.TKView;

@TK_EXPORT_CLASS(value = "NonInterceptingLayout")
public class NonInterceptingLayoutView extends TKView {
  public NonInterceptingLayoutView(@NonNull NativeModuleInitParams initParams) {
    super(initParams);
  }

  @NonNull
  @Override
  public InterceptTouchLayout a0(@NonNull Context context) {
    // A non-sentinel PatchProxy result is returned in place of a new InterceptTouchLayout.
    Object result = PatchProxy.applyOneRefs(context, this, NonInterceptingLayoutView.class, "1");
    if (result != PatchProxyResult.class) {
      return (InterceptTouchLayout) result;
    }
    return new InterceptTouchLayout(context);
  }
}
