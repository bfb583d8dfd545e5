/*
 * Builds a draggable pendant from the config, sizes it from the element's dimensions and adds it
 * to the given container, then fills it with a rendered view from the view holder and reports
 * success or the failure message through the element.
 */
package com.kwai.theater.component.base.core.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.components.e_2;
import com.kwad.sdk.components.g_2;
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewHolder;
import com.kwai.theater.component.base.core.widget.pendant.DraggableViewImpl;
import com.kwai.theater.component.base.core.widget.pendant.PendantViewConfig;
import com.kwai.theater.utility.ViewUtils;

public class TKDraggableView extends FrameLayout {
  private g_2 mTKView;

  private final DraggableViewImpl mDraggableView;

  public TKDraggableView(
      @NonNull Context context,
      PendantViewConfig config,
      e_2 element,
      TKViewHolder viewHolder,
      ViewGroup pendantContainer
  ) {
    super(context);

    mDraggableView = new DraggableViewImpl(context, config);
    // Explicit sizing needs both dimensions nonzero; they are treated as dp and converted to
    // pixels.
    if (element.getWidth() != 0f && element.getHeight() != 0f) {
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(
              ViewUtils.dip2px(context, element.getWidth()),
              ViewUtils.dip2px(context, element.getHeight()));
      mDraggableView.setLayoutParams(params);
    }

    pendantContainer.addView(mDraggableView);
    // Any failure while fetching, attaching or rendering is caught and reported, so the draggable
    // view stays in the container even when rendering fails.
    try {
      mTKView = viewHolder.getTKView(new Object[]{null});
      mDraggableView.addView(mTKView.getView());
      mTKView.render();

      element.callbackPageStatus(true, null);
    } catch (Throwable ex) {
      element.callbackPageStatus(false, ex.getMessage());
    }
  }
}
