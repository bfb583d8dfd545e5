/*
 * State shared by a detail page's fragment and presenters: flags for playback and paging, the
 * page's data, references to the pager and player, and the listener lists the fragment notifies.
 * release stops the player and clears the download helper when they are present, and
 * BaseMvpFragment calls it from onDestroyView.
 */
package com.kwai.theater.component.slide.detail.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.component.base.core.listener.DetailCallback;
import com.kwai.theater.component.base.core.listener.FragmentListener;
import com.kwai.theater.component.base.core.listener.DetailFragmentListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.BaseModel;
import com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout.SwipeListener;
import com.kwai.theater.widget.seekbar.SeekBarState;
import com.kwai.theater.widget.swipControl.SwipeController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailPageModel extends BaseModel {
    public boolean isPlayRequested;
    public boolean isLoadingMore;
    public boolean isEnded;
    public boolean isRefreshing;
    public boolean hasInit = false;
    public List<String> pageIds = new ArrayList<>();

    @NonNull
    public HomePageHelper homeModel = new HomePageHelper();

    /**
     * Built as a CopyOnWriteArrayList, so iteration in BaseDetailFragment runs over a snapshot,
     * and a listener that adds or removes listeners during a page event does not break the loop.
     */
    public List<PageListener> pageListeners = new CopyOnWriteArrayList<>();
    public BaseFragment fragment;
    public List<FragmentListener> fragmentListeners =
            new LinkedList<>();
    /**
     * Receives the lifecycle calls forwarded by BaseDetailFragment; because it is a plain
     * ArrayList, changing it from inside one of those callbacks would throw
     * ConcurrentModificationException.
     */
    public List<DetailFragmentListener> lifecycleListeners = new ArrayList<>();
    public List<DetailCallback> callbacks = new ArrayList<>();
    public List<SwipeListener> swipeListeners = new LinkedList<>();
    @Nullable
    public ApkDownloadHelper downloadHelper;

    @NonNull
    public DetailInfo detailInfo;
    public int pageIndex;
    public boolean autoPlay = true;
    public SwipeController swipeControl;

    public DetailPlayModule videoPlayer;
    public SlidePlayViewPager viewPager;

    @SlidePage
    public String slidePageType;

    public SeekBarState seekBarState;

    /**
     * Field values are not reset here, because BaseMvpFragment creates a fresh model for the next
     * view instead of reusing this one.
     */
    @Override
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release(true);
        }
        if (downloadHelper != null) {
            downloadHelper.clear();
        }
    }
}
