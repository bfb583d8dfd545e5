/*
 * Collects display options for a grid-of-items dialog, then builds or shows it. Each setter except
 * setGravity first lets PatchProxy take over the call. Otherwise it forwards its value to one
 * shared GridFunctionViewBuilder and returns this for chaining. setGravity only stores mGravity on
 * this builder. build inflates the dialog layout, lets the view builder fill it, and hands the
 * adapter to the dialog. It then sizes, places and animates the window from mGravity. show calls
 * build and displays the result, with an extra focus step for immersive windows.
 */
package com.kwai.library.widget.dialog.grid;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.kwai.library.widget.dialog.R;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.ImmersiveUtils;

import java.util.List;

/**
 * 选择一栏多行九宫格Dialog
 */
public class GridFunctionDialogBuilder {
    private Context mContext;
    private GridFunctionViewBuilder mViewBuilder;
    /**
     * Window gravity, set to bottom and centred horizontally in the constructor; build reads it to
     * choose between a full-height and a full-width window.
     */
    private int mGravity;

    public GridFunctionDialogBuilder(@NonNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, GridFunctionDialogBuilder.class, "1")) {
            return;
        }

        mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mContext = context;
        // Created once, so every dialog built from this builder uses the same collected options.
        mViewBuilder = new GridFunctionViewBuilder(mContext);
    }

    /**
     * The setters should run first, since setupView uses the view builder's state. mContext
     * inflates the layout and creates the dialog, while activity is passed only to setupView.
     */
    public GridFunctionDialog build(@NonNull Activity activity) {
        Object result = PatchProxy.applyOneRefs(activity, this, GridFunctionDialogBuilder.class, "12");
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialog) result;
        }

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_grid_function, null);
        GridFunctionDialog customDialog = new GridFunctionDialog(mContext, R.style.Theme_GridFunctionItemDialog);
        customDialog.setContentView(dialogView);

        // Fills the inflated layout with the configured items and options. The adapter is read
        // only after this and handed to the dialog, so reloadWithItems can change the shown grid
        // later.
        mViewBuilder.setupView(activity, dialogView);
        customDialog.setAdapter(mViewBuilder.getAdapter());

        Window window = customDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Only an exact LEFT or RIGHT gives a full-height side window with the side slide
            // animation. Any other value gives a full-width window, including LEFT |
            // CENTER_VERTICAL and the default bottom-centre value.
            if (mGravity == Gravity.LEFT || mGravity == Gravity.RIGHT) {
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setWindowAnimations(R.style.Theme_SlideRightRight);
            } else {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setWindowAnimations(R.style.Theme_SlideOut_SlideWithOrientation);
            }
            // Zero horizontal margin keeps the window flush with the side its gravity picks.
            attributes.horizontalMargin = 0.0f;
            attributes.gravity = mGravity;
            // Immersive mode is copied from mContext's own window only when that context is an
            // Activity; any other context leaves the dialog window as it is.
            if (mContext instanceof Activity) {
                if (ImmersiveUtils.isImmersive(((Activity) mContext).getWindow())) {
                    ImmersiveUtils immersiveUtils = new ImmersiveUtils(customDialog.getWindow());
                    immersiveUtils.enterImmersive();
                }
            }
        }

        // Both the back key and a touch outside the window cancel the dialog.
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);

        return customDialog;
    }

    /**
     * 设置背景资源
     */
    public GridFunctionDialogBuilder setBackgroundResource(@DrawableRes int resId) {
        // This pattern recurs in each setter: a result other than PatchProxyResult.class means
        // PatchProxy handled the call, and that result is returned instead of this.
        Object result = PatchProxy.applyInt(GridFunctionDialogBuilder.class, "7", this, resId);
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialogBuilder) result;
        }

        mViewBuilder.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置列数
     */
    public GridFunctionDialogBuilder setColumnNumber(int columnNum) {
        Object result = PatchProxy.applyInt(GridFunctionDialogBuilder.class, "6", this, columnNum);
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialogBuilder) result;
        }

        mViewBuilder.setColumnNumber(columnNum);
        return this;
    }

    /**
     * 设置Dialog边距
     * @param left 左边距
     * @param top 上边距
     * @param right 右边距
     * @param bottom 下边距
     */
    public GridFunctionDialogBuilder setDialogMargin(int left, int top, int right, int bottom) {
        // isSupport is checked before the four-argument PatchProxy call, so the four ints are
        // boxed only when that call is made.
        if (PatchProxy.isSupport(GridFunctionDialogBuilder.class)) {
            Object result = PatchProxy.applyFourRefs(left, top, right, bottom,
                    this, GridFunctionDialogBuilder.class, "8");
            if (result != PatchProxyResult.class) {
                return (GridFunctionDialogBuilder) result;
            }
        }

        mViewBuilder.setMargin(left, top, right, bottom);
        return this;
    }

    /**
     * 设置Dialog位置
     */
    public GridFunctionDialogBuilder setGravity(int gravity) {
        // Stored here and read only by build, so it must be set before build to have effect;
        // unlike the other setters it has no PatchProxy step.
        this.mGravity = gravity;
        return this;
    }

    /**
     * 设置条目分割线高度
     */
    public GridFunctionDialogBuilder setItemDividerHeight(int itemDividerHeight) {
        Object result = PatchProxy.applyInt(GridFunctionDialogBuilder.class, "11", this, itemDividerHeight);
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialogBuilder) result;
        }
        mViewBuilder.setItemDividerHeight(itemDividerHeight);
        return this;
    }

    /**
     * 设置条目高度
     */
    public GridFunctionDialogBuilder setItemHeight(int itemHeight) {
        Object result = PatchProxy.applyInt(GridFunctionDialogBuilder.class, "10", this, itemHeight);
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialogBuilder) result;
        }

        mViewBuilder.setItemHeight(itemHeight);
        return this;
    }

    /**
     * 设置items列表
     */
    public GridFunctionDialogBuilder setItems(List<GridFunctionItemAdapter.FunctionItem> items) {
        Object result = PatchProxy.applyOneRefs(items, this, GridFunctionDialogBuilder.class, "2");
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialogBuilder) result;
        }
        mViewBuilder.setItems(items);
        return this;
    }

    /**
     * 设置item之间间隔距离
     */
    public GridFunctionDialogBuilder setItemsMargin(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(GridFunctionDialogBuilder.class)) {
            Object result = PatchProxy.applyFourRefs(left, top, right, bottom,
                    this, GridFunctionDialogBuilder.class, "9");
            if (result != PatchProxyResult.class) {
                return (GridFunctionDialogBuilder) result;
            }
        }

        mViewBuilder.setItemsMargin(left, top, right, bottom);
        return this;
    }


    /**
     * 设置点击事件
     */
    public GridFunctionDialogBuilder setOnClickListener(GridFunctionDialog.OnClickListener listener) {
        Object result = PatchProxy.applyOneRefs(listener, this, GridFunctionDialogBuilder.class, "3");
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialogBuilder) result;
        }
        mViewBuilder.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置翻页监听
     */
    public GridFunctionDialogBuilder setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        Object result = PatchProxy.applyOneRefs(listener, this, GridFunctionDialogBuilder.class, "4");
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialogBuilder) result;
        }

        mViewBuilder.setOnPageChangeListener(listener);
        return this;
    }

    /**
     * 设置行数
     */
    public GridFunctionDialogBuilder setRowNumber(int rowNum) {
        Object result = PatchProxy.applyInt(GridFunctionDialogBuilder.class, "5", this, rowNum);
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialogBuilder) result;
        }

        mViewBuilder.setRowNumber(rowNum);
        return this;
    }

    /**
     * 设置选中的position
     */
    public GridFunctionDialogBuilder setSelectPosition(int position) {
        Object result = PatchProxy.applyInt(GridFunctionDialogBuilder.class, "14", this, position);
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialogBuilder) result;
        }
        mViewBuilder.setSelectPosition(position);
        return this;
    }


    /**
     * Builds a new dialog on each call and shows it, returning it so the caller can dismiss it or
     * call reloadWithItems.
     */
    public GridFunctionDialog show(@NonNull Activity activity) {
        Object result = PatchProxy.applyOneRefs(activity, this, GridFunctionDialogBuilder.class, "13");
        if (result != PatchProxyResult.class) {
            return (GridFunctionDialog) result;
        }

        GridFunctionDialog gridFunctionDialog = build(activity);
        // Checks the dialog's own window, which build may have switched to immersive. In that case
        // the window is shown while not focusable and made focusable right after. This is the
        // common Android way to keep hidden system bars from reappearing when a dialog appears.
        if (ImmersiveUtils.isImmersive(gridFunctionDialog.getWindow())) {
            gridFunctionDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            gridFunctionDialog.show();
            gridFunctionDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            gridFunctionDialog.show();
        }
        return gridFunctionDialog;
    }
}
