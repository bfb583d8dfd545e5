/*
 * Abstract property set for scroll containers, built on KWUIBaseProps; subclasses supply the
 * storage behind every getter and setter pair for bounce, direction, keyboard dismissal, inset,
 * paging, indicator and scroll-enable settings.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class KWUIScrollBaseProps extends KWUIBaseProps {

  public KWUIScrollBaseProps(@NotNull Context context) {
    super(context);
  }

  /**
   * A boxed Boolean, so null is a legal value here, unlike the primitive bounces, horizontal,
   * paging, indicator and scroll flags.
   */
  @Nullable
  public abstract Boolean getAlwaysBounce();

  public abstract void setAlwaysBounce(@Nullable Boolean alwaysBounce);

  public abstract boolean getBounces();

  public abstract void setBounces(boolean bounces);

  public abstract boolean getHorizontal();

  public abstract void setHorizontal(boolean horizontal);

  @Nullable
  public abstract KeyboardDismissMode getKeyboardDismissMode();

  public abstract void setKeyboardDismissMode(@Nullable KeyboardDismissMode keyboardDismissMode);

  @Nullable
  public abstract Map<String, Object> getContentInset();

  /**
   * Accepts a map with any value subtype, such as Map<String, Integer>, while the getter hands the
   * values back typed as Object.
   */
  public abstract void setContentInset(@Nullable Map<String, ? extends Object> contentInset);

  public abstract boolean getPagingEnabled();

  public abstract void setPagingEnabled(boolean pagingEnabled);

  public abstract boolean getShowScrollIndicator();

  public abstract void setShowScrollIndicator(boolean showScrollIndicator);

  public abstract boolean getScrollEnabled();

  public abstract void setScrollEnabled(boolean scrollEnabled);
}
