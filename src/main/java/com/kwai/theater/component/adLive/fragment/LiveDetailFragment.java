/*
 * Hosts one live ad as a page in the slide detail pager. The pager index and the DetailInfo
 * template are read from the fragment arguments in onViewCreated, and both are copied into the
 * LiveDetailCallerContext built by onCreateCallerContext. The presenter tree is a title bar, the
 * TK live ad card and photo logging, plus two ad-block presenters on the hot page only. The caller
 * context also carries a visibility helper built on the container view, which the TK presenter
 * uses to time its render reports.
 */
package com.kwai.theater.component.adLive.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.presenter.KwaiLiveAdTKPresenter;
import com.kwai.theater.component.adLive.presenter.LiveDetailCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.photo.log.PhotoLogGroupPresent;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.DetailTitleBarPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.ad.HotAdBlockPresenter;
import com.kwai.theater.component.slide.detail.detail.presenter.ad.HotRewardAdFreePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;

public class LiveDetailFragment extends DetailBaseFragment {

    private static final String TAG = "LiveDetailFragment";
    private int mPosition;
    private DetailInfo mAdTemplate;

    /**
     * Android recreates fragments through a public no-argument constructor, so all data comes from
     * the arguments bundle instead.
     */
    public LiveDetailFragment() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.play_detail_live_ad_layout;
    }

    @Override
    @NonNull
    public Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new DetailTitleBarPresenter());
        presenter.addPresenter(new KwaiLiveAdTKPresenter());
        presenter.addPresenter(new PhotoLogGroupPresent());

        // The block and reward-free presenters are added only when the template's page name equals
        // "TUBE_HOT".
        if (TextUtils.equals(SlideLogHelper.getPageName(mAdTemplate), "TUBE_HOT")) {
            presenter.addPresenter(new HotAdBlockPresenter());
            presenter.addPresenter(new HotRewardAdFreePresenter());
        }

        return presenter;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments it logs and returns before super.onViewCreated, so the base view setup
        // does not run.
        if (bundle == null) {
            Logger.e(TAG, "bundle is null");
            return;
        }
        mPosition = bundle.getInt("KEY_INDEX_IN_VIEW_PAGER");
        Serializable data = getArguments().getSerializable("key_template");
        // A null value also fails instanceof, so a missing template takes this early return as
        // well.
        if (!(data instanceof DetailInfo)) {
            Logger.e(TAG, "data is not instanceof CtAdTemplate:" + data);
            return;
        }
        // The template is assigned before super.onViewCreated, so code the base class runs from
        // that call can read it.
        mAdTemplate = (DetailInfo) data;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public LiveDetailCallerContext onCreateCallerContext() {
        LiveDetailCallerContext callerContext = new LiveDetailCallerContext();
        callerContext.mKsFragment = this;
        callerContext.mHomePageHelper = mHomePageHelper;
        // 处理page not show
        callerContext.mFragmentPageVisibleHelper =
                new FragmentPageVisibleHelper(this,
                        mContainerView, 70);
        callerContext.mViewPager = mViewPager;
        callerContext.mAdTemplate = mAdTemplate;

        // The index read from KEY_INDEX_IN_VIEW_PAGER is handed on so presenters know this page's
        // slot in the pager.
        callerContext.mPosition = mPosition;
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
