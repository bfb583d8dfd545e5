/*
 * Plain FrameLayout subclass, built only from a context, with a null check on that context and no
 * other behavior.
 */
package com.kwai.kcmp.component.kwui.android.component.swiper;

import android.content.Context;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 包装ViewHolder持有的ItemView
 */

public final class SwiperViewHolderContainer extends FrameLayout {

  public SwiperViewHolderContainer(@NotNull Context context) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
  }
}
