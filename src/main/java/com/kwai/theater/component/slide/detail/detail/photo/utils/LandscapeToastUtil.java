/*
 * Shows short text as a bubble anchored beside a view, using the popup framework rather than a
 * system toast. showLandscapeToast configures and shows the bubble. The bubble's content comes
 * from LandscapeToastViewCallback, which calls back into inflateToastView. The two fade animators
 * supply the bubble's enter and exit animations.
 */
package com.kwai.theater.component.slide.detail.detail.photo.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;

public class LandscapeToastUtil {
    public static void showLandscapeToast(CharSequence charSequence, Activity activity, View view) {
        if (PatchProxy.applyVoidThreeRefs(charSequence, activity, view, null, LandscapeToastUtil.class, "1")) {
            return;
        }
        // The bubble is anchored at the view's top-left corner in screen coordinates, and view
        // must be non-null.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The popup config is initialised with the application before each bubble is built.
        PopupGlobalConfig.init(ServiceProvider.getApplication());
        KwaiBubbleBuilder kwaiBubbleBuilder = new KwaiBubbleBuilder(activity, DIALOG_TYPE.BUBBLE, "guide_collect");
        // The bubble shows to the right of the anchor for 2000 ms, then dismisses itself. Touches
        // outside it pass through to what lies beneath and do not close it.
        kwaiBubbleBuilder.setDefaultOption(KwaiBubbleOption.LV_S).setAnchorPosition(x, y).setAutoDismiss(true).setPosition(BubbleInterface.Position.RIGHT).setShowDuration(2000L).setPenetrateOutsideTouchEvent(true).setCanceledOnTouchOutside(false);
        kwaiBubbleBuilder.setOnViewStateCallback(new LandscapeToastViewCallback(charSequence));
        kwaiBubbleBuilder.setInAnimatorProvider(view2 -> createFadeInAnimator(view2));
        kwaiBubbleBuilder.setOutAnimatorProvider(view2 -> createFadeOutAnimator(view2));
        // Each visibility callback except onShow forwards the popup, and the dismiss code where
        // given, to PopupVisibilityNotifier; onShow does nothing.
        kwaiBubbleBuilder.show(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onDiscard(Popup popup) {
                PopupVisibilityNotifier.notifyPopupShow(this, popup);
            }

            @Override
            public void onDismiss(Popup popup, int i) {
                PopupVisibilityNotifier.notifyPopupShowAt(this, popup, i);
            }

            @Override
            public void onDismissBeforeAnim(Popup popup, int i) {
                PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, i);
            }

            @Override
            public void onPending(Popup popup) {
                PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
            }

            @Override
            public void onShow(@NonNull Popup popup) {
            }

            @Override
            public void onShowAfterAnim(Popup popup) {
                PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
            }
        });
    }

    /**
     * Fades from transparent to opaque over 200 ms on the ease-in curve (0.42, 0, 1, 1), so the
     * fade starts slowly.
     */
    private static Animator createFadeInAnimator(View view) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
        ofFloat.setInterpolator(new PathInterpolator(0.42f, 0.0f, 1.0f, 1.0f));
        ofFloat.setDuration(200L);
        return ofFloat;
    }

    /**
     * Fades to transparent over 200 ms on the ease-out curve (0, 0, 0.58, 1), so the exit starts
     * fast and then slows.
     */
    private static Animator createFadeOutAnimator(View view) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f);
        ofFloat.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f));
        ofFloat.setDuration(200L);
        return ofFloat;
    }

    /**
     * Inflates landscape_toast_layout from the service-provider context with no parent and puts
     * the text into landscape_toast_text.
     */
    public static View inflateToastView(CharSequence charSequence, Popup popup, final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        View inflate = WrapperUtils.inflate(ServiceProvider.getContext(), R.layout.landscape_toast_layout, null);
        ((TextView) inflate.findViewById(R.id.landscape_toast_text)).setText(charSequence);
        return inflate;
    }
}
