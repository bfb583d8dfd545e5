/*
 * Places one button of a more-functions panel into one of two shared row containers and forwards
 * taps on it to a listener. onCreate looks up the left and right containers and the separator.
 * onBind reads the MoreFuncConfig caller context and builds the view once through createItemView.
 * It then sizes and places that view by the item count and position. onUnbind drops the click
 * listener, and subclasses supply the view and may send it to the left container through
 * shouldAddToLeft.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailIds;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncBuilder;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreFuncListener;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

public abstract class AbstractMoreFuncPresenter extends Presenter {
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public View separator;
    /**
     * Null until the first bind, which is how onBind tells a first bind from a later one; after
     * that the same view is kept.
     */
    public View itemView;

    /**
     * Set from the caller context in onBind, and detailInfo, listener and moreFuncModel are copied
     * out of it there, so all four are null before the first bind.
     */
    public MoreFuncConfig config = null;
    public DetailInfo detailInfo;
    public MoreFuncListener listener;
    public MoreFuncBuilder moreFuncModel;

    /**
     * Hands this presenter to the listener from the config; with no listener the tap does nothing.
     */
    public void notifyItemClick() {
        if (listener != null) {
            listener.onSelected(this);
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // onBind can run more than once for the same presenter; the item view is built and added
        // only on the first bind, so it is never added to a container twice.
        // The caller context must be a MoreFuncConfig, otherwise this cast throws.
        config = (MoreFuncConfig) getCallerContext();
        moreFuncModel = config.moreFuncModel;
        this.detailInfo = moreFuncModel.info;
        this.listener = config.listener;
        boolean firstBind = itemView == null;
        if (firstBind) {
            itemView = createItemView();
        }
        // Set on every bind, not only the first, because onUnbind clears it.
        itemView.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                notifyItemClick();
            }
        });
        if (!firstBind) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        // Up to five items share a single row; more items are spread over two rows.
        if (config.itemCount <= 5) {
            leftContainer.setVisibility(View.VISIBLE);
            separator.setVisibility(View.GONE);
            rightContainer.setVisibility(View.GONE);
            leftContainer.addView(itemView, layoutParams);
            // The sum is at least 4, so a short row keeps items at quarter width: with 3 items
            // each takes 1/4 and a quarter stays empty; with 5 each takes 1/5.
            leftContainer.setWeightSum(Math.max(config.itemCount, 4));
        } else {
            // With six items, the presenter at position 3 gives both rows a sum of 3 so three
            // items fill a row; otherwise each item takes a quarter of its row. Each bind rewrites
            // both sums, so the last presenter bound decides them.
            if (config.itemCount == 6 && config.position == 3) {
                leftContainer.setWeightSum(3);
                rightContainer.setWeightSum(3);
            } else {
                leftContainer.setWeightSum(4);
                rightContainer.setWeightSum(4);
            }
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            // With the default false the item goes to the right container.
            if (shouldAddToLeft()) {
                leftContainer.addView(itemView, layoutParams);
            } else {
                rightContainer.addView(itemView, layoutParams);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        leftContainer = (LinearLayout) findViewById(SlideDetailIds.moreFuncLeftContainer);
        // A click listener makes each container clickable, so taps on empty parts of a row stop
        // there.
        leftContainer.setOnClickListener(new EmptyClickListener());
        rightContainer = (LinearLayout) findViewById(SlideDetailIds.moreFuncRightContainer);
        rightContainer.setOnClickListener(new EmptyClickListener());
        separator = findViewById(SlideDetailIds.moreFuncSeparator);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        itemView.setOnClickListener(null);
    }

    public boolean shouldAddToLeft() {
        return false;
    }

    /**
     * Called once per presenter instance, on its first bind; onBind adds the returned view to a
     * container.
     */
    public abstract View createItemView();
}
