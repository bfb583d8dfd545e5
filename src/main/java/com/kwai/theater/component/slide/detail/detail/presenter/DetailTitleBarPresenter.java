/*
 * Drives the top title bar of a slide detail page. onBind registers an attach listener on the
 * shared caller context and onUnbind removes it. Each time the page becomes attached on selection,
 * the listener looks up the bar's views in the home page's title container and configures them.
 * The slide page kind held by the home page helper picks the layout: live slides hide back and
 * search, recommendation slides hide the episode title and back and follow refresh pulls, and
 * other pages show back and wire its clicks. Clicks route to back navigation, the settings panel
 * or search, and back and settings clicks also log a click event.
 */
package com.kwai.theater.component.slide.detail.detail.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanelDialog;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.refreshview.KsAdHotRefreshView;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.ViewUtils;

/**
 * Acts as its own click listener for the back button, episode title and more icon, telling them
 * apart by reference in onClick.
 */
public class DetailTitleBarPresenter extends DetailBasePresenter implements View.OnClickListener {
    /**
     * Taken from the caller context in onBind and used for the feed ad check, click logs and the
     * settings panel.
     */
    private DetailInfo mAdTemplate;
    private ImageView mBackBtn;
    private TextView mEpisodeTitle;
    private ImageView mMoreIcon;
    private TextView mRecTitle;
    /**
     * Taken from the home page helper in onBind and may be null, so every use of it checks for
     * null first.
     */
    private KsAdHotRefreshView mRefreshLayout;
    private ImageView mSearchButton;
    private ViewGroup mTopBarContainer;
    /**
     * Built once in the constructor so that the same instance can be added in onBind and removed
     * in onUnbind.
     */
    private AttachChangedListener mAttachChangedListener;

    public DetailTitleBarPresenter() {
        // If PatchProxy.applyVoid reports the call as handled, the method returns without running
        // its own body; every method here starts with the same check.
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "1")) {
            return;
        }
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // doBind must run first because it calls initView, which assigns the view fields
                // used below; on the first attach they would still be null without it.
                DetailTitleBarPresenter.this.doBind();
                // A live slide is not matched here, so it falls through to the feed ad or episode
                // branches after doBind has hidden its back and search buttons.
                if ("REC_SLIDE".equals(DetailTitleBarPresenter.this.mCallerContext.mHomePageHelper.mSlidePage)) {
                    DetailTitleBarPresenter.this.mEpisodeTitle.setVisibility(View.GONE);
                    DetailTitleBarPresenter.this.mBackBtn.setVisibility(View.GONE);
                } else if (DetailInfoHelper.isFeedAd(DetailTitleBarPresenter.this.mAdTemplate)) {
                    DetailTitleBarPresenter.this.mEpisodeTitle.setVisibility(View.GONE);
                } else {
                    TubeEpisode tubeEpisode = DetailInfoHelper.getPhotoInfo(DetailTitleBarPresenter.this.mCallerContext.mAdTemplate).tubeEpisode;
                    // The label is chosen per episode: an episode that TubeInfoHelper marks as
                    // exciting gets a fixed highlight label, and any other, say episode 3, gets
                    // its number wrapped in fixed text.
                    if (TubeInfoHelper.isExcitingEpisode(tubeEpisode.episodeNumber, DetailInfoHelper.getTubeInfo(DetailTitleBarPresenter.this.mCallerContext.mAdTemplate))) {
                        DetailTitleBarPresenter.this.mEpisodeTitle.setText("精彩片段");
                    } else {
                        DetailTitleBarPresenter.this.mEpisodeTitle.setText("第" + tubeEpisode.episodeNumber + "集");
                    }
                    DetailTitleBarPresenter.this.mEpisodeTitle.setVisibility(View.VISIBLE);
                    DetailTitleBarPresenter.this.mMoreIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.becomesDetachedOnPageSelected();
                // Drops the refresh listener set by doBind, so a page that is no longer selected
                // stops reacting to pulls.
                DetailTitleBarPresenter.this.doUnbind();
            }
        };
    }

    private void doBind() {
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "4")) {
            return;
        }
        initView();
        HomePageHelper homePageHelper = this.mCallerContext.mHomePageHelper;
        // The recommendation title stays hidden for every slide kind.
        this.mRecTitle.setVisibility(View.GONE);
        if ("LIVE_SLIDE".equals(homePageHelper.mSlidePage)) {
            this.mBackBtn.setVisibility(View.GONE);
            this.mSearchButton.setVisibility(View.GONE);
            return;
        }
        if ("REC_SLIDE".equals(homePageHelper.mSlidePage)) {
            // Only recommendation slides listen to refresh pulls, and they return before any click
            // listener is set.
            setOnRefreshStatusListener();
            this.mEpisodeTitle.setVisibility(View.GONE);
            this.mBackBtn.setVisibility(View.GONE);
            return;
        }
        // Reached only when the slide page is neither live nor recommendation.
        this.mBackBtn.setVisibility(View.VISIBLE);
        this.mBackBtn.setOnClickListener(this);
        this.mEpisodeTitle.setOnClickListener(this);
        this.mMoreIcon.setOnClickListener(this);
    }

    private void doUnbind() {
        KsAdHotRefreshView ksAdHotRefreshView;
        // Returns early when the refresh view is null, because there is then no listener to clear.
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "5") || (ksAdHotRefreshView = this.mRefreshLayout) == null) {
            return;
        }
        ksAdHotRefreshView.setOnRefreshStatusListener(null);
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "7")) {
            return;
        }
        // Views are looked up again on every attach from the container the helper holds at that
        // moment.
        ViewGroup viewGroup = this.mCallerContext.mHomePageHelper.mHomeTopTitleContainer;
        this.mTopBarContainer = viewGroup;
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.slide_detail_item_search_btn);
        this.mSearchButton = imageView;
        imageView.setVisibility(View.GONE);
        this.mTopBarContainer.setVisibility(View.VISIBLE);
        this.mRecTitle = (TextView) this.mTopBarContainer.findViewById(R.id.slide_detail_rec_title);
        this.mEpisodeTitle = (TextView) this.mTopBarContainer.findViewById(R.id.ksad_photo_detail_title_bar_title);
        this.mBackBtn = (ImageView) this.mTopBarContainer.findViewById(R.id.ksad_photo_detail_title_bar_back);
        // Must come after mTopBarContainer is assigned, since adapterTitleBar reads that
        // container's layout params.
        adapterTitleBar();
        // The more icon sits inside the speed container, so the lookup goes through that view
        // first.
        this.mMoreIcon = (ImageView) this.mTopBarContainer.findViewById(R.id.slide_detail_speed_new_container).findViewById(R.id.slide_detail_more_icon);
    }

    private void logBackClick() {
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "11")) {
            return;
        }
        // Show index is one-based, so position 0 is logged as 1.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mAdTemplate).setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_PHOTO_DETAIL_BACK_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mAdTemplate).setShowIndex(this.mCallerContext.mPosition + 1).build()));
    }

    private void logSettingPanelClick() {
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "13")) {
            return;
        }
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(this.mCallerContext.mAdTemplate));
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mCallerContext.mAdTemplate)).setElementName("TUBE_FUNC_POPUP_ENTER_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mCallerContext.mAdTemplate).setTubeNum(tubeEpisode.episodeNumber).setPagePlacement("TOP_RIGHT").build()));
    }

    private void openSearchPage() {
        KSFragment kSFragment;
        SearchComponent searchComponent;
        // Returns without opening search or logging when the parent fragment is null or no
        // SearchComponent is registered.
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "12") || (kSFragment = this.mCallerContext.mKsFragment.getParentFragment()) == null || (searchComponent = ComponentsManager.get(SearchComponent.class)) == null) {
            return;
        }
        searchComponent.openSearchActivity(getActivity(), "HOT");
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_SEARCH_ENTRANCE_BUTTON"));
    }

    private void setOnRefreshStatusListener() {
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "8")) {
            return;
        }
        KsAdHotRefreshView ksAdHotRefreshView = this.mRefreshLayout;
        if (ksAdHotRefreshView != null) {
            ksAdHotRefreshView.setOnRefreshStatusListener(new RefreshLayout.OnRefreshStatusListener() {
                // Hides the refresh view while nothing has been pulled.
                @Override
                public void pullProgress(float offset, float maxOffset, boolean byUser) {
                    // An offset of exactly 0 hides the view, and any other value, negative
                    // included, shows it.
                    if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(offset, maxOffset, byUser, this, getClass(), "1")) {
                        return;
                    }
                    if (offset == 0.0f) {
                        DetailTitleBarPresenter.this.mRefreshLayout.setVisibility(View.INVISIBLE);
                    } else {
                        DetailTitleBarPresenter.this.mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void releaseToRefresh() {
                }

                @Override
                public void pullToRefresh() {
                }

                @Override
                public void refreshComplete() {
                }
            });
        }
    }

    public void adapterTitleBar() {
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "9")) {
            return;
        }
        // The cast assumes the container's parent uses margin layout params.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mTopBarContainer.getLayoutParams();
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            // In immersive mode the bar is pushed below the status bar, for example a 63 px status
            // bar plus a 30 px margin dimension gives a top margin of 93 px; outside immersive
            // mode the margin is left as it is.
            marginLayoutParams.topMargin = ViewUtils.getStatusBarHeight(getContext()) + ViewUtils.getDimensionPixelSize(getContext(), R.dimen.slide_detail_title_bar_margin_top);
            this.mTopBarContainer.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "3")) {
            return;
        }
        super.onBind();
        DetailCallerContext detailCallerContext = this.mCallerContext;
        // These values are captured here so the attach listener can read them later.
        this.mAdTemplate = detailCallerContext.mAdTemplate;
        this.mRefreshLayout = detailCallerContext.mHomePageHelper.mRefreshLayout;
        // Marks on the shared context that this page has a more button.
        this.mCallerContext.mHasMoreButton = true;
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, DetailTitleBarPresenter.class, "10")) {
            return;
        }
        // A click that ViewUtils.isFastClick reports as a rapid repeat is dropped before any
        // action or log.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // The back button and the episode title share the back action that follows; any other view
        // falls into this block.
        if (view != this.mBackBtn && view != this.mEpisodeTitle) {
            if (view == this.mSearchButton) {
                openSearchPage();
                return;
            } else {
                if (view == this.mMoreIcon) {
                    // Opens the settings panel with the top-right entry source and the current
                    // template, then logs the click.
                    new SettingPanelDialog().showDialog(getActivity(), this.mCallerContext, "FUNC_BUTTON_TOP_RIGHT_ENTER", false, this.mAdTemplate, null, getRootView());
                    logSettingPanelClick();
                    return;
                }
                return;
            }
        }
        logBackClick();
        Activity activity = getActivity();
        if (activity != null) {
            // Landscape finishes the activity directly, while portrait goes through the activity's
            // normal back handling.
            if (this.mCallerContext.mIsLandscape) {
                activity.finish();
            } else {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "2")) {
            return;
        }
        super.onCreate();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DetailTitleBarPresenter.class, "6")) {
            return;
        }
        super.onUnbind();
        // Removing the listener stops later page selections from reaching this unbound presenter.
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }
}
