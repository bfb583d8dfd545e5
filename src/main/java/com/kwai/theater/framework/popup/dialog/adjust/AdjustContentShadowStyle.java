/*
 * Controls the white shadow at the bottom of a dialog's content. Once the popup has laid out, it
 * asks the PopupLayout whether a shadow is needed and hides the shadow if not. Otherwise it shows
 * the shadow and, when the body is a DialogScrollView, registers a scroll listener that hides it
 * at the bottom and shows it elsewhere.
 */
package com.kwai.theater.framework.popup.dialog.adjust;

import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.DialogScrollView;
import com.kwai.theater.framework.popup.common.PopupLayout;
import com.kwai.theater.framework.popup.common.WidgetUtils;
import com.kwai.theater.framework.popup.dialog.KSDialog;

@API(level = APIAccessLevel.PUBLIC)
public class AdjustContentShadowStyle implements AdjustStyle<KSDialog> {

    private void adjustContentShadow(KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustContentShadowStyle.class, "2")) {
            return;
        }
        View popupView = target.getPopupView();
        // This also covers a null popup view, since instanceof is false for null. Only a
        // PopupLayout can report whether the shadow is needed.
        if (!(popupView instanceof PopupLayout)) {
            return;
        }

        final View contentShadow = popupView.findViewById(R.id.widget_popup_bottom_shadow_white);
        if (contentShadow == null) {
            return;
        }

        // Deferred to the popup's global layout, so the decision is made on the laid-out view
        // rather than at apply time.
        WidgetUtils.runOnViewGlobalLayout(popupView, () -> {
            if (!((PopupLayout) popupView).isNeedShowShadow()) {
                contentShadow.setVisibility(View.GONE);
                return;
            }

            contentShadow.setVisibility(View.VISIBLE);

            // body滚动时根据回调结果切换阴影的显示
            View body = popupView.findViewById(R.id.body);
            if (body instanceof DialogScrollView) {
                ((DialogScrollView) body).setOnScrollChangedListener(scrolledToBottom -> {
                    // Example: reaching the bottom passes true and hides the shadow; scrolling
                    // back up passes false and shows it again.
                    if (scrolledToBottom) {
                        contentShadow.setVisibility(View.GONE);
                    } else {
                        contentShadow.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void apply(@NonNull KSDialog target) {
        if (PatchProxy.applyVoidOneRefs(target, this, AdjustContentShadowStyle.class, "1")) {
            return;
        }
        adjustContentShadow(target);
    }
}
