/*
 * Places a tips view over a target view by giving both a shared FrameLayout parent. wrapAndAttach
 * swaps the target for a TipsContainer at the same position in its parent, or reuses one already
 * there. attachTips then adds the target and the tips view into it, tips last so they draw on top.
 * Each holder tags its tips view with itself, so TipsUtils can read hideTarget later when tips are
 * removed.
 */
package com.kwai.theater.api.component.krn.multitab.tips;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.theater.utility.ViewUtils;

public class TipsHolder {
    /**
     * When true, attaching makes the target invisible while the tips show.
     */
    public final boolean hideTarget;
    public final FrameLayout.LayoutParams layoutParams;
    public final View tipsView;
    /**
     * Set by wrapAndAttach even when that method then returns null.
     */
    public View targetView;

    public TipsHolder(Context context, int layoutRes) {
        this(context, layoutRes, true);
    }

    public final View attachTips(View view, ViewGroup viewGroup, int tipsId) {
        // If a tips view with the same id is already there, it is brought forward and returned,
        // and this holder's own view is not added. Each id therefore appears at most once per
        // container.
        View existingTipsView = TipsUtils.findChildById(viewGroup, tipsId);
        if (existingTipsView != null) {
            existingTipsView.bringToFront();
            return existingTipsView;
        }
        // The id lets TipsUtils.findChildById locate and remove this view later.
        this.tipsView.setId(tipsId);
        // The target fills the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (this.hideTarget) {
            view.setVisibility(View.INVISIBLE);
        }
        // On the first wrap the target was already removed from its old parent, so it is not yet a
        // child here.
        if (viewGroup.indexOfChild(view) == -1) {
            viewGroup.addView(view, layoutParams);
        } else {
            view.setLayoutParams(layoutParams);
        }
        viewGroup.addView(this.tipsView, this.layoutParams);
        return this.tipsView;
    }

    /**
     * Wraps the target view in a {@link TipsContainer} if needed and shows the tips view above it.
     */
    public View wrapAndAttach(View view, int tipsId) {
        this.targetView = view;
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup == null) {
            return null;
        }
        if (viewGroup instanceof TipsContainer) {
            return attachTips(view, viewGroup, tipsId);
        }
        TipsContainer tipsContainer = new TipsContainer(view.getContext());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Example: the parent holds [A, target, B]. The container takes index 1 with the target's
        // layout params and ends up holding [target, tips].
        int indexOfChild = viewGroup.indexOfChild(view);
        viewGroup.removeViewAt(indexOfChild);
        viewGroup.addView(tipsContainer, indexOfChild, layoutParams);
        // The background is copied so the area behind the tips keeps the target's look while the
        // target is invisible.
        Drawable background = view.getBackground();
        if (background != null) {
            tipsContainer.setBackgroundDrawable(background);
        }
        return attachTips(view, tipsContainer, tipsId);
    }

    public TipsHolder(Context context, int layoutRes, boolean hideTarget) {
        // The tips view is inflated against a new FrameLayout parent. The constructor below keeps
        // its layout params when they are FrameLayout params.
        this(ViewUtils.inflate(new FrameLayout(context), layoutRes), hideTarget);
    }

    public TipsHolder(View view, boolean hideTarget) {
        this.hideTarget = hideTarget;
        this.tipsView = view;
        // TipsUtils.removeTipsView reads this tag to decide whether the target stays hidden.
        view.setTag(this);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            this.layoutParams = (FrameLayout.LayoutParams) layoutParams;
        } else {
            this.layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
