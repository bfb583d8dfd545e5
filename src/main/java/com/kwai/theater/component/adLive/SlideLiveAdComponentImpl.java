/*
 * Serves as the SlideLiveAdComponent implementation for the live-ad detail page. It returns a new
 * LiveDetailFragment on each request and treats a fragment as a live ad only when it is that
 * fragment type. init and both presenter append hooks are empty, so it adds nothing to the slide
 * detail or home presenters.
 */
package com.kwai.theater.component.adLive;

import android.content.Context;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.adLive.fragment.LiveDetailFragment;
import com.kwai.theater.component.api.liveAd.SlideLiveAdComponent;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SlideLiveAdComponentImpl extends DefaultComponents implements SlideLiveAdComponent {

    @Override
    public void init(Context context) {
    }

    @Override
    public KSFragment getDetailLiveAdFragment() {
        return new LiveDetailFragment();
    }

    @Override
    public boolean isLiveAd(KSFragment ksFragment) {
        return ksFragment instanceof LiveDetailFragment;
    }

    @Override
    public Class<?> getComponentsType() {
        return SlideLiveAdComponent.class;
    }

    @Override
    public void appendSlideDetailPresenter(Presenter detailPresenter) {
    }

    @Override
    public void appendSlideHomePresenter(Presenter detailPresenter) {
    }
}
