/*
 * Base presenter for one button in a more-functions panel, placing the button in one of two rows
 * and forwarding its clicks. onCreate must run first: it finds the two button rows and the divider
 * line between them. onBind reads the panel's caller context, creates the subclass's button view
 * once, and adds it to a row. The row is chosen from the total function count and isShareFunction.
 * Clicks pass through a duplicate-click filter to onFuncButtonClick, which hands this presenter to
 * the panel listener, and onUnbind clears that click listener again.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base;

import android.view.View;
import android.widget.LinearLayout;

import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.DetailMoreFuncPanelConfig;
import com.kwai.theater.component.slide.detail.photo.morefuc.listener.FuncButtonClickListener;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

public abstract class AbsFuncButtonPresenter extends Presenter {
    private LinearLayout mFirstButtonLayout;
    private LinearLayout mSecondButtonLayout;
    private View mLine;

    /**
     * Filled from the caller context in every onBind and read by subclasses, for example for click
     * logging, so they are only valid after a bind.
     */
    public DetailMoreFuncPanelConfig mData;
    public MoreFunctionPanelCallerContext mCallerContext = null;
    public CtAdTemplate mAdTemplate;

    private View mButtonLayout;
    public FuncButtonClickListener mFuncButtonClickListener;

    @Override
    public void onCreate() {
        super.onCreate();

        mFirstButtonLayout = (LinearLayout) findViewById(R.id.ksad_photo_bottom_panel_share_container);
        // Giving each row a click listener makes it clickable, so taps on gaps between buttons
        // stop at the row instead of reaching the views behind it.
        mFirstButtonLayout.setOnClickListener(new EmptyClickListener());

        mSecondButtonLayout = (LinearLayout) findViewById(R.id.ksad_photo_bottom_panel_buttons_layout);
        mSecondButtonLayout.setOnClickListener(new EmptyClickListener());

        mLine = findViewById(R.id.panel_share_line);
    }

    @Override
    public void onBind() {
        super.onBind();

        mCallerContext = (MoreFunctionPanelCallerContext) getCallerContext();
        mData = mCallerContext.mMoreButtonPanelConfigData;

        mAdTemplate = mData.mAdTemplate;
        mFuncButtonClickListener = mCallerContext.mFuncButtonClickListener;

        // The button is created and added only once. A later bind after an unbind keeps the
        // existing view, so it is never added to a row twice; only its click listener is set again.
        boolean firstBind = mButtonLayout == null;
        if (firstBind) {
            mButtonLayout = createButtonView();
        }
        mButtonLayout.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view) {
                AbsFuncButtonPresenter.this.onFuncButtonClick();
            }
        });
        if (!firstBind) {
            return;
        }

        // Width 0 with height -1 (match parent) and weight 1 lets the row's weightSum alone decide
        // each button's width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);
        lp.weight = 1;

        int size = mCallerContext.mTotalFunctionCount;
        // Five or fewer functions fit in one row and the second row and line are hidden. The
        // weight sum is never below 4: with 3 buttons each takes a quarter of the width and one
        // quarter stays empty; with 5 each takes a fifth.
        if (size <= 5) {
            mFirstButtonLayout.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.GONE);
            mSecondButtonLayout.setVisibility(View.GONE);
            mFirstButtonLayout.addView(mButtonLayout, lp);
            mFirstButtonLayout.setWeightSum(Math.max(mCallerContext.mTotalFunctionCount, 4));
            return;
        }

        // Six functions with three share types split into two rows of three, each button a third
        // wide. Any other count over five uses quarters, so 7 functions give four slots per row.
        if (size == 6 && mCallerContext.mShareTypeSize == 3) {
            mFirstButtonLayout.setWeightSum(3);
            mSecondButtonLayout.setWeightSum(3);
        } else {
            mFirstButtonLayout.setWeightSum(4);
            mSecondButtonLayout.setWeightSum(4);
        }

        mFirstButtonLayout.setVisibility(View.VISIBLE);
        mSecondButtonLayout.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);

        // Share functions go to the upper row and all others to the lower one.
        if (isShareFunction()) {
            mFirstButtonLayout.addView(mButtonLayout, lp);
        } else {
            mSecondButtonLayout.addView(mButtonLayout, lp);
        }
    }

    /**
     * Subclasses that belong in the upper share row override this to return true.
     */
    public boolean isShareFunction() {
        return false;
    }

    public abstract View createButtonView();

    /**
     * With no listener in the caller context a click does nothing here, though overrides may still
     * act after calling super.
     */
    public void onFuncButtonClick() {
        if (mFuncButtonClickListener != null) {
            mFuncButtonClickListener.onFuncButtonClick(this);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Relies on onBind having created the button view; unbinding before any bind would fail
        // here.
        mButtonLayout.setOnClickListener(null);
    }
}
