/*
 * Shows one live stream inside the slide pager. onViewCreated reads the pager index and DetailInfo
 * from the fragment arguments, stores them with the data key, and only then calls the base method.
 * onCreateCallerContext reads those fields to build the shared context. That context holds a bind
 * owner from the host live service, with its player and long connection, plus the config, end and
 * exception services. onCreatePresenter chains the presenters that work on that context.
 */
package com.kwai.theater.component.adLive.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.live.IHostLiveService;
import com.kwai.theater.api.host.live.ILiveBindOwner;
import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.config.LivePlayConfigService;
import com.kwai.theater.component.adLive.presenter.LiveDetailCallerContext;
import com.kwai.theater.component.adLive.detail.plugin.LivePluginProvider;
import com.kwai.theater.component.adLive.detail.presenter.LiveAudienceEndPresenter;
import com.kwai.theater.component.adLive.detail.presenter.LiveAudienceLongConnectionPresenter;
import com.kwai.theater.component.adLive.detail.presenter.LiveCommentsPresenter;
import com.kwai.theater.component.adLive.detail.presenter.LiveDetailLoadingPresenter;
import com.kwai.theater.component.adLive.detail.presenter.LiveDetailTKPresenter;
import com.kwai.theater.component.adLive.detail.presenter.LiveHorizontalSwipePresenter;
import com.kwai.theater.component.adLive.detail.presenter.LiveInputPresenter;
import com.kwai.theater.component.adLive.detail.presenter.LiveLikePresenter;
import com.kwai.theater.component.adLive.detail.presenter.LivePlayConfigPresenter;
import com.kwai.theater.component.adLive.detail.presenter.LiveStopPlayPresenter;
import com.kwai.theater.component.adLive.end.LiveAudienceEndService;
import com.kwai.theater.component.adLive.exceptionhandle.LiveExceptionService;
import com.kwai.theater.component.adLive.listener.TKLoadObserve;
import com.kwai.theater.component.adLive.video.listener.LivePlayerController;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.io.Serializable;

public class LivePlayFragment extends DetailBaseFragment {
    private static final String TAG = "LiveDetailFragment";
    /**
     * Index of this page in the pager, read from KEY_INDEX_IN_VIEW_PAGER and copied into the
     * caller context.
     */
    private int mPosition;
    private DetailInfo mAdTemplate;
    /**
     * Page data key taken from the home param's liveDetailInfo and passed to the host when the
     * bind owner is created.
     */
    private String mDataKey;

    public LivePlayFragment() {
    }

    /**
     * Serializes the stream's LiveDetailInfo to a JSON string for the host live service; it needs
     * mAdTemplate, which onViewCreated sets.
     */
    private String convertDetail() {
        Object result = PatchProxy.apply(this, LivePlayFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return mAdTemplate.mLiveDetailInfo.toJson().toString();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_play_fragement_layout;
    }

    @NonNull
    public Presenter onCreatePresenter() {
        Object result = PatchProxy.apply(this, LivePlayFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // Ten presenters share one caller context, kept in the order they are added: TK and
        // loading first, then config and the long connection, and horizontal swipe last.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new LiveDetailTKPresenter());
        presenter.addPresenter(new LiveDetailLoadingPresenter());
        presenter.addPresenter(new LivePlayConfigPresenter());
        presenter.addPresenter(new LiveAudienceLongConnectionPresenter());
        presenter.addPresenter(new LiveCommentsPresenter());
        presenter.addPresenter(new LiveInputPresenter());
        presenter.addPresenter(new LiveLikePresenter());
        presenter.addPresenter(new LiveAudienceEndPresenter());
        presenter.addPresenter(new LiveStopPlayPresenter());
        presenter.addPresenter(new LiveHorizontalSwipePresenter());
        return presenter;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, LivePlayFragment.class, "2")) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, LivePlayFragment.class, "1")) {
            return;
        }
        Bundle b = this.getArguments();
        // Without arguments the method returns before calling super, so the base view setup does
        // not run.
        if (b == null) {
            Logger.e(TAG, "bundle is null");
            return;
        }

        mPosition = b.getInt("KEY_INDEX_IN_VIEW_PAGER");
        Serializable serializable = getArguments().getSerializable("key_template");
        // A missing or wrongly typed template also returns early without super, leaving
        // mAdTemplate null.
        if (!(serializable instanceof DetailInfo)) {
            Logger.e(TAG, "data is not instanceof CtAdTemplate:" + serializable);
            return;
        }
        mAdTemplate = (DetailInfo) serializable;
        // The data key comes from the home param rather than the bundle, so mHomePageHelper must
        // already be set here.
        mDataKey = mHomePageHelper.mEpisodeHomeParam.liveDetailInfo.pageDataKey;
        // Base setup runs last, after the template and data key that the caller context needs are
        // in place.
        super.onViewCreated(view, savedInstanceState);
    }

    public LiveDetailCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, LivePlayFragment.class, "3");
        if (result != PatchProxyResult.class) {
            return (LiveDetailCallerContext) result;
        }
        LiveDetailCallerContext callerContext = new LiveDetailCallerContext();
        // The host live service builds the bind owner from the data key, the detail JSON and a
        // plugin provider; the player and long connection below both come from it.
        ILiveBindOwner liveBindOwner = ServiceProvider.getHostService(IHostLiveService.class).createLiveBindOwner(mDataKey, convertDetail(), new LivePluginProvider());
        callerContext.mLiveBindOwner = liveBindOwner;
        callerContext.mKsFragment = this;
        callerContext.mTKLoadObserve = new TKLoadObserve();
        callerContext.mPlayerController = new LivePlayerController(liveBindOwner.getLivePlayer());
        callerContext.mLiveLongConnection = liveBindOwner.getLongConnection();
        // mLiveAudienceEndManager and mLiveEndService are given two separate
        // LiveAudienceEndService instances.
        callerContext.mLiveAudienceEndManager = new LiveAudienceEndService();
        // The long connection is initialised as soon as it is obtained, while the context is still
        // being built.
        callerContext.mLiveLongConnection.init();
        callerContext.mPlayConfigService = new LivePlayConfigService(mAdTemplate);
        callerContext.mLiveEndService = new LiveAudienceEndService();
        callerContext.mHomePageHelper = mHomePageHelper;
        callerContext.mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        // Observation of the container view's visibility starts as soon as the helper is created.
        callerContext.mFragmentPageVisibleHelper.startObserveViewVisible();
        callerContext.mViewPager = this.mViewPager;
        callerContext.mAdTemplate = mAdTemplate;
        callerContext.mPosition = mPosition;
        callerContext.mSlidePage = mHomePageHelper.mSlidePage;
        // The exception service receives the context itself, created last so that the other fields
        // are already filled when it gets it.
        callerContext.mExceptionService = new LiveExceptionService(this.getActivity(), callerContext);
        return callerContext;
    }

    /**
     * Returns false, so this fragment does not use the base fragment's lazy mode.
     */
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onMainStart() {
    }
}
