/*
 * Hosts a video output view and an ImageView cover in one FrameLayout, binds the current player to
 * that output, and decides when the cover hides the video. The output is a TextureViewProxy or a
 * SurfaceView, picked by ranking surface-type requests from the player, the data source and manual
 * calls, and it is added at index 0 so the cover draws above it. Cover visibility comes from two
 * BitSets of show and disable reasons, which player info events, pause, lifecycle events and
 * surface callbacks change. Frames captured with TextureView.getBitmap or PixelCopy into
 * mSnapshotBitmap fill the cover when the surface goes away or playback pauses. mSurfaceCanBeSnap
 * marks that the output has shown a frame; it gates captures and the first-frame notice sent to
 * registered ContentFrameCallbacks, while an optional ContentFrameScaler supplies layout params
 * and a player JSON that are reapplied on size changes.
 */
package com.kwai.framework.player.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.kwai.framework.player.helper.TextureViewSurfaceUpdateHelper;
import com.kwai.framework.player.thread.ThreadUtils;
import com.kwai.framework.player.ui.ContentFrameCallback;
import com.kwai.framework.player.ui.Landscapable;
import com.kwai.framework.player.ui.PlayerForUiInterface;
import com.kwai.framework.player.ui.PlayerUiUtils;
import com.kwai.framework.player.ui.TextureViewProxy;
import com.kwai.framework.player.ui.UiPlugins;
import com.kwai.library.kwaiplayerkit.log.GothamExperimentUtil;
import com.kwai.library.kwaiplayerkit.log.GothamTrace;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.video.player.IMediaPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * onSwitchOrientation from Landscapable does nothing here; size changes reach this frame through
 * onMeasure and onSizeChanged instead.
 */
public class PlayerKitContentFrame extends FrameLayout implements Landscapable {

    private static final String TAG = "PlayerKitContentFrame";
    /**
     * Minimum gap, in milliseconds, between two texture-update log lines; canLogUpdateMsg compares
     * elapsedRealtime against it.
     */
    private static final long LOG_TIME_INTERNAL_MS = 3000;

    /**
     * Source-only int constants. DEFAULT is not a view kind of its own: getRealSurfaceType and
     * isUseSurfaceViewInternal resolve it to mDefaultSurfaceType, which is read from config.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SurfaceType {
        int DEFAULT = 0;
        int TEXTURE_VIEW = 1;
        int SURFACE_VIEW = 2;
    }

    /**
     * Each value is an index into mSurfaceReasonTypes; decisionWhichSurfaceType takes the first
     * nonzero entry, so a lower index outranks a higher one.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SurfaceTypeReason {
        int PLAYER_SET_SURFACE_BEFORE = 0;

        int DATA_SOURCE = 1;

        int MANUAL = 2;
    }

    /**
     * Created lazily and reused by tryGetVisibleFrameShot(boolean) to receive the
     * getLocalVisibleRect output.
     */
    private Rect localRect;
    /**
     * Width-to-height ratio for onMeasure, where height is width divided by it. A value of zero or
     * less turns the constraint off, and setScaler resets it to 0.
     */
    private float mRatio;
    /**
     * Loaded from config each time a surface is created; initContentSurfaceIfNull throws if config
     * returns DEFAULT (0).
     */
    private int mDefaultSurfaceType;
    /**
     * Volatile; methods copy it into a local first, so one read serves both the null check and the
     * calls that follow.
     */
    @Nullable
    private volatile PlayerForUiInterface mPlayer;
    /**
     * Requested type, which may be DEFAULT; the kind of mContentSurface follows the resolved
     * value.
     */
    private int mSurfaceType;
    @Nullable
    private View mContentSurface;
    private ImageView mFrameCover;
    /**
     * Time of the last successful updateLatestBitmap, used by updateLatestBitmapDebounce for its
     * 100 ms window.
     */
    private long mLastUpdateStamp;
    private long mLastLogUpdateStamp = 0;
    /**
     * Applied to bitmaps handed out by tryGetFrameBitmap and tryGetFrameBitmapDebounce, not to the
     * stored snapshot.
     */
    @Nullable
    private BitmapTransform mGetBitmapTransform;
    /**
     * Applied on the UI thread in setBitmapInternal just before a bitmap is put on the cover.
     */
    @Nullable
    private BitmapTransform mSetBitmapTransform;
    /**
     * Latest captured frame, shared by the capture, cover and getter paths. PixelCopy fills it
     * asynchronously, and it is replaced when its size no longer fits the cover or the origin mode
     * changes.
     */
    @Nullable
    private volatile Bitmap mSnapshotBitmap;
    /**
     * Set when a capture succeeds while the player is paused, so later captures in the same pause
     * return false instead of grabbing an unchanged frame; it is reset on surface destroy, user
     * trigger, info 10003 and cover refresh.
     */
    private boolean mHasUpdateWhenPause;
    /**
     * True once the output has shown a frame (onSurfaceValid), false after onSurfaceInvalid or a
     * player change; captures require it, and its change from false to true fires
     * onSurfaceFirstFrameRender.
     */
    private volatile boolean mSurfaceCanBeSnap;
    private boolean mEnableAlphaFrame;
    //SurfaceReasonTypes: 0- player set surface before,1- datasource changed,2- setsurfacetype
    private int[] mSurfaceReasonTypes = new int[3];

    /**
     * Created in bindContentSurface for a TextureViewProxy only; it supplies the Surface for
     * getSurface and receives the player in bindSurfaceToPlayer.
     */
    @Nullable
    private TextureViewSurfaceUpdateHelper mSurfaceUpdateHelper;
    /**
     * A HashSet, so adding the same callback twice registers it once, and the order of
     * notification is unspecified.
     */
    private Set<ContentFrameCallback> mFrameCallbacks = new HashSet<>();
    /**
     * Kept so that releaseSurface can remove it from the old SurfaceView's holder.
     */
    @Nullable
    private SurfaceHolder.Callback2 mCallback2;
    private GothamTrace mTrace;
    /**
     * One bit per reason to show the cover: 1 is set on pause, 2 for a new player that has not
     * rendered, and 0 by the general paths (onSurfaceInvalid, tryShowCover, hide and disappear
     * calls). Bit 0 is set at construction, and hideCover clears every bit.
     */
    private BitSet mShowCoverReason = new BitSet();
    /**
     * Bits that veto the show bit with the same index: bit 1 blocks the pause cover unless
     * setEnableUseCoverWhenPause(true) is called, and bit 2 blocks the not-yet-rendered cover
     * after setEnableReuseSurfaceBeforeRender(true). Bit 1 starts set.
     */
    private BitSet mDisabledReason = new BitSet();

    //Vpp Data Transform
    @Nullable
    private ContentFrameScaler mContentFrameScaler = ContentFrameScaler.none();
    /**
     * When true, the cover stays GONE whatever the reason bits say, and getCoverWidth/Height
     * measure the output view instead of the cover.
     */
    private boolean mDisableFrameCover;

    /**
     * Owner the observer is registered on. The field keeps its value after unbinding, and onPause
     * reads it to skip work for a finishing Activity.
     */
    @Nullable
    private LifecycleOwner mLifecycleOwner;
    /**
     * Set by onViewDisappear and cleared by onViewAppear; while it is set, a SurfaceView frame
     * skips the forced-render first-frame path in the info listener.
     */
    private boolean mViewDisappear = false;
    /**
     * Cached root view width, read lazily in shouldRecreateBitmapIfSizeChange; it stays 0 and is
     * retried while the root has no width.
     */
    private int mMaxDisplayWidth;

    /**
     * When true, snapshots are created at full cover size instead of half size.
     */
    private boolean mIsSnapshotBitmapOrigin;
    /**
     * Reasons that keep origin mode on: bit 0 comes from setSnapshotBitmapOrigin, and bit 1 from
     * origin capture requests and is cleared in cleanPlayer. mIsSnapshotBitmapOrigin is turned off
     * in cleanPlayer only when both bits are clear.
     */
    @Nullable
    private BitSet mSetOriginReason;

    /**
     * Swaps the cover view in place in the hierarchy and returns the previous one. Later cover
     * logic works on the new view, and the debug foreground is redrawn on it; the reason bits are
     * kept, but the new view's visibility is not recomputed here.
     */
    @NonNull
    public ImageView replaceCoverView(ImageView target) {
        // When PatchProxy returns anything other than PatchProxyResult.class, that value is
        // returned and the body is skipped; void methods use the boolean forms the same way.
        // Nearly every method here opens with such a guard.
        Object result = PatchProxy.applyOneRefs(target, this, PlayerKitContentFrame.class, "17");
        if (result != PatchProxyResult.class) {
            return (ImageView) result;
        }
        ImageView old = mFrameCover;
        mFrameCover = target;
        PlayerUiUtils.replaceView(PlayerKitContentFrame.this, old, mFrameCover);
        checkCoverDebugMode();
        return old;
    }

    /**
     * Switches the output view to the resolved type. An existing surface of an equivalent kind is
     * kept; otherwise the old view is released and removed, and a new one is created and bound to
     * the player.
     */
    @MainThread
    private void setContentSurfaceTypeInternal(@SurfaceType int surfaceType) {
        if (PatchProxy.applyVoidInt(PlayerKitContentFrame.class, "69", this, surfaceType)) {
            return;
        }
        logMsg("setSurfaceType " + surfaceType);
        View oldSurface = mContentSurface;
        if (oldSurface != null) {
            // The same requested value as now means there is nothing to rebuild.
            if (surfaceType == mSurfaceType) {
                logMsg("Abort init, has init same type: " + surfaceType);
                return;
            }

            //The decision of Default surface type
            if ((surfaceType == mDefaultSurfaceType && mSurfaceType == SurfaceType.DEFAULT && surfaceType != SurfaceType.DEFAULT) ||
                    surfaceType == SurfaceType.DEFAULT && mSurfaceType == mDefaultSurfaceType) {
                // DEFAULT and the configured default describe the same view, so only the recorded
                // type changes. Example with default SURFACE_VIEW (2): if the current type is 0
                // and 2 is requested, the SurfaceView is kept and 2 is stored; if the current type
                // is 2 and 0 is requested, 0 is stored the same way.
                logMsg("Abort init, default type is use this: " + surfaceType + " default " + mDefaultSurfaceType + " now " + mSurfaceType);
                mSurfaceType = surfaceType;
                return;
            }
        }
        // Stored before creation because createContentSurface reads it through
        // isUseSurfaceViewInternal.
        mSurfaceType = surfaceType;
        // Runs while the old view is still attached, so the cover gets a last snapshot and the
        // player and callbacks drop the old surface before the view is removed.
        releaseSurface(oldSurface);
        if (mContentSurface != null) {
            PlayerUiUtils.safelyRemove(mContentSurface);
            // Clearing the snap flag keeps captures off the removed view until the new one shows a
            // frame.
            mSurfaceCanBeSnap = false;
            mContentSurface = null;
        }
        // With mContentSurface null, this creates and binds the new view, also on the first call,
        // when no view existed.
        initContentSurfaceIfNull();
    }


    /**
     * Recomputes cover visibility from the flags and applies it through the UI thread only when it
     * differs from the cover's current visibility.
     */
    private void changeCoverVisibility() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "105")) {
            return;
        }
        // GONE when the cover is disabled or no show bit is set; VISIBLE when nothing is vetoed;
        // otherwise VISIBLE only if some show bit is not vetoed.
        int visible;
        if (mDisableFrameCover) {
            visible = GONE;
        } else if (mShowCoverReason.cardinality() == 0) {
            visible = GONE;
        } else if (mDisabledReason.cardinality() == 0) {
            visible = VISIBLE;
        } else {
            // Example: show {1} with disabled {1} gives the intersection {1}, equal to show, so
            // the cover is GONE; show {0,1} with disabled {1} gives {1}, which is not equal, so it
            // is VISIBLE.
            BitSet clone = (BitSet) mShowCoverReason.clone();
            clone.and(mDisabledReason);
            visible = clone.equals(mShowCoverReason) ? GONE : VISIBLE;
        }

        // Only a change is logged and applied; the lambda captures a final copy of the target
        // value.
        if (visible != mFrameCover.getVisibility()) {
            logMsg("cover Visibility change " + visible + " framecover: " + mFrameCover.hashCode() + " " + mPlayer + "show " + mShowCoverReason + " disable " + mDisabledReason);
            int targetVisible = visible;
            ThreadUtils.quickRunOnUiThread(() -> mFrameCover.setVisibility(targetVisible));
        }
    }

    /**
     * Registered on the lifecycle owner found at attach time and removed at detach.
     */
    private LifecycleObserver mLifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            // A finishing Activity gets no pause snapshot and no cover change.
            if (mLifecycleOwner != null && mLifecycleOwner instanceof Activity && ((Activity) mLifecycleOwner).isFinishing()) {
                return;
            }
            mTrace.traceBegin("frameLifeCyclePauseWork");
            PlayerForUiInterface player = mPlayer;
            // Captures the current frame onto the cover only after the player has rendered, since
            // before that the output holds no video frame.
            if (player != null && player.isVideoRenderingStart()) {
                Bitmap bitmap = tryGetSurfaceBitmap();
                if (bitmap != null) {
                    updateCover(bitmap);
                }
            }
            // Then the pause rules decide whether the cover becomes visible.
            handleCoverWhenActivityPause();
            mTrace.traceEnd();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            if (PatchProxy.applyVoid(this, getClass(), "3")) {
                return;
            }
            logMsg("onStop");
            // Stop handling is gated by config; without it, the cover is left as onPause set it.
            if (UiPlugins.getContentFrameConfig().isAllowUpdateCoverWhenLifecycleOwnerStop()) {
                updateAndTryShowCoverWhenStop();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }
            // Only detaches the listeners from the player; the surface and the player reference
            // stay.
            cleanPlayer();
        }
    };
    private boolean mSurfaceZOrderMediaOverlay = false;

    @Nullable
    public ContentFrameScaler getScaler() {
        return mContentFrameScaler;
    }

    /**
     * Reapplies the scaler with the frame's size at run time. setScaler posts it during layout,
     * and doScalerDataChanged cancels any pending post.
     */
    private Runnable mScaleRunnable = () -> {
        doScalerDataChanged(getWidth(), getHeight());
    };

    /**
     * Debug-only check that logs when a surface's laid-out size differs from its layout params.
     */
    private class ContentSurfaceLayoutListener implements OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            if (UiPlugins.getPlayerKitLog().isEnableDebugLog()) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // With MATCH_PARENT params (-1), the params never equal a pixel size, so every
                // layout change logs while debug logging is on.
                if (layoutParams.width != (right - left) || layoutParams.height != (bottom - top)) {
                    logMsg("surface content layout changed no match params: " +
                            left + " " + top + " " + right + " " + bottom +
                            " old: " + oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom +
                            " params: " + layoutParams.width + ": " + layoutParams.height);
                }
            }
        }
    }

    private OnLayoutChangeListener mSurfaceLayoutChangeListener = new ContentSurfaceLayoutListener();

    public PlayerKitContentFrame(@NonNull Context context) {
        this(context, null);
    }

    public PlayerKitContentFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The guard runs after super because a constructor must call super first. Only the cover is
     * built here; the output view is created later by setPlayerWithoutCleanSurface or a surface
     * type decision.
     */
    public PlayerKitContentFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(PlayerKitContentFrame.class, "3", this, context, attrs, defStyleAttr)) {
            return;
        }

        initView(context);
    }


    private void initView(@NonNull Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, PlayerKitContentFrame.class, "79")) {
            return;
        }
        // The cover comes from config and is added before any output view; it ends up above the
        // output once the output is inserted at index 0.
        mFrameCover = UiPlugins.getContentFrameConfig().onInjectFrameCover(context, this);
        mTrace = UiPlugins.withTrace(this);
        addView(mFrameCover);

        // Initial bits: show reason 0 is set and pause reason 1 is vetoed, so the first visibility
        // check shows the cover until onSurfaceValid clears the bits.
        mShowCoverReason.set(0);
        mDisabledReason.set(1);
        checkCoverDebugMode();
    }

    /**
     * Creates the output view on first need and returns at once when one exists.
     */
    @MainThread
    private void initContentSurfaceIfNull() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "81")) {
            return;
        }
        //Already initialized
        if (mContentSurface != null) {
            return;
        }
        mDefaultSurfaceType = UiPlugins.getContentFrameConfig().getDefaultSurfaceType();

        // DEFAULT from config cannot resolve to a view type, so it is rejected with an exception.
        if (mDefaultSurfaceType == 0) {
            throw new IllegalArgumentException("default surface type can not be default again");
        }
        logMsg("surface type " + mSurfaceType + " " + mDefaultSurfaceType);
        createContentSurface();
        // The view is created, its listeners attached, and then the current player, possibly null,
        // is bound. Anti-aliasing only changes a TextureViewProxy.
        bindContentSurface(mContentSurface);
        bindSurfaceToPlayer(mPlayer);
        setEnableAntiAliasing(true);
    }

    /**
     * Hooks the surface events of a new view: a TextureViewProxy gets an update helper plus a
     * listener, and a SurfaceView gets a SurfaceHolder.Callback2. Both paths forward create,
     * change and destroy events to the ContentFrameCallbacks and can reach
     * notifySurfaceFirstFrameIfNeed.
     */
    private void bindContentSurface(@NonNull View contentSurface) {
        if (PatchProxy.applyVoidOneRefs(contentSurface, this, PlayerKitContentFrame.class, "83")) {
            return;
        }
        logMsg("bindContentSurface " + contentSurface);
        if (contentSurface instanceof TextureViewProxy) {
            TextureViewProxy textureView = (TextureViewProxy) contentSurface;
            // The helper replaces any previous one; it is registered as a texture listener and
            // later receives the player.
            mSurfaceUpdateHelper = new TextureViewSurfaceUpdateHelper(textureView);
            mSurfaceUpdateHelper.setParentTag(getLogId());
            textureView.addSurfaceTextureListener(mSurfaceUpdateHelper);
            textureView.addSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                    if (PatchProxy.applyVoidObjectIntInt(getClass(), "1", this, surface, width, height)) {
                        return;
                    }
                    // Listener work moves to the UI thread through ThreadUtils, and the size
                    // callback is reused to report the initial size.
                    ThreadUtils.quickRunOnUiThread(() -> {
                        logMsg("texture surface available " + surface + ", w:" + width + " , h:" + height);
                        // The Surface given to the callbacks comes from the helper; it is not
                        // built from the SurfaceTexture here.
                        Surface renderedSurface = mSurfaceUpdateHelper.getSurface();
                        for (ContentFrameCallback frameCallback : mFrameCallbacks) {
                            frameCallback.onSurfaceCreate(renderedSurface);
                        }
                        onSurfaceTextureSizeChanged(surface, width, height);
                    });

                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    Object result = PatchProxy.applyOneRefs(surface, this, getClass(), "3");
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }
                    ThreadUtils.quickRunOnUiThread(() -> {
                        // The output counts as gone only when the helper no longer holds a
                        // Surface; then the cover is shown and the callbacks are told with a null
                        // surface.
                        if (mSurfaceUpdateHelper == null || mSurfaceUpdateHelper.getSurface() == null) {
                            onSurfaceInvalid();
                            for (ContentFrameCallback frameCallback : mFrameCallbacks) {
                                frameCallback.onSurfaceDestroy(null);
                            }
                        }
                    });
                    // Returning false tells TextureView not to release the SurfaceTexture itself.
                    return false;
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                    if (PatchProxy.applyVoidObjectIntInt(getClass(), "2", this, surface, width, height)) {
                        return;
                    }
                    ThreadUtils.quickRunOnUiThread(() -> {
                        for (ContentFrameCallback frameCallback : mFrameCallbacks) {
                            frameCallback.onSurfaceChanged(width, height);
                        }
                    });
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                    if (PatchProxy.applyVoidOneRefs(surface, this, getClass(), "4")) {
                        return;
                    }
                    // Texture frames count as the first frame only when the player has started
                    // rendering and is either always rendering or neither buffering nor paused.
                    ThreadUtils.quickRunOnUiThread(() -> {
                        PlayerForUiInterface player = mPlayer;
                        if (player == null) {
                            return;
                        }
                        boolean canUpdate = true;
                        Boolean alwaysRendering = null, buffering = null, paused = null;
                        // Short-circuit evaluation leaves unchecked flags null in the log.
                        // Example: rendering has started, the player is not always rendering and
                        // buffering is true, so canUpdate is false and paused stays null.
                        if (!player.isVideoRenderingStart()) {
                            canUpdate = false;
                        } else if (!(alwaysRendering = player.isAlwaysRendering()) && ((buffering = player.isBuffering()) || (paused = player.isPaused()))) {
                            canUpdate = false;
                        }
                        // Throttled to one line per 3000 ms, since this runs for every frame.
                        if (canLogUpdateMsg()) {
                            logMsg("texture updated received, canUpdate= " + canUpdate + ".reason: " +
                                    "alwaysRending=" + alwaysRendering + ", isBuffering=" + buffering + ", isPaused=" + paused);
                        }

                        if (!canUpdate) {
                            return;
                        }
                        // Hides the cover and marks the surface snappable; the callbacks fire only
                        // on the first such call.
                        notifySurfaceFirstFrameIfNeed();
                    });
                }
            });
        } else if (contentSurface instanceof SurfaceView) {
            mCallback2 = new SurfaceHolder.Callback2() {
                // With the experiment flag on, the work is posted to the front of the main queue
                // instead of running inside the holder callback.
                private void runOrPostNextLoop(@NonNull Runnable action, String hint) {
                    if (PatchProxy.applyVoidTwoRefs(action, hint, this, getClass(), "5")) {
                        return;
                    }
                    if (GothamExperimentUtil.getEnableSurfaceViewCallbackPostNextLoop()) {
                        logMsg("runOrPostNextLoop : " + hint);
                        ThreadUtils.postAtFrontOfQueue(action);
                    } else {
                        action.run();
                    }
                }

                @Override
                public void surfaceRedrawNeeded(SurfaceHolder holder) {
                    if (PatchProxy.applyVoidOneRefs(holder, this, getClass(), "1")) {
                        return;
                    }
                    logMsg("surfaceRedrawNeeded");
                    // Once a frame is known to be shown, redraw requests change nothing.
                    if (mSurfaceCanBeSnap) {
                        //Has already show surface
                        return;
                    }
                    PlayerForUiInterface player = mPlayer;
                    // Needs the player both playing and rendering; otherwise the info listener or
                    // the surfaceCreated path reports the first frame later.
                    if (player != null && player.isPlaying() && player.isVideoRenderingStart()) {
                        runOrPostNextLoop(() -> {
                            notifySurfaceFirstFrameIfNeed();
                        }, "notifySurfaceFirstFrameIfNeed");
                    } else {
                        logMsg("wait for player render info come ");
                    }
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (PatchProxy.applyVoidOneRefs(holder, this, getClass(), "2")) {
                        return;
                    }
                    logMsg("surfaceCreated");
                    PlayerForUiInterface player = mPlayer;
                    if (player != null) {
                        // Hands the new surface to the current player before the callbacks hear of
                        // it.
                        player.setSurface(holder.getSurface());
                    }

                    // For an always-rendering player that has already started rendering, the first
                    // frame is treated as shown right after creation.
                    runOrPostNextLoop(() -> {
                        checkSurfaceViewSurfaceValid();
                    }, "checkSurfaceViewSurfaceValid");

                    for (ContentFrameCallback frameCallback : mFrameCallbacks) {
                        frameCallback.onSurfaceCreate(holder.getSurface());
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (PatchProxy.applyVoidOneRefs(holder, this, getClass(), "4")) {
                        return;
                    }
                    logMsg("surfaceDestroyed");
                    // The pause flag is reset so the capture below is not skipped; the frame is
                    // snapshotted while the surface still exists and then put on the cover.
                    mHasUpdateWhenPause = false;
                    updateLatestBitmap();
                    runOrPostNextLoop(() -> {
                        setBitmapInternal(mSnapshotBitmap);
                    }, "setBitmapInternal");

                    for (ContentFrameCallback frameCallback : mFrameCallbacks) {
                        frameCallback.onSurfaceDestroy(holder.getSurface());
                    }
                    PlayerForUiInterface player = PlayerKitContentFrame.this.mPlayer;
                    // Detaches the surface only while the frame is still in SurfaceView mode; the
                    // dummy output is enabled first when the experiment allows it.
                    if (player != null && isUseSurfaceViewInternal()) {
                        enableDummyIfNeed(player, true);
                        player.setSurface(null);
                    }

                    // Afterwards the cover uses reason 0, and snapshots stay off until a new frame
                    // is shown.
                    runOrPostNextLoop(() -> {
                        onSurfaceInvalid();
                    }, "onSurfaceInvalid");
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(holder, format, width, height, this, getClass(), "3")) {
                        return;
                    }
                    for (ContentFrameCallback frameCallback : mFrameCallbacks) {
                        frameCallback.onSurfaceChanged(width, height);
                    }
                }
            };
            ((SurfaceView) contentSurface).getHolder().addCallback(mCallback2);
        }
    }

    /**
     * Marks the first frame when an always-rendering player has already started rendering.
     */
    private void checkSurfaceViewSurfaceValid() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "87")) {
            return;
        }
        PlayerForUiInterface player = mPlayer;
        if (player == null) {
            return;
        }

        //RenderFirstFrameOnInitPlay
        if (player.isAlwaysRendering() && player.isVideoRenderingStart()) {
            notifySurfaceFirstFrameIfNeed();
        }
    }

    /**
     * Returns true at most once per 3000 ms window and then restarts the window. Example: calls at
     * 0, 1000 and 3500 ms give true, false and true.
     */
    private boolean canLogUpdateMsg() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "85");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - mLastLogUpdateStamp < LOG_TIME_INTERNAL_MS) {
            return false;
        }
        mLastLogUpdateStamp = now;
        return true;
    }

    /**
     * Tells the callbacks that the helper's Surface is going away, then releases the helper; the
     * helper field itself is kept.
     */
    private void internalReleaseSurfaceTexture() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "14")) {
            return;
        }
        if (mSurfaceUpdateHelper != null) {
            for (ContentFrameCallback frameCallback : mFrameCallbacks) {
                frameCallback.onSurfaceDestroy(mSurfaceUpdateHelper.getSurface());
            }
            mSurfaceUpdateHelper.release();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "7")) {
            return;
        }
        super.onDetachedFromWindow();
        // Only the lifecycle observer is removed; the player and the surface stay bound.
        unbindLifeCycleOwner();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "6")) {
            return;
        }
        super.onAttachedToWindow();
        // Binds to the owner derived from the context, if there is one, so pause, stop and destroy
        // events reach the cover logic.
        LifecycleOwner lifecycleOwner = PlayerUiUtils.getLifeCycleOwnerFromContext(getContext());
        if (lifecycleOwner != null) {
            bindToLifeCycleOwner(lifecycleOwner);
        }
    }

    private void logWarmingMsg(String msg, @Nullable Throwable throwable) {
        if (PatchProxy.applyVoidTwoRefs(msg, throwable, this, PlayerKitContentFrame.class, "108")) {
            return;
        }
        // Prefixes hashCode and the current player so lines from several frames can be told apart.
        msg = hashCode() + " " + mPlayer + " " + msg;
        if (throwable == null) {
            UiPlugins.getPlayerKitLog().w(TAG, msg);
        } else {
            UiPlugins.getPlayerKitLog().w(TAG, msg, throwable);
        }
    }

    /**
     * Info-level log prefixed with getLogId and the current player.
     */
    private void logMsg(String msg) {
        if (PatchProxy.applyVoidOneRefs(msg, this, PlayerKitContentFrame.class, "106")) {
            return;
        }
        msg = getLogId() + " " + mPlayer + " " + msg;
        UiPlugins.getPlayerKitLog().i(TAG, msg);
    }

    private int getLogId() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "107");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return hashCode();
    }

    private void bindToLifeCycleOwner(@NonNull LifecycleOwner lifecycleOwner) {
        if (PatchProxy.applyVoidOneRefs(lifecycleOwner, this, PlayerKitContentFrame.class, "9")) {
            return;
        }
        // Removing the observer from any earlier owner first keeps a single registration.
        unbindLifeCycleOwner();
        mLifecycleOwner = lifecycleOwner;
        mLifecycleOwner.getLifecycle().addObserver(mLifecycleObserver);
        logMsg("bind lifecycle owner");
    }

    /**
     * The field keeps the owner after removal.
     */
    private void unbindLifeCycleOwner() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "10")) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mLifecycleObserver);
        }
    }

    /**
     * Shows the cover with reason 0 on pause, unless a SurfaceView is still playing or config
     * delays the TextureView cover.
     */
    private void handleCoverWhenActivityPause() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "11")) {
            return;
        }
        if (isUseSurfaceViewInternal()) {
            if (mPlayer != null) {
                PlayerForUiInterface lazyWaynePlayer = mPlayer;
                if (lazyWaynePlayer.isPlaying()) {
                    return;
                }
            }
        } else {
            if (UiPlugins.getContentFrameConfig().isTextureViewDelayActivityCoverShow()) {
                return;
            }
        }
        tryShowCover();
    }

    /**
     * First-frame handling for a SurfaceView only, and only when its Surface is valid; TextureView
     * frames are detected in onSurfaceTextureUpdated.
     */
    private void doUiFirstFrame(int what) {
        if (PatchProxy.applyVoidInt(PlayerKitContentFrame.class, "8", this, what)) {
            return;
        }
        if ((mContentSurface instanceof SurfaceView) && isSurfaceValid()) {
            logMsg("render info come " + what);
            notifySurfaceFirstFrameIfNeed();
        }
    }

    /**
     * Same as setPlayerInterface(player, false), so the old player's surface is cleared.
     */
    public void setPlayerInterface(@Nullable PlayerForUiInterface player) {
        if (PatchProxy.applyVoidOneRefs(player, this, PlayerKitContentFrame.class, "18")) {
            return;
        }
        setPlayerInterface(player, false);
    }

    /**
     * Switches players without touching the old player's surface: makes sure the output view
     * exists, drops the snapshot and snap state, removes the listeners from the old player, then
     * sets up the new one.
     */
    public void setPlayerWithoutCleanSurface(@Nullable PlayerForUiInterface player) {
        if (PatchProxy.applyVoidOneRefs(player, this, PlayerKitContentFrame.class, "20")) {
            return;
        }
        ThreadUtils.quickRunOnUiThread(this::initContentSurfaceIfNull);
        // The snapshot and the snap flag belong to the previous player's frames, so they are reset
        // before the new player is bound.
        mSnapshotBitmap = null;
        mSurfaceCanBeSnap = false;
        cleanPlayer();
        this.mPlayer = player;
        setupNewPlayer(mPlayer);
    }

    /**
     * keepSurface true leaves the old player attached and turns its dummy output off, except that
     * the sync-clean experiment still detaches a SurfaceView; false clears both kinds of surface
     * on the old player with the dummy on.
     */
    public void setPlayerInterface(@Nullable PlayerForUiInterface player, boolean keepSurface) {
        if (PatchProxy.applyVoidObjectBoolean(PlayerKitContentFrame.class, "19", this, player, keepSurface)) {
            return;
        }
        PlayerForUiInterface oldPlayer = mPlayer;
        if (oldPlayer != null) {
            if (oldPlayer.getSurface() == null && !oldPlayer.isReleased()) {
                logMsg("not set surface until leave: " + mContentSurface);
            }
            if (keepSurface) {
                enableDummyIfNeed(oldPlayer, false);
                if (isUseSurfaceViewInternal() && GothamExperimentUtil.getEnableCleanSurfaceSyncWhenRelease()) {
                    //See more: GothamExperimentUtil.getEnableCleanSurfaceSyncWhenRelease
                    oldPlayer.setSurface(null);
                }
            }
        }
        if (oldPlayer != null && !keepSurface) {
            cleanPlayerSurface(oldPlayer);
        }

        // With a null player, the surface-type vote of reason 0 is dropped, the cover is refreshed
        // from the last frame, and the texture helper is released for reuse.
        if (player == null) {
            resetSurfaceTypeForReason(SurfaceTypeReason.PLAYER_SET_SURFACE_BEFORE);
            ThreadUtils.quickRunOnUiThread(this::refreshCoverDebounce);
            releaseTextureForReuse();
        }
        setPlayerWithoutCleanSurface(player);
    }


    /**
     * Clearing a slot lets lower-ranked reasons decide at the next decision; the view is not
     * rebuilt now.
     */
    private void resetSurfaceTypeForReason(@SurfaceTypeReason int whichReason) {
        mSurfaceReasonTypes[whichReason] = 0;
    }

    /**
     * Records one reason's vote and applies the highest-ranked nonzero vote.
     */
    @MainThread
    public void decisionWhichSurfaceType(SurfaceTypeAndReason surfaceTypeWhyCombine) {
        if (PatchProxy.applyVoidOneRefs(surfaceTypeWhyCombine, this, PlayerKitContentFrame.class, "67")) {
            return;
        }
        mSurfaceReasonTypes[surfaceTypeWhyCombine.getReason()] = surfaceTypeWhyCombine.getType();
        logMsg("mSurfaceReasonTypes: " + Arrays.toString(mSurfaceReasonTypes));
        // Example: votes [0, 1, 2] give TEXTURE_VIEW from reason 1, and [0, 0, 0] give DEFAULT.
        int type = 0;
        for (int surfaceType : mSurfaceReasonTypes) {
            if (surfaceType != 0) {
                type = surfaceType;
                break;
            }
        }
        setContentSurfaceTypeInternal(type);
    }

    /**
     * Acts only with the experiment flag on and a player that is not released.
     */
    private void enableDummyIfNeed(@NonNull PlayerForUiInterface player, boolean enable) {
        if (PatchProxy.applyVoidObjectBoolean(PlayerKitContentFrame.class, "84", this, player, enable)) {
            return;
        }
        if (!GothamExperimentUtil.getEnableDummy()) {
            return;
        }
        if (!player.isReleased()) {
            player.enableMediacodecDummy(enable);
        }
    }

    /**
     * Builds the output view for the resolved type, using layout params from the scaler or
     * MATCH_PARENT centered when the scaler gives none.
     */
    private void createContentSurface() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "82")) {
            return;
        }
        logMsg("createContentSurface");
        FrameLayout.LayoutParams layoutParams = null;
        ContentFrameScaler scaler = getScaler();
        boolean useSurfaceView = isUseSurfaceViewInternal();
        // canFrameUseVppCrop is read here, so the HDR state and surface type at creation time
        // affect the layout.
        if (scaler != null) {
            layoutParams = scaler.applyFrame(getWidth(), getHeight(), canFrameUseVppCrop());
        }
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        }

        if (useSurfaceView) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            mContentSurface = surfaceView;

            // Index 0 keeps the output below the cover.
            addView(surfaceView, 0, layoutParams);
            if (mSurfaceZOrderMediaOverlay) {
                surfaceView.setZOrderMediaOverlay(true);
            }
        } else {
            mContentSurface = new TextureViewProxy(getContext());
            addView(mContentSurface, 0, layoutParams);
        }
        mContentSurface.addOnLayoutChangeListener(mSurfaceLayoutChangeListener);
        // Reapplies the current alpha mode to the new view.
        doChangeFrameAlpha();
    }

    /**
     * Translucent mode makes a TextureView non-opaque, or puts a SurfaceView on top with
     * TRANSLUCENT format; otherwise the view is opaque and not on top.
     */
    private void doChangeFrameAlpha() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "75")) {
            return;
        }
        if (mEnableAlphaFrame) {
            if (mContentSurface instanceof TextureView) {
                ((TextureView) mContentSurface).setOpaque(false);
            } else if (mContentSurface instanceof SurfaceView) {
                ((SurfaceView) mContentSurface).setZOrderOnTop(true);
                ((SurfaceView) mContentSurface).getHolder().setFormat(PixelFormat.TRANSLUCENT);
            }
        } else {
            if (mContentSurface instanceof TextureView) {
                ((TextureView) mContentSurface).setOpaque(true);
            } else if (mContentSurface instanceof SurfaceView) {
                ((SurfaceView) mContentSurface).setZOrderOnTop(false);
                ((SurfaceView) mContentSurface).getHolder().setFormat(PixelFormat.OPAQUE);
            }
        }
    }

    /**
     * Hands the current output to the player. For a TextureView the helper gets the player; a
     * SurfaceView's Surface is passed directly only if it is already valid, and surfaceCreated
     * passes it otherwise. The resolved type is stored in the player's extras, where
     * setupNewPlayer reads it back.
     */
    private void bindSurfaceToPlayer(@Nullable PlayerForUiInterface player) {
        if (PatchProxy.applyVoidOneRefs(player, this, PlayerKitContentFrame.class, "91")) {
            return;
        }
        logMsg("bindSurfaceToPlayer");
        String surfaceType = null;
        if (mSurfaceUpdateHelper != null) {
            mSurfaceUpdateHelper.setPlayer(player);
            surfaceType = "TextureView";
        }
        if (mContentSurface instanceof SurfaceView && player != null) {
            Surface surface = ((SurfaceView) mContentSurface).getHolder().getSurface();
            if (surface != null && surface.isValid()) {
                player.setSurface(surface);
            }
            surfaceType = "SurfaceView";
        }

        if (player != null) {
            player.addTraceKV("surfaceType", surfaceType);
            player.putExtra("KEY_WAYNE_EXTRA_SURFACE_TYPE", getRealSurfaceType());
        }
    }

    /**
     * Prepares the frame for a new player: foreground shader, surface type from the player's
     * history, binding, initial cover, view size, listeners and scaler JSON.
     */
    private void setupNewPlayer(@Nullable PlayerForUiInterface player) {
        if (PatchProxy.applyVoidOneRefs(player, this, PlayerKitContentFrame.class, "21")) {
            return;
        }
        mTrace.traceBegin("setupNewPlayer");
        updateFrameShader();

        if (player != null) {
            // A player that was bound before carries its last type. Voting it under reason 0
            // outranks the other reasons, so the same kind of view is rebuilt.
            Object oldSurfaceType = player.getExtra("KEY_WAYNE_EXTRA_SURFACE_TYPE");
            int currentSurfaceType = getSurfaceType();
            if (oldSurfaceType != null && oldSurfaceType instanceof Integer) {
                logMsg("surface type not match, now: " + currentSurfaceType + ", input: " + oldSurfaceType);
                decisionWhichSurfaceType(new SurfaceTypeAndReason((Integer) oldSurfaceType, SurfaceTypeReason.PLAYER_SET_SURFACE_BEFORE));
            }
        }

        bindSurfaceToPlayer(player);

        if (player != null) {
            // A player that is not playing gets cover reason 2 if nothing has rendered yet, else
            // reason 0; a playing player sets no reason here.
            if (!player.isPlaying()) {
                if (!player.isVideoRenderingStart()) {
                    showCover(2);
                } else {
                    showCover(0);
                }
            }

            player.setViewSize(getWidth(), getHeight());
            player.setUserTriggerStateChangeListener(mTriggerStateChangeListener);
            player.addOnInfoListener(mOnInfoListener);
            applyPlayerToScaler(player);
        }
        mTrace.traceEnd();
    }

    /**
     * Empty string when there is no player.
     */
    public String getCurrentPlayerSessionUuid() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        PlayerForUiInterface player = mPlayer;
        if (player != null) {
            return player.getUuid();
        } else {
            return "";
        }
    }

    /**
     * The dummy output goes on first, then both kinds of surface input are cleared.
     */
    private void cleanPlayerSurface(@NonNull PlayerForUiInterface oldPlayer) {
        if (PatchProxy.applyVoidOneRefs(oldPlayer, this, PlayerKitContentFrame.class, "23")) {
            return;
        }
        enableDummyIfNeed(oldPlayer, true);
        oldPlayer.setSurface(null);
        oldPlayer.setSurfaceTexture(null);
    }

    /**
     * Detaches the listeners from the current player and, in origin mode, drops the per-player
     * reason bit 1; the mode ends only if bit 0 is also clear.
     */
    private void cleanPlayer() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "24")) {
            return;
        }
        PlayerForUiInterface player = mPlayer;
        if (player != null) {
            player.setUserTriggerStateChangeListener(null);
            player.removeOnInfoListener(mOnInfoListener);
        }
        // Example: setSnapshotBitmapOrigin(true) sets bit 0 and an origin capture sets bit 1; here
        // bit 1 is cleared, bit 0 remains, and origin mode stays on.
        if (mIsSnapshotBitmapOrigin) {
            cleanSetOriginReason(1);
            if (isSetOriginReasonEmpty()) {
                if (UiPlugins.getPlayerKitLog().isEnableDebugLog()) {
                    logMsg("clean mIsSnapshotBitmapOrigin");
                }
                mIsSnapshotBitmapOrigin = false;
            }
        }
    }

    /**
     * Only a TextureViewProxy is affected.
     */
    public void setEnableAntiAliasing(boolean enableAA) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "25", this, enableAA)) {
            return;
        }
        if (mContentSurface instanceof TextureViewProxy) {
            //A scale slightly above 1 is used to get a filtered (anti-aliased) texture
            if (enableAA) {
                mContentSurface.setScaleX(1.00001f);
            } else {
                mContentSurface.setScaleX(1.00F);
            }
        }
    }

    /**
     * Same as preHideSurface(true).
     */
    public void preHideSurface() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "26")) {
            return;
        }
        logMsg("preHideSurface");
        View surface = mContentSurface;
        doPreHideSurface(surface, true);
    }

    public void preHideSurface(boolean update) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "27", this, update)) {
            return;
        }
        logMsg("preHideSurface");
        View surface = mContentSurface;
        doPreHideSurface(surface, update);
    }

    /**
     * SurfaceView only: optionally refreshes the snapshot with debounce, shows the cover with
     * reason 0, then shrinks the view almost to nothing rather than removing it or changing its
     * visibility.
     */
    private void doPreHideSurface(@Nullable View view, boolean update) {
        if (PatchProxy.applyVoidObjectBoolean(PlayerKitContentFrame.class, "28", this, view, update)) {
            return;
        }
        if (view instanceof SurfaceView) {
            if (update) {
                refreshCoverDebounce();
            }
            showCover(0);

            //We want to use this to avoid render
            view.setScaleX(0.001F);
            view.setScaleY(0.001F);
        }
    }

    /**
     * Undoes the shrink; the cover hides again only if a frame has already shown and the player is
     * playing.
     */
    public void restoreHideSurface() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "29")) {
            return;
        }
        logMsg("restoreHideSurface");
        if (mContentSurface instanceof SurfaceView) {
            mContentSurface.setScaleX(1.0F);
            mContentSurface.setScaleY(1.0F);
            PlayerForUiInterface player = mPlayer;
            if (mSurfaceCanBeSnap && player != null && player.isPlaying()) {
                hideCover();
            }
        }
    }

    /**
     * Undoes onViewDisappear in SurfaceView mode; the cover follows the same rule as in
     * restoreHideSurface.
     */
    public void onViewAppear() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "31")) {
            return;
        }
        logMsg("onViewAppear ");
        mViewDisappear = false;
        if (isUseSurfaceViewInternal()) {
            if (mContentSurface != null) {
                mContentSurface.setTranslationX(0);
            }
            PlayerForUiInterface player = mPlayer;
            if (mSurfaceCanBeSnap && player != null && player.isPlaying()) {
                hideCover();
            }
        }
    }

    /**
     * In SurfaceView mode, covers the frame and shifts the view ten screen widths to the right;
     * for example, a 1080 px screen moves it 10800 px.
     */
    public void onViewDisappear(boolean update) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "30", this, update)) {
            return;
        }
        logMsg("onViewDisappear, update: " + update);
        mViewDisappear = true;
        if (isUseSurfaceViewInternal()) {
            if (update) {
                refreshCoverDebounce();
            }
            View surface = mContentSurface;
            showCover(0);
            if (surface != null) {
                surface.setTranslationX(PlayerUiUtils.getScreenWidthCached(getContext()) * 10);
            }
        }
    }

    /**
     * Changes only the output view's visibility; the cover flags are untouched.
     */
    public void setDisableFrame(boolean set) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "32", this, set)) {
            return;
        }
        logMsg("setDisableFrame " + set);
        if (mContentSurface != null) {
            if (set) {
                mContentSurface.setVisibility(GONE);
            } else {
                mContentSurface.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Releases the output view and the snapshot, detaches the player's listeners and forgets the
     * callbacks after they hear the surface destroy; mPlayer itself is kept.
     */
    public void release() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "33")) {
            return;
        }
        logMsg("release");
        releaseSurface(mContentSurface);
        if (mContentSurface instanceof SurfaceView) {
            mContentSurface.setVisibility(GONE);
        }
        cleanPlayer();
        mSnapshotBitmap = null;
        mFrameCallbacks.clear();
    }

    /**
     * Tells the callbacks the texture Surface is going and releases the helper; the TextureView
     * itself stays.
     */
    public void releaseTextureForReuse() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "13")) {
            return;
        }
        logMsg("releaseTextureForReuse");
        internalReleaseSurfaceTexture();
    }

    /**
     * Tears down one output view: cover first (invalid state and a refreshed snapshot), then the
     * cleanup for its kind.
     */
    @MainThread
    private void releaseSurface(@Nullable View contentSurface) {
        if (PatchProxy.applyVoidOneRefs(contentSurface, this, PlayerKitContentFrame.class, "90")) {
            return;
        }

        if (contentSurface == null) {
            return;
        }

        onSurfaceInvalid();
        doPreHideSurface(contentSurface, true);
        // TextureView: TextureViewProxy.clear() runs, then the callbacks are told and the helper
        // is released.
        if (contentSurface instanceof TextureViewProxy) {
            ((TextureViewProxy) contentSurface).clear();
            internalReleaseSurfaceTexture();
        } else if (contentSurface instanceof SurfaceView) {
            ((SurfaceView) contentSurface).getHolder().removeCallback(mCallback2);
            // SurfaceView: the holder callback was removed first, so it gets no more events; then
            // the player is detached and the callbacks are told with the holder's surface.
            PlayerForUiInterface player = mPlayer;
            if (player != null) {
                enableDummyIfNeed(player, true);
                player.setSurface(null);
            }
            for (ContentFrameCallback frameCallback : mFrameCallbacks) {
                frameCallback.onSurfaceDestroy(((SurfaceView) contentSurface).getHolder().getSurface());
            }
        }
    }

    /**
     * In debug mode, puts a text bitmap on the cover's foreground so it can be told apart from the
     * video; View.setForeground needs API 23.
     */
    private void checkCoverDebugMode() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "80")) {
            return;
        }
        if (!UiPlugins.getPlayerKitLog().isInDebugMode()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String text = "This is Cover view";
            if (GothamExperimentUtil.getEnableTextureViewSnapshotByPixelCopy()) {
                text = "CoverView by PixelCopy";
            }
            // An 800x800 canvas for the label.
            Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            bitmap = PlayerUiUtils.addTextToBitmap(getResources(), bitmap, text);
            mFrameCover.setForeground(new BitmapDrawable(getResources(), bitmap));

        }

    }

    /**
     * Captures a fresh frame onto the cover when possible, then shows the cover with reason 0.
     */
    public void updateFrameAndTryShowCover() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "36")) {
            return;
        }

        Bitmap bitmap = tryGetSurfaceBitmap();
        if (bitmap != null) {
            updateCover(bitmap);
        }
        tryShowCover();
    }

    public void tryShowCover() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "37")) {
            return;
        }
        mTrace.traceBegin("tryShowCover");
        logMsg("tryShowCover");
        showCover(0);
        mTrace.traceEnd();
    }

    /**
     * Captures into mSnapshotBitmap and returns it even when the capture was skipped, so the
     * result can be an older frame or null.
     */
    @Nullable
    private Bitmap tryGetSurfaceBitmap() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "38");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        updateLatestBitmap();
        return mSnapshotBitmap;
    }

    /**
     * Stores a private mutable copy of the given bitmap as the snapshot and shows it; recycled
     * input is only logged.
     */
    public void updateCover(@NonNull Bitmap bitmap) {
        if (PatchProxy.applyVoidOneRefs(bitmap, this, PlayerKitContentFrame.class, "34")) {
            return;
        }
        logMsg("updateCover " + bitmap);
        if (!bitmap.isRecycled()) {
            if (mSnapshotBitmap != bitmap) { //avoid updateCover(mSnapshotBitmap)
                // The copy keeps the caller's later recycling or editing away from the cover;
                // passing mSnapshotBitmap itself skips the copy.
                mSnapshotBitmap = bitmap.copy(bitmap.getConfig(), true);
            }
            setBitmapInternal(mSnapshotBitmap);
        } else {
            logMsg("updateCover failed " + bitmap);
        }

    }

    /**
     * Stop path: skipped when the cover already shows; otherwise it captures with debounce,
     * updates the cover and applies the pause rules.
     */
    private void updateAndTryShowCoverWhenStop() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "39")) {
            return;
        }
        if (mFrameCover.getVisibility() == VISIBLE) {
            logMsg("updateAndTryShowCoverWhenStop. cover already show");
            return;
        }
        Bitmap bitmap = tryGetFrameBitmapDebounce();
        if (bitmap != null) {
            updateCover(bitmap);
        }
        handleCoverWhenActivityPause();
    }

    /**
     * Shows a bitmap on the cover on the UI thread. Null or recycled input, before or after the
     * set transform, leaves the cover as it is.
     */
    private void setBitmapInternal(Bitmap target) {
        if (PatchProxy.applyVoidOneRefs(target, this, PlayerKitContentFrame.class, "102")) {
            return;
        }
        ThreadUtils.quickRunOnUiThread(() -> {
            Bitmap showBitmap = target;
            if (showBitmap == null || showBitmap.isRecycled()) {
                return;
            }
            // The transform is read once into a local, so a concurrent setSetBitmapTransform
            // cannot swap it mid-use.
            BitmapTransform setBitmapTransform = mSetBitmapTransform;
            if (setBitmapTransform != null) {
                showBitmap = setBitmapTransform.transform(showBitmap);
            }
            if (showBitmap == null || showBitmap.isRecycled()) {
                return;
            }
            mFrameCover.setImageBitmap(showBitmap);
            // Filtering and anti-aliasing smooth a half-size snapshot when it is scaled up to the
            // cover.
            Drawable drawable = mFrameCover.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                drawable.setFilterBitmap(true);
                ((BitmapDrawable) drawable).setAntiAlias(true);
            }
        });
    }

    @Override
    public void onSwitchOrientation(boolean portrait) {

    }

    public int getSurfaceType() {
        return mSurfaceType;
    }


    /**
     * Resolves DEFAULT to the configured default; this gives 0 before the first surface creation,
     * since the default is loaded then.
     */
    public int getRealSurfaceType() {
        return mSurfaceType == SurfaceType.DEFAULT ? mDefaultSurfaceType : mSurfaceType;
    }

    public boolean isUseSurfaceViewInternal() {
        return mSurfaceType == SurfaceType.DEFAULT ? mDefaultSurfaceType == SurfaceType.SURFACE_VIEW : mSurfaceType == SurfaceType.SURFACE_VIEW;
    }

    /**
     * Manual requests have the lowest rank.
     */
    public void setSurfaceType(int surfaceType) {
        if (PatchProxy.applyVoidInt(PlayerKitContentFrame.class, "68", this, surfaceType)) {
            return;
        }
        decisionWhichSurfaceType(new SurfaceTypeAndReason(surfaceType, SurfaceTypeReason.MANUAL));
    }

    /**
     * Valid means a Surface exists and Surface.isValid() is true; for a TextureView the helper's
     * Surface is checked.
     */
    public boolean isSurfaceValid() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "78");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Surface surface = getSurface();
        if (surface != null) {
            return surface.isValid();
        } else {
            return false;
        }
    }

    /**
     * Differs from isSurfaceValid for a TextureView: any attached SurfaceTexture counts, even
     * before the helper has a Surface.
     */
    public boolean isSurfaceCreated() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "76");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        View contentSurface = mContentSurface;
        if (contentSurface instanceof SurfaceView) {
            Surface holderSurface = ((SurfaceView) contentSurface).getHolder().getSurface();
            return holderSurface != null && holderSurface.isValid();
        }
        if (contentSurface instanceof TextureViewProxy) {
            return ((TextureViewProxy) contentSurface).getSurfaceTexture() != null;
        }
        return false;
    }

    public boolean isSurfaceCanBeSnap() {
        return mSurfaceCanBeSnap;
    }

    /**
     * Vetoes cover reason 2 (a new player that has not rendered). Visibility is not recomputed
     * here, so the change takes effect at the next cover change.
     */
    public void setEnableReuseSurfaceBeforeRender(boolean enable) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "15", this, enable)) {
            return;
        }
        logMsg("setEnableReuseSurfaceBeforeRender " + enable);
        if (enable) {
            mDisabledReason.set(2);
        } else {
            mDisabledReason.clear(2);
        }
    }

    /**
     * Clears or sets the veto on pause reason 1 and recomputes visibility; onPlayerPause also
     * refreshes the snapshot only when the veto is clear.
     */
    public void setEnableUseCoverWhenPause(boolean use) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "35", this, use)) {
            return;
        }
        logMsg("setEnableUseCoverWhenPause " + use);
        if (use) {
            mDisabledReason.clear(1);
        } else {
            mDisabledReason.set(1);
        }
        changeCoverVisibility();
    }

    /**
     * Master switch over the reason bits; enabling restores whatever the bits dictate.
     */
    public void setEnableCover(boolean enable) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "62", this, enable)) {
            return;
        }
        if (enable) {
            enableCover();
        } else {
            disableCover();
        }
    }

    public void disableCover() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "63")) {
            return;
        }
        logMsg("disableCover");
        mDisableFrameCover = true;
        changeCoverVisibility();
    }

    public void enableCover() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "64")) {
            return;
        }
        logMsg("enableCover");
        mDisableFrameCover = false;
        changeCoverVisibility();
    }

    /**
     * Read on each setBitmapInternal call; while it is set, getCoverWidth/Height prefer the output
     * view's size.
     */
    public void setSetBitmapTransform(@Nullable BitmapTransform setImageTransform) {
        if (PatchProxy.applyVoidOneRefs(setImageTransform, this, PlayerKitContentFrame.class, "2")) {
            return;
        }
        this.mSetBitmapTransform = setImageTransform;
        logMsg("setSetBitmapTransform " + mSetBitmapTransform);
    }

    public void setGetBitmapTransform(@Nullable BitmapTransform imageTransform) {
        if (PatchProxy.applyVoidOneRefs(imageTransform, this, PlayerKitContentFrame.class, "1")) {
            return;
        }
        this.mGetBitmapTransform = imageTransform;
        logMsg("setGetBitmapTransform " + mGetBitmapTransform);
    }

    /**
     * Callbacks receive surface create, change, destroy and first-frame events; release clears the
     * set.
     */
    public void addContentFrameCallback(ContentFrameCallback contentFrameCallback) {
        if (PatchProxy.applyVoidOneRefs(contentFrameCallback, this, PlayerKitContentFrame.class, "65")) {
            return;
        }
        this.mFrameCallbacks.add(contentFrameCallback);
    }

    public void removeContentFrameCallback(ContentFrameCallback contentFrameCallback) {
        if (PatchProxy.applyVoidOneRefs(contentFrameCallback, this, PlayerKitContentFrame.class, "66")) {
            return;
        }
        this.mFrameCallbacks.remove(contentFrameCallback);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(PlayerKitContentFrame.class) && PatchProxy.applyVoidFourRefs(w, h, oldw, oldh, this, PlayerKitContentFrame.class, "61")) {
            return;
        }
        // Unchanged sizes are ignored.
        if (w == oldw && h == oldh) {
            return;
        }
        PlayerForUiInterface player = mPlayer;
        if (player != null) {
            //For Aspect Ratio of Player
            player.setViewSize(w, h);
        }
    }

    /**
     * With mRatio set, shrinks one dimension so width over height equals mRatio within the parent
     * size, keeping the spec modes; the scaler then reacts to the result.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(PlayerKitContentFrame.class, "59", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        // Read before super.onMeasure, so these hold the last laid-out size, not the new
        // measurement.
        final int oldWidth = getWidth(), oldHeight = getHeight();
        if (mRatio > 0) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            int resultWidth = parentWidth;
            // Example: ratio 1.5 in a 1080x1920 parent gives height 720, which fits, so the height
            // spec becomes 720. In a 1080x600 parent, 720 is too tall, so the height is 600 and
            // the width 900.
            int resultHeight = (int) (resultWidth / mRatio);
            if (parentHeight > resultHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(resultHeight, MeasureSpec.getMode(heightMeasureSpec));
            } else {
                resultHeight = parentHeight;
                resultWidth = (int) (resultHeight * mRatio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(resultWidth, MeasureSpec.getMode(widthMeasureSpec));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        onSizeChangedFromMeasure(getMeasuredWidth(), getMeasuredHeight(), oldWidth, oldHeight);
    }


    private void cleanSetOriginReason(int reason) {
        if (PatchProxy.applyVoidInt(PlayerKitContentFrame.class, "72", this, reason)) {
            return;
        }
        if (mSetOriginReason != null) {
            mSetOriginReason.clear(reason);
        }
    }

    /**
     * The BitSet is created on first use.
     */
    private void setSetOriginReason(int reason) {
        if (PatchProxy.applyVoidInt(PlayerKitContentFrame.class, "71", this, reason)) {
            return;
        }
        if (mSetOriginReason == null) {
            mSetOriginReason = new BitSet();
        }
        mSetOriginReason.set(reason);
    }

    /**
     * A null set counts as empty.
     */
    private boolean isSetOriginReasonEmpty() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "73");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mSetOriginReason == null || mSetOriginReason.cardinality() == 0;
    }

    /**
     * Applies right away to the current view, and createContentSurface applies it again to each
     * new view.
     */
    public void setEnableAlphaFrame(boolean enableAlphaFrame) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "70", this, enableAlphaFrame)) {
            return;
        }
        logMsg("setEnableAlphaFrame: o " + mEnableAlphaFrame + ", " + enableAlphaFrame);
        if (mEnableAlphaFrame == enableAlphaFrame) {
            return;
        }
        mEnableAlphaFrame = enableAlphaFrame;
        doChangeFrameAlpha();
    }

    /**
     * Switches snapshot resolution between full and half cover size, recording the manual reason
     * bit 0. An existing snapshot is replaced by a blank one of the new size, so its old content
     * is gone until the next capture.
     */
    public void setSnapshotBitmapOrigin(boolean set) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "74", this, set)) {
            return;
        }
        logMsg("setSnapshotBitmapOrigin: o " + mIsSnapshotBitmapOrigin + ", " + set);
        if (mIsSnapshotBitmapOrigin == set) {
            return;
        }
        mIsSnapshotBitmapOrigin = set;
        if (set) {
            setSetOriginReason(0);
        } else {
            cleanSetOriginReason(0);
        }
        if (mSnapshotBitmap != null) {
            mSnapshotBitmap = createBitmapForSnap();
        }
    }


    /**
     * Like tryGetFrameBitmap, but the get transform is not applied.
     */
    @Nullable
    public Bitmap tryGetFrameBitmapRaw(boolean origin) {
        Object result = PatchProxy.applyBoolean(PlayerKitContentFrame.class, "42", this, origin);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        Bitmap originBitmap = changeFrameBitmapToOrigin(origin);
        // A visible cover is what the user sees, so its frame is copied from the cover.
        if (getCover().getVisibility() == View.VISIBLE) {
            return getBitmapFromCover();
        } else {
            boolean success = updateLatestBitmap();
            //if not success, fail bitmap could be all black for force copy;
            if (!success && mSnapshotBitmap != null && originBitmap != null) {
                copyBitmapScaled(originBitmap, mSnapshotBitmap);
            }
            return mSnapshotBitmap;
        }
    }

    @Nullable
    public Bitmap tryGetFrameBitmap() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "41");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        return tryGetFrameBitmap(false);
    }

    /**
     * Returns a frame: the cover's content when the cover is visible, else a fresh capture into
     * the snapshot, with the get transform applied to either. origin asks for a full-size
     * snapshot.
     */
    @Nullable
    public Bitmap tryGetFrameBitmap(boolean origin) {
        Object result = PatchProxy.applyBoolean(PlayerKitContentFrame.class, "43", this, origin);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        //GetBitmapTransform are called between update and get;
        //SetBitmapTransform are called between update and set;
        Bitmap originBitmap = changeFrameBitmapToOrigin(origin);
        if (getCover().getVisibility() == View.VISIBLE) {
            //load drawable from cover
            Bitmap bitmap = getBitmapFromCover();
            BitmapTransform getBitmapTransform = mGetBitmapTransform;
            if (getBitmapTransform != null) {
                bitmap = getBitmapTransform.transform(bitmap);
            }
            return bitmap;
        } else {
            // Example: on the first origin request the half-size 540x960 snapshot is swapped for a
            // blank 1080x1920 one; if the capture is skipped, say because this pause was already
            // captured, the old frame is scaled up into it.
            boolean success = updateLatestBitmap();
            //if not success, fail bitmap could be all black for force copy;
            if (!success && mSnapshotBitmap != null && originBitmap != null) {
                copyBitmapScaled(originBitmap, mSnapshotBitmap);
            }
            BitmapTransform getBitmapTransform = mGetBitmapTransform;
            if (getBitmapTransform != null) {
                return getBitmapTransform.transform(mSnapshotBitmap);
            }
        }
        return mSnapshotBitmap;
    }

    /**
     * On the first origin request, turns origin mode on and swaps in a blank full-size snapshot,
     * returning the previous smaller one for fallback copying; otherwise it returns null. Each
     * origin request sets reason bit 1.
     */
    @Nullable
    private Bitmap changeFrameBitmapToOrigin(boolean origin) {
        Object result = PatchProxy.applyBoolean(PlayerKitContentFrame.class, "44", this, origin);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        Bitmap originBitmap = null;
        if (origin) {
            if (UiPlugins.getPlayerKitLog().isEnableDebugLog()) {
                logMsg("changeFrameBitmapToOrigin originBitmap");
            }
            setSetOriginReason(1);
            if (!mIsSnapshotBitmapOrigin) {
                mIsSnapshotBitmapOrigin = true;
                //For copy
                if (mSnapshotBitmap != null) {
                    originBitmap = mSnapshotBitmap;
                    mSnapshotBitmap = createBitmapForSnap();
                }
            }
        }
        return originBitmap;
    }

    /**
     * Scales from so it fills to exactly, with filtering; for example, 540x960 into 1080x1920 uses
     * a scale of 2 on both axes.
     */
    private void copyBitmapScaled(@NonNull Bitmap from, @NonNull Bitmap to) {
        if (PatchProxy.applyVoidTwoRefs(from, to, this, PlayerKitContentFrame.class, "45")) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f * to.getWidth() / from.getWidth(), 1.0f * to.getHeight() / from.getHeight());
        Canvas canvas = new Canvas(to);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(from, matrix, paint);
    }

    @Nullable
    public Bitmap tryGetFrameBitmapDebounce() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "47");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        return tryGetFrameBitmapDebounce(false);
    }

    /**
     * Debounced form of tryGetFrameBitmap: within 100 ms of the last capture no new capture runs,
     * and the older snapshot is returned.
     */
    @Nullable
    public Bitmap tryGetFrameBitmapDebounce(boolean origin) {
        Object result = PatchProxy.applyBoolean(PlayerKitContentFrame.class, "46", this, origin);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        mTrace.traceBegin("tryGetFrameBitmapDebounce");
        Bitmap originBitmap = changeFrameBitmapToOrigin(origin);
        Bitmap frameBitmap;
        if (getCover().getVisibility() == View.VISIBLE) {
            frameBitmap = getBitmapFromCover();
        } else {
            boolean updated = updateLatestBitmapDebounce();
            //if not success, fail bitmap could be all black for force copy;
            if (!updated && mSnapshotBitmap != null && originBitmap != null) {
                copyBitmapScaled(originBitmap, mSnapshotBitmap);
            }
            frameBitmap = mSnapshotBitmap;
        }
        BitmapTransform bitmapTransform = mGetBitmapTransform;
        Bitmap resultBitmap = bitmapTransform != null ? bitmapTransform.transform(frameBitmap) : frameBitmap;
        mTrace.traceEnd();
        return resultBitmap;
    }

    /**
     * Bitmap from frame displayed by cover view.
     */
    @Nullable
    private Bitmap getBitmapFromCover() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "40");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        // A BitmapDrawable gives its bitmap directly; any other drawable is drawn into a new
        // snapshot-sized bitmap, scaled down from the cover's size.
        Bitmap bitmap = null;
        Drawable drawable = getCover().getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap originBitmap = createBitmapForSnap();
            if (originBitmap != null) {
                Canvas canvas = new Canvas(originBitmap);
                canvas.scale(1.0f * originBitmap.getWidth() / getCover().getWidth(), 1.0f * originBitmap.getHeight() / getCover().getHeight());
                getCover().draw(canvas);
                bitmap = originBitmap;
            }
        }
        if (bitmap != null) {
            /**
             * do not modify the internal of cover bitmap
             */
            bitmap = bitmap.copy(bitmap.getConfig(), false);
        }
        return bitmap;
    }

    /**
     * Bitmap from frame or cover.
     */
    @Nullable
    public Bitmap tryGetVisibleFrameShot() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "48");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        return tryGetVisibleFrameShot(false);
    }

    /**
     * Crops the frame to the part of this view that is visible on screen.
     */
    @Nullable
    public Bitmap tryGetVisibleFrameShot(boolean origin) {
        Object result = PatchProxy.applyBoolean(PlayerKitContentFrame.class, "49", this, origin);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        if (localRect == null) {
            localRect = new Rect();
        }
        getLocalVisibleRect(localRect);
        return tryGetVisibleFrameShot(localRect, origin);
    }

    @Nullable
    public Bitmap tryGetVisibleFrameShot(Rect rect) {
        Object result = PatchProxy.applyOneRefs(rect, this, PlayerKitContentFrame.class, "50");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        return tryGetVisibleFrameShot(rect, false);
    }

    /**
     * Maps rect from view pixels to bitmap pixels by the width ratio and crops a copy; failures
     * are logged and give null.
     */
    @Nullable
    public Bitmap tryGetVisibleFrameShot(Rect rect, boolean origin) {
        Object result = PatchProxy.applyObjectBoolean(PlayerKitContentFrame.class, "51", this, rect, origin);
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }
        Bitmap bitmap = tryGetFrameBitmap(origin);
        Bitmap shot = null;
        if (bitmap != null) {
            int origWidth = bitmap.getWidth();
            int currWidth = getWidth();
            // When this view has no width yet, the ratio defaults to 0.5, which matches a
            // half-size snapshot.
            float proportion = 0.5f;
            if (currWidth > 0) {
                proportion = origWidth * 1.0f / currWidth;
            }
            int origNewX = (int) (rect.left * proportion);
            int origNewY = (int) (rect.top * proportion);
            int origNewWidth = (int) (Math.abs(rect.right - rect.left) * proportion);
            int origNewHeight = (int) (Math.abs(rect.bottom - rect.top) * proportion);
            // Example: a 540x960 bitmap with a view width of 1080 gives 0.5, and rect
            // (100,200,1080,1500) maps to x 50, y 100, size 490x650, clamped so it ends inside the
            // bitmap.
            int newWidth = Math.min(origNewWidth, bitmap.getWidth() - origNewX);
            int newHeight = Math.min(origNewHeight, bitmap.getHeight() - origNewY);

            // createBitmap throws on a negative or out-of-range region, for instance a rect beyond
            // the bitmap; the catch keeps that from escaping.
            try {
                shot = Bitmap.createBitmap(bitmap.copy(bitmap.getConfig(), false), origNewX, origNewY, newWidth, newHeight);
            } catch (Exception e) {
                logWarmingMsg("bitmap: w " + origWidth + " h " + bitmap.getHeight()
                        + ", x=" + origNewX + ",y=" + origNewY + "new width=" + newWidth + "new height=" + newHeight, e);
            }
        }
        return shot;
    }

    /**
     * Captures the current frame into mSnapshotBitmap. It returns false and leaves the snapshot
     * unchanged when there is no player, nothing has rendered, this pause was already captured, or
     * no frame has been shown yet.
     */
    private boolean updateLatestBitmap() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "96");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        PlayerForUiInterface player = mPlayer;
        if (player == null) {
            return false;
        }
        if (!player.isVideoRenderingStart()) {
            return false;
        }

        // One capture per pause, since the frame does not change while paused.
        if (player.isPaused() && mHasUpdateWhenPause) {
            return false;
        }
        mHasUpdateWhenPause = false;
        if (!mSurfaceCanBeSnap) {
            return false;
        }

        // A TextureView uses PixelCopy on API 24 and up when the experiment allows it, and
        // TextureView.getBitmap into the reused snapshot otherwise.
        if (mContentSurface instanceof TextureViewProxy) {
            TextureViewProxy textureView = (TextureViewProxy) mContentSurface;
            if (textureView.isAvailable()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && GothamExperimentUtil.getEnableTextureViewSnapshotByPixelCopy()) {
                    if (!snapshotByPixelCopy()) {
                        return false;
                    }
                } else {
                    Bitmap bitmap = provideBitmap();
                    if (bitmap == null) {
                        return false;
                    }
                    textureView.getBitmap(bitmap);

                    //Write back the first pixel of the copied frame
                    bitmap.setPixel(0, 0, bitmap.getPixel(0, 0));
                }
            }
        } else if (mContentSurface instanceof SurfaceView) {

            // SurfaceView frames are read with PixelCopy.
            if (!snapshotByPixelCopy()) {
                return false;
            }

        }
        // Marks this pause as captured. With PixelCopy, true means the request was issued; the
        // pixels reach the snapshot later on the view's handler.
        if (player.isPaused()) {
            mHasUpdateWhenPause = true;
        }
        mLastUpdateStamp = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * Example: if the last capture was at 1000 ms, a call at 1080 ms skips and returns false,
     * while a call at 1101 ms captures.
     */
    private boolean updateLatestBitmapDebounce() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "95");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        long now = SystemClock.elapsedRealtime();
        //avoid frequently updates
        if (now - mLastUpdateStamp > 100) {
            return updateLatestBitmap();
        } else {
            return false;
        }
    }

    /**
     * Returns the holder's Surface for a SurfaceView, the helper's for a TextureView, and null
     * without a view.
     */
    @Nullable
    public Surface getSurface() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "77");
        if (result != PatchProxyResult.class) {
            return (Surface) result;
        }
        if (mContentSurface instanceof SurfaceView) {
            return ((SurfaceView) mContentSurface).getHolder().getSurface();
        } else if (mContentSurface instanceof TextureViewProxy) {
            if (mSurfaceUpdateHelper != null) {
                return mSurfaceUpdateHelper.getSurface();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Dumps both reason BitSets for tests.
     */
    @VisibleForTesting
    public String getCoverFlags() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "16");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return "show flags: " + mShowCoverReason.toString() + ", disable flags: " + mDisabledReason.toString();
    }

    public ImageView getCover() {
        return mFrameCover;
    }

    /**
     * Stored for views created later and applied now to a current SurfaceView.
     */
    public void setSurfaceZOrderMediaOverlay(boolean surfaceZOrderMediaOverlay) {
        if (PatchProxy.applyVoidBoolean(PlayerKitContentFrame.class, "5", this, surfaceZOrderMediaOverlay)) {
            return;
        }
        logMsg("setSurfaceZOrderMediaOverlay " + surfaceZOrderMediaOverlay);
        mSurfaceZOrderMediaOverlay = surfaceZOrderMediaOverlay;
        if (mContentSurface instanceof SurfaceView) {
            ((SurfaceView) mContentSurface).setZOrderMediaOverlay(surfaceZOrderMediaOverlay);
        }
    }

    /**
     * Reuses the snapshot unless it is null, recycled or mismatched in size; it can return null
     * when the cover has no size yet.
     */
    @Nullable
    private Bitmap provideBitmap() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "99");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }

        Bitmap snapshotBitmap = mSnapshotBitmap;
        if (snapshotBitmap == null || snapshotBitmap.isRecycled() || shouldRecreateBitmapIfSizeChange(snapshotBitmap)) {
            mSnapshotBitmap = createBitmapForSnap();
        }
        return mSnapshotBitmap;
    }

    /**
     * Half the cover size per side unless in origin mode; for example, a 1080x1920 cover gives
     * 540x960. A zero size gives null.
     */
    private Bitmap createBitmapForSnap() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "98");
        if (result != PatchProxyResult.class) {
            return (Bitmap) result;
        }

        int bitmapWidth = mIsSnapshotBitmapOrigin ? getCoverWidth() : (getCoverWidth() >> 1);
        int bitmapHeight = mIsSnapshotBitmapOrigin ? getCoverHeight() : (getCoverHeight() >> 1);
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            return Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        } else {
            return null;
        }

    }

    /**
     * VPP crop is allowed only for SurfaceView output with a non-HDR source.
     */
    private boolean canFrameUseVppCrop() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "58");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        PlayerForUiInterface player = this.mPlayer;
        boolean hdrSource = player != null && player.hasHdrSource();
        return isUseSurfaceViewInternal() && !hdrSource;
    }

    /**
     * Cover layout params from the scaler, if it gives any.
     */
    private void applyCoverToScaler(int width, int height) {
        if (PatchProxy.applyVoidIntInt(PlayerKitContentFrame.class, "56", this, width, height)) {
            return;
        }

        ContentFrameScaler dataTransform = getScaler();
        if (dataTransform != null) {
            FrameLayout.LayoutParams layoutParams = dataTransform.applyCover(width, height);
            if (layoutParams != null) {
                getCover().setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sends the scaler's JSON to the player. The extra marks that a JSON was already set: the
     * scaler receives it as a flag, and it is written only the first time.
     */
    private void applyPlayerToScaler(@NonNull PlayerForUiInterface player) {
        if (PatchProxy.applyVoidOneRefs(player, this, PlayerKitContentFrame.class, "55")) {
            return;
        }
        ContentFrameScaler dataTransform = getScaler();
        if (dataTransform != null) {
            Object hasSet = player.getExtra("KEY_WAYNE_EXTRA_VPP_JSON_SET");
            String json = dataTransform.getPlayerVppJson(hasSet != null);
            if (!TextUtils.isEmpty(json)) {
                if (hasSet == null) {
                    player.putExtra("KEY_WAYNE_EXTRA_VPP_JSON_SET", true);
                }
                player.setKwaivppExtJson(getLogId(), json);
            }
        }
    }

    /**
     * Output view layout params from the scaler; skipped when there is no view.
     */
    private void applyFrameToScaler(int width, int height) {
        if (PatchProxy.applyVoidIntInt(PlayerKitContentFrame.class, "57", this, width, height)) {
            return;
        }

        ContentFrameScaler dataTransform = getScaler();
        View contentSurface = mContentSurface;
        if (dataTransform == null || contentSurface == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = dataTransform.applyFrame(width, height, canFrameUseVppCrop());
        if (layoutParams != null) {
            contentSurface.setLayoutParams(layoutParams);
        }
    }

    /**
     * A config color of 0 removes the foreground; any other value tints the frame with that color.
     */
    private void updateFrameShader() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "22")) {
            return;
        }
        int shaderColorFu = UiPlugins.getContentFrameConfig().getShaderColorInt();
        if (shaderColorFu == 0) {
            setForeground(null);
        } else {
            setForeground(new ColorDrawable(shaderColorFu));
        }
    }

    /**
     * After measuring, reapplies the scaler params when the scaler asks and the size changed, then
     * measures the cover and output again with exact specs, since their params were just replaced.
     */
    private void onSizeChangedFromMeasure(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(PlayerKitContentFrame.class) && PatchProxy.applyVoidFourRefs(w, h, oldw, oldh, this, PlayerKitContentFrame.class, "60")) {
            return;
        }
        if (w == oldw && h == oldh) {
            return;
        }
        ContentFrameScaler scaler = getScaler();
        boolean needUpdate = false;
        if (scaler != null && scaler.needUpdateWhenSizeChanged()) {
            needUpdate = true;
        }
        if (!needUpdate) {
            return;
        }

        if (UiPlugins.getPlayerKitLog().isEnableDebugLog()) {
            logMsg("onSizeChangedFromMeasure: " + w + " " + h + " oldw " + oldw + " oldh " + oldh);
        }
        doScalerDataChanged(w, h);
        int newWidthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        //Cover change for transform and content surface change for frame
        if (mFrameCover != null) {
            measureChild(mFrameCover, newWidthSpec, newHeightSpec);
        }
        if (mContentSurface != null) {
            measureChild(mContentSurface, newWidthSpec, newHeightSpec);
        }
    }

    /**
     * Applies the scaler to the cover, the output view and the player, in that order; a pending
     * mScaleRunnable is cancelled so the same work does not run twice.
     */
    private void doScalerDataChanged(int width, int height) {
        if (PatchProxy.applyVoidIntInt(PlayerKitContentFrame.class, "54", this, width, height)) {
            return;
        }
        if (UiPlugins.getPlayerKitLog().isEnableDebugLog()) {
            logMsg("doScalerDataChanged " + width + " " + height);
        }
        ThreadUtils.cancel(mScaleRunnable);
        applyCoverToScaler(width, height);
        applyFrameToScaler(width, height);
        PlayerForUiInterface player = mPlayer;
        if (player != null) {
            applyPlayerToScaler(player);
        }
    }

    /**
     * Sets or clears the scaler, with null becoming none(), and ignores an equal scaler. mRatio is
     * reset so sizing follows the scaler.
     */
    public void setScaler(@Nullable ContentFrameScaler scaleDataTransform) {
        if (PatchProxy.applyVoidOneRefs(scaleDataTransform, this, PlayerKitContentFrame.class, "52")) {
            return;
        }
        logMsg("setScaler " + scaleDataTransform);
        if (Objects.equals(mContentFrameScaler, scaleDataTransform)) {
            return;
        }
        mRatio = 0;
        mContentFrameScaler = scaleDataTransform == null ? ContentFrameScaler.none() : scaleDataTransform;
        // During a layout pass, or while an ancestor has a pending layout, the work is posted
        // instead of changing layout params mid-layout.
        if (isInLayout() || isParentLayoutRequestedRecursive()) {
            ThreadUtils.runOnUiThread(mScaleRunnable);
        } else {
            mScaleRunnable.run();
        }
    }

    /**
     * Walks every ancestor up to the root.
     */
    private boolean isParentLayoutRequestedRecursive() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "53");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent.isLayoutRequested()) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    /**
     * Sets mRatio for onMeasure; it takes effect at the next measure.
     */
    @Deprecated
    public void setHeightWidthHint(float heightWidthRatio) {
        mRatio = heightWidthRatio;
    }

    /**
     * Clears every show reason, including pause and not-rendered, then recomputes visibility.
     */
    private void hideCover() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "104")) {
            return;
        }
        mShowCoverReason.clear();
        changeCoverVisibility();
    }

    /**
     * Adds one reason; a veto can still keep the cover GONE.
     */
    private void showCover(int reason) {
        if (PatchProxy.applyVoidInt(PlayerKitContentFrame.class, "103", this, reason)) {
            return;
        }
        mShowCoverReason.set(reason);
        changeCoverVisibility();
    }

    /**
     * Snapshot width: the output view's width when the cover is disabled or a transform is set and
     * the view has a width, else the cover's width.
     */
    private int getCoverWidth() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "93");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (mDisableFrameCover || mGetBitmapTransform != null || mSetBitmapTransform != null) {
            if (mContentSurface != null && mContentSurface.getWidth() > 0) {
                return mContentSurface.getWidth();
            }
        }
        return mFrameCover != null ? mFrameCover.getWidth() : getWidth();
    }

    private int getCoverHeight() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "94");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (mDisableFrameCover || mGetBitmapTransform != null || mSetBitmapTransform != null) {
            if (mContentSurface != null && mContentSurface.getHeight() > 0) {
                return mContentSurface.getHeight();
            }
        }
        return mFrameCover != null ? mFrameCover.getHeight() : getHeight();
    }

    /**
     * Decides whether the snapshot must be recreated: when it is far smaller than the cover, or
     * oriented differently.
     */
    private boolean shouldRecreateBitmapIfSizeChange(@NonNull Bitmap bitmap) {
        Object result = PatchProxy.applyOneRefs(bitmap, this, PlayerKitContentFrame.class, "92");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        int coverWidth = getCoverWidth();
        //Use the root view width as the max display width
        if (mMaxDisplayWidth <= 0) {
            View rootView = getRootView();
            if (rootView != null) {
                mMaxDisplayWidth = rootView.getWidth();
            }
        }
        //Recreate when the bitmap is less than a quarter of the cover width
        boolean actualSmall = bitmap.getWidth() < (coverWidth >> 2);
        // Example: a cover 1080 wide with a bitmap 200 wide (less than 270), and 1080 within the
        // root width, means recreate; a cover wider than the root width does not trigger this
        // check.
        boolean actualSmallSafe = actualSmall && (coverWidth <= mMaxDisplayWidth);
        if (actualSmallSafe) {
            return true;
        }
        int coverHeight = getCoverHeight();
        if (coverWidth > 0 && coverHeight > 0) {
            logMsg("shouldRecreateBitmapIfSizeChange, cover: " + mFrameCover.hashCode() + " - " + coverWidth + "x" + coverHeight +
                    ", bitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight());
            // An orientation mismatch, such as a 960x540 bitmap for a 1080x1920 cover, also means
            // recreate.
            boolean isBitmapLand = bitmap.getWidth() > bitmap.getHeight();
            boolean isCoverLand = coverWidth > coverHeight;
            return isBitmapLand != isCoverLand;
        }
        return false;
    }

    /**
     * Requests an asynchronous PixelCopy of the output Surface into the snapshot. It needs a valid
     * Surface, API 24 or later and an attached view with a handler; failed copies are only logged.
     */
    private boolean snapshotByPixelCopy() {
        Object result = PatchProxy.apply(this, PlayerKitContentFrame.class, "97");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Bitmap bitmap = provideBitmap();
        if (bitmap == null) {
            return false;
        }
        Handler handler = PlayerKitContentFrame.this.getHandler();
        Surface surface = getSurface();

        if (surface != null && surface.isValid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && handler != null) {
            PixelCopy.request(surface,
                    bitmap,
                    (PixelCopy.OnPixelCopyFinishedListener) copyResult -> {
                        if (copyResult != PixelCopy.SUCCESS) {
                            logMsg("copy result " + copyResult);
                        }
                    },
                    handler);
        } else {
            logWarmingMsg("snap image surface is not support", null);
            return false;
        }
        return true;
    }

    /**
     * Player info handling; this listener returns false from every path.
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = (player, what, extra) -> {
        switch (what) {
            case 3:
            case 10109:
                // A config delay of zero or more defers the first-frame check and re-checks
                // rendering when it runs; a negative delay runs it now.
                int delay = UiPlugins.getHideCoverDelayMs();
                if (delay >= 0) {
                    postDelayed(() -> {
                        PlayerForUiInterface lazyWaynePlayer = mPlayer;
                        if (lazyWaynePlayer != null && lazyWaynePlayer.isVideoRenderingStart()) {
                            doUiFirstFrame(what);
                        }
                    }, delay);
                } else {
                    doUiFirstFrame(what);
                }
                break;
            case 10003:
                // Resets the pause flag and refreshes a cover that is visible.
                mHasUpdateWhenPause = false;
                if (mFrameCover.getVisibility() == VISIBLE) {
                    //If updateCover() or retainFrame() not called at this time,
                    //the cover may be wrong by now.
                    refreshCover();
                }
                break;
            case 10005:
                // Posted; when it runs, it does nothing if the surface is invalid, the player is
                // gone, or the frame has disappeared in SurfaceView mode.
                post(() -> {
                    if (isSurfaceValid() && mPlayer != null) {
                        logMsg("do MEDIA_INFO_FIRST_FRAME_FORCE_RENDER ");
                        if (mViewDisappear && isUseSurfaceViewInternal()) {
                            return;
                        }
                        notifySurfaceFirstFrameIfNeed();
                    }
                });
                break;

        }
        return false;
    };

    /**
     * Full capture into the snapshot, then the snapshot is shown on the cover.
     */
    private void refreshCover() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "100")) {
            return;
        }
        mHasUpdateWhenPause = false;
        updateLatestBitmap();
        setBitmapInternal(mSnapshotBitmap);
    }

    /**
     * Same as refreshCover, but the capture is debounced.
     */
    private void refreshCoverDebounce() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "101")) {
            return;
        }
        mHasUpdateWhenPause = false;
        updateLatestBitmapDebounce();
        setBitmapInternal(mSnapshotBitmap);
    }

    /**
     * On a user-triggered state change, allows a new pause capture and handles a pause.
     */
    private PlayerForUiInterface.OnUserTriggerStateChangeListener mTriggerStateChangeListener = () -> {
        PlayerForUiInterface player = mPlayer;
        if (player == null) {
            return;
        }
        mHasUpdateWhenPause = false;
        if (player.isPaused()) {
            onPlayerPause();
        }
    };

    /**
     * Always-rendering players keep the live output instead of a pause cover; otherwise the
     * snapshot is refreshed if the pause cover is allowed, then reason 1 is set.
     */
    private void onPlayerPause() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "12")) {
            return;
        }
        PlayerForUiInterface player = mPlayer;
        if (player != null && player.isAlwaysRendering()) {
            return;
        }

        if (!mDisabledReason.get(1)) {
            refreshCover();
        }

        showCover(1);
    }


    /**
     * mSurfaceCanBeSnap is read before onSurfaceValid sets it, so the callbacks fire on the first
     * frame only, until onSurfaceInvalid resets it.
     */
    private void notifySurfaceFirstFrameIfNeed() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "86")) {
            return;
        }
        boolean old = mSurfaceCanBeSnap;
        onSurfaceValid();
        if (!old) {
            for (ContentFrameCallback frameCallback : mFrameCallbacks) {
                frameCallback.onSurfaceFirstFrameRender();
            }
        }
    }

    /**
     * Marks a frame as shown: every show reason is cleared, and captures become possible.
     */
    private void onSurfaceValid() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "88")) {
            return;
        }
        hideCover();
        mSurfaceCanBeSnap = true;
    }

    /**
     * Marks the output as unusable: the cover shows with reason 0, and captures stop until the
     * next first frame.
     */
    private void onSurfaceInvalid() {
        if (PatchProxy.applyVoid(this, PlayerKitContentFrame.class, "89")) {
            return;
        }
        logMsg("onSurfaceInvalid");
        showCover(0);
        mSurfaceCanBeSnap = false;
    }
}
