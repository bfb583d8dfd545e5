/*
 * Turns taps on the video container into live-stream likes. A double-tap detector recognises
 * double taps and quick follow-up taps, and each accepted like plays a pooled Lottie heart and
 * raises a pending count. A main-looper handler batches that count into one LikeService request
 * per interval. onCreate must run first to find the views, build the detector and create the
 * batching runnable; onBind registers the detector, attach listener and service listener, and
 * onUnbind and onDestroy undo that and send any pending likes. mLikeLock guards the pending count
 * and the in-flight flag, which tap handling, the delayed runnable and the service callbacks all
 * share.
 */
package com.kwai.theater.component.adLive.detail.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.presenter.LiveDetailBasePresenter;
import com.kwai.theater.component.adLive.like.LikeResponse;
import com.kwai.theater.component.adLive.like.LikeService;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.listener.LikeEventListener;
import com.kwai.theater.component.base.core.listener.TapEventListener;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoSpeedControlFrameLayout;
import com.kwai.theater.component.slide.detail.detail.photo.widget.CustomDoubleTapGestureDetector;
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode;
import com.kwai.theater.framework.core.json.IJsonParse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class LiveLikePresenter extends LiveDetailBasePresenter
        implements LikeEventListener, TapEventListener {
    /**
     * Window in ms used both as the shortened double-tap timeout after a like and as the delay
     * before the detector's default timeout is restored.
     */
    private static final long CONTINUOUS_DOUBLE_TAP_TIMEOUT = 500L;

    //点赞需要的控件
    private PhotoSpeedControlFrameLayout mKsAdFrameLayout;
    private RelativeLayout mLikeImageContainer;

    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private CustomDoubleTapGestureDetector mGestureDetector;
    private Random mRandom;
    /**
     * Filled in onCreate with the 30 integers from -15 to 14; a random entry becomes the tilt in
     * degrees of a heart drawn at a touch point.
     */
    private List<Integer> mLikeRotationRangeList;
    private int mCenterLikeViewSize;
    /**
     * Pool of heart views whose animation has ended and that are still children of the container;
     * playLikeImageViewAnimator takes from the front before creating a new view.
     */
    private LinkedList<LottieAnimationView> mCenterLikeViewQueue;
    private SlideClearPlayMode mSlideClearPlayMode;
    /**
     * Set once a tap is handled as a continuous like; while true, onDoubleTap adds no second like
     * for the same tap sequence, and onSingleTapUp clears it once taps stop arriving fast enough.
     */
    private boolean mIsContinuousClickLike;
    /**
     * Elapsed-realtime stamp of the last double tap or continuous like, compared against the
     * jump-tap timeout in isContinuousClickLike.
     */
    private long mLastContinuousClickLikeRealtime;

    //点赞需要的参数
    private long mLikeIntervalMs;
    //点赞需要的参数
    private int mPendingLikeCount;
    //点赞需要的参数
    private Handler mLikeHandler;
    //点赞需要的参数
    private Runnable mLikeAggregateRunnable;
    //点赞需要的参数
    private volatile boolean mIsLikeRequestInProgress;
    //点赞需要的参数
    private Object mLikeLock;
    //点赞需要的参数
    private Runnable mResetDoubleTapTimeoutRunnable;

    //点赞需要的服务
    private LikeService mLikeService;

    //点赞需要的监听器
    private LikeEventListener mLikeEventListener;
    private AttachChangedListener mAttachChangedListener;
    private LikeService.LiveLikeListener mListener;

    /**
     * 构造函数初始化所有变量
     */
    public LiveLikePresenter() {
        mRandom = new Random();
        mLikeRotationRangeList = new ArrayList<>();
        mCenterLikeViewQueue = new LinkedList<>();
        //默认点赞时间间隔为1000ms
        mLikeIntervalMs = 1000L;
        mPendingLikeCount = 0;
        // Main-looper handler, so the batching runnable and the scheduling it triggers run on the
        // UI thread.
        mLikeHandler = new Handler(Looper.getMainLooper());
        mIsLikeRequestInProgress = false;
        mLikeLock = new Object();
        // Restores the detector's default double-tap timeout once the shortened window posted by
        // doubleClickToLike expires.
        mResetDoubleTapTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                //重置双击时间间隔为默认值
                mGestureDetector.setDoubleTapTimeout(CustomDoubleTapGestureDetector.DOUBLE_TAP_TIMEOUT);
            }
        };
        // Listener handed to the caller context while this page is attached: double-click likes
        // are forwarded to this presenter, and continuous-click requests arriving through it are
        // declined with false.
        mLikeEventListener = new LikeEventListener() {
            @Override
            public boolean doubleClickToLike(float x, float y) {
                return LiveLikePresenter.this.doubleClickToLike(x, y);
            }

            @Override
            public boolean continuousClickToLike(float x, float y) {
                return false;
            }
        };
        mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected();
                //添加点赞事件监听器
                mCallerContext.mLikeEventListeners.add(mLikeEventListener);
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                // On leaving the page this cancels the pending timeout reset, drops the like
                // listener, stops running hearts and empties both the pool and the container, so a
                // later return starts with fresh views.
                super.becomesDetachedOnPageSelected();
                //清除所有回调
                mLikeImageContainer.removeCallbacks(mResetDoubleTapTimeoutRunnable);
                //重置双击时间间隔为默认值
                mGestureDetector.setDoubleTapTimeout(CustomDoubleTapGestureDetector.DOUBLE_TAP_TIMEOUT);
                //移除点赞事件监听器
                mCallerContext.mLikeEventListeners.remove(mLikeEventListener);
                //停止点赞动画
                if (mLikeImageContainer != null) {
                    for (int i = 0; i < mLikeImageContainer.getChildCount(); i++) {
                        if (mLikeImageContainer.getChildAt(i) instanceof LottieAnimationView) {
                            if (((LottieAnimationView) mLikeImageContainer.getChildAt(i)).isAnimating()) {
                                ((LottieAnimationView) mLikeImageContainer.getChildAt(i)).cancelAnimation();
                            }
                        }
                    }
                }
                //清除所有点赞动画
                mCenterLikeViewQueue.clear();
                if (mLikeImageContainer != null) {
                    mLikeImageContainer.removeAllViews();
                }
            }
        };
        // On success the interval from the response replaces mLikeIntervalMs for later batches,
        // and if likes piled up while the request was out another batch is scheduled. On failure
        // only the flag is cleared, so leftover likes are scheduled by the next tap or sent by
        // cleanup.
        mListener = new LikeService.LiveLikeListener() {
            @Override
            public void onLikeSuccess(LikeResponse response) {
                //更新点赞间隔时长
                mLikeIntervalMs = response.likeIntervalMs;
                synchronized (mLikeLock) {
                    //更新标志位
                    mIsLikeRequestInProgress = false;
                    //如果有待处理的点赞，提交新的任务
                    if (mPendingLikeCount > 0) {
                        scheduleLikeAggregateTask();
                    }
                }
            }

            @Override
            public void onLikeFailed(Throwable throwable) {
                synchronized (mLikeLock) {
                    //更新标志位
                    mIsLikeRequestInProgress = false;
                }
            }
        };
    }

    /**
     * 商业化直播组件添加点赞，队列里面加入点赞操作
     */
    private void addLikeToAggregate() {
        // Example with a 1000 ms interval: a tap at 0 ms gives count 1 and a task due at 1000 ms;
        // a tap at 200 ms gives count 2 without rescheduling because the flag is already set; the
        // task then sends one request for 2 likes.
        synchronized (mLikeLock) {
            mPendingLikeCount++;
            if (!mIsLikeRequestInProgress) {
                scheduleLikeAggregateTask();
            }
        }
    }

    /**
     * 商业化直播组件清理点赞聚合任务，提交剩余的点赞
     */
    private void cleanupLikeAggregateTask() {
        // Cancels the delayed batch and sends whatever is counted right away, so likes tapped
        // shortly before unbind or destroy still reach the service.
        if (mLikeAggregateRunnable != null) {
            //移除点赞任务
            mLikeHandler.removeCallbacks(mLikeAggregateRunnable);
        }
        synchronized (mLikeLock) {
            if (mPendingLikeCount > 0) {
                //提交聚合后的点赞请求
                submitAggregatedLikes();
            }
            //初始化标志位
            mIsLikeRequestInProgress = false;
        }
    }

    /**
     * 商业化直播组件初始化，初始化点赞任务
     */
    private void initLikeAggregateRunnable() {
        // Created once in onCreate; scheduleLikeAggregateTask always posts this same instance, so
        // removeCallbacks can find and replace it.
        mLikeAggregateRunnable = new Runnable() {
            @Override
            public void run() {
                submitAggregatedLikes();
            }
        };
    }

    /**
     * 商业化直播组件初始化，初始化点赞事件监听器
     */
    private void initSimpleOnGestureListener() {
        if (mSimpleOnGestureListener == null) {
            // Routes detector callbacks to this presenter's own handlers; for single-tap confirmed
            // and single-tap up the base adapter's return value is passed on, so the presenter's
            // results there only matter for their side effects.
            mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return LiveLikePresenter.this.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    LiveLikePresenter.this.onSingleTapConfirmed(e);
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    LiveLikePresenter.this.onSingleTapUp(e);
                    return super.onSingleTapUp(e);
                }
            };
        }
    }

    /**
     * 商业化直播组件抬起时候判断是否是连续快速点击
     *
     * @return 是否是连续快速点击
     */
    private boolean isContinuousClickLike() {
        // True when less than the platform jump-tap timeout has passed since the last double tap
        // or continuous like, which lets a single tap right after a double tap count as another
        // like.
        return SystemClock.elapsedRealtime() - mLastContinuousClickLikeRealtime < ViewConfiguration.getJumpTapTimeout();
    }

    /**
     * 商业化直播组件播放点赞动画
     *
     * @param x 点击位置的横坐标
     * @param y 点击位置的纵坐标
     */
    private void playLikeImageViewAnimator(float x, float y) {
        if (getContext() == null) {
            return;
        }
        // Negative coordinates mean no touch point; such hearts are centred and drawn 20% larger,
        // e.g. a 300 px base size becomes 360 px.
        boolean hasTouchPoint = x > -1 && y > -1;
        int size = mCenterLikeViewSize;
        if (!hasTouchPoint) {
            size = (int) (size * 1.2f);
        }
        LottieAnimationView likeImageView = mCenterLikeViewQueue.pollFirst();
        // Empty pool: a new view is created and added to the container at the base size; it joins
        // the pool only after its animation ends.
        if (likeImageView == null) {
            likeImageView = new LottieAnimationView(getContext());
            likeImageView.enableMergePathsForKitKatAndAbove(true);
            mLikeImageContainer.addView(likeImageView, new RelativeLayout.LayoutParams(mCenterLikeViewSize, mCenterLikeViewSize));
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) likeImageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        if (hasTouchPoint) {
            // Centres the heart on the touch point and lifts it by a third of the base size: touch
            // (500, 800) with size 300 gives translation (350, 550) from the container's top-left,
            // since CENTER_IN_PARENT is cleared below.
            likeImageView.setTranslationX(x - size / 2.0f);
            likeImageView.setTranslationY(y - size / 2.0f - mCenterLikeViewSize / 3.0f);
            likeImageView.setRotation(mLikeRotationRangeList.get(mRandom.nextInt(mLikeRotationRangeList.size())));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        } else {
            likeImageView.setTranslationX(0.0f);
            likeImageView.setTranslationY(0.0f);
            likeImageView.setRotation(0.0f);
            // -1 is RelativeLayout.TRUE, turning centring back on for a view reused from a
            // touch-point heart, whose translation and rotation are reset above.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        }
        likeImageView.setLayoutParams(layoutParams);
        showLikeImageViewAnimator(likeImageView, hasTouchPoint);
    }

    /**
     * 商业化直播组件添加点赞，在点赞间隔之后提交时间间隔内聚合的点赞
     */
    private void scheduleLikeAggregateTask() {
        //移除上一次的点赞任务
        mLikeHandler.removeCallbacks(mLikeAggregateRunnable);
        //使用新的定时任务添加点赞
        mLikeHandler.postDelayed(mLikeAggregateRunnable, mLikeIntervalMs);
        //更新标志位，表示有点赞请求在进行中
        mIsLikeRequestInProgress = true;
    }

    /**
     * 初始化视频框双击点赞的手势检测器
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setDoubleLike() {
        if (mGestureDetector == null) {
            if (mSimpleOnGestureListener == null) {
                initSimpleOnGestureListener();
            }
            // Built once; the subclass sends ACTION_POINTER_UP to onPointerTapUp, so a second
            // finger lifting can count as a quick follow-up like, while all other events go to the
            // base detector.
            mGestureDetector = new CustomDoubleTapGestureDetector(getContext(), mSimpleOnGestureListener) {
                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                        return LiveLikePresenter.this.onPointerTapUp(ev);
                    }
                    return super.onTouchEvent(ev);
                }
            };
        }
    }

    /**
     * 显示点赞动画
     *
     * @param likeImageView 点赞的控件
     * @param hasTouchPoint 是否在点击位置显示
     */
    private void showLikeImageViewAnimator(final LottieAnimationView likeImageView, boolean hasTouchPoint) {
        // Cancels any earlier run and hides the view until the animation actually starts, so a
        // reused view is not seen at its new position before playing.
        likeImageView.cancelAnimation();
        likeImageView.setVisibility(View.INVISIBLE);
        likeImageView.setAnimation(R.raw.ksad_detail_center_like_anim_new_ui);
        //添加动画监听
        likeImageView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                likeImageView.setVisibility(View.VISIBLE);
                // When a JS like handler is present, it receives an empty JSON payload as each
                // heart starts.
                if (mCallerContext.mJsHandlerLiveLike != null) {
                    mCallerContext.mJsHandlerLiveLike.setData(new IJsonParse() {
                        @Override
                        public JSONObject toJson() {
                            return new JSONObject();
                        }

                        @Override
                        public void parseJson(@Nullable JSONObject json) {

                        }
                    });
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The listener removes itself so a pooled view carries only one listener per play;
                // the index check keeps views removed on detach out of the pool, and contains()
                // prevents duplicate pool entries.
                likeImageView.removeAnimatorListener(this);
                if (mLikeImageContainer.indexOfChild(likeImageView) > -1) {
                    likeImageView.setVisibility(View.INVISIBLE);
                    //回收控件以便复用
                    if (!mCenterLikeViewQueue.contains(likeImageView)) {
                        mCenterLikeViewQueue.offer(likeImageView);
                    }
                }
            }
        });
        likeImageView.playAnimation();
    }

    /**
     * 商业化直播组件添加点赞，提交聚合后的点赞请求
     */
    private void submitAggregatedLikes() {
        int count;
        // Takes and zeroes the count under the lock so taps during the request start a new batch;
        // with nothing counted, the flag is cleared and no request is sent. Otherwise the flag
        // stays set until a service callback or cleanup clears it.
        synchronized (mLikeLock) {
            count = mPendingLikeCount;
            if (count <= 0) {
                mIsLikeRequestInProgress = false;
                return;
            }
            mPendingLikeCount = 0;
        }
        //提交聚合后的点赞请求
        mLikeService.requestLike(count, mLikeIntervalMs);
    }

    @Override
    public boolean continuousClickToLike(float x, float y) {
        // Stamps the time and enters continuous mode before the shared like path, so a following
        // onDoubleTap returns without a second like.
        mLastContinuousClickLikeRealtime = SystemClock.elapsedRealtime();
        //更新是否是连续快速点击
        mIsContinuousClickLike = true;
        return doubleClickToLike(x, y);
    }

    /**
     * Shortens the double-tap timeout to 500 ms for the next 500 ms, reposting the reset so rapid
     * likes keep extending it. When mCanDoubleClickLike is false the call only sets it to true, so
     * that tap is consumed with no heart and no like. Always returns true.
     */
    @Override
    public boolean doubleClickToLike(float x, float y) {
        //双击连续点击静默时间
        mGestureDetector.setDoubleTapTimeout(CONTINUOUS_DOUBLE_TAP_TIMEOUT);
        //移除之前的任务
        mLikeImageContainer.removeCallbacks(mResetDoubleTapTimeoutRunnable);
        //提交新的任务
        mLikeImageContainer.postDelayed(mResetDoubleTapTimeoutRunnable, CONTINUOUS_DOUBLE_TAP_TIMEOUT);
        //如果当前标记可以双击点赞，可点赞
        if (mCallerContext.mCanDoubleClickLike) {
            //播放点赞动画
            playLikeImageViewAnimator(x, y);
            //添加点赞
            addLikeToAggregate();
        } else {
            //更新标志位
            mCallerContext.mCanDoubleClickLike = true;
        }
        return true;
    }

    /**
     * Needs onCreate to have run for the views and detector; a new LikeService is made for the
     * current ad template on every bind, and its listener is removed again in onUnbind.
     */
    @Override
    public void onBind() {
        super.onBind();
        mSlideClearPlayMode = mCallerContext.mHomePageHelper.mSlideClearPlayMode;
        //添加状态变更监听器
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        //注册手势检测器
        mKsAdFrameLayout.registerGestureDetector(mGestureDetector);
        //显示点赞容器
        mLikeImageContainer.setVisibility(View.VISIBLE);
        //创建点赞服务
        mLikeService = new LikeService(mCallerContext.mAdTemplate);
        //添加点赞监听器
        mLikeService.addLikeRequestListener(mListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a context the base size stays 0, so hearts would be laid out at zero size.
        if (getContext() != null) {
            //获取控件中心点赞尺寸大小
            mCenterLikeViewSize = getContext().getResources().getDimensionPixelSize(R.dimen.ksad_slide_play_center_like_view_size);
        }
        mLikeImageContainer = (RelativeLayout) findViewById(R.id.ksad_slide_play_like_image);
        mKsAdFrameLayout = (PhotoSpeedControlFrameLayout) findViewById(R.id.ksad_video_container);
        //初始化自己的手势监听器
        initSimpleOnGestureListener();
        //添加点赞旋转列表
        for (int i = -15; i < 15; i++) {
            mLikeRotationRangeList.add(i);
        }
        //设置视频内容框可以点击
        mKsAdFrameLayout.setClickable(true);
        //初始化视频框双击点赞
        setDoubleLike();
        //初始化点赞任务
        initLikeAggregateRunnable();
    }

    @Override
    public void onDestroy() {
        // Removes the pending timeout reset, then sends any likes still counted through
        // cleanupLikeAggregateTask.
        super.onDestroy();
        //清除所有后续任务
        if (mLikeImageContainer != null) {
            mLikeImageContainer.removeCallbacks(mResetDoubleTapTimeoutRunnable);
        }
        //清理点赞聚合任务
        cleanupLikeAggregateTask();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastContinuousClickLikeRealtime = SystemClock.elapsedRealtime();
        // In continuous mode the double tap is already covered by the continuous like, so it
        // returns true without liking again; otherwise it is a normal double-tap like at the touch
        // point.
        return mIsContinuousClickLike || doubleClickToLike(e.getX(), e.getY());
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * Uses the action index so the coordinates are those of the finger that lifted rather than the
     * first pointer.
     */
    @Override
    public boolean onPointerTapUp(MotionEvent e) {
        //获取抬起手指的索引
        int index = e.getActionIndex();
        if (isContinuousClickLike()) {
            return continuousClickToLike(e.getX(index), e.getY(index));
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap within the jump-tap timeout of the last like counts as another like; a
        // slower tap ends continuous mode and returns false.
        if (isContinuousClickLike()) {
            return continuousClickToLike(e.getX(), e.getY());
        }
        mIsContinuousClickLike = false;
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onUnbind() {
        // Clears touch listeners on the root view and container and unregisters the detector and
        // both listeners before sending pending likes, so the outcome of that final request no
        // longer reaches mListener.
        super.onUnbind();
        //取消getRootView()的监听器
        getRootView().setOnTouchListener(null);
        //取消mLikeImageContainer的监听器
        mLikeImageContainer.setOnTouchListener(null);
        //移除mGestureDetector的监听器
        mKsAdFrameLayout.unregisterGestureDetector(mGestureDetector);
        //移除点赞事件监听器
        mCallerContext.mLikeEventListeners.remove(mLikeEventListener);
        //移除点赞监听器
        mLikeService.removeLikeRequestListener(mListener);
        //清除点赞聚合任务
        cleanupLikeAggregateTask();
    }
}
