/*
 * Tidies a centered dialog after some of its parts are hidden. First the button dividers and the
 * button bar are matched to which of the positive and negative buttons are VISIBLE or GONE. Then
 * the body takes the content view's visibility and, when the title is GONE, the title's top
 * margin. Both steps read visibility already set on the views, so apply has to run after the
 * dialog's views have their final visibility. A step whose views are missing returns without
 * changes.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * 处理Center居中简单样式：部分内容隐藏时需要调整的样式，如分割线等
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustCenterSimpleStyle implements AdjustStyle<KSDialog> {

    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustCenterSimpleStyle.class, "1")) {
            return;
        }
        View root = dialog.getPopupView();
        if (root == null) {
            return;
        }
        adjustDividerView(root);
        adjustContentBodyView(root);
    }

    /**
     * 处理body：可见性跟随content，title隐藏时使用title的上边距
     */
    private void adjustContentBodyView(View root) {
        if (PatchProxy.applyVoidOneRefs(root, this, AdjustCenterSimpleStyle.class, "2")) {
            return;
        }
        View title = root.findViewById(R.id.title);
        View body = root.findViewById(R.id.body);
        View content = root.findViewById(R.id.content);
        if (body == null || content == null) {
            return;
        }
        // Copied exactly, so an INVISIBLE content also makes the body INVISIBLE, not GONE.
        body.setVisibility(content.getVisibility());
        // The margin moves only when the title exists, the title is GONE and the body has margin
        // params. The title's params are cast without a check, so the title must sit in a parent
        // that gives MarginLayoutParams.
        if (title == null || title.getVisibility() != View.GONE || !(body.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams titleMarginLayoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        ViewGroup.MarginLayoutParams bodyMarginLayoutParams = (ViewGroup.MarginLayoutParams) body.getLayoutParams();
        // Example: the title's top margin is 24px and the body's is 8px. The body gets 24px, so
        // with the GONE title taking no space the body starts at the gap the title had.
        bodyMarginLayoutParams.topMargin = titleMarginLayoutParams.topMargin;
        body.setLayoutParams(bodyMarginLayoutParams);
    }

    /**
     * 处理按钮分割线：根据按钮的可见性显示或隐藏分割线
     */
    private void adjustDividerView(View root) {
        if (PatchProxy.applyVoidOneRefs(root, this, AdjustCenterSimpleStyle.class, "3")) {
            return;
        }
        View positive = root.findViewById(R.id.positive);
        View negative = root.findViewById(R.id.negative);
        ViewGroup button = root.findViewById(R.id.button);
        if (positive == null || negative == null || button == null) {
            return;
        }

        View verticalDivider = button.findViewById(R.id.vertical_divider);
        if (verticalDivider != null) {
            // Shown only when both buttons are VISIBLE; an INVISIBLE button counts as absent here.
            verticalDivider.setVisibility(positive.getVisibility() == View.VISIBLE && negative.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        View horizontalDivider = button.findViewById(R.id.horizontal_divider);
        if (horizontalDivider != null) {
            // Hidden only when both buttons are GONE, so one INVISIBLE button keeps the horizontal
            // divider shown.
            horizontalDivider.setVisibility(positive.getVisibility() == View.GONE && negative.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        }

        // The bar is only ever hidden here, never set back to VISIBLE, so reused views keep a bar
        // hidden by an earlier call.
        if (positive.getVisibility() == View.GONE && negative.getVisibility() == View.GONE) {
            button.setVisibility(View.GONE);
        }
    }
}
