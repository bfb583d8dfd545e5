/*
 * Shows a drama's introduction panel, either as a half-height sheet or a full page, assembled from
 * presenters that share one caller context. newInstance passes the panel parameters through the
 * arguments bundle; onCreate reads them back and resets the stored cover colours when the cover
 * changes. onCreateCallerContext starts page-visibility observation and fills the context with the
 * scene, parameters, fragment and visibility helper. onCreatePresenter picks presenters by
 * full-page mode, remote config and host API support. Both of those later callbacks dereference
 * the parameters, so they rely on onCreate having set them.
 */
package com.kwai.theater.component.panel.introduction;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.panel.introduction.drama.PanelDramaListPresenter;
import com.kwai.theater.component.panel.introduction.magiccolor.MagicColorRecordManager;
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.component.panel.introduction.presenter.PanelIntroductionActorsPresenter;
import com.kwai.theater.component.panel.introduction.presenter.PanelIntroductionBottomCollectPresenter;
import com.kwai.theater.component.panel.introduction.presenter.PanelIntroductionBottomPlaceholderPresenter;
import com.kwai.theater.component.panel.introduction.presenter.PanelIntroductionDescPresenter;
import com.kwai.theater.component.panel.introduction.presenter.PanelIntroductionHeaderInfoPresenter;
import com.kwai.theater.component.panel.introduction.presenter.PanelIntroductionLeftSwipePresenter;
import com.kwai.theater.component.panel.introduction.presenter.PanelIntroductionMagicColorBgPresenter;
import com.kwai.theater.component.panel.introduction.presenter.PanelIntroductionShowPresenter;
import com.kwai.theater.component.panel.introduction.presenter.PanelIntroductionTitleBarPresenter;
import com.kwai.theater.component.panel.introduction.rec.PanelIntroductionRecListPresenter;
import com.kwai.theater.component.panel.introduction.tabSelect.PanelIntroductionHeaderSelectionPresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.TextUtils;

public class PanelIntroductionFragment extends BaseMVPFragment<PanelIntroductionCallerContext> {
    private static final String KEY_PANEL_INTRODUCTION_PARAM = "KEY_PANEL_INTRODUCTION_PARAM";
    private static final int SUPPORT_DRAMA_LIST_VERSION = 3;
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    private DetailPagePanelParam mTubePanelParam;

    /**
     * Clears the four stored colour values unless the cover URL is non-empty and matches the
     * stored path; an empty URL or a new cover always resets them.
     */
    private void handleMagicColor(String str) {
        if (TextUtils.isEmpty(str) || !MagicColorRecordManager.isSamePath(str)) {
            MagicColorRecordManager.setLastUrlPath(null);
            MagicColorRecordManager.setColor(null);
            MagicColorRecordManager.setStartColor(null);
            MagicColorRecordManager.setEndColor(null);
        }
    }

    public static PanelIntroductionFragment newInstance(DetailPagePanelParam detailPagePanelParam) {
        Bundle bundle = new Bundle();
        PanelIntroductionFragment panelIntroductionFragment = new PanelIntroductionFragment();
        bundle.putSerializable(KEY_PANEL_INTRODUCTION_PARAM, detailPagePanelParam);
        panelIntroductionFragment.setArguments(bundle);
        return panelIntroductionFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tube_panel_introduction_fragment;
    }

    @Override
    public String getPage2() {
        return "TUBE_INTRODUCE_DETAIL";
    }

    @Override
    public String getPageParams() {
        // The page type is "FULL" for the full-page panel and "HALF" otherwise, read through the
        // caller context's copy of the same parameters.
        return ConanLogExpParam.obtain().setCtAdTemplate(this.mTubePanelParam.mEnterTemplate).setPageType(((PanelIntroductionCallerContext) this.mCallerContext).mTubePanelParam.mIsFullPage ? "FULL" : "HALF").build();
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Any failure while reading the parameters, such as a missing bundle, a wrong type or a
        // template without tube info, is caught and logged.
        try {
            DetailPagePanelParam detailPagePanelParam = (DetailPagePanelParam) getArguments().getSerializable(KEY_PANEL_INTRODUCTION_PARAM);
            this.mTubePanelParam = detailPagePanelParam;
            if (detailPagePanelParam != null) {
                handleMagicColor(detailPagePanelParam.mEnterTemplate.tubeInfo.coverUrl);
            }
        } catch (Throwable th) {
            Logger.printStackTrace(th);
            try {
                // Recovery removes the bad argument and the activity's panel extra, then finishes
                // the activity; errors raised during this cleanup are ignored.
                getArguments().remove(KEY_PANEL_INTRODUCTION_PARAM);
                if (getActivity() != null) {
                    getActivity().getIntent().removeExtra("key_tube_panel_home_param");
                    getActivity().finish();
                }
            } catch (Throwable th2) {
                // ignored
            }
        }
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        presenter.addPresenter(new PanelIntroductionShowPresenter());
        // The drama-list presenter is added only when the configured tab order is positive and the
        // host supports API level 3, the same value as SUPPORT_DRAMA_LIST_VERSION.
        if (ConfigManagerSingle.Companion.getInstance().dramaListTabOrder() > 0 && AppEnv.isHostApiSupport(3)) {
            presenter.addPresenter(new PanelDramaListPresenter());
        }
        presenter.addPresenter(new PanelIntroductionTitleBarPresenter());
        // Header info and header selection presenters exist only in full-page mode.
        if (this.mTubePanelParam.mIsFullPage) {
            presenter.addPresenter(new PanelIntroductionHeaderInfoPresenter());
            presenter.addPresenter(new PanelIntroductionHeaderSelectionPresenter());
        }
        presenter.addPresenter(new PanelIntroductionDescPresenter());
        presenter.addPresenter(new PanelIntroductionActorsPresenter());
        presenter.addPresenter(new PanelIntroductionRecListPresenter());
        // The same full-page flag, read through the caller context, adds the colour background,
        // bottom collect and left-swipe presenters.
        if (((PanelIntroductionCallerContext) this.mCallerContext).mTubePanelParam.mIsFullPage) {
            presenter.addPresenter(new PanelIntroductionMagicColorBgPresenter());
            presenter.addPresenter(new PanelIntroductionBottomCollectPresenter());
            presenter.addPresenter(new PanelIntroductionLeftSwipePresenter());
        }
        // The bottom placeholder is added in every mode, after all other presenters.
        presenter.addPresenter(new PanelIntroductionBottomPlaceholderPresenter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        // The helper is created only in onCreateCallerContext, so it may still be null here.
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
    }

    @Override
    public PanelIntroductionCallerContext onCreateCallerContext() {
        // The visibility helper observes the container view from context creation until it is
        // released in onDestroyView.
        this.mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, this.mContainerView, 70);
        this.mFragmentPageVisibleHelper.startObserveViewVisible();
        this.mCallerContext = new PanelIntroductionCallerContext();
        ((PanelIntroductionCallerContext) this.mCallerContext).mSlideScene = this.mTubePanelParam.mEnterTemplate.mSlideLocalScene;
        ((PanelIntroductionCallerContext) this.mCallerContext).mTubePanelParam = this.mTubePanelParam;
        ((PanelIntroductionCallerContext) this.mCallerContext).mFragment = this;
        ((PanelIntroductionCallerContext) this.mCallerContext).mFragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        return (PanelIntroductionCallerContext) this.mCallerContext;
    }
}
