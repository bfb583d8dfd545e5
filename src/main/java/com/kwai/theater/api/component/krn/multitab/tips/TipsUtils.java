/*
 * Shows tips views over a target and removes them again, relying on TipsHolder to wrap the target
 * in a TipsContainer. showTips and showTipsAdjusted create a holder from a TipsType and attach it
 * under the type's layout id. Removal finds tips by that id in the target's container and resets
 * the target's visibility from the holders still present. It then unwraps the container once the
 * target is alone again.
 */
package com.kwai.theater.api.component.krn.multitab.tips;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;

import com.velbeno.utility.ViewUtil;

public class TipsUtils {
    /**
     * Searches only direct children and returns the first match. A null group, or one with no
     * children, gives null.
     */
    public static View findChildById(ViewGroup viewGroup, int id) {
        int childCount;
        if (viewGroup == null || (childCount = viewGroup.getChildCount()) <= 0) {
            return null;
        }
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null && childAt.getId() == id) {
                return childAt;
            }
        }
        return null;
    }

    public static void removeTipsById(View view, int id) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        // A target that was never wrapped has no tips to remove.
        if (!(viewGroup instanceof TipsContainer)) {
            return;
        }
        removeTipsView(view, findChildById(viewGroup, id));
    }

    public static void removeTipsTypes(View view, TipsType... tipsTypeArr) {
        // A null view or an empty list of types does nothing.
        if (view == null || tipsTypeArr == null || tipsTypeArr.length == 0) {
            return;
        }
        for (TipsType tipsType : tipsTypeArr) {
            removeTipsById(view, tipsType.layoutId);
        }
    }

    /**
     * Removes a tips view; the target stays hidden while a remaining tips holder hides it,
     * and the container is unwrapped once only the target is left.
     */
    public static void removeTipsView(View view, View tipsView) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (!(viewGroup instanceof TipsContainer)) {
            return;
        }
        viewGroup.removeView(tipsView);
        // Example: the container holds [target, tipsA that hides, tipsB that does not]. Removing
        // tipsB finds tipsA and keeps the target hidden. Removing tipsA leaves only tipsB, so the
        // target becomes visible. Children without a TipsHolder tag do not count.
        int visibility = 0;
        boolean hide = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                Object tag = childAt.getTag();
                if (tag instanceof TipsHolder) {
                    boolean holderHides = ((TipsHolder) tag).hideTarget;
                    if (holderHides) {
                        hide = holderHides;
                        break;
                    }
                    hide = holderHides;
                }
            }
        }
        if (hide) {
            visibility = 4;
        }
        view.setVisibility(visibility);
        // One child left means only the target remains, so the wrapper is removed.
        if (viewGroup.getChildCount() == 1) {
            replaceGroup(viewGroup, view);
        }
    }

    /**
     * Puts the target back at the container's index in the container's parent, with the
     * container's layout params. Those are the target's original params set in wrapAndAttach. The
     * container must have a parent.
     */
    public static void replaceGroup(ViewGroup viewGroup, View view) {
        ViewGroup parent = (ViewGroup) viewGroup.getParent();
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        int indexOfChild = parent.indexOfChild(viewGroup);
        parent.removeViewAt(indexOfChild);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, indexOfChild, layoutParams);
    }

    public static View showTips(View view, TipsType tipsType) {
        // A new holder is created on each call. If tips of this type are already shown, the
        // existing view is brought to the front and returned instead.
        return tipsType.createTips(view.getContext()).wrapAndAttach(view, tipsType.layoutId);
    }

    /**
     * Restyles the tips before attaching them. A LinearLayout root gets gravity 49 and 11 dp of
     * top padding, and a NestedScrollView's LinearLayout child gets the same. A ProgressBar gets
     * gravity 49 and a 20 dp top margin, and any other view is attached unchanged.
     */
    public static View showTipsAdjusted(View view, TipsType tipsType) {
        TipsHolder holder = tipsType.createTips(view.getContext());
        View tipsView = holder.tipsView;
        if (tipsView instanceof LinearLayout) {
            ((LinearLayout) tipsView).setGravity(49);
            holder.tipsView.setPadding(0, ViewUtil.dip2px(view.getContext(), 11.0f), 0, 0);
        } else if (tipsView instanceof NestedScrollView) {
            View childAt = ((NestedScrollView) tipsView).getChildAt(0);
            if (childAt != null) {
                if (childAt instanceof LinearLayout) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                    layoutParams.gravity = 49;
                    childAt.setPadding(0, ViewUtil.dip2px(view.getContext(), 11.0f), 0, 0);
                    holder.tipsView.setLayoutParams(layoutParams);
                }
            } else {
                // An empty NestedScrollView is attached as inflated.
                return holder.wrapAndAttach(view, tipsType.layoutId);
            }
        } else if (tipsView instanceof ProgressBar) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) tipsView.getLayoutParams();
            frameParams.gravity = 49;
            frameParams.topMargin = ViewUtil.dip2px(view.getContext(), 20.0f);
            holder.tipsView.setLayoutParams(frameParams);
        }
        return holder.wrapAndAttach(view, tipsType.layoutId);
    }
}
