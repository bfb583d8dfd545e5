/*
 * Contract for a slide live-ad component: it supplies a detail live-ad fragment, takes presenters
 * appended to the slide home and detail pages, and tests a fragment with isLiveAd.
 */
package com.kwai.theater.component.api.liveAd;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.mvp.Presenter;

public interface SlideLiveAdComponent extends Components {
    KSFragment getDetailLiveAdFragment();

    void appendSlideHomePresenter(Presenter presenter);

    void appendSlideDetailPresenter(Presenter presenter);

    boolean isLiveAd(KSFragment kSFragment);
}
