/*
 * Minimal RecyclerView holder that wraps an item view with no extra state and rejects a null view
 * when constructed.
 */
package com.kwai.kcmp.component.kwui.android.component.swiper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SwiperViewHolder extends RecyclerView.ViewHolder {

  public SwiperViewHolder(@NotNull View itemView) {
    super(itemView);
    Intrinsics.checkNotNullParameter(itemView, "itemView");
  }

}
