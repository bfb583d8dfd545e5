/*
 * Base presenter for one button in the more-functions panel, which has two rows separated by a
 * divider. onCreate looks up both rows and the divider. onBind then reads the shared
 * MoreButtonContext from the caller context, creates the button once through createButton, and
 * places it in a row chosen from itemCount and layoutType. Taps on the button go through
 * SafeClickListener to notifyListener, which passes this presenter to the context's
 * MoreActionListener. Subclasses supply createButton and may override notifyListener or
 * useLeftContainer.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base;

import android.view.View;
import android.widget.LinearLayout;

import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.ViewIds;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncBuilder;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreActionListener;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.widget.EmptyClickListener;

public abstract class MoreButtonPresenter extends Presenter {
    public MoreActionListener clickListener;
    public MoreButtonContext buttonContext = null;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public View divider;
    /**
     * Holds the button returned by createButton; once it is set, later binds reuse it instead of
     * adding it to a row again.
     */
    public View reportButton;
    public DetailInfo detailInfo;
    public MoreFuncBuilder pageModel;

    private void onButtonClicked(View view) {
        notifyListener();
    }

    public abstract View createButton();

    /**
     * ReportButtonPresenter overrides this and calls super first, so the listener still fires
     * before its own logging.
     */
    public void notifyListener() {
        MoreActionListener listener = this.clickListener;
        if (listener != null) {
            listener.onButtonClick(this);
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // onCreate must have run first, because the placement below uses the rows it looks up; the
        // caller context must be a MoreButtonContext, or the cast throws.
        MoreButtonContext moreButtonContext = (MoreButtonContext) getCallerContext();
        this.buttonContext = moreButtonContext;
        this.pageModel = moreButtonContext.pageModel;
        this.detailInfo = this.pageModel.detailInfo;
        this.clickListener = moreButtonContext.clickListener;
        // On a rebind the button is already in a row, so only the click listener is reattached;
        // onUnbind cleared it.
        if (this.reportButton != null) {
            this.reportButton.setOnClickListener(new SafeClickListener(view -> onButtonClicked(view)));
            return;
        }
        this.reportButton = createButton();
        this.reportButton.setOnClickListener(new SafeClickListener(view -> onButtonClicked(view)));
        // Width 0 with weight 1 and height -1 (MATCH_PARENT) gives each button an equal share of
        // the row's weight sum.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        layoutParams.weight = 1.0f;
        MoreButtonContext moreButtonContext2 = this.buttonContext;
        int itemCount = moreButtonContext2.itemCount;
        // Up to five items fit in one row, so the second row and the divider are hidden (8 is
        // GONE, 0 is VISIBLE). The weight sum is at least 4: with 3 items each button takes a
        // quarter and leaves a gap, and with 5 items each takes a fifth.
        if (itemCount <= 5) {
            this.leftContainer.setVisibility(0);
            this.divider.setVisibility(8);
            this.rightContainer.setVisibility(8);
            this.leftContainer.addView(this.reportButton, layoutParams);
            this.leftContainer.setWeightSum(Math.max(this.buttonContext.itemCount, 4));
            return;
        }
        // With more than five items both rows show. Each row's weight sum is 4, except for exactly
        // six items with layoutType 3, where a sum of 3 makes each button a third of the row.
        if (itemCount != 6 || moreButtonContext2.layoutType != 3) {
            this.leftContainer.setWeightSum(4.0f);
            this.rightContainer.setWeightSum(4.0f);
        } else {
            this.leftContainer.setWeightSum(3.0f);
            this.rightContainer.setWeightSum(3.0f);
        }
        this.leftContainer.setVisibility(0);
        this.rightContainer.setVisibility(0);
        this.divider.setVisibility(0);
        // The default useLeftContainer returns false, so a subclass that does not override it
        // lands in the second row.
        if (useLeftContainer()) {
            this.leftContainer.addView(this.reportButton, layoutParams);
        } else {
            this.rightContainer.addView(this.reportButton, layoutParams);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.leftContainer = (LinearLayout) findViewById(ViewIds.moreFuncFirstRow);
        // EmptyClickListener on both rows swallows taps on empty row space so they do not reach views
        // underneath.
        this.leftContainer.setOnClickListener(new EmptyClickListener());
        this.rightContainer = (LinearLayout) findViewById(ViewIds.moreFuncSecondRow);
        this.rightContainer.setOnClickListener(new EmptyClickListener());
        this.divider = findViewById(ViewIds.moreFuncRowDivider);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Relies on onBind having run and set reportButton.
        this.reportButton.setOnClickListener(null);
    }

    /**
     * Consulted only in the two-row case, when itemCount is above five.
     */
    public boolean useLeftContainer() {
        return false;
    }
}
