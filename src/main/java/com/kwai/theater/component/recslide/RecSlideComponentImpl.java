/*
 * Implements RecSlideComponent: it hands out new fragments for the hot tube, hot board and rec
 * slide screens, launches the drama list activity, resets play speed state and adds presenters to
 * detail photo fragments. The presenter hooks read their config switches on each call, so a switch
 * change affects only fragments built afterwards.
 */
package com.kwai.theater.component.recslide;

import android.app.Activity;
import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.recslide.RecSlideComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.recslide.detail.DetailPhotoPreLoadVideoPresenter;
import com.kwai.theater.component.recslide.detail.DetailPhotoPreloadDataPresenter;
import com.kwai.theater.component.recslide.detail.DetailPhotoTubeEnterPresenter;
import com.kwai.theater.component.recslide.dramalist.DramaListActivity;
import com.kwai.theater.component.recslide.hotboard.HotBoardTabFragment;
import com.kwai.theater.component.recslide.hottube.HotTubeHomeFragment;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.mvp.Presenter;

public class RecSlideComponentImpl extends DefaultComponents implements RecSlideComponent {
    @Override
    public Class<?> getComponentsType() {
        // The class key this implementation is registered under.
        return RecSlideComponent.class;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void clearSlideData() {
        if (PatchProxy.applyVoid(this, RecSlideComponentImpl.class, "6")) {
            return;
        }
        // Clearing slide data only resets the shared PlaySpeedManager instance, passing null to
        // onDestroy.
        PlaySpeedManager.Companion.getInstance().onDestroy(null);
    }

    @Override
    public KSFragment getHotTubeFragment() {
        Object result = PatchProxy.apply(this, RecSlideComponentImpl.class, "2");
        // A new HotTubeHomeFragment is built on each call rather than cached.
        return result != PatchProxyResult.class ? (KSFragment) result : new HotTubeHomeFragment(false);
    }

    @Override
    public KSFragment getHotBoardFragment() {
        return new HotBoardTabFragment(false);
    }

    @Override
    public BaseKSFragment getRecSlideFragment(SlideHomeParam slideHomeParam) {
        Object result = PatchProxy.applyOneRefs(slideHomeParam, this, RecSlideComponentImpl.class, "1");
        // Returns a RecHotTabFragment built from the given param, not a RecSlideHomeFragment.
        return result != PatchProxyResult.class ? (BaseKSFragment) result : RecHotTabFragment.newInstance(slideHomeParam);
    }

    @Override
    public void launchDramaListActivity(Activity activity, SlideHomeParam slideHomeParam) {
        if (PatchProxy.applyVoidTwoRefs(activity, slideHomeParam, this, RecSlideComponentImpl.class, "5")) {
            return;
        }
        DramaListActivity.launch(activity, slideHomeParam);
    }

    @Override
    public void onDetailPhotoFragmentCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, RecSlideComponentImpl.class, "3")) {
            return;
        }
        // The tube-enter presenter is always added first. The data and video preload presenters
        // follow in that order, each only when its switch is on.
        presenter.addPresenter(new DetailPhotoTubeEnterPresenter());
        if (SdkConfigManager.getBooleanConfig(ConfigList.recSlidePreloadSwitch)) {
            presenter.addPresenter(new DetailPhotoPreloadDataPresenter());
        }
        if (SdkConfigManager.getBooleanConfig(ConfigList.recSlideVideoPreloadSwitch)) {
            presenter.addPresenter(new DetailPhotoPreLoadVideoPresenter());
        }
    }

    @Override
    public void onKCMPDetailPhotoFragmentCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, RecSlideComponentImpl.class, "4")) {
            return;
        }
        // Same preload presenters and order as the detail hook above, but without the tube-enter
        // presenter.
        if (SdkConfigManager.getBooleanConfig(ConfigList.recSlidePreloadSwitch)) {
            presenter.addPresenter(new DetailPhotoPreloadDataPresenter());
        }
        if (SdkConfigManager.getBooleanConfig(ConfigList.recSlideVideoPreloadSwitch)) {
            presenter.addPresenter(new DetailPhotoPreLoadVideoPresenter());
        }
    }
}
