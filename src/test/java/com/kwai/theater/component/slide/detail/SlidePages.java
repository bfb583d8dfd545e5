package com.kwai.theater.component.slide.detail;

import android.view.View;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;

import java.time.Duration;

/** What the slide job tests look for in a drama's pager. */
public final class SlidePages {
    /**
     * How far the tests move the main looper's clock between looks: a page's bullet comments
     * (DanmakuView) ask for frames for as long as they play, so the tests pause the Choreographer
     * (ShadowChoreographer.setPaused) and frames come only as the clock moves.
     */
    public static final Duration STEP = Duration.ofMillis(20);

    private SlidePages() {
    }

    /** The view of the pager's current page when it is the given episode's, else null. */
    public static View episodePage(SlidePlayViewPager pager, int number) {
        DetailInfo current = pager.getCurrentData();
        if (current == null || DetailInfoHelper.getPhotoInfoEpisodeNumber(current) != number) {
            return null;
        }
        KSFragment page = pager.getAdapter().getCurrentFragment();
        return page == null ? null : page.getView();
    }

    /** The pager's current page is the given episode and its video view shows. */
    public static boolean showsEpisode(SlidePlayViewPager pager, int number) {
        View page = episodePage(pager, number);
        View video = page == null ? null : page.findViewById(R.id.ksad_video_player);
        return video != null && video.isShown();
    }
}
