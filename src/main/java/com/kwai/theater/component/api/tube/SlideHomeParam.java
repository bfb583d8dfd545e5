/*
 * Mutable, serializable option holder passed to a slide page. obtain() creates it, and chained
 * setters fill it in, each returning this same instance. Its fields cover entry-source flags, tube
 * and episode positions, load-more candidates and their limit, ad and live data, and playback
 * state such as resume position and speed. Several fields start at sentinel defaults that stay in
 * place when their setters are never called: -1 for the from-episode number, select source type
 * and speed, 3 for the load-more limit and 1 for the tab position. KEY_SLIDE_PARAM is a shared key
 * string for it.
 */
package com.kwai.theater.component.api.tube;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.liveAd.LiveParam;
import com.kwai.theater.component.model.response.model.LiveDetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 内页滑屏透传参数
 */
public class SlideHomeParam implements Serializable {
    public boolean isLandscape;
    public boolean isFromRecSlide;
    public boolean mIsFromDp;
    // 透传
    public String mPlayletExtParams;
    public String mTubeId;
    public boolean mExpectSharePlayer;
    public int mFromEpisodeNum = -1;
    public int mFirstShowEpisodeNum;
    public boolean mFromNotification;
    public boolean mFromWidget;
    public long mStartTime;
    public long dramaListId;

    public long resumePlayPosition;

    /**
     * setLoadMoreTubeList refills this same list object instead of replacing it, so a reference
     * read from this field earlier still reflects later calls.
     */
    public List<LoadMoreTubeInfo> mLoadMoreTubeList = new ArrayList<>();
    public static final String KEY_SLIDE_PARAM = "KEY_SLIDE_PARAM";
    public int mFirstPcursor;
    private static final long serialVersionUID = -6597203831126070193L;
    /**
     * The default of 3 holds unless setLoadMorePositionLimit changes it. The TubeInfo overload
     * does so only for IAA ad tubes, while the int overload always does.
     */
    public int mLoadMorePositionLimit = 3;
    public int mJumpSource;
    public int mSelectSourceType = -1;
    /**
     * Created eagerly so a fresh instance already holds one. setSlideAdParam assigns without a
     * check, so callers must pass a non-null value to keep this annotation true.
     */
    @NonNull
    public SlideAdParam mSlideAdParam = new SlideAdParam();
    /**
     * Neither this flag nor hasReportedShareEnter has a setter; both start false, and a caller
     * that needs to set them writes the public fields directly.
     */
    public boolean hasRecordFirstFrame = false; // 是否开始计算过首帧

    public int mRecSlideTabPosition = 1;
    /**
     * Both start from their types' obtain() factories rather than being left unassigned, and their
     * setters replace the whole object.
     */
    public LiveParam liveParam = LiveParam.obtain();
    public LiveDetailInfo liveDetailInfo = LiveDetailInfo.obtain();

    @Nullable
    @Deprecated
    public ClickSource mClickSource;

    public boolean mEnableContinuePlayTips;

    public long mEntryCardPhotoId;
    public List<TubeExcitingClipsModel> excitingClipsList = new ArrayList<>();

    public float speed = -1f;

    public boolean hasReportedShareEnter = false;

    /**
     * Public factory used in place of the private constructor. If PatchProxy returns a replacement
     * value, that instance is returned instead of a new one.
     */
    public static SlideHomeParam obtain() {
        Object result = PatchProxy.apply(null, SlideHomeParam.class, "2");
        if (result != PatchProxyResult.class) {
            return (SlideHomeParam) result;
        }
        return new SlideHomeParam();
    }

    /**
     * Private so outside code goes through obtain(). The body only lets PatchProxy short-circuit,
     * and the field initializers have already run by then.
     */
    private SlideHomeParam() {
        if (PatchProxy.applyVoid(this, SlideHomeParam.class, "1")) {
            return;
        }
    }

    @Deprecated
    public SlideHomeParam setClickSource(@Nullable ClickSource clickSource) {
        this.mClickSource = clickSource;
        return this;
    }

    /**
     * Clears and refills the existing list, copying element references, so later edits to the
     * argument list don't reach this object. A null argument makes addAll throw
     * NullPointerException.
     */
    public SlideHomeParam setLoadMoreTubeList(List<LoadMoreTubeInfo> loadMoreTubeList) {
        Object result = PatchProxy.applyOneRefs(loadMoreTubeList, this, SlideHomeParam.class, "3");
        if (result != PatchProxyResult.class) {
            return (SlideHomeParam) result;
        }
        this.mLoadMoreTubeList.clear();
        this.mLoadMoreTubeList.addAll(loadMoreTubeList);
        return this;
    }

    /**
     * The form the history, chase and actor lists call: the limit as they read it from the tube.
     */
    public SlideHomeParam setLoadMorePositionLimit(int loadMorePositionLimit) {
        // Assigns unconditionally, with no range check, unlike the TubeInfo overload below.
        mLoadMorePositionLimit = loadMorePositionLimit;
        return this;
    }

    /**
     * Changes the limit only when TubeInfoHelper reports the tube as an IAA ad. A tube whose
     * getMaxExpectUnlockCount() returns 5 sets the limit to 5, while any other tube leaves the
     * current value, 3 by default, as it was.
     */
    public SlideHomeParam setLoadMorePositionLimit(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, this, SlideHomeParam.class, "4");
        if (result != PatchProxyResult.class) {
            return (SlideHomeParam) result;
        }
        if (TubeInfoHelper.isTubeIaaAd(tubeInfo)) {
            mLoadMorePositionLimit = tubeInfo.getMaxExpectUnlockCount();
        }
        return this;
    }

    public SlideHomeParam setIsFromRecSlide(boolean isFromRecSlide) {
        this.isFromRecSlide = isFromRecSlide;
        return this;
    }

    public SlideHomeParam setPlayletExtParams(String playletExtParams) {
        this.mPlayletExtParams = playletExtParams;
        return this;
    }

    public SlideHomeParam setTubeId(String tubeId) {
        this.mTubeId = tubeId;
        return this;
    }

    public SlideHomeParam setExpectSharePlayer(boolean expectSharePlayer) {
        this.mExpectSharePlayer = expectSharePlayer;
        return this;
    }

    public SlideHomeParam setFirstShowEpisodeNum(int firstShowEpisodeNum) {
        this.mFirstShowEpisodeNum = firstShowEpisodeNum;
        return this;
    }

    public SlideHomeParam setStartTime(long startTime) {
        this.mStartTime = startTime;
        return this;
    }

    public SlideHomeParam setFirstPcursor(int firstPcursor) {
        this.mFirstPcursor = firstPcursor;
        return this;
    }

    public SlideHomeParam setJumpSource(int jumpSource) {
        this.mJumpSource = jumpSource;
        return this;
    }

    public SlideHomeParam setIsFromDp(boolean isFromDp) {
        this.mIsFromDp = isFromDp;
        return this;
    }

    public SlideHomeParam setEnableContinuePlayTips(boolean enableContinuePlayTips) {
        this.mEnableContinuePlayTips = enableContinuePlayTips;
        return this;
    }

    public SlideHomeParam setFromNotification(boolean fromNotification) {
        this.mFromNotification = fromNotification;
        return this;
    }

    public SlideHomeParam setFromWidget(boolean fromWidget) {
        this.mFromWidget = fromWidget;
        return this;
    }

    public SlideHomeParam setRecSlideTabPosition(int tabPosition) {
        this.mRecSlideTabPosition = tabPosition;
        return this;
    }

    public SlideHomeParam setSelectSourceType(int selectSourceType) {
        this.mSelectSourceType = selectSourceType;
        return this;
    }

    public SlideHomeParam setSlideAdParam(SlideAdParam slideAdParam) {
        this.mSlideAdParam = slideAdParam;
        return this;
    }

    public SlideHomeParam setEntryCardPhotoId(long entryCardPhotoId) {
        this.mEntryCardPhotoId = entryCardPhotoId;
        return this;
    }

    public SlideHomeParam setDramaListId(long dramaListId) {
        this.dramaListId = dramaListId;
        return this;
    }

    public SlideHomeParam setFromEpisodeNum(int fromEpisodeNum) {
        this.mFromEpisodeNum = fromEpisodeNum;
        return this;
    }

    public SlideHomeParam setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        return this;
    }

    public SlideHomeParam setLiveParam(LiveParam liveParam) {
        this.liveParam = liveParam;
        return this;
    }

    public SlideHomeParam setLiveDetailInfo(LiveDetailInfo liveDetailInfo) {
        this.liveDetailInfo = liveDetailInfo;
        return this;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it as setLoadMoreTubeList does,
     * so later changes to that list show through here.
     */
    public SlideHomeParam setExcitingClipsList(List<TubeExcitingClipsModel> excitingClipsList) {
        this.excitingClipsList = excitingClipsList;
        return this;
    }

    public SlideHomeParam setResumePlayPosition(long resumePlayPosition) {
        this.resumePlayPosition = resumePlayPosition;
        return this;
    }

    public SlideHomeParam setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

}
