/*
 * Runs the top bar of a slide detail page. It finds the bar's views, sets their visibility from
 * the page type and the home top bar mode flag, and handles clicks and data loading. onBind adds
 * slideListener to the model's page listeners. Each page attach runs setupSlideViews, which binds
 * the views and, on REC_SLIDE pages, registers dataLoadListener and a refresh status listener.
 * Each detach removes those two again through unbindListeners, and onUnbind removes slideListener.
 * Clicks go through onClick to back navigation, search or the settings panel, and each of these
 * reports a click event.
 */
package com.kwai.theater.component.slide.detail.detail.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.home.loader.DataLoaderListener;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.ClearScreenResources;
import com.kwai.theater.component.slide.detail.DetailResIds;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanel;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.refreshview.KsAdHotRefreshView;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

public class DetailTopBarPresenter extends DetailPresenter implements View.OnClickListener {

    /**
     * Reacts only to load types 3 and 1 and leaves the bar unchanged for any other type. It
     * touches the search button only outside home top bar mode, because bindViews has already
     * hidden it in that mode.
     */
    public final DataLoaderListener dataLoadListener = new DataLoaderListener() {
        @Override
        public void onStartLoad(boolean isRefresh, boolean isFirstPage, int loadType, int requestCount) {
            // Load type 3 shows the loading animation and hides search while the load runs. Load
            // type 1 hides search and the animation at the same time.
            if (loadType == 3) {
                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.r();
                if (!AppConfig.TOP_BAR_CONFIG.getValue().isHomeTopBarMode()) {
                    searchButton.setVisibility(View.GONE);
                }
            } else if (loadType == 1) {
                if (!AppConfig.TOP_BAR_CONFIG.getValue().isHomeTopBarMode()) {
                    searchButton.setVisibility(View.GONE);
                }
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.j();
            }
        }

        @Override
        public void onFinishLoad(boolean isRefresh, int requestCount, int loadType, boolean hasMore, List<DetailInfo> list) {
            // Finishing either load type hides the animation and brings search back. This undoes
            // what onStartLoad did for the same type.
            if (loadType == 3) {
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.j();
                if (!AppConfig.TOP_BAR_CONFIG.getValue().isHomeTopBarMode()) {
                    searchButton.setVisibility(View.VISIBLE);
                }
            } else if (loadType == 1) {
                loadingAnimation.setVisibility(View.GONE);
                loadingAnimation.j();

                // Only load type 1 also hides the refresh view. It reads the view from
                // model.homeModel instead of the field cached in onBind.
                model.homeModel.hotRefreshView.setVisibility(View.INVISIBLE);

                if (!AppConfig.TOP_BAR_CONFIG.getValue().isHomeTopBarMode()) {
                    searchButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            // On error the search button is made visible under the same home-mode check as
            // onFinishLoad, so it stays hidden where bindViews hid it.
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.j();
            if (!AppConfig.TOP_BAR_CONFIG.getValue().isHomeTopBarMode()) {
                searchButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public final PageListener slideListener = new BaseSlideListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onPageAttached() {
            // setupSlideViews runs first so the view fields are set before the branches below use
            // them.
            setupSlideViews();
            // REC_SLIDE hides these views a second time. Every other page type, LIVE_SLIDE
            // included, goes to the else branch and may show the episode label and the settings
            // button.
            if ("REC_SLIDE".equals(model.homeModel.pageType)) {
                episodeText.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
            } else {
                if (DetailInfoHelper.shouldHideEpisode(detailInfo)) {
                    episodeText.setVisibility(View.GONE);
                } else {
                    // Shows the highlight label when the episode number counts as a highlight
                    // clip. Otherwise it shows the number in the episode label, so episode 5 gives
                    // "第5集".
                    TubeEpisode tubeEpisode = DetailInfoHelper.getPhotoInfo(model.detailInfo).tubeEpisode;
                    if (TubeEpisodeHelper.isHighlightClip(tubeEpisode.episodeNumber, DetailInfoHelper.getHighlightInfo(model.detailInfo))) {
                        episodeText.setText("精彩片段");
                    } else {
                        episodeText.setText("第" + tubeEpisode.episodeNumber + "集");
                    }
                    episodeText.setVisibility(View.VISIBLE);

                    // Only this path makes the settings button visible. Its click listener is set
                    // in setupSlideViews.
                    settingsButton.setVisibility(View.VISIBLE);

                }
            }
        }

        @Override
        public void onPageDetached() {
            super.onPageDetached();
            // Removes the data loader listener and clears the refresh status listener, so a
            // detached page stops changing the bar.
            unbindListeners();
        }
    };

    public ViewGroup container;
    public ImageView backButton;
    public TextView titleText;
    public ImageView searchButton;
    public LottieAnimationView loadingAnimation;

    public DetailInfo detailInfo;
    public TextView episodeText;
    public ImageView settingsButton;
    public KsAdHotRefreshView hotRefreshView;

    /**
     * Changes the margin only when the status bar is translucent. The new top margin is the status
     * bar height plus the top_bar_top_margin dimension, so 24 px plus 8 px gives 32 px. The cast
     * needs the container's layout params to be MarginLayoutParams.
     */
    public void adjustTopMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        if (CompactUtils.isStatusBarTranslucent(getActivity())) {
            layoutParams.topMargin = ViewUtils2.getStatusBarHeight(getContext()) + ViewUtils2.getDimensionPixelSize(getContext(), DetailResIds.top_bar_top_margin);
            container.setLayoutParams(layoutParams);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        // Caches the detail info and the refresh view for later use. hotRefreshView may be null,
        // and each use checks for that.
        detailInfo = model.detailInfo;
        hotRefreshView = model.homeModel.hotRefreshView;
        model.hasTopBar = true;
        // Matched by the remove in onUnbind, so the listener is not left on the shared list after
        // unbinding.
        model.pageListeners.add(slideListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        model.pageListeners.remove(slideListener);
    }

    public final void setupSlideViews() {
        // Views are looked up again on every page attach, so the fields always refer to the
        // current container.
        bindViews();

        HomePageHelper homeModel = model.homeModel;

        // The title is hidden for every page type.
        titleText.setVisibility(View.GONE);

        if ("LIVE_SLIDE".equals(homeModel.pageType)) {
            backButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        } else if ("REC_SLIDE".equals(homeModel.pageType)) {
            // The listener is added here and removed in unbindListeners, and both steps depend on
            // REC_SLIDE. The page type must stay the same between attach and detach for the add
            // and remove to match.
            homeModel.dataLoader.addListener(dataLoadListener);
            bindHotRefreshListener();

            episodeText.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);

            if (!AppConfig.TOP_BAR_CONFIG.getValue().isHomeTopBarMode()) {
                // Search gets a click listener only on REC_SLIDE pages outside home mode. On other
                // pages this presenter never receives search clicks.
                searchButton.setOnClickListener(this);
                searchButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (!AppConfig.TOP_BAR_CONFIG.getValue().isHomeTopBarMode()) {
                searchButton.setVisibility(View.GONE);
            }
            backButton.setVisibility(View.VISIBLE);

            // Back, the episode label and settings get click listeners only on page types other
            // than LIVE_SLIDE and REC_SLIDE.
            backButton.setOnClickListener(this);
            episodeText.setOnClickListener(this);

            settingsButton.setOnClickListener(this);

        }
    }

    public final void unbindListeners() {
        if ("REC_SLIDE".equals(model.homeModel.pageType)) {
            model.homeModel.dataLoader.removeListener(dataLoadListener);
        }

        if (hotRefreshView != null) {
            hotRefreshView.setOnRefreshStatusListener(null);
        }
    }

    public final void bindViews() {
        // In home top bar mode the shared home root view acts as the container, and its search
        // button is hidden.
        if (AppConfig.TOP_BAR_CONFIG.getValue().isHomeTopBarMode()) {
            this.container = model.homeModel.rootView;
            searchButton = container.findViewById(SlideDetailResourceIds.top_bar_search_button);
            searchButton.setVisibility(View.GONE);
        } else {
            container = (ViewGroup) findViewById(SlideDetailResourceIds.top_bar_container);
            searchButton = container.findViewById(SlideDetailResourceIds.top_bar_search_button);
        }

        // The views below are looked up inside whichever container was chosen, so their ids must
        // exist under it.
        container.setVisibility(View.VISIBLE);
        loadingAnimation = container.findViewById(SlideDetailResourceIds.top_bar_loading_view);
        titleText = container.findViewById(SlideDetailResourceIds.top_bar_title);
        episodeText = container.findViewById(SlideDetailResourceIds.top_bar_episode_text);
        backButton = container.findViewById(SlideDetailResourceIds.top_bar_back_button);

        // Runs after the container is set. In home mode it therefore changes the margin of the
        // home root view.
        adjustTopMargin();

        // A repeat count of 0 plays the animation once each time it starts.
        loadingAnimation.setRepeatCount(0);
        loadingAnimation.setAnimation(ClearScreenResources.top_bar_loading_animation);

        // The settings button is found inside its own layout rather than directly in the
        // container.
        settingsButton = container.findViewById(SlideDetailResourceIds.top_bar_setting_layout).findViewById(SlideDetailResourceIds.top_bar_setting_button);
    }

    public final void reportBackClick() {
        // The reported index is pageIndex plus 1, so the first page (pageIndex 0) is reported as
        // 1.
        ConanReporter.reportClick(ClickMetaData.obtain(detailInfo)
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_PHOTO_DETAIL_BACK_BUTTON")
                .setElementParams(ConanRequestParams.create()
                        .setDetailInfo(detailInfo)
                        .setIndex(model.pageIndex + 1)
                        .build()));
    }

    public final void reportPopupEnter() {
        // The episode number comes from the current detail info, and the entry position is always
        // TOP_RIGHT.
        TubeEpisode episode = EpisodeHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(model.detailInfo));

        ConanReporter.reportClick(ClickMetaData.obtain(model.detailInfo)
                .setPageName(SlideLogHelper.getPageName(model.detailInfo))
                .setElementName("TUBE_FUNC_POPUP_ENTER_BUTTON")
                .setElementParams(
                        ConanRequestParams.create()
                                .setDetailInfo(model.detailInfo)
                                .setEpisodeNumber(episode.episodeNumber)
                                .setEntryPosition("TOP_RIGHT")
                                .build()));
    }

    public final void openSearch() {
        KSFragment realFragment = model.fragment.getParentFragment();
        SearchComponent searchComponent = ComponentManager.get(SearchComponent.class);
        // The page opens only when the fragment has a parent and the search component is
        // registered. Otherwise nothing opens and no click is reported.
        if (realFragment != null && searchComponent != null) {
            searchComponent.openSearchPage(getActivity(), "HOT");
            ConanReporter.reportClick(ClickMetaData.obtain()
                    .setPageName("TUBE_HOT")
                    .setElementName("TUBE_SEARCH_ENTRANCE_BUTTON"));
        }
    }

    public final void bindHotRefreshListener() {
        if (hotRefreshView != null) {
            // onPulling is the only callback that does anything. The other three are empty.
            hotRefreshView.setOnRefreshStatusListener(new RefreshLayout.RefreshStatusListener() {
                @Override
                public void onPullStart() {
                }

                @Override
                public void onRefreshing() {
                }

                @Override
                public void onRefreshFinish() {
                }

                @Override
                public void onPulling(float offset, float maxOffset, boolean byUser) {
                    // Hide the refresh view once it is pulled back to its resting position
                    if (offset == 0) {
                        hotRefreshView.setVisibility(View.INVISIBLE);
                    } else {
                        // Any offset other than exactly 0, including a negative one, keeps the
                        // refresh view visible.
                        hotRefreshView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that ViewUtils2 treats as too fast are dropped before any branch runs.
        if (ViewUtils2.isFastClick()) {
            return;
        }

        // The episode label works the same as the back button. The click is reported before back
        // is pressed, and the null check covers a presenter with no activity.
        if (view == backButton || view == episodeText) {
            reportBackClick();
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (view == searchButton) {
            openSearch();
        } else if (view == settingsButton) {
            // Each click creates and shows a new panel and then reports the popup entry.
            SettingPanel settingPanel = new SettingPanel();
            settingPanel.show(getActivity(), model, "FUNC_BUTTON_TOP_RIGHT_ENTER");
            reportPopupEnter();
        }
    }
}
