/*
 * Holds a loading indicator's props: an animating flag, a colour string, and an optional width and
 * height. setProp sends the four keys it recognises to typed setters and passes every other key to
 * KWUIBaseProps. The getters return the stored values, where null means the colour or size was
 * never set. startLoading, stopLoading and setIsAnimating all write the same flag, so whichever
 * call runs last decides its value.
 */
package com.kwai.kcmp.component.kwui.android.component.loading;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KWUILoadingProps extends KWUIBaseProps {
  private boolean mIsAnimating;
  /**
   * Null until a colour arrives through setProp or setLoadingColor.
   */
  private @Nullable
  String mLoadingColor;
  private @Nullable
  Float mLoadingWidth;
  private @Nullable
  Float mLoadingHeight;

  public KWUILoadingProps(@NotNull Context context) {
    super(context);
  }

  @Override
  public boolean setProp(@NotNull String propKey, @NotNull Object propValue) {
    // If PatchProxy returns anything other than the PatchProxyResult.class sentinel, that result
    // replaces the normal handling and is returned as the Boolean answer.
    Object result = PatchProxy.applyTwoRefs(propKey, propValue, this, KWUILoadingProps.class, "4");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }

    // Each matched key casts propValue to the type its setter needs, so a value of the wrong
    // runtime type throws ClassCastException. Returning true tells the caller the key was consumed
    // here.
    switch (propKey) {
      case "loadingColor":
        setLoadingColor((String) propValue);
        return true;
      case "loadingHeight":
        setLoadingHeight((Float) propValue);
        return true;
      case "loadingWidth":
        setLoadingWidth((Float) propValue);
        return true;
      case "isAnimating":
        setIsAnimating((Boolean) propValue);
        return true;

    }
    // 如果 propKey 不匹配任何子类处理的属性，则调用父类方法
    return super.setProp(propKey, propValue);

  }

  public final boolean getMIsAnimating() {
    return this.mIsAnimating;
  }

  public final @Nullable
  String getMLoadingColor() {
    return this.mLoadingColor;
  }

  public final @Nullable
  Float getMLoadingWidth() {
    return this.mLoadingWidth;
  }

  public final @Nullable
  Float getMLoadingHeight() {
    return this.mLoadingHeight;
  }

  public final void startLoading() {
    mIsAnimating = true;
  }

  public final void stopLoading() {
    mIsAnimating = false;
  }

  public final void setIsAnimating(boolean mIsAnimating) {
    this.mIsAnimating = mIsAnimating;
  }

  public final void setLoadingColor(@NotNull String mLoadingColor) {
    if (PatchProxy.applyVoidOneRefs(mLoadingColor, this, KWUILoadingProps.class, "1")) {
      return;
    }
    // The string is stored as given; it is not parsed or checked here.
    this.mLoadingColor = mLoadingColor;
  }

  public final void setLoadingWidth(float mLoadingWidth) {
    if (PatchProxy.applyVoidFloat(KWUILoadingProps.class, "2", this, mLoadingWidth)) {
      return;
    }
    // The value is boxed so the field can stay null until a width is supplied; for example,
    // setProp("loadingWidth", 12f) stores Float 12.0.
    this.mLoadingWidth = Float.valueOf(mLoadingWidth);
  }

  public final void setLoadingHeight(float mLoadingHeight) {
    if (PatchProxy.applyVoidFloat(KWUILoadingProps.class, "3", this, mLoadingHeight)) {
      return;
    }
    this.mLoadingHeight = Float.valueOf(mLoadingHeight);
  }
}
