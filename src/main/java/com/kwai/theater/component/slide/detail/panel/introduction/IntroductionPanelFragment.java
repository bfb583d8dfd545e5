/*
 * Hosts the introduction panel of the detail page. The panel parameter travels as a serializable
 * argument from newInstance to onCreate. createPresenter builds the shared IntroductionView from
 * it, and addPresenters attaches the section presenters that read that view. The full-page flag
 * decides which extra presenters are added and whether the page is logged as FULL or HALF. A
 * VisibleHelper started in createPresenter is kept on both the fragment and the view, and it is
 * stopped in onDestroyView.
 */
package com.kwai.theater.component.slide.detail.panel.introduction;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.core.mvp.BaseMvpFragment;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.introduction.drama.DramaListPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.magiccolor.MagicColorConfig;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionView;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.ActorPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.CoverColorPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PageVisiblePresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PanelIntroductionDescPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.PlaceholderPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.SwipeBackPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.TitleBarPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.TubeIntroPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.presenter.TubeIntroPresenter2;
import com.kwai.theater.component.slide.detail.panel.introduction.rec.RecPanelFragment;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.TubeSelectPresenter;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.StringUtils;

/**
 * 构造详情的相关Presenter。
 */
public class IntroductionPanelFragment extends BaseMvpFragment<IntroductionView> {

    /**
     * Set in onCreate from the arguments. createPresenter, addPresenters and getPageParams all
     * read it, so they rely on onCreate having stored a non-null value.
     */
    public DetailPagePanelParam param;
    /**
     * Created and started in createPresenter and shared with the view. The null check in
     * onDestroyView covers a view destroyed before createPresenter ran.
     */
    public VisibleHelper visibleHelper;

    public static IntroductionPanelFragment newInstance(DetailPagePanelParam panelParam) {
        Bundle bundle = new Bundle();
        IntroductionPanelFragment introductionPanelFragment = new IntroductionPanelFragment();
        // onCreate reads this same key and removes it when reading fails, so the key must match in
        // both places.
        bundle.putSerializable("KEY_PANEL_INTRODUCTION_PARAM", panelParam);
        introductionPanelFragment.setArguments(bundle);
        return introductionPanelFragment;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return SlideDetailLayouts.fragment_panel_introduction;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure here, such as missing arguments or a null template or tube info, lands
            // in the catch below.
            param = (DetailPagePanelParam) getArguments().getSerializable("KEY_PANEL_INTRODUCTION_PARAM");
            if (param != null) {
                // Stored colors that belong to a different tag are reset here, before the view and
                // presenters are built.
                clearMagicColorIfInvalid(param.mEnterTemplate.tubeInfo.tubeId);
            }
        } catch (Throwable e) {
            Logger2.printStackTrace(e);
            // Recovery removes the bad parameter from the fragment arguments and removes the
            // key_tube_panel_home_param extra from the activity intent, then closes the activity.
            // Any failure during this recovery is swallowed.
            try {
                getArguments().remove("KEY_PANEL_INTRODUCTION_PARAM");
                if (getActivity() != null) {
                    getActivity().getIntent().removeExtra("key_tube_panel_home_param");
                    getActivity().finish();
                }
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (visibleHelper != null) {
            visibleHelper.stopObserve();
        }

    }

    public final void clearMagicColorIfInvalid(String tagId) {
        // The tag and all three colors are reset together, so the config is not left holding
        // colors without their tag. A blank tube id, or one that matchesTag rejects, clears
        // everything, while a matching id keeps the stored colors.
        if (StringUtils.isEmpty(tagId) || !MagicColorConfig.matchesTag(tagId)) {
            MagicColorConfig.setTag(null);
            MagicColorConfig.setFirstColor(null);
            MagicColorConfig.setSecondColor(null);
            MagicColorConfig.setThirdColor(null);
        }
    }

    @Override
    public void addPresenters(Presenter presenter) {
        // addPresenters reads view.panelParam, which createPresenter sets, so it needs
        // createPresenter to have run first; param and view.panelParam are then the same object.
        // Full-page presenters are inserted at two points in this order.
        presenter.addPresenter(new PageVisiblePresenter());
        presenter.addPresenter(new DramaListPresenter());
        presenter.addPresenter(new TitleBarPresenter());
        if (param.mIsFullPage) {
            presenter.addPresenter(new TubeIntroPresenter2());
            presenter.addPresenter(new TubeSelectPresenter());
        }
        presenter.addPresenter(new PanelIntroductionDescPresenter());
        presenter.addPresenter(new ActorPresenter());
        presenter.addPresenter(new RecPanelFragment());
        if (view.panelParam.mIsFullPage) {
            presenter.addPresenter(new CoverColorPresenter());
            presenter.addPresenter(new TubeIntroPresenter());
            presenter.addPresenter(new SwipeBackPresenter());
        }
        presenter.addPresenter(new PlaceholderPresenter());
    }

    @Override
    public IntroductionView createPresenter() {
        // Observation starts before the view is returned and lasts until onDestroyView; 70 is
        // passed through as given.
        visibleHelper = new VisibleHelper(this, mContainerView, 70);
        visibleHelper.startObserve();
        IntroductionView introductionView = new IntroductionView();
        // Storing the view here lets addPresenters and getPageParams read view.panelParam.
        view = introductionView;
        introductionView.localScene = param.mEnterTemplate.mSlideLocalScene;
        introductionView.panelParam = param;
        introductionView.introductionPanel = this;
        introductionView.visibleHelper = visibleHelper;
        return introductionView;
    }

    @Override
    public String getPage2() {
        return "TUBE_INTRODUCE_DETAIL";
    }

    @Override
    public String getPageParams() {
        // Combines the entry template's detail info with a page type taken from the same full-page
        // flag that picks presenters.
        return ConanRequestParams.create()
                .setDetailInfo(param.mEnterTemplate)
                .setPageType(view.panelParam.mIsFullPage ? "FULL" : "HALF")   //详情页样式（全屏：FULL 半屏：HALF）
                .toJsonString();
    }
}
