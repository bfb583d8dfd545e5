/*
 * Hosts the tube introduction panel as an MVP fragment. newInstance stores a DetailPagePanelParam
 * in the arguments. onCreate reads it back and clears the shared MagicColorRecordManager state
 * whenever a different tube is entered. onCreateCallerContext builds the
 * PanelIntroductionCallerContext that the presenters added in onCreatePresenter share, and the
 * param's full-page flag decides which extra presenters join. Both methods dereference
 * mTubePanelParam without a null check, so onCreate must have set it first.
 */
package com.kwai.theater.component.slide.detail.panel.introduction;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.drama.PanelDramaListPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.magiccolor.MagicColorRecordManager;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionActorsPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionBottomCollectPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionBottomPlaceholderPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionDescPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionHeaderInfoPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionLeftSwipePresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionMagicColorBgPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionShowPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionTitleBarPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.rec.PanelIntroductionRecListPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.PanelIntroductionHeaderSelectionPresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.TextUtils;

public class PanelIntroductionFragment extends BaseMVPFragment<PanelIntroductionCallerContext> {
    /**
     * Bundle key shared by newInstance, which writes the param, and onCreate, which reads it and
     * removes it on failure.
     */
    private static final String KEY_PANEL_INTRODUCTION_PARAM = "KEY_PANEL_INTRODUCTION_PARAM";
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    private DetailPagePanelParam mTubePanelParam;

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, PanelIntroductionFragment.class, "3")) {
            return;
        }
        super.onDestroyView();
        // The helper exists only after onCreateCallerContext has run, hence the null check before
        // release.
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tube_panel_introduction_fragment;
    }

    @Override
    public String getPage2() {
        // The same page name that PanelDramaListAdapter puts on its click and show logs.
        return "TUBE_INTRODUCE_DETAIL";
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, PanelIntroductionFragment.class, "6");
        // Builds the log params from the entering template, with page type "FULL" for a full-page
        // panel and "HALF" otherwise. The flag is read through the caller context, which holds
        // this same param object.
        return result != PatchProxyResult.class ? (String) result : ConanLogExpParam.obtain().setCtAdTemplate(this.mTubePanelParam.mEnterTemplate).setPageType(this.mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build();
    }

    /**
     * Keeps the recorded colors only when tubeId is non-empty and equals the last recorded tube.
     * In every other case, including a null or empty id, it clears the last tube id and all three
     * colors, so the new tube does not start with the previous tube's colors.
     */
    private void handleMagicColor(String tubeId) {
        if (PatchProxy.applyVoidOneRefs(tubeId, this, PanelIntroductionFragment.class, "7")) {
            return;
        }
        if (!TextUtils.isEmpty(tubeId) && MagicColorRecordManager.isSameTube(tubeId)) {
            return;
        }
        MagicColorRecordManager.setLastTubeId(null);
        MagicColorRecordManager.setColor(null);
        MagicColorRecordManager.setStartColor(null);
        MagicColorRecordManager.setEndColor(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, PanelIntroductionFragment.class, "2")) {
            return;
        }
        super.onCreate(savedInstanceState);
        try {
            // A missing argument just leaves the field null. A failed cast, or a null template or
            // tubeInfo along the chain below, throws into the catch.
            this.mTubePanelParam = (DetailPagePanelParam) getArguments().getSerializable(KEY_PANEL_INTRODUCTION_PARAM);
            if (this.mTubePanelParam != null) {
                handleMagicColor(this.mTubePanelParam.mEnterTemplate.tubeInfo.tubeId);
            }
        } catch (Throwable t) {
            // On any failure it removes the stored argument and the activity's
            // "key_tube_panel_home_param" extra, then finishes the activity. Errors raised during
            // this cleanup are swallowed.
            Logger.printStackTrace(t);
            try {
                getArguments().remove(KEY_PANEL_INTRODUCTION_PARAM);
                if (getActivity() != null) {
                    getActivity().getIntent().removeExtra("key_tube_panel_home_param");
                    getActivity().finish();
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public boolean enableLazy() {
        // Returns false, which turns off the base fragment's lazy mode.
        return false;
    }

    public static PanelIntroductionFragment newInstance(DetailPagePanelParam tubePanelParam) {
        Object result = PatchProxy.applyOneRefs(tubePanelParam, null, PanelIntroductionFragment.class, "1");
        if (result != PatchProxyResult.class) {
            return (PanelIntroductionFragment) result;
        }
        // The param travels as a Serializable in the arguments Bundle, so it is still available
        // when the framework recreates the fragment.
        Bundle bundle = new Bundle();
        PanelIntroductionFragment panelIntroductionFragment = new PanelIntroductionFragment();
        bundle.putSerializable(KEY_PANEL_INTRODUCTION_PARAM, tubePanelParam);
        panelIntroductionFragment.setArguments(bundle);
        return panelIntroductionFragment;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, PanelIntroductionFragment.class, "5")) {
            return;
        }
        // Presenters join in this order. Header info and header selection go between the title bar
        // and the description only on a full page, and the magic-color background, bottom collect
        // and left swipe follow the rec list only on a full page. A half page gets 7 presenters
        // and a full page 12.
        presenter.addPresenter(new PanelIntroductionShowPresenter());
        presenter.addPresenter(new PanelDramaListPresenter());
        presenter.addPresenter(new PanelIntroductionTitleBarPresenter());
        if (this.mTubePanelParam.mIsFullPage) {
            presenter.addPresenter(new PanelIntroductionHeaderInfoPresenter());
            presenter.addPresenter(new PanelIntroductionHeaderSelectionPresenter());
        }
        presenter.addPresenter(new PanelIntroductionDescPresenter());
        presenter.addPresenter(new PanelIntroductionActorsPresenter());
        presenter.addPresenter(new PanelIntroductionRecListPresenter());
        if (this.mCallerContext.mTubePanelParam.mIsFullPage) {
            presenter.addPresenter(new PanelIntroductionMagicColorBgPresenter());
            presenter.addPresenter(new PanelIntroductionBottomCollectPresenter());
            presenter.addPresenter(new PanelIntroductionLeftSwipePresenter());
        }
        presenter.addPresenter(new PanelIntroductionBottomPlaceholderPresenter());
    }

    @Override
    public PanelIntroductionCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, PanelIntroductionFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (PanelIntroductionCallerContext) result;
        }
        // Visibility watching starts before the caller context exists. The helper is then shared
        // through the context and released in onDestroyView.
        this.mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, this.mContainerView, 70);
        this.mFragmentPageVisibleHelper.startObserveViewVisible();
        this.mCallerContext = new PanelIntroductionCallerContext();
        // Copies the scene from the entering template, so mEnterTemplate must be non-null here.
        this.mCallerContext.mSlideScene = this.mTubePanelParam.mEnterTemplate.mSlideLocalScene;
        this.mCallerContext.mTubePanelParam = this.mTubePanelParam;
        this.mCallerContext.mFragment = this;
        this.mCallerContext.mFragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        return this.mCallerContext;
    }
}
