/*
 * A FrameLayout that fetches a text Layout from a supplier on every draw and reports every
 * layout-params change to a callback given by its owner. The view keeps no text of its own, so
 * what it shows is whatever the supplier returns at draw time. The owner must invalidate the view
 * for a new Layout to appear.
 */
package com.kwai.kcmp.core.render.android.expand.component.text.krimpl;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.kwai.robust.PatchProxy;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// 按textLayout提供的Layout绘制文本的View，设置布局参数时回调layoutParamsCallBack
public final class KWUITextImplView extends FrameLayout {
    @NotNull
    private final Function0<Layout> textLayout;
    @NotNull
    private final Function1<ViewGroup.LayoutParams, Unit> layoutParamsCallBack;

    public KWUITextImplView(@NotNull Context context, @NotNull Function0<? extends Layout> textLayout, @NotNull Function1<? super ViewGroup.LayoutParams, Unit> layoutParamsCallBack) {
        super(context);
        this.textLayout = (Function0<Layout>) textLayout;
        this.layoutParamsCallBack = (Function1<ViewGroup.LayoutParams, Unit>) layoutParamsCallBack;
        // ViewGroups skip onDraw by default; without this the text is never drawn unless a
        // background is set.
        setWillNotDraw(false);
    }

    /**
     * 获取Text布局
     */
    @NotNull
    public final Function0<Layout> getTextLayout() {
        return this.textLayout;
    }

    /**
     * 获取layoutParams回调
     */
    @NotNull
    public final Function1<ViewGroup.LayoutParams, Unit> getLayoutParamsCallBack() {
        return this.layoutParamsCallBack;
    }

    /**
     * 绘图
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(@NotNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KWUITextImplView.class, "1")) {
            return;
        }
        super.onDraw(canvas);
        drawText(canvas);
    }

    private final void drawText(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KWUITextImplView.class, "2")) {
            return;
        }
        // The supplier is called on every draw, and a null Layout draws nothing.
        Layout layout = this.textLayout.invoke();
        if (layout != null) {
            canvas.save();
            // Shifting by the padding puts the Layout's origin inside it: paddingLeft 8 and
            // paddingTop 4 draw the text from (8, 4). The restore undoes the shift for anything
            // drawn afterwards.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 设置布局参数
     *
     * @param params 布局参数
     */
    @Override
    public void setLayoutParams(@Nullable ViewGroup.LayoutParams params) {
        if (PatchProxy.applyVoidOneRefs(params, this, KWUITextImplView.class, "3")) {
            return;
        }
        super.setLayoutParams(params);
        // Runs after super, so the callback sees the params already applied; a null argument is
        // passed on as null.
        this.layoutParamsCallBack.invoke(params);
    }
}
