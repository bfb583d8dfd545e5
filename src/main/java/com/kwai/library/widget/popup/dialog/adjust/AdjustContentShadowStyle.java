/*
 * Shows or hides the white bottom shadow view, R.id.widget_popup_bottom_shadow_white, of the
 * dialog content. Inside a callback given to WidgetUtils.runOnViewGlobalLayout, it asks the
 * PopupLayout root whether the shadow is needed. If so, it shows the shadow and, when the body is
 * a DialogScrollView, hides it while the scroll listener reports moved and shows it again
 * otherwise. A root that is not a PopupLayout, null included, is left untouched.
 */
package com.kwai.library.widget.popup.dialog.adjust;

import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.library.widget.popup.R;
import com.kwai.library.widget.popup.common.DialogScrollView;
import com.kwai.library.widget.popup.common.PopupLayout;
import com.kwai.library.widget.popup.common.WidgetUtils;
import com.kwai.library.widget.popup.dialog.KSDialog;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * 通用阴影处理：内容区域滑动的阴影效果
 */
@API(level = APIAccessLevel.PUBLIC)
public class AdjustContentShadowStyle implements AdjustStyle<KSDialog> {
    @Override
    public void apply(@NonNull KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustContentShadowStyle.class, "1")) {
            return;
        }
        adjustContentShadow(dialog);
    }

    private void adjustContentShadow(KSDialog dialog) {
        if (PatchProxy.applyVoidOneRefs(dialog, this, AdjustContentShadowStyle.class, "2")) {
            return;
        }
        View root = dialog.getPopupView();
        // instanceof is false for null, so this check also covers a missing popup view.
        if (!(root instanceof PopupLayout)) {
            return;
        }
        View shadow = root.findViewById(R.id.widget_popup_bottom_shadow_white);
        if (shadow == null) {
            return;
        }

        // The choice is made in the layout callback, not here, so isNeedShowShadow is asked only
        // when that callback runs.
        WidgetUtils.runOnViewGlobalLayout(root, () -> {
            // 决定是否展示阴影
            if (((PopupLayout) root).isNeedShowShadow()) {
                // 展示阴影
                shadow.setVisibility(View.VISIBLE);
                View content = root.findViewById(R.id.body);
                // 内容滑动时隐藏
                if (content instanceof DialogScrollView) {
                    ((DialogScrollView) content).setOnScrollChangedListener((moved) -> {
                        if (moved) {
                            shadow.setVisibility(View.GONE);
                        } else {
                            shadow.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                // When no shadow is needed it stays GONE, and no scroll listener is installed.
                shadow.setVisibility(View.GONE);
            }
        });
    }

}
