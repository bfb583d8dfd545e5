/*
 * Contract for the slide feed module. It supplies the hot tube, hot board and slide feed
 * fragments, starts the drama list activity and clears slide data. It also receives presenters
 * when detail photo fragments are created, through separate hooks for the plain and KCMP variants.
 */
package com.kwai.theater.component.api.recslide;

import android.app.Activity;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.mvp.Presenter;

public interface RecSlideComponent extends Components {
    public KSFragment getHotTubeFragment();

    /** The hot board page (its boards as tabs), as the feed's home tab shows it. */
    KSFragment getHotBoardFragment();

    public void onDetailPhotoFragmentCreatePresenter(Presenter presenter);

    void launchDramaListActivity(Activity activity, SlideHomeParam slideHomeParam);

    BaseKSFragment getRecSlideFragment(SlideHomeParam param);

    void clearSlideData();

    void onKCMPDetailPhotoFragmentCreatePresenter(Presenter presenter);
}
