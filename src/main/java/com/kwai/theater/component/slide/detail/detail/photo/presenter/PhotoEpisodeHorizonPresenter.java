/*
 * Drives a horizontally paged episode strip for serial items on a detail page. onBind skips ads;
 * for an item the slide-play manager reports as a serial episode, it builds an adapter from that
 * tube's cached episode list, shows the pager and indicator, and attaches listeners. Once layout
 * has run it seeks to the playing episode. Scrolling shifts the video view to follow the current
 * card, page changes move the indicator, and layout or video-size changes resize the adapter's
 * items. A touch listener sorts each gesture as vertical or horizontal, feeding undecided events
 * to the speed-control layout and cancelling them once a direction is known; onCreate must run
 * before onBind because it looks up every view used here.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.widget.EpisodeIndicatorView;
import com.kwai.theater.component.slide.detail.detail.widget.SlideHorizonVideoControlRecyclerView;
import com.kwai.theater.core.log.Logger;

import java.util.List;

public class PhotoEpisodeHorizonPresenter extends DetailBasePresenter {
    private static final String TAG = "PhotoEpisodeHorizonPresenter";
    /**
     * Passed to the pager's setAnimationDuration on each serial bind.
     */
    private static final int SWITCH_ANIMATION_DURATION = 300;
    /**
     * Pager with one page per episode; its listeners are attached in onBind and removed in
     * onUnbind.
     */
    private SlideHorizonVideoControlRecyclerView mRvPlayer;
    /**
     * The video view whose translationX tracks the current episode's card while the pager scrolls.
     */
    private DetailVideoView mPlayerContainer;
    /**
     * Created again on each serial bind and set to null in onUnbind, so posted or late callbacks
     * check it before use.
     */
    private PhotoSerialEpisodeAdapter mAdapter;
    private EpisodeIndicatorView mIndicatorView;
    /**
     * Receives touch events while a gesture's direction is still undecided.
     */
    private PhotoSpeedControlFrameLayout mSpeedControlFrameLayout;

    /**
     * Episodes for the current tube, fetched by tube id from the slide-play manager and handed to
     * the adapter.
     */
    private List<DetailInfo> mSerialDetailInfoList;

    /**
     * 触摸事件处理
     */
    private float mDownX, mDownY;
    /**
     * Scaled touch slop read in onCreate; a gesture's movement along an axis must pass it before
     * the gesture gets a direction.
     */
    private int mTouchSlop;
    /**
     * Once either direction flag is set, later MOVE events return at once; both flags are cleared
     * on DOWN, UP and CANCEL.
     */
    private boolean mIsHorizontalScroll = false;
    private boolean mIsVerticalScroll = false;
    /**
     * Registered only inside the posted block in onBind, after the first seek, and forwards each
     * new page position to the indicator.
     */
    private SlideHorizonVideoControlRecyclerView.OnPositionChangeListener mPositionChangeListener = new SlideHorizonVideoControlRecyclerView.OnPositionChangeListener() {
        @Override
        public void onPositionChanged(int position) {
            Logger.d(TAG, "onPositionChanged: " + position + "TubeName:" + DetailInfoHelper.getTubeName(mCallerContext.mAdTemplate));
            PhotoEpisodeHorizonPresenter.this.updatePosition(position);
        }
    };
    /**
     * Added to the video view on each serial bind; when the video's size or scale type changes,
     * every cover in the adapter is resized to match.
     */
    private DetailVideoView.OnVideoSizeChangeListener mOnVideoSizeChangeListener = new DetailVideoView.OnVideoSizeChangeListener() {
        @Override
        public void onSizeChange(int videoWidth, int videoHeight, ImageView.ScaleType scaleType) {
            Logger.d(TAG, "onVideoSizeChange: " + videoWidth + "x" + videoHeight + ", scaleType=" + scaleType);
            
            if (mAdapter == null) {
                Logger.w(TAG, "Adapter is null, skipping size update");
                return;
            }
            
            if (mRvPlayer == null) {
                Logger.w(TAG, "RecyclerView is null, skipping size update");
                return;
            }
            
            mAdapter.updateAllCoversSize(mRvPlayer, videoWidth, videoHeight, scaleType);
        }
    };
    private RecyclerView.OnScrollListener mScrollStateListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Keeps the latest scroll state in mLastScrollState.
            mLastScrollState = newState;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (mPlayerContainer != null) {
                int translationX = 0;
                // The current item's adapter position is looked up from the bound template on
                // every scroll step.
                int curPos = mAdapter.getItemPosition(mCallerContext.mAdTemplate);
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(curPos);
                // If the current card has no view holder, the player is moved one full pager width
                // to the left; otherwise it follows the card, e.g. a card whose left edge is at
                // -200 during a swipe moves the player 200 px left.
                if (vh == null) {
                    translationX = -mRvPlayer.getMeasuredWidth();
                } else {
                    translationX = vh.itemView.getLeft();
                }
                mPlayerContainer.setTranslationX(translationX);
            }
        }
    };
    private int mLastScrollState;
    /**
     * Sends the measured size to the adapter only when both sides are positive, and resets the
     * player offset only when width or height really changed, not when the view merely moved.
     */
    private View.OnLayoutChangeListener mRvPlayerLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 当屏幕尺寸变化时，更新子View的尺寸
            if (mRvPlayer != null) {
                int newWidth = mRvPlayer.getMeasuredWidth();
                int newHeight = mRvPlayer.getMeasuredHeight();

                // 更新适配器中的尺寸信息
                if (mAdapter != null && newWidth > 0 && newHeight > 0) {
                    Logger.d(TAG, "onLayoutChange: screenSize=" + newWidth + "x" + newHeight);
                    mAdapter.setRootSize(newWidth, newHeight);
                }

                // 重置播放器状态
                if (mPlayerContainer != null && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
                    mPlayerContainer.setTranslationX(0);
                }
            }
        }
    };
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // True while the speed-control layout has received this gesture's DOWN and no closing UP
        // or CANCEL, so a forwarded gesture is closed only once.
        private boolean mEventForwardedToChild = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Each DOWN is forwarded and clears the gesture state; every branch returns false
                // so the pager still gets each event.
                case MotionEvent.ACTION_DOWN:
                    // 记录按下位置
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mIsHorizontalScroll = false;
                    mIsVerticalScroll = false;
                    mEventForwardedToChild = false;

                    Logger.d(TAG, "Touch DOWN: x=" + mDownX + ", y=" + mDownY);

                    // 将DOWN事件转发给子View
                    forwardEventToChild(event);
                    mEventForwardedToChild = true;
                    return false;

                case MotionEvent.ACTION_MOVE:
                    // Distances are measured from the DOWN point, not from the previous MOVE.
                    float moveX = Math.abs(event.getX() - mDownX);
                    float moveY = Math.abs(event.getY() - mDownY);

                    // 如果已经确定了滚动方向，直接返回当前拦截决策
                    if (mIsHorizontalScroll || mIsVerticalScroll) {
                        return false; // 让RecyclerView处理滑动
                    }

                    // 判断是垂直滚动还是水平滚动
                    if (moveY > mTouchSlop && moveX < moveY * 1.5f) {
                        // 垂直滚动
                        mIsVerticalScroll = true;
                        Logger.d(TAG, "Vertical scroll detected, moveX=" + moveX + ", moveY=" + moveY);

                        // 发送CANCEL事件给子View
                        if (mEventForwardedToChild) {
                            sendCancelEventToChild(event);
                            mEventForwardedToChild = false;
                        }

                        return false;
                    } else if (moveX > mTouchSlop && moveX > moveY * 1.5f) {
                        // 水平滑动，检查是否在第一页
                        float deltaX = event.getX() - mDownX;
                        // At the first page swiping right, or at the last page swiping left, the
                        // child is cancelled but no direction flag is set, so later MOVE events
                        // run this check again.
                        if (mRvPlayer.isFirstPage() && deltaX > 0) {
                            // 在第一页右滑，不拦截，让子RecyclerView处理
                            Logger.d(TAG, "First page + right swipe, not intercepting");

                            if (mEventForwardedToChild) {
                                sendCancelEventToChild(event);
                                mEventForwardedToChild = false;
                            }

                            return false;
                        } else if (mRvPlayer.isLastPage(mCallerContext.mAdTemplate) && deltaX < 0) {
                            // 在最后一页左滑，不拦截，让子RecyclerView处理
                            Logger.d(TAG, "Last page + left swipe, not intercepting");

                            if (mEventForwardedToChild) {
                                sendCancelEventToChild(event);
                                mEventForwardedToChild = false;
                            }

                            return false;
                        }

                        // 水平滑动，让子RecyclerView处理
                        mIsHorizontalScroll = true;
                        Logger.d(TAG, "Horizontal scroll detected, moveX=" + moveX + ", moveY=" + moveY);

                        // 发送CANCEL事件给子View
                        if (mEventForwardedToChild) {
                            sendCancelEventToChild(event);
                            mEventForwardedToChild = false;
                        }

                        return false;
                    }

                    // 如果已经转发过DOWN事件且移动未超过阈值，继续转发MOVE事件
                    if (mEventForwardedToChild && !mIsVerticalScroll && !mIsHorizontalScroll) {
                        if (moveX <= mTouchSlop && moveY <= mTouchSlop) {
                            forwardEventToChild(event);
                        }
                    }

                    return false;

                case MotionEvent.ACTION_UP:
                    Logger.d(TAG, "Touch UP: isHorizontal=" + mIsHorizontalScroll + ", isVertical=" + mIsVerticalScroll);

                    // 如果已经转发过DOWN事件且没有确定为垂直或水平滚动，转发UP事件
                    if (!mIsHorizontalScroll && !mIsVerticalScroll && mEventForwardedToChild) {
                        forwardEventToChild(event);
                    }

                    // 重置状态
                    mIsHorizontalScroll = false;
                    mIsVerticalScroll = false;
                    mEventForwardedToChild = false;
                    return false;

                case MotionEvent.ACTION_CANCEL:
                    Logger.d(TAG, "Touch CANCEL");

                    // 如果已经转发过DOWN事件，发送CANCEL给子View
                    if (mEventForwardedToChild) {
                        forwardEventToChild(event);
                    }

                    // 重置状态
                    mIsHorizontalScroll = false;
                    mIsVerticalScroll = false;
                    mEventForwardedToChild = false;
                    return false;
            }
            return false;
        }
    };

    /**
     * 将事件转发给子View
     */
    private void forwardEventToChild(MotionEvent event) {
        // The layout is null until onCreate has run.
        if (mSpeedControlFrameLayout == null) {
            return;
        }

        Logger.v(TAG, "Forward event to child: action=" + event.getAction());

        // 转发事件给PhotoSpeedControlFrameLayout
        mSpeedControlFrameLayout.dispatchTouchEvent(event);
    }

    /**
     * 发送CANCEL事件给子View
     */
    private void sendCancelEventToChild(MotionEvent event) {
        if (mSpeedControlFrameLayout == null) {
            return;
        }

        // 创建一个CANCEL事件
        MotionEvent cancelEvent = MotionEvent.obtain(
                event.getDownTime(),
                event.getEventTime(),
                MotionEvent.ACTION_CANCEL,
                event.getX(),
                event.getY(),
                0
        );

        Logger.v(TAG, "Send CANCEL event to child");

        // 发送到子View
        mSpeedControlFrameLayout.dispatchTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    private void updatePosition(int position) {
        Logger.d(TAG, "IndicatorView updatePosition:" + position + ", TubeName:" + DetailInfoHelper.getTubeName(mCallerContext.mAdTemplate));
        // Null until onCreate has run.
        if (mIndicatorView == null) {
            return;
        }
        mIndicatorView.setCurrentPosition(position);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBind() {
        super.onBind();

        // The offset is reset before the ad check, so an ad or non-serial item never keeps a shift
        // left by the previous bind.
        if (mPlayerContainer != null) {
            mPlayerContainer.setTranslationX(0);
        }

        // 如果是广告，不进行剧集处理
        if (DetailInfoHelper.isAd(mCallerContext.mAdTemplate)) {
            return;
        }

        String tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate);
        int curEpisode = DetailInfoHelper.getPhotoInfoEpisodeNumber(mCallerContext.mAdTemplate);
        //判断是否是连续剧
        if (DrawFeedDataSlidePlayManager.INSTANCE.isSerialPhotoEpisode(mCallerContext.mAdTemplate)) {
            //获取该剧的剧集数据
            mSerialDetailInfoList = DrawFeedDataSlidePlayManager.INSTANCE.getDrawFeedData(tubeId);
            mAdapter = new PhotoSerialEpisodeAdapter(mSerialDetailInfoList);
            // Measured size may still be 0 here; the layout listener supplies the real size later.
            mAdapter.setRootSize(mRvPlayer.getMeasuredWidth(), mRvPlayer.getMeasuredHeight());
            mRvPlayer.setAdapter(mAdapter);
            mRvPlayer.setAnimationDuration(SWITCH_ANIMATION_DURATION);

            // 显示 RecyclerView
            mRvPlayer.setVisibility(View.VISIBLE);
            mIndicatorView.setVisibility(View.VISIBLE);

            // Posted so the seek runs after the pager has laid out the new adapter; the null check
            // covers an unbind that happens before the runnable runs.
            mRvPlayer.post(() -> {
                if (mAdapter == null) {
                    Logger.w(TAG, "seekToPosition: mAdapter is null, skip");
                    return;
                }

                // 确定需要播放的 position
                seekToPosition();

                //监听位置变化与滚动
                mRvPlayer.registerPositionChangedListener(mPositionChangeListener);
                mRvPlayer.addOnScrollListener(mScrollStateListener);
            });
            // Touch, layout and video-size listeners are attached at once, unlike the position and
            // scroll listeners.
            mRvPlayer.setOnTouchListener(mTouchListener);
            mRvPlayer.addOnLayoutChangeListener(mRvPlayerLayoutChangeListener);
            mPlayerContainer.addVideoSizeChangeListener(mOnVideoSizeChangeListener);
        } else {
            // 不是连续剧，隐藏 RecyclerView
            mIndicatorView.setVisibility(View.GONE);
            mRvPlayer.setVisibility(View.GONE);
            Logger.d(TAG, "Current episode " + curEpisode + " not in cache for tubeName: " + DetailInfoHelper.getTubeName(mCallerContext.mAdTemplate));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRvPlayer = (SlideHorizonVideoControlRecyclerView) findViewById(R.id.slide_horizon_player);
        mPlayerContainer = (DetailVideoView) findViewById(R.id.ksad_video_player);
        mSpeedControlFrameLayout = (PhotoSpeedControlFrameLayout) findViewById(R.id.ksad_video_container);
        mIndicatorView = (EpisodeIndicatorView) findViewById(R.id.slide_horizon_tip_dots);
        // Touch slop scaled to the display density.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onUnbind() {
        // Clearing mAdapter makes the size callback skip, and makes the posted seek skip if unbind
        // comes before it runs.
        super.onUnbind();
        // 隐藏 RecyclerView
        mRvPlayer.setVisibility(View.GONE);
        // 隐藏 IndicatorView
        mIndicatorView.setVisibility(View.GONE);
        mRvPlayer.setOnTouchListener(null);
        mRvPlayer.unregisterPositionChangedListener();
        mRvPlayer.removeOnScrollListener(mScrollStateListener);
        mRvPlayer.removeOnLayoutChangeListener(mRvPlayerLayoutChangeListener);
        mPlayerContainer.removeVideoSizeChangeListener(mOnVideoSizeChangeListener);
        mAdapter = null;
        Logger.d(TAG, "onUnbind: reset mHasInitializedPosition");
    }

    /**
     * 确定并跳转到需要播放的 position
     */
    public void seekToPosition() {
        // Assumes mAdapter is non-null; its only caller here checks first. The indicator's total
        // is reset on every call.
        mIndicatorView.setTotalCount(mAdapter.getItemCount());

        // -1 means no playing position, and no seek happens when the target is already current.
        // Larger targets are clamped, e.g. 12 items and target 15 seek to 11.
        int targetPos = mRvPlayer.getPlayingPos(mCallerContext.mAdTemplate);
        if (targetPos != -1 && targetPos != mRvPlayer.getCurrentPosition()) {
            targetPos = Math.min(targetPos, mAdapter.getItemCount() - 1);
            mRvPlayer.hardSeek(targetPos);
            mIndicatorView.setCurrentPositionImmediate(targetPos);
            Logger.d(TAG, "seekToPosition: called hardSeekSilent to " + targetPos + " TubeName:" + DetailInfoHelper.getTubeName(mCallerContext.mAdTemplate));
        }

        // The position is logged 1-based against the item count.
        Logger.d(TAG, "onBind started curPos: " + (mRvPlayer.getCurrentPosition() + 1) + "/" + mAdapter.getItemCount());
    }
}
