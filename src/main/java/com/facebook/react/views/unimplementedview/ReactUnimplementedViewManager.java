/*
 * Registers a view manager named UnimplementedNativeView that creates ReactUnimplementedView
 * instances and forwards the name prop to them. The REACT_CLASS constant feeds both the
 * ReactModule annotation and getName, so the two names always match.
 */
package com.facebook.react.views.unimplementedview;

import androidx.annotation.Nullable;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import com.facebook.react.uimanager.ThemedReactContext;

@ReactModule(name = ReactUnimplementedViewManager.REACT_CLASS)
public class ReactUnimplementedViewManager extends ViewGroupManager<ReactUnimplementedView> {

  public static final String REACT_CLASS = "UnimplementedNativeView";

  /**
   * A null name is forwarded to the view unchanged.
   */
  @ReactProp(name = "name")
  public void setName(ReactUnimplementedView v, @Nullable String name) {
    if (PatchProxy.applyVoidTwoRefs(v, name, this, ReactUnimplementedViewManager.class, "2")) {
      return;
    }
    v.setName(name);
  }

  @Override
  public ReactUnimplementedView createViewInstance(ThemedReactContext reactContext) {
    // A patched result, when present, is returned in place of a newly built view.
    Object patchResult = PatchProxy.applyOneRefs(reactContext, this, ReactUnimplementedViewManager.class, "1");
    if (patchResult != PatchProxyResult.class) {
      return (ReactUnimplementedView) patchResult;
    }
    return new ReactUnimplementedView(reactContext);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }
}
