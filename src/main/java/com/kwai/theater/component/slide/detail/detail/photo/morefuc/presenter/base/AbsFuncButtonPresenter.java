/*
 * Abstract presenter for one button in the more-functions panel. onCreate looks up two
 * LinearLayout rows and a divider line, so it must run before the first onBind. onBind copies the
 * config, template and click listener out of the shared MoreFunctionPanelCallerContext. It builds
 * the button once through the subclass's createButtonView and places it in a row chosen by
 * orientation and function count. Clicks go through onFuncButtonClick to the shared
 * FuncButtonClickListener, and onUnbind clears the click listener again.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.DetailMoreFuncPanelConfig;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.FuncButtonClickListener;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

public abstract class AbsFuncButtonPresenter extends Presenter {
    public DetailInfo mAdTemplate;
    private View mButtonLayout;
    public MoreFunctionPanelCallerContext mCallerContext;
    public DetailMoreFuncPanelConfig mData;
    private LinearLayout mFirstButtonLayout;
    public FuncButtonClickListener mFuncButtonClickListener;
    private View mLine;
    private LinearLayout mSecondButtonLayout;

    /**
     * Subclasses return true to be placed in the first row when the panel uses two rows; with the
     * default false the button goes to the second row.
     */
    public boolean isShareFunction() {
        return false;
    }

    public AbsFuncButtonPresenter() {
        // When applyVoid returns true the method returns without running its own body; every
        // method in these files follows the same pattern.
        if (PatchProxy.applyVoid(this, AbsFuncButtonPresenter.class, "1")) {
            return;
        }
        this.mCallerContext = null;
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onBind() {
        if (PatchProxy.applyVoid(this, AbsFuncButtonPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // The caller context must be a MoreFunctionPanelCallerContext, or this cast throws
        // ClassCastException.
        MoreFunctionPanelCallerContext moreFunctionPanelCallerContext = (MoreFunctionPanelCallerContext) getCallerContext();
        this.mCallerContext = moreFunctionPanelCallerContext;
        DetailMoreFuncPanelConfig detailMoreFuncPanelConfig = moreFunctionPanelCallerContext.mMoreButtonPanelConfigData;
        this.mData = detailMoreFuncPanelConfig;
        this.mAdTemplate = detailMoreFuncPanelConfig.mAdTemplate;
        this.mFuncButtonClickListener = moreFunctionPanelCallerContext.mFuncButtonClickListener;
        // A non-null view means an earlier bind already created and attached it, so only the click
        // listener that onUnbind cleared is restored, and the view is not added to a row twice.
        if (this.mButtonLayout != null) {
            this.mButtonLayout.setOnClickListener(new DuplicatedClickListener(view -> onFuncButtonClick()));
            return;
        }
        this.mButtonLayout = createButtonView();
        this.mButtonLayout.setOnClickListener(new DuplicatedClickListener(view -> onFuncButtonClick()));
        if (this.mCallerContext.mMoreButtonPanelConfigData.mIsLandscape) {
            this.mFirstButtonLayout.setVisibility(View.VISIBLE);
            this.mLine.setVisibility(View.GONE);
            this.mSecondButtonLayout.setVisibility(View.GONE);
            // -2 and -1 are WRAP_CONTENT and MATCH_PARENT. In landscape the button keeps its own
            // width and gets a 42dp right margin, converted to pixels.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-2, -1);
            marginLayoutParams.rightMargin = ViewUtils.dip2px(getContext(), 42.0f);
            this.mFirstButtonLayout.addView(this.mButtonLayout, marginLayoutParams);
            return;
        }
        // Zero width with weight 1 gives each button an equal share of its row's weightSum.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        layoutParams.weight = 1.0f;
        MoreFunctionPanelCallerContext moreFunctionPanelCallerContext2 = this.mCallerContext;
        if (moreFunctionPanelCallerContext2.mTotalFunctionCount <= 5) {
            this.mFirstButtonLayout.setVisibility(View.VISIBLE);
            this.mLine.setVisibility(View.GONE);
            this.mSecondButtonLayout.setVisibility(View.GONE);
            this.mFirstButtonLayout.addView(this.mButtonLayout, layoutParams);
            // The sum is the count but never below 4. For example, 3 functions give a sum of 4, so
            // each button takes a quarter and one slot stays empty, while 5 functions give each a
            // fifth.
            this.mFirstButtonLayout.setWeightSum(Math.max(this.mCallerContext.mTotalFunctionCount, 4));
            return;
        }
        // With exactly 6 functions of which 3 are share types, each row holds 3 equal slots. Any
        // other count above 5 (for example 7) uses 4 slots per row.
        if (moreFunctionPanelCallerContext2.mTotalFunctionCount == 6 && moreFunctionPanelCallerContext2.mShareTypeSize == 3) {
            this.mFirstButtonLayout.setWeightSum(3.0f);
            this.mSecondButtonLayout.setWeightSum(3.0f);
        } else {
            this.mFirstButtonLayout.setWeightSum(4.0f);
            this.mSecondButtonLayout.setWeightSum(4.0f);
        }
        this.mFirstButtonLayout.setVisibility(View.VISIBLE);
        this.mSecondButtonLayout.setVisibility(View.VISIBLE);
        this.mLine.setVisibility(View.VISIBLE);
        // In the two-row layout, share buttons fill the first row and all others fill the second.
        if (isShareFunction()) {
            this.mFirstButtonLayout.addView(this.mButtonLayout, layoutParams);
        } else {
            this.mSecondButtonLayout.addView(this.mButtonLayout, layoutParams);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, AbsFuncButtonPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // The rows and divider are only looked up here, and onBind uses them when it first places
        // the button.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ksad_photo_bottom_panel_share_container);
        this.mFirstButtonLayout = linearLayout;
        linearLayout.setOnClickListener(new EmptyClickListener());
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.ksad_photo_bottom_panel_buttons_layout);
        this.mSecondButtonLayout = linearLayout2;
        linearLayout2.setOnClickListener(new EmptyClickListener());
        this.mLine = findViewById(R.id.panel_share_line);
    }

    public void onFuncButtonClick() {
        if (PatchProxy.applyVoid(this, AbsFuncButtonPresenter.class, "5")) {
            return;
        }
        FuncButtonClickListener funcButtonClickListener = this.mFuncButtonClickListener;
        // If no listener was supplied, a click does nothing beyond what a subclass override adds.
        if (funcButtonClickListener != null) {
            funcButtonClickListener.onFuncButtonClick(this);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, AbsFuncButtonPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // mButtonLayout is set in onBind, so this expects a prior bind. The view stays in its row
        // and is reused on the next bind.
        this.mButtonLayout.setOnClickListener(null);
    }

    /**
     * Called only from the first onBind of a presenter instance; the returned view is added to one
     * of the panel rows.
     */
    public abstract View createButtonView();
}
