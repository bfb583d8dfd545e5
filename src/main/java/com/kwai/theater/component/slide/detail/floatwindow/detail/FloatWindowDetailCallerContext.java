/*
 * Holds the state that the presenters of one floating-window video item share: the item data and
 * its position, the video view, the optional player and progress view, the pager and the slide
 * page. One instance is built per bind by the owning view, and the presenters read from it. The
 * player field is nullable and is not set here, so readers must check it before use. Attach
 * listeners sit in a copy-on-write list, so a listener added or removed during dispatch leaves the
 * running loop unchanged.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.widget.seekbar.IProgressView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FloatWindowDetailCallerContext extends CallerContext {

    // 播放
    public DetailVideoView mDetailVideoView;

    // 视频播放、暂停控制
    @Nullable
    public DetailMediaPlayerImpl mDetailMediaPlayerImpl;

    // 数据
    @NonNull
    public DetailInfo mAdTemplate;
    /**
     * Index of the item as passed to bind.
     */
    public int mPosition;

    /**
     * Starts with its own helper so the field is non-null even before bind replaces it.
     */
    @NonNull
    public HomePageHelper mHomePageHelper = new HomePageHelper();

    // 进度条
    @Nullable
    public IProgressView mMilanoProgressView;

    // 页面 attach 状态监听
    public List<AttachChangedListener> mAttachChangedListeners = new CopyOnWriteArrayList<>();

    @SlidePage
    public String mSlidePage;

    @Nullable
    public SlidePlayViewPager mViewPager;

    /**
     * Does nothing. The owning view unbinds and destroys the presenters before calling this.
     */
    @Override
    public void release() {

    }
}
