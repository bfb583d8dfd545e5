/*
 * Shows and hides one process-wide guide bubble placed below a screen coordinate.
 * showChaseBubblePop configures a KwaiBubbleBuilder, then shows it on the UI thread and stores the
 * returned Popup in mBubble, which hideChaseBubble later dismisses. The bubble's content comes
 * from createChaseView through a ChaseViewStateCallback that carries the boolean style flag. When
 * the bubble appears, KvUtils.setHasShowChaseGuideBubble is called.
 */
package com.kwai.theater.component.ct.popup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.components.ct.base.R;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.widget.popup.KwaiBubbleBuilder;
import com.velbeno.gifshow.widget.popup.KwaiBubbleOption;

public class ChaseBubbleHelper {
    /**
     * Stays null until the posted UI-thread task runs, and is cleared only when hideChaseBubble
     * dismisses a showing bubble.
     */
    private Popup mBubble;

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class.
     */
    public static final class InstanceHolder {
        public static final ChaseBubbleHelper instance = new ChaseBubbleHelper();

        private InstanceHolder() {
        }
    }

    private PopupInterface.OnViewStateCallback getChase(boolean z) {
        return new ChaseViewStateCallback(z);
    }

    public static ChaseBubbleHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A popup that exists but is no longer showing is left in mBubble untouched.
     */
    public void hideChaseBubble() {
        Popup popup = this.mBubble;
        if (popup != null && popup.isShowing()) {
            this.mBubble.dismiss();
            this.mBubble = null;
        }
    }

    /**
     * Returns early while a bubble is showing, so repeated calls don't stack bubbles. Coordinates
     * are truncated to ints, e.g. 120.9 becomes 120. The bubble auto-dismisses after 3000 ms, and
     * outside touches pass through without cancelling it.
     */
    public void showChaseBubblePop(Activity activity, float f, float f2, boolean z) {
        Popup popup = this.mBubble;
        if (popup != null && popup.isShowing()) {
            return;
        }
        PopupGlobalConfig.init(ServiceProvider.getApplication());
        KwaiBubbleBuilder kwaiBubbleBuilder = (KwaiBubbleBuilder) new KwaiBubbleBuilder(activity).setAnchorPosition((int) f, (int) f2);
        kwaiBubbleBuilder.setDefaultOption(KwaiBubbleOption.LV_S).setAutoDismiss(true).setPosition(BubbleInterface.Position.BOTTOM).setShowDuration(3000L).setPenetrateOutsideTouchEvent(true).setCanceledOnTouchOutside(false).setOnViewStateCallback(getChase(z));
        // Showing is posted to the UI thread, so mBubble may still hold its old value when this
        // method returns.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                ChaseBubbleHelper.this.mBubble = kwaiBubbleBuilder.show(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onShow(Popup popup2) {
                        KvUtils.setHasShowChaseGuideBubble();
                    }

                    @Override
                    public void onDismiss(Popup popup2, int i) {
                    }
                });
            }
        });
    }

    private ChaseBubbleHelper() {
    }

    /**
     * Flag z picks one of two icon and text color pairings; the layout is inflated with a possibly
     * wrapped context and not attached to the parent.
     */
    public static View createChaseView(boolean z, Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LayoutInflater from = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(layoutInflater.getContext()));
        View inflate = from.inflate(R.layout.b, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.a);
        TextView textView = (TextView) inflate.findViewById(R.id.b);
        if (z) {
            imageView.setImageResource(R.drawable.i);
            textView.setTextColor(Color.parseColor("#222222"));
        } else {
            imageView.setImageResource(R.drawable.a);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        return inflate;
    }
}
