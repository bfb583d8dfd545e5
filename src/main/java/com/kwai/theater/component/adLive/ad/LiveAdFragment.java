/*
 * Hosts one live-ad page in a slide pager. It reads the pager position and the ad template from
 * the arguments, and it builds the caller context its presenters share. It assembles a presenter
 * tree whose members depend on orientation, the page name, a config flag and whether the feed-ad
 * component is available. The constructor's landscape flag chooses the layout, part of the
 * presenter set, and the flag stored in the caller context. onViewCreated returns early, without
 * calling super, when the arguments are missing or hold no DetailInfo.
 */
package com.kwai.theater.component.adLive.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.listener.TKLoadObserve;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.photo.log.PhotoLogGroupPresent;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailTitleBarPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.ad.AdClearPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.ad.HotAdBlockPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.ad.HotRewardAdFreePresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.DetailPlaySpeedPresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;
import java.util.Objects;

public class LiveAdFragment extends DetailBaseFragment {
    private static final String TAG = "LiveDetailFragment";

    private int mPosition;
    private DetailInfo mAdTemplate;
    private boolean mIsLandscape;

    @Override
    public int getLayoutResId() {
        // Fixed by the constructor argument; the flag never changes afterwards.
        if (mIsLandscape) {
            return R.layout.landscape_play_detail_live_ad_layout;
        }
        return R.layout.play_detail_live_ad_layout;
    }

    public LiveAdFragment(boolean isLandscape) {
        super();
        mIsLandscape = isLandscape;
    }

    @NonNull
    @Override
    public Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();

        presenter.addPresenter(new KwaiLiveAdTKPresenter());
        presenter.addPresenter(new PhotoLogGroupPresent());
        if (mIsLandscape) {
            SlideFeedAdComponent component = ComponentsManager.get(SlideFeedAdComponent.class);
            // In landscape the feed-ad component is required and its absence throws
            // NullPointerException; portrait tolerates a missing component below.
            Objects.requireNonNull(component).appendLandscapeFeedAdPresenter(presenter);
        } else {
            presenter.addPresenter(new DetailTitleBarPresenter());
            presenter.addPresenter(new DetailPlaySpeedPresenter());
            // The hot-ad block and reward-free presenters are added only when mAdTemplate's page
            // name is TUBE_HOT, and only in portrait.
            if (TextUtils.equals(SlideLogHelper.getPageName(mAdTemplate), "TUBE_HOT")) {
                presenter.addPresenter(new HotAdBlockPresenter());
                presenter.addPresenter(new HotRewardAdFreePresenter());
            }
        }

        if (ConfigManagerSingle.Companion.getInstance().enableFeedAdClientStrategy()) {
            presenter.addPresenter(new AdClearPresenter());
        }

        // Looked up again because the landscape lookup above is scoped to its branch; the reward
        // pendant and auto-play presenters are skipped when the component is absent.
        SlideFeedAdComponent component = ComponentsManager.get(SlideFeedAdComponent.class);
        if (component != null) {
            component.appendRewardPendantPresenter(presenter);
            component.appendAutoPlayPresenter(presenter);
        }

        return presenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            Logger.e(TAG, "bundle is null");
            return;
        }
        mPosition = bundle.getInt("KEY_INDEX_IN_VIEW_PAGER");

        // getArguments() is read a second time; it was checked non-null just above.
        Serializable data = getArguments().getSerializable("key_template");
        if (!(data instanceof DetailInfo)) {
            Logger.e(TAG, "data is not instanceof CtAdTemplate:" + data);
            return;
        }
        mAdTemplate = (DetailInfo) data;


        // Reached only after mPosition and mAdTemplate are filled, so super runs with both fields
        // set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public LiveAdCallerContext onCreateCallerContext() {
        LiveAdCallerContext callerContext = new LiveAdCallerContext();
        callerContext.mTKLoadObserve = new TKLoadObserve();
        callerContext.mKsFragment = this;
        callerContext.mHomePageHelper = mHomePageHelper;
        // Created and started here, and released through LiveAdCallerContext.release().
        // KwaiLiveAdTKPresenter registers its visibility listener on it during bind.
        callerContext.mFragmentPageVisibleHelper =
                new FragmentPageVisibleHelper(this, mContainerView, 70);
        callerContext.mFragmentPageVisibleHelper.startObserveViewVisible();
        callerContext.mViewPager = mViewPager;
        callerContext.mAdTemplate = mAdTemplate;
        callerContext.mPosition = mPosition;
        callerContext.mSlidePage = this.mHomePageHelper.mSlidePage;
        // Copied so the TK presenter's margin choice can take orientation into account.
        callerContext.mIsLandscape = this.mIsLandscape;
        return callerContext;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onMainStart() {

    }


}
