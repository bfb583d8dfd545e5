/*
 * Builds a draggable pendant that hosts a rendered view. The constructor creates a
 * DraggableViewImpl from the config and sizes it from the callback's dp dimensions. It attaches it
 * to the given container, then fetches the view from the holder, nests it inside and renders it.
 * The outcome, success or the thrown message, is reported back through callbackPageStatus.
 */
package com.kwai.theater.component.base.tk.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kwad.sdk.components.LayoutResViewCallback;
import com.kwad.sdk.components.TKViewCallback;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewHolder;
import com.kwai.theater.component.base.widget.pendant.DraggableViewImpl;
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig;
import com.kwai.theater.utility.ViewUtils;

/**
 * 挂件中的 Zalnedex 组件
 */
public class TKDraggableView extends FrameLayout {
    // 可拖动的view
    private DraggableViewImpl mDraggableView;
    // tk视图
    private LayoutResViewCallback mTKView;

    public TKDraggableView(@NonNull Context context, PendantViewConfig config, final TKViewCallback viewCallback, final TKViewHolder tkViewHolder, ViewGroup container) {
        super(context);
        // When PatchProxy reports the call as handled, construction stops here and no child view
        // is created or attached.
        if (PatchProxy.isSupport(TKDraggableView.class) && PatchProxy.applyVoid(new Object[]{context, config, viewCallback, tkViewHolder, container}, this, TKDraggableView.class, "1")) {
            return;
        }
        mDraggableView = new DraggableViewImpl(context, config);
        // Size is applied only when both values are non-zero; a width of 80 with height 0 leaves
        // the draggable view without these layout params.
        if (viewCallback.getWidth() != 0 && viewCallback.getHeight() != 0) {
            mDraggableView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewUtils.dip2px(context, viewCallback.getWidth()),
                    ViewUtils.dip2px(context, viewCallback.getHeight())));
        }
        // Attached before the try, so the draggable view stays in the container even when fetching
        // or rendering the inner view throws.
        container.addView(mDraggableView);
        try {
            // 获取tk视图
            mTKView = tkViewHolder.getTKView(new Object[]{null});
            // 添加到draggableView组件上
            mDraggableView.addView(mTKView.getView());
            // 渲染View
            mTKView.render();
            viewCallback.callbackPageStatus(true, null);
        } catch (Throwable e) {
            // Catches any Throwable, errors included; the reported message may be null.
            viewCallback.callbackPageStatus(false, e.getMessage());
        }
    }
}
