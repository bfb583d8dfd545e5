/*
 * Shows one bubble at a screen point and can hide it, all through one shared instance reached by
 * getInstance. showChaseBubblePop configures a KwaiBubbleBuilder on the calling thread, then posts
 * the show to the UI thread, where the returned Popup is stored in mBubble. hideChaseBubble
 * dismisses that Popup and clears the field. The builder gets a ChaseBubbleStateCallback, which
 * calls back into createView and createChaseView to inflate a light or dark bubble. The first
 * onShow records through KvUtils that the guide bubble has been shown.
 */
package com.kwai.theater.component.base.popup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.library.widget.popup.common.PopupVisibilityDispatcher;
import com.kwai.theater.component.base.R;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.widget.popup.KwaiBubbleBuilder;
import com.velbeno.gifshow.widget.popup.KwaiBubbleOption;

public class ChaseBubbleHelper {
    private Popup mBubble;

    /**
     * Inflates chase_bubble_layout with the context passed through WrapperUtils, not attached to
     * the parent because the popup places it itself. true gives the white background with #222222
     * text, and false gives the black background with white text.
     */
    private static View createChaseView(boolean z10, Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(layoutInflater.getContext())).inflate(R.layout.chase_bubble_layout, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.chase_tube_bg);
        TextView textView = (TextView) inflate.findViewById(R.id.chase_tube_bubble_text);
        if (z10) {
            imageView.setImageResource(R.drawable.white_bubble_bg);
            textView.setTextColor(Color.parseColor("#222222"));
        } else {
            imageView.setImageResource(R.drawable.black_bubble_bg);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        return inflate;
    }

    /**
     * Each call makes a new callback that holds only the theme flag, so every bubble carries the
     * theme it was shown with.
     */
    private PopupInterface.OnViewStateCallback getChase(boolean z10) {
        return new ChaseBubbleStateCallback(z10);
    }

    public static ChaseBubbleHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Does nothing when there is no bubble or it is no longer showing. Otherwise it dismisses the
     * bubble and drops the reference, so the next show builds a new one.
     */
    public void hideChaseBubble() {
        Popup popup = this.mBubble;
        if (popup == null || !popup.isShowing()) {
            return;
        }
        this.mBubble.dismiss();
        this.mBubble = null;
    }

    /**
     * f10 and f11 are cast to int pixel coordinates, so 120.7f anchors at 120. The showing check
     * reads mBubble on the calling thread, but mBubble is only assigned when the posted task runs
     * on the UI thread.
     */
    public void showChaseBubblePop(Activity activity, float f10, float f11, boolean z10) {
        Popup popup = this.mBubble;
        if (popup == null || !popup.isShowing()) {
            // The popup framework is initialized with the application before the builder is
            // created.
            PopupGlobalConfig.init(ServiceProvider.getApplication());
            final KwaiBubbleBuilder builder = (KwaiBubbleBuilder) new KwaiBubbleBuilder(activity).setAnchorPosition((int) f10, (int) f11);
            final BubbleInterface.Position position = BubbleInterface.Position.BOTTOM;
            // The bubble sits below the anchor point and closes by itself after 3000 ms. Outside
            // touches pass through to the screen underneath and do not cancel it.
            builder.setDefaultOption(KwaiBubbleOption.LV_S).setAutoDismiss(true).setPosition(position).setShowDuration(3000L).setPenetrateOutsideTouchEvent(true).setCanceledOnTouchOutside(false).setOnViewStateCallback(getChase(z10));
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    ChaseBubbleHelper.this.mBubble = builder.show(new PopupInterface.OnVisibilityListener() {
                        @Override
                        public void onDiscard(Popup popup2) {
                            PopupVisibilityDispatcher.dispatchShow(this, popup2);
                        }

                        @Override
                        public void onDismiss(Popup popup2, int i10) {
                        }

                        @Override
                        public void onDismissBeforeAnim(Popup popup2, int i10) {
                            PopupVisibilityDispatcher.dispatchDismissAt(this, popup2, i10);
                        }

                        @Override
                        public void onPending(Popup popup2) {
                            PopupVisibilityDispatcher.dispatchDismiss(this, popup2);
                        }

                        @Override
                        public void onShow(Popup popup2) {
                            // Persists the shown flag as soon as the bubble appears, before its
                            // show animation finishes.
                            KvUtils.setHasShowChaseGuideBubble();
                        }

                        @Override
                        public void onShowAfterAnim(Popup popup2) {
                            PopupVisibilityDispatcher.dispatchDestroy(this, popup2);
                        }
                    });
                }
            });
        }
    }

    // Builds the bubble view for ChaseBubbleStateCallback.
    public static View createView(boolean z10, Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return createChaseView(z10, popup, layoutInflater, viewGroup, bundle);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialization makes that creation happen once even across threads.
     */
    public static final class InstanceHolder {
        public static final ChaseBubbleHelper instance = new ChaseBubbleHelper();

        private InstanceHolder() {
        }
    }

    private ChaseBubbleHelper() {
    }
}
