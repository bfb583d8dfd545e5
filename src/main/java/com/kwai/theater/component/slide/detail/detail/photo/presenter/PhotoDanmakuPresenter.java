/*
 * Runs the danmaku layer of one slide-detail page: it builds and launches a DanmakuKitImpl over
 * the danmaku container, opens an editor card with the soft keyboard, and posts typed text through
 * DanmakuApiService before adding it to the player as the user's own danmaku. onCreate finds the
 * views and registers with EventBus, onBind wires the kit and the login, attach, layout and edit
 * listeners, onUnbind undoes that work, and onDestroy unregisters from EventBus. A global-layout
 * listener infers keyboard show, hide and resize from changes in the window's visible height and
 * animates the editor card's bottom margin to sit above the keyboard. Main-thread EventBus events
 * switch danmaku on or off, forward display settings to the kit, or hide it on clear-screen, and
 * most methods first let PatchProxy handle the call and return early when it does.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.model.event.VideoClearScreenEvent;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuKitImpl;
import com.kwai.theater.component.slide.detail.danmaku.helper.LoadHelper;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.model.PostDanmakuResponseData;
import com.kwai.theater.component.slide.detail.danmaku.request.DanmakuApiService;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoInteractionListenerWrapper;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuAlphaEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuGuideEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuLineEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSwitchEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuTextSizeEvent;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.utils.EditorDisplayUtil;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.component.slide.detail.event.VideoForcePlayEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.BubbleView;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoDanmakuPresenter extends DetailBasePresenter {
    private static final String TAG = "PhotoDanmakuPresenter";
    /**
     * Set true only inside the delayed launch runnable of initDanmakuKit and cleared wherever the
     * kit is released; the send button uses it to choose between posting at once and switching
     * danmaku on first.
     */
    private boolean mHasLaunchDanmaku = false;
    /**
     * Main-looper handler used here only for the delayed suspend-keyboard check; the layout
     * listener and onUnbind clear all of its pending messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null while danmaku is switched off, released or not yet created; every settings event
     * handler checks it before touching the engine.
     */
    private DanmakuKitImpl mDanmakuKit;
    private ViewGroup mDanmakuEditBg;
    /**
     * 弹幕编辑层整体RootView
     */
    private ViewGroup mDanmakuRoot;
    private ViewGroup mDanmakuContainer;
    private ViewGroup mDanmakuEnterContainer;
    private ViewGroup mDanmakuEnterRightContainer;
    private ViewGroup mDanmakuSend;
    private ImageView mDanmakuEditIconView;
    private BubbleView mBubbleView;
    private BubbleView mOpenDanmakuBubbleView;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Becomes true on the first detected keyboard show and is not cleared anywhere in this class;
     * until then keyboard resizes are ignored and the suspend-keyboard check may be scheduled.
     */
    private boolean mIsFirstKeyBoardShowed = false;
    /**
     * Set once by checkSuspendKeyboard, after which the layout listener stops scheduling that
     * check.
     */
    private boolean mIsCheckedSuspendKeyboard = false;
    private boolean mIsKeyboardTab = false;
    /**
     * Keyboard height in pixels last detected by the layout listener; 0 means none known, and a
     * later height change equal to it is not treated as a resize.
     */
    private int curKeyBoardHeight = 0;
    /**
     * Page index copied from the caller context in onBind; the template's showIndex is this value
     * plus one.
     */
    private int mPosition;
    private EditText mDanmakuEditText;
    private TextView mDanmakuCountTip;
    /**
     * Kept so onUnbind can remove exactly the watcher instance that addEditListener added.
     */
    private TextWatcher mEditTextWatcher;

    public PhotoDanmakuPresenter() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "1")) {
            return;
        }
    }

    /**
     * Builds the layout listener that turns visible-frame height changes into keyboard show, hide
     * and resize calls; its two fields hold the previous pass's visible height and navigation bar
     * state, so each pass is judged against the one before it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener createOnGlobalLayoutListener(
            final View decorView) {
        // A result other than the PatchProxyResult.class sentinel means a patch supplied the
        // listener, so it is returned in place of the one built below.
        Object result = PatchProxy.applyOneRefs(decorView, this, PhotoDanmakuPresenter.class, "19");
        if (result != PatchProxyResult.class) {
            return (ViewTreeObserver.OnGlobalLayoutListener) result;
        }
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            // Visible frame height from the previous layout pass; it stays 0 until the first pass,
            // which only records the height and reports nothing.
            private int decorViewVisibleHeight = 0;
            // Navigation bar visibility seen on the previous pass, used to tell a bar toggle apart
            // from a keyboard change of the same size.
            private boolean isNavigationVisible = false;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The visible display frame shrinks when the soft keyboard covers the window, so
                // its height is the main signal for every decision below.
                Rect localRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(localRect);
                int[] outLocation = new int[2];
                decorView.getLocationOnScreen(outLocation);
                int visibleHeight = localRect.height();

                // Negative when the visible area shrank: going from 2200 to 1400 pixels gives
                // -800, from 1400 back to 2200 gives +800.
                int heightDiff = visibleHeight - decorViewVisibleHeight;
                int screenHeight = EditorDisplayUtil.getScreenHeight(
                        ServiceProvider.getContext(), false);
                boolean isNavigationBarShow = EditorDisplayUtil.isNavigationBarVisible(
                        ServiceProvider.getContext(), getActivity().getWindow());
                int navigationBarHeight = EditorDisplayUtil.getNavigationBarHeight(
                        ServiceProvider.getContext(), getActivity().getWindow());
                // The navigation bar height counts only while the bar is visible; otherwise 0 is
                // used in every sum below.
                int navigationHeightChange = isNavigationBarShow ? navigationBarHeight : 0;
                // Only a change from a known earlier height is classified here; the first pass and
                // unchanged passes fall through to the suspend check. A change counts as a resize
                // only when neither the old nor the new visible height plus the frame top, the
                // diff and the bar adds up to the screen height, the diff matches neither the
                // current nor the saved keyboard height, and, before the first show, the diff is
                // no larger than the minimum emotion-layout height.
                if (decorViewVisibleHeight != 0 && decorViewVisibleHeight != visibleHeight) {
                    // 高度变化与键盘弹出/收起及已知键盘高度都不匹配时，视为键盘高度变化
                    if (!approximateEqual(
                            Math.abs(heightDiff) + (localRect.top + decorViewVisibleHeight) +
                                    navigationHeightChange,
                            screenHeight)
                            && !approximateEqual(
                            Math.abs(heightDiff) + (localRect.top + visibleHeight) +
                                    navigationHeightChange,
                            screenHeight) &&
                            (curKeyBoardHeight <= 0 ||
                                    !approximateEqual(Math.abs(heightDiff), curKeyBoardHeight))
                            && (EditorDisplayUtil.getKeyboardHeight() <= 0
                            || !approximateEqual(Math.abs(heightDiff),
                            EditorDisplayUtil.getKeyboardHeight()))
                            && (mIsFirstKeyBoardShowed ||
                            Math.abs(heightDiff) <= EditorDisplayUtil.PX_EMOTION_LAYOUT_HEIGHT_MIN)) {
                        if (!mIsFirstKeyBoardShowed &&
                                Math.abs(heightDiff) > EditorDisplayUtil.PX_EMOTION_LAYOUT_HEIGHT_MIN) {
                        }
                        // 导航栏显隐引起的高度变化不算作键盘高度变化
                        if ((isNavigationBarShow == isNavigationVisible
                                || !approximateEqual(Math.abs(heightDiff), navigationBarHeight))
                                && mIsFirstKeyBoardShowed) {
                            // The platform-reported keyboard height is preferred; when it is not
                            // positive, the height is what remains of the screen below the visible
                            // frame and the bar, for example 2400 - (80 + 1400) - 0 = 920.
                            int currentKeyboardHeight =
                                    ViewUtils.getKeyboardHeight(ServiceProvider.getContext());
                            if (currentKeyboardHeight <= 0) {
                                currentKeyboardHeight =
                                        screenHeight - (localRect.top + visibleHeight) - navigationHeightChange;
                            }
                            // The new height is stored, used to move the editor card and saved, so
                            // later changes of the same size are not counted again.
                            curKeyBoardHeight = currentKeyboardHeight;
                            onKeyBoardResize(curKeyBoardHeight);
                            EditorDisplayUtil.saveKeyboardHeight(curKeyBoardHeight);
                        }
                        // The pass is recorded even when the resize was ignored, so the next
                        // comparison starts from this height.
                        decorViewVisibleHeight = visibleHeight;
                        isNavigationVisible = isNavigationBarShow;
                        return;
                    }
                    // A shrinking visible area is read as a keyboard show; a growing one is passed
                    // on as a resize to 0, which closes the editor once a keyboard has been shown.
                    if (heightDiff < 0) {
                        // When the navigation bar appeared in the same pass, its height is taken
                        // out of the diff: -800 with a newly shown 120-pixel bar becomes -680, so
                        // the keyboard is 680.
                        if (isNavigationBarShow != isNavigationVisible) {
                            if (isNavigationBarShow) {
                                heightDiff += navigationHeightChange;
                            } else {
                                heightDiff -= navigationHeightChange;
                            }
                            isNavigationVisible = isNavigationBarShow;
                        }
                        // heightDiff is negative here, so negating it gives the keyboard height in
                        // pixels, which is then saved for the next placeholder setup.
                        curKeyBoardHeight = -heightDiff;
                        onKeyBoardShow(curKeyBoardHeight);
                        EditorDisplayUtil.saveKeyboardHeight(curKeyBoardHeight);
                    } else {
                        onKeyBoardResize(0);
                    }
                    decorViewVisibleHeight = visibleHeight;
                    isNavigationVisible = isNavigationBarShow;
                    return;
                }

                // 高度未变化且键盘尚未弹出过时，延迟检查悬浮键盘
                if (!mIsFirstKeyBoardShowed && decorViewVisibleHeight == visibleHeight
                        && !mIsCheckedSuspendKeyboard) {
                    // Clearing every pending message first keeps at most one delayed check queued,
                    // however many unchanged passes arrive.
                    mHandler.removeCallbacksAndMessages(null);
                    // The check runs 600 ms after the latest unchanged pass, giving the keyboard
                    // time to report its height before the suspend case is assumed.
                    mHandler.postDelayed(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            checkSuspendKeyboard();
                        }
                    }, 600);
                }
                // Recorded on every pass, including the first, so the next pass has a height to
                // compare with.
                decorViewVisibleHeight = visibleHeight;
                isNavigationVisible = isNavigationBarShow;
            }
        };
    }

    /**
     * Editor card whose bottom margin is animated to keep it just above the keyboard.
     */
    private KSLinearLayout mDanmakuEditContainer;
    /**
     * Layout params of the editor card, captured in onCreate and changed in place by each
     * animation frame.
     */
    private ViewGroup.MarginLayoutParams mDanmakuEditContainerParam;
    /**
     * Target margin of the most recent animation; it starts at 0, so a first target of 0 starts no
     * animation.
     */
    private int mLastBottomMargin;
    /**
     * Current margin animation; it is cancelled before a new one starts and in onUnbind.
     */
    private ValueAnimator mAnimTrans;
    /**
     * Edit text trimmed and stripped of CR and LF, updated on every text change; this is the
     * string that is posted, shown locally and logged.
     */
    private String mEditStr;
    /**
     * Horizontal-screen button container; it may be absent, so every use checks it for null.
     */
    private View mHorBtn;

    /**
     * Set when Send is pressed before the kit has launched; the launch runnable in initDanmakuKit
     * posts the text once, 500 ms later, and clears it.
     */
    private boolean mNeedCallPostDanmaku;
    /**
     * Tracks the attach listener's state and decides whether a clear-screen event takes effect at
     * once or through a fade.
     */
    private boolean mHasAttached;

    private IAAPlcView mIAAPlcView;

    /**
     * 观察键盘弹出状态变化
     */
    private void registerGlobalLayoutListener() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "18")) {
            return;
        }
        // The listener is built once and reused on later binds, so its remembered height carries
        // over; it measures the decor view but is added to the root view's tree observer, which is
        // where unRegisterGlobalLayoutListener removes it.
        if (mOnGlobalLayoutListener == null) {
            mOnGlobalLayoutListener = createOnGlobalLayoutListener(
                    getActivity().getWindow().getDecorView());
        }
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Called from onUnbind; before the first registration the listener is null and nothing is
     * removed.
     */
    private void unRegisterGlobalLayoutListener() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "35")) {
            return;
        }
        if (mOnGlobalLayoutListener != null) {
            getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(
                    mOnGlobalLayoutListener);
        }
    }

    /**
     * Runs after the 600 ms delay, marks the check as done, and reports a zero-height keyboard
     * only when the keyboard tab flag is set, no keyboard has been shown and the platform reports
     * a height of 0.
     */
    private void checkSuspendKeyboard() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "22")) {
            return;
        }
        mIsCheckedSuspendKeyboard = true;
        if (mIsKeyboardTab && !mIsFirstKeyBoardShowed
                && ViewUtils.getKeyboardHeight(ServiceProvider.getContext()) == 0) {
            curKeyBoardHeight = 0;
            onKeyBoardShow(curKeyBoardHeight);
            EditorDisplayUtil.saveKeyboardHeight(curKeyBoardHeight);
        }
    }

    /**
     * Moves the editor card for the new height, then marks that a keyboard has been shown, which
     * enables onKeyBoardResize from then on.
     */
    private void onKeyBoardShow(int keyBoardHeight) {
        if (PatchProxy.applyVoidInt(PhotoDanmakuPresenter.class, "23", this, keyBoardHeight)) {
            return;
        }
        adjustKeyBoardPlaceholderViewWithAnim(keyBoardHeight);
        mIsFirstKeyBoardShowed = true;
    }

    /**
     * Ignored until a keyboard has been shown once; a height of 0 means the keyboard closed, so
     * the editor is hidden before the card animates down.
     */
    private void onKeyBoardResize(int keyBoardHeight) {
        if (PatchProxy.applyVoidInt(PhotoDanmakuPresenter.class, "20", this, keyBoardHeight)) {
            return;
        }
        if (!mIsFirstKeyBoardShowed) {
            return;
        }
        if (keyBoardHeight == 0) {
            hideSoftKeyboard();
        }
        adjustKeyBoardPlaceholderViewWithAnim(keyBoardHeight);
    }

    /**
     * Places the editor card from the saved keyboard height, or from the default height when none
     * has been saved; it has no effect until an entry has been clicked, because the adjust method
     * returns early while mHasClickedEnter is false.
     */
    private void initKeyBoardPlaceholderView() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "24")) {
            return;
        }
        // Any saved value of 0 or more is used as is; only values below 0 fall back to the default
        // height.
        int keyboardHeight = EditorDisplayUtil.getKeyboardHeight();
        if (keyboardHeight > -1) {
            adjustKeyBoardPlaceholderViewWithAnim(keyboardHeight);
        } else {
            adjustKeyBoardPlaceholderViewWithAnim(
                    EditorDisplayUtil.getDefaultKeyboardHeight(ServiceProvider.getContext(), false));
        }
    }

    /**
     * Animates the editor card's bottom margin to the keyboard height minus a fixed offset and
     * reports panel show or hide to DetailPanelNotifier; a target below 100 pixels is treated as
     * the keyboard closing.
     */
    private void adjustKeyBoardPlaceholderViewWithAnim(int keyBoardHeight) {
        if (PatchProxy.applyVoidInt(PhotoDanmakuPresenter.class, "25", this, keyBoardHeight)) {
            return;
        }
        // Before an entry button has opened the editor there is no card to place, so layout passes
        // are ignored.
        if (!mHasClickedEnter) {
            return;
        }
        // With a 900-pixel keyboard and a 58 dp offset at density 3 (174 pixels) the margin is
        // 726, so the card is shown; a 0 keyboard gives -174, which is below 100 and hides it.
        int paddingBottom = keyBoardHeight - ViewUtils.dip2px(ServiceProvider.getContext(),
                "EPISODE_SLIDE".equals(mCallerContext.mSlidePage) ? 62.5f : 58);
        boolean isHideSoft = paddingBottom < 100;
        // An animation starts only when the target changes, so repeated layout passes with the
        // same height do not restart it.
        if (mLastBottomMargin != paddingBottom) {
            if (mAnimTrans != null) {
                mAnimTrans.cancel();
            }
            mLastBottomMargin = paddingBottom;
            // The animation starts from the current margin, so cancelling a running one and
            // starting another continues from where the card stopped.
            mAnimTrans = ValueAnimator.ofInt(
                    mDanmakuEditContainerParam.bottomMargin, paddingBottom);
            mAnimTrans.addUpdateListener(animation -> {
                mDanmakuEditContainerParam.bottomMargin = (Integer) animation.getAnimatedValue();
                mDanmakuEditContainer.setLayoutParams(mDanmakuEditContainerParam);
            });
            mAnimTrans.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.applyVoidOneRefs(animation, this, getClass(),
                            "1")) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    // A hide leaves the editor root gone once the card has moved down.
                    if (isHideSoft) {
                        mDanmakuRoot.setVisibility(View.GONE);
                    }
                    // The close-danmaku bubble is shown only on the first completed show; writing
                    // the flag first keeps it from appearing again.
                    if (!isHideSoft && !KvUtils.readDanmakuCloseBubbleSwitch()) {
                        KvUtils.writeDanmakuCloseBubbleSwitch();
                        ViewGroup.MarginLayoutParams marginLayoutParams =
                                (ViewGroup.MarginLayoutParams) mBubbleView.getLayoutParams();
                        // The bubble is placed 42 dp above the card's margin so it sits over the
                        // card.
                        marginLayoutParams.bottomMargin = paddingBottom + ViewUtils.dip2px(
                                getContext(), 42.0f);
                        mBubbleView.setLayoutParams(marginLayoutParams);
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this,
                                        getClass(),
                                        "1")) {
                                    return;
                                }
                                showBubbleAnimation(mBubbleView);

                            }
                        });
                    }
                    // The panel end notice is posted after the animation ends; on a show it is
                    // sent only if the root is still visible and reports the keyboard height plus
                    // the card height.
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            if (isHideSoft) {
                                DetailPanelNotifier.getInstance().notifyPanelHideEnd(
                                        4, null);

                            } else {
                                if (mDanmakuRoot.getVisibility() == View.VISIBLE) {
                                    DetailPanelNotifier.getInstance().notifyPanelShowEnd(
                                            4, null,
                                            keyBoardHeight + mDanmakuEditContainer.getHeight());
                                }
                            }
                        }
                    });
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    if (PatchProxy.applyVoidObjectBoolean(getClass(), "2", this,
                            animation, isReverse)) {
                        return;
                    }
                    super.onAnimationStart(animation, isReverse);
                    // The start notice mirrors the end notice: a hide always reports, a show
                    // reports only while the root is visible.
                    if (isHideSoft) {
                        DetailPanelNotifier.getInstance().notifyPanelHideStart(
                                4, null);

                    } else {
                        if (mDanmakuRoot.getVisibility() == View.VISIBLE) {
                            DetailPanelNotifier.getInstance().notifyPanelShowStart(
                                    4, null);
                        }
                    }
                }
            });
            // Hides finish in 30 ms so the card does not trail behind the closing keyboard; shows
            // take 200 ms.
            mAnimTrans.setDuration(isHideSoft ? 30 : 200);
            mAnimTrans.setInterpolator(new DecelerateInterpolator());
            mAnimTrans.start();
        }
    }

    /**
     * Returns true when the two pixel values differ by less than 1; for ints that means only when
     * they are equal, so (10, 10) is true and (10, 11) is false.
     */
    private boolean approximateEqual(int x1, int x2) {
        Object result =
                PatchProxy.applyIntInt(PhotoDanmakuPresenter.class, "21", this, x1, x2);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (Math.abs(x1 - x2) < 1) {
            return true;
        }
        return false;
    }

    /**
     * Plays the bubble as one timeline: 200 ms fade in, 4000 ms hold, 200 ms fade out, then the
     * view is set to gone, 4.4 seconds in all.
     */
    private void showBubbleAnimation(final BubbleView view) {
        if (PatchProxy.applyVoidOneRefs(view, this, PhotoDanmakuPresenter.class, "36")) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        firstAnimator.setDuration(200);

        // This animator changes no property; it only fills the 4-second hold between the two fades
        // in the sequence.
        ValueAnimator timeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        timeAnimator.setDuration(4000);

        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        secondAnimator.setDuration(200);
        secondAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this,
                        getClass(),
                        "1")) {
                    return;
                }
                view.setVisibility(View.GONE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(firstAnimator, timeAnimator, secondAnimator);
        animatorSet.start();
    }

    /**
     * Sends mEditStr with the current play time for this template; on success, after the given
     * delay, it logs the result, forces playback, adds the text locally as the user's own danmaku
     * and clears the editor, while on failure it logs and shows a toast.
     */
    private void handlePostDanmaku(final long delay) {
        if (PatchProxy.applyVoidLong(PhotoDanmakuPresenter.class, "37", this, delay)) {
            return;
        }
        // The text is read when the request is built, so later edits do not change what is sent.
        DanmakuApiService.getInstance()
                .postDanmakuRequest(mEditStr, mCallerContext.mAdTemplate.mCurPlayTime,
                        mCallerContext.mAdTemplate,
                        new RequestListenerAdapter<IRequest, PostDanmakuResponseData>() {

                            @Override
                            public void onError(@NonNull IRequest request, int errorCode,
                                                String errorMsg) {
                                if (PatchProxy.applyVoidObjectIntObject(
                                        getClass(), "2", this, request,
                                        errorCode,
                                        errorMsg)) {
                                    return;
                                }
                                super.onError(request, errorCode, errorMsg);
                                // The tube id and error details are logged for diagnosis; the user
                                // only sees the short failure toast.
                                Logger.e(TAG, "发送弹幕失败 tubeId=" + DetailInfoHelper.getTubeId(
                                        mCallerContext.mAdTemplate) + " errorCode=" + errorCode +
                                        " errorMsg=" + errorMsg);
                                // The toast is shown through Utils.runOnUiThread, so it is
                                // displayed on the UI thread.
                                Utils.runOnUiThread(new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        if (PatchProxy.applyVoid(this,
                                                getClass(),
                                                "1")) {
                                            return;
                                        }
                                        AppToastUtil.showToast(getContext(), "发送失败");
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(@NonNull IRequest request,
                                                  @NonNull final PostDanmakuResponseData response) {
                                if (PatchProxy.applyVoidTwoRefs(request, response, this,
                                        getClass(),
                                        "1")) {
                                    return;
                                }
                                super.onSuccess(request, response);
                                // The delay is 0 for a normal send and 500 ms when the post
                                // follows a kit that has just launched.
                                Utils.runOnUiThreadDelay(new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        if (PatchProxy.applyVoid(this,
                                                getClass(),
                                                "1")) {
                                            return;
                                        }
                                        // The result is logged before the text is cleared, because
                                        // the log reads mEditStr and the edit-box hint.
                                        logSendDanmakuResult(response.bulletId);

                                        EventBus.getDefault().post(new VideoForcePlayEvent(true));

                                        // The local copy reads mEditStr at this moment and takes
                                        // the server's bulletId, so the shown item is tied to the
                                        // stored one.
                                        DanmakuData data = new DanmakuData(mEditStr);
                                        data.bulletId = response.bulletId;
                                        // When danmaku was switched off in the meantime the kit is
                                        // null and nothing is added locally, though the post
                                        // already succeeded.
                                        if (mDanmakuKit != null) {
                                            mDanmakuKit.getEngine().getPlayController()
                                                    .addSelfDanmu(data);
                                        }

                                        // Clearing the text runs the watcher, which sets mEditStr
                                        // to empty and gives the send button its disabled
                                        // background.
                                        mDanmakuEditText.setText("");
                                    }
                                }, delay);
                            }
                        });
    }

    /**
     * Hooks the editor action and text-change handling onto the edit box; called from onBind, with
     * the watcher removed again in onUnbind.
     */
    private void addEditListener() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "17")) {
            return;
        }
        mDanmakuEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                Object result = PatchProxy.applyObjectIntObject(getClass(),
                        "1", this, textView, actionId, event);
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                // Some editor actions arrive with no key event; those are not consumed and take
                // the default action.
                if (event == null) {
                    return false;
                }
                // Returning true consumes Done or Enter, so the key neither inserts a new line nor
                // sends; sending is done only by the send button.
                return actionId == EditorInfo.IME_ACTION_DONE ||
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Normalises the text, sizes the box to its lines, caps it at 28 characters and drives the
        // remaining-characters counter.
        mEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(getClass()) &&
                        PatchProxy.applyVoidFourRefs(s, Integer.valueOf(start),
                                Integer.valueOf(before), Integer.valueOf(count),
                                this, getClass(), "1")) {
                    return;
                }
                // The send button is shown on any change and looks disabled while the normalised
                // text is empty.
                mDanmakuSend.setVisibility(View.VISIBLE);
                // Leading and trailing spaces go first, then line breaks: "  hi\nthere " becomes
                // "hithere".
                mEditStr = s.toString().trim().replace("\n", "").replace("\r", "");
                mDanmakuSend.setBackgroundResource(
                        TextUtils.isEmpty(mEditStr) ? R.drawable.danmaku_edit_send_btn_bg_disabled :
                                R.drawable.danmaku_edit_send_btn_bg);
                // The box height follows the wrapped line count: 2 lines of 40 pixels plus 16 dp
                // (48 at density 3) gives 128.
                int lineCount = mDanmakuEditText.getLineCount();
                int lineHeight = mDanmakuEditText.getLineHeight();
                int textHeight = lineCount * lineHeight;
                mDanmakuEditText.setHeight(
                        textHeight + ViewUtils.dip2px(getContext(), 16));

                // Text over 28 characters is cut back; setText calls this watcher again, which
                // resets mEditStr to the 28-character text, so the selection then goes to its end.
                if (mEditStr.length() > 28) {
                    mDanmakuEditText.setText(
                            mEditStr.subSequence(0, 28));
                    mDanmakuEditText.setSelection(mEditStr.length());
                    AppToastUtil
                            .showToast(ServiceProvider.getContext(),
                                    "字数超出最大限制");
                }
                // The counter appears past 22 characters: 25 characters show 3 in grey, 28 show 0
                // in red.
                mDanmakuCountTip.setVisibility(
                        mEditStr.length() > 22 ? View.VISIBLE : View.GONE);
                mDanmakuCountTip.setText(String.valueOf(28 -
                        mEditStr.length()));
                mDanmakuCountTip.setTextColor(
                        Color.parseColor(
                                mEditStr.length() == 28 ? "#FE3666" : "#C6C6C6"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mDanmakuEditText.addTextChangedListener(mEditTextWatcher);
    }

    /**
     * Stores the page position, enter action and show index on the template, builds the kit, then
     * registers the attach, login, layout and edit listeners and binds the ad view; onUnbind
     * removes what is added here.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mPosition = mCallerContext.mPosition;
        // showIndex is one-based: position 0 is logged as 1.
        mCallerContext.mAdTemplate.showIndex = mPosition + 1;
        // The enter action is worked out once per bind and then read by the click logs.
        mCallerContext.mAdTemplate.enterAction = getEnterAction(
                mCallerContext.mHomePageHelper.mFirstPosition,
                mCallerContext.mHomePageHelper.mEpisodeHomeParam);
        // The kit is created before the listeners, so a login change after this point rebuilds an
        // existing kit.
        initDanmakuKit();
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        LoginManager.getInstance().registerLoginListener(mLoginListener);
        // The placeholder is set up before the layout listener runs, so the card starts from the
        // saved keyboard height.
        initKeyBoardPlaceholderView();
        registerGlobalLayoutListener();
        addEditListener();
        mIAAPlcView.bindPlc(mCallerContext.mAdTemplate, 4);

        // The interaction context may be absent; when present its danmaku button opens the editor
        // and its enabled state follows the stored switch.
        if (null != mCallerContext.mKCMPCallerContext) {
            mCallerContext.mKCMPCallerContext.addInteractionListener(
                    new SlideVideoInteractionListenerWrapper() {
                        @Override
                        public void onDanmakuClick() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            super.onDanmakuClick();
                            showDanmakuEditView();
                        }
                    });
            mCallerContext.mKCMPCallerContext.isDanmakuEnabled()
                    .setValue(KvUtils.readDanmakuSwitch());
        }
    }

    /**
     * Creates the kit at once but launches it 100 ms later; it does nothing when the switch is off
     * or a kit has already launched, and a send that was waiting for the kit is posted after
     * launch.
     */
    private void initDanmakuKit() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "5")) {
            return;
        }
        // mHasLaunchDanmaku stays false until the delayed launch, so a second call inside those
        // 100 ms builds another kit and the earlier runnable skips its launch.
        if (!mHasLaunchDanmaku && KvUtils.readDanmakuSwitch()) {
            mDanmakuKit = LoadHelper.INSTANCE.createPortraitDanmakuKit(
                    mDanmakuContainer, mCallerContext.mKsFragment,
                    mCallerContext.getPlayModuleWrapper(),
                    mCallerContext.mAdTemplate, getDanmakuDefaultSpeedScale(), false);
            // The kit is captured so the runnable can tell whether it is still the current one
            // when it runs.
            final DanmakuKitImpl kit = mDanmakuKit;
            Utils.runOnUiThreadDelay(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    // A kit released (or replaced) before this runs is not launched.
                    if (mDanmakuKit != kit) {
                        return;
                    }
                    mHasLaunchDanmaku = true;
                    if (mDanmakuKit != null) {
                        mDanmakuKit.launch();

                        // Posting 500 ms after launch gives the new kit time to start before the
                        // user's text is added to it.
                        if (mNeedCallPostDanmaku) {
                            handlePostDanmaku(500);
                            mNeedCallPostDanmaku = false;
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Matches danmaku speed to the play speed only when the speed-change config is on and the
     * scene is EPISODE_SLIDE; otherwise the scale is 1.
     */
    private float getDanmakuDefaultSpeedScale() {
        Object result = PatchProxy.apply(this, PhotoDanmakuPresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        if (AppConfig.isDanmakuSpeedChangeOpen() &&
                "EPISODE_SLIDE".equals(mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene)) {
            return PlaySpeedManager.Companion.getInstance()
                    .getSpeed(mCallerContext.mAdTemplate);
        }
        return 1;
    }

    /**
     * Looks up the danmaku views, sets their first visibility from the stored switch and guide
     * flags, attaches click and touch listeners, registers with EventBus and styles the editor.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        mDanmakuRoot = (ViewGroup) findViewById(R.id.danmaku_root);
        // The editor root stays hidden until an entry button opens it.
        mDanmakuRoot.setVisibility(View.GONE);
        mIAAPlcView = (IAAPlcView) findViewById(R.id.detail_iaa);
        mDanmakuContainer = (ViewGroup) findViewById(R.id.danmaku_root_container);
        mDanmakuContainer.setVisibility(View.VISIBLE);
        mDanmakuEnterContainer = (ViewGroup) findViewById(R.id.danmaku_enter_layout);
        // The entry button is shown only while the stored danmaku switch is on.
        boolean danmakuSwitch = KvUtils.readDanmakuSwitch();
        if (mDanmakuEnterContainer != null) {
            if (danmakuSwitch) {
                mDanmakuEnterContainer.setVisibility(View.VISIBLE);
            } else {
                mDanmakuEnterContainer.setVisibility(View.GONE);
            }
            mDanmakuEnterRightContainer =
                    (ViewGroup) mDanmakuEnterContainer.findViewById(
                            R.id.danmaku_enter_right_layout);
            mDanmakuEnterContainer.setOnClickListener(mOnClickListener);
            // Enlarges the entry button's touch area by 10 dp on each side so small taps still hit
            // it.
            ViewUtils.expandViewTouchDelegate(mDanmakuEnterContainer,
                    ViewUtils.dip2px(getActivity(), 10.0f));
        }
        mDanmakuEditBg = (ViewGroup) findViewById(R.id.danmaku_edit_bg);
        mDanmakuEditText = (EditText) findViewById(R.id.danmaku_edit);
        mDanmakuEditContainer =
                (KSLinearLayout) findViewById(R.id.danmaku_edit_layout);
        mDanmakuEditIconView =
                (ImageView) findViewById(R.id.danmaku_edit_icon_view);
        mDanmakuSend = (ViewGroup) findViewById(R.id.danmaku_send);

        TextView sendText = (TextView) findViewById(R.id.danmaku_send_tv);

        mBubbleView = (BubbleView) findViewById(R.id.danmaku_close_bubble);
        mOpenDanmakuBubbleView = (BubbleView) findViewById(R.id.danmaku_open_bubble);
        mHorBtn = findViewById(R.id.hor_screen_btn_container);
        if (mOpenDanmakuBubbleView != null) {
            mOpenDanmakuBubbleView.setBubbleText("开启弹幕在这里哦");
        }
        mDanmakuCountTip = (TextView) findViewById(R.id.danmaku_edit_count);
        mDanmakuSend.setOnClickListener(mOnClickListener);
        mDanmakuRoot.setOnTouchListener(mOnTouchListener);
        mDanmakuEditContainer.setOnClickListener(mOnClickListener);
        mDanmakuEditIconView.setOnClickListener(mOnClickListener);
        mToolbarDanmakuEntrance =
                (FrameLayout) findViewById(R.id.slide_detail_item_danmaku_button_container);
        if (mToolbarDanmakuEntrance != null) {
            mToolbarDanmakuEntrance.setOnClickListener(mOnClickListener);
        }

        // Once the guide has been clicked the right-hand part of the entry is hidden from the
        // start.
        if (KvUtils.getClickDanmakuIconGuide()) {
            if (mDanmakuEnterRightContainer != null) {
                mDanmakuEnterRightContainer.setVisibility(View.GONE);
            }
        }
        // The params are captured once; the margin animation changes this object and sets it back
        // on the card.
        mDanmakuEditContainerParam =
                (ViewGroup.MarginLayoutParams) mDanmakuEditContainer.getLayoutParams();
        // Registered here and unregistered in onDestroy, so events are received even between
        // unbind and rebind.
        EventBus.getDefault().register(this);

        // Only the top two corners are rounded, at 24 dp.
        mDanmakuEditContainer.setRadius(ViewUtils.dip2px(mDanmakuEditContainer.getContext(), 24.0f),
                ViewUtils.dip2px(mDanmakuEditContainer.getContext(), 24.0f), 0, 0);
        mDanmakuSend.setBackgroundResource(R.drawable.danmaku_edit_send_btn_bg_disabled);

        sendText.setTextColor(Color.parseColor("#FFFFFF"));
        sendText.setHintTextColor(Color.parseColor("#C0C0CC"));
        // setTextCursorDrawable exists only from Android Q, so older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mDanmakuEditText.setTextCursorDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.red_cursor));
        }
        mDanmakuEditText.setTextColor(Color.parseColor("#222222"));
        sendText.setHintTextColor(Color.parseColor("#9C9C9C"));
    }

    /**
     * Undoes the EventBus registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "16")) {
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Icon shown in the editor when danmaku is switched off, as set by the toolbar entrance.
     */
    private int getDanmakuCloseIcon() {
        return R.drawable.danmaku_edit_close_icon;
    }

    /**
     * Icon shown in the editor when danmaku is on.
     */
    private int getDanmakuEditIcon() {
        return R.drawable.danmaku_edit_icon;
    }

    /**
     * Returns NO_COVER_ENTER when this page is the first page opened and the click source is
     * REC_LAST_VIEW, AUTO_ENTER when it is the auto-play-next position, SLIDE_UP or SLIDE_DOWN
     * from the pager's current and previous items, and OTHER otherwise.
     */
    @NonNull
    private String getEnterAction(int position, SlideHomeParam slideHomeParam) {
        Object result =
                PatchProxy.applyIntObject(PhotoDanmakuPresenter.class, "32", this, position,
                        slideHomeParam);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String enterAction = "OTHER";
        int preItem = mCallerContext.mViewPager.getPreItem();
        int currentItem = mCallerContext.mViewPager.getCurrentItem();
        // For the first page opened only the click source is looked at; with any other source the
        // action stays OTHER even if the pager moved.
        if (position == mPosition) {
            if (ClickSource.REC_LAST_VIEW.equals(slideHomeParam.mClickSource)) {
                enterAction = "NO_COVER_ENTER";
            }
        } else if (mCallerContext.mHomePageHelper.mAutoPlayNextPosition == mPosition) {
            enterAction = "AUTO_ENTER";
        } else if (currentItem > preItem) {
            enterAction = "SLIDE_UP";
        } else if (currentItem < preItem) {
            enterAction = "SLIDE_DOWN";
        }
        return enterAction;
    }

    /**
     * Turns danmaku on or off for this page: on builds the kit and shows the entry, off releases
     * the kit and hides the entry, and the interaction context's enabled state follows either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuSwitchEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoDanmakuPresenter.class, "7")) {
            return;
        }
        if (event.isOpen()) {
            initDanmakuKit();
            if (mDanmakuEnterContainer != null) {
                mDanmakuEnterContainer.setVisibility(View.VISIBLE);
            }
            if (null != mCallerContext.mKCMPCallerContext) {
                mCallerContext.mKCMPCallerContext.isDanmakuEnabled().setValue(true);
            }
        } else {
            // The launch flag is reset with the kit, so a later switch-on builds a fresh one.
            if (mDanmakuKit != null) {
                mDanmakuKit.release();
                mDanmakuKit = null;
                mHasLaunchDanmaku = false;
            }
            if (mDanmakuEnterContainer != null) {
                mDanmakuEnterContainer.setVisibility(View.GONE);
            }
            if (null != mCallerContext.mKCMPCallerContext) {
                mCallerContext.mKCMPCallerContext.isDanmakuEnabled().setValue(false);
            }
        }
    }

    /**
     * Removes the layout listener and edit watcher, stops the margin animation and pending checks,
     * releases the kit, closes the editor and detaches the listeners added in onBind.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        unRegisterGlobalLayoutListener();
        if (mEditTextWatcher != null) {
            mDanmakuEditText.removeTextChangedListener(mEditTextWatcher);
        }
        if (mAnimTrans != null) {
            mAnimTrans.cancel();
        }
        // Drops any queued suspend-keyboard check so it cannot run after unbind.
        mHandler.removeCallbacksAndMessages(null);
        if (mDanmakuKit != null) {
            mDanmakuKit.release();
            mDanmakuKit = null;
        }
        // Reset even with no kit, so the next bind builds and launches one.
        mHasLaunchDanmaku = false;
        hideSoftKeyboard();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
        mCallerContext.getPlayModuleWrapper().unRegisterVideoPlayStateListener(mVideoPlayStateListener);
        if (mIAAPlcView != null) {
            mIAAPlcView.release();
        }
    }

    /**
     * Closes the editor: hides its root, lets the pager swipe again, reports the panel hidden,
     * hides the soft keyboard and, for wide videos outside content type 4, shows the
     * horizontal-screen button again.
     */
    public void hideSoftKeyboard() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "34")) {
            return;
        }
        mDanmakuRoot.setVisibility(View.GONE);
        // Uses the same flag value that showSoftInput uses to disable paging, so the two calls
        // pair up.
        mCallerContext.mViewPager.setEnabledWithFlag(true,
                12);

        // Start and end are reported back to back because this path does not animate.
        DetailPanelNotifier.getInstance().notifyPanelHideStart(
                4, null);

        DetailPanelNotifier.getInstance().notifyPanelHideEnd(
                4, null);

        // Failures while hiding the keyboard or reading the video info are only logged, so closing
        // the editor cannot throw.
        try {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mDanmakuRoot.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            if (mCallerContext.mAdTemplate.contentType != 4) {
                PhotoInfo.VideoInfo videoInfo = mCallerContext.mAdTemplate.photoInfo.videoInfo;
                // A video ratio above 1 marks a wide video; the button comes back only on host API
                // 27 or later.
                if (videoInfo != null && videoInfo.videoRatio > 1
                        && AppEnv.HOST_API_VERSION >= 27) {
                    if (mHorBtn != null) {
                        mHorBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.printStackTraceOnly(e);
        }
    }

    /**
     * Disables pager swiping while typing, asks the input method to show the keyboard for the edit
     * box and hides the horizontal-screen button for wide videos; errors are reported, not thrown.
     */
    public void showSoftInput() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "33")) {
            return;
        }
        mCallerContext.mViewPager.setEnabledWithFlag(false,
                12);

        try {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mDanmakuEditText, InputMethodManager.SHOW_IMPLICIT);
            PhotoInfo.VideoInfo videoInfo = mCallerContext.mAdTemplate.photoInfo.videoInfo;
            if (videoInfo != null &&
                    videoInfo.videoRatio > 1) {
                if (mHorBtn != null) {
                    mHorBtn.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * When the coin box appears the editor is closed so it does not overlap the box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoinBoxEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoDanmakuPresenter.class, "8")) {
            return;
        }
        if (event.isShow()) {
            hideSoftKeyboard();
        }
    }

    /**
     * Settings apply only to a kit that exists now; this class does not keep the value for a kit
     * built later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuAlphaEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoDanmakuPresenter.class, "9")) {
            return;
        }
        if (mDanmakuKit != null) {
            mDanmakuKit.getEngine().getSettingController().setAlpha(event.getAlpha());
        }
    }

    /**
     * Forwards the scroll speed to the current kit, if any.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuSpeedEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoDanmakuPresenter.class, "10")) {
            return;
        }
        if (mDanmakuKit != null) {
            mDanmakuKit.getEngine().getSettingController().setScrollSpeed(event.getSpeed());
        }
    }

    /**
     * Forwards the text scale to the current kit, if any.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuTextSizeEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoDanmakuPresenter.class, "11")) {
            return;
        }
        if (mDanmakuKit != null) {
            mDanmakuKit.getEngine().getSettingController()
                    .setScaleTextSize(event.getScaleTextSize(), true);
        }
    }

    /**
     * Applies the new speed scale under the same config and scene checks as
     * getDanmakuDefaultSpeedScale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuSpeedScaleEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoDanmakuPresenter.class, "12")) {
            return;
        }
        if (mDanmakuKit != null) {
            if (AppConfig.isDanmakuSpeedChangeOpen() &&
                    "EPISODE_SLIDE"
                            .equals(mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene)) {
                mDanmakuKit.getEngine().getSettingController().setSpeedScale(event.getSpeedScale());
            }
        }
    }

    /**
     * Once the guide has been clicked, the right-hand part of the entry button is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuGuideEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoDanmakuPresenter.class, "13")) {
            return;
        }
        if (event.isClicked()) {
            if (mDanmakuEnterRightContainer != null) {
                mDanmakuEnterRightContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards the maximum line count to the current kit, if any.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuLineEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoDanmakuPresenter.class, "14")) {
            return;
        }
        if (mDanmakuKit != null) {
            mDanmakuKit.getEngine().getSettingController().setMaxLines(event.getLines());
        }
    }

    /**
     * When the config allows it, clear-screen mode hides the danmaku container and releases the
     * kit, and leaving it shows the container and rebuilds the kit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoClearScreenEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoDanmakuPresenter.class, "15")) {
            return;
        }
        if (AppConfig.isDanmakuInternalScreenCleanHide()) {
            boolean isOpen = event.getClearScreenMode() == ClearScreenModel.OPEN;
            // While the page is attached the change is applied at once; otherwise it fades over
            // 200 ms and the kit is released or rebuilt when the fade ends.
            if (mHasAttached) {
                if (isOpen) {
                    mDanmakuContainer.setAlpha(0F);
                    mDanmakuContainer.setVisibility(View.GONE);
                    if (mDanmakuKit != null) {
                        mDanmakuKit.release();
                        mDanmakuKit = null;
                        mHasLaunchDanmaku = false;
                    }
                } else {
                    mDanmakuContainer.setAlpha(1F);
                    mDanmakuContainer.setVisibility(View.VISIBLE);
                    initDanmakuKit();
                }
            } else {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator
                                .ofFloat(mDanmakuContainer, View.ALPHA, isOpen ? 1F : 0F,
                                        isOpen ? 0F : 1F));
                set.setDuration(200);
                set.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.applyVoidOneRefs(animation, this,
                                getClass(),
                                "1")) {
                            return;
                        }
                        super.onAnimationStart(animation);
                        mDanmakuContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.applyVoidOneRefs(animation, this,
                                getClass(),
                                "2")) {
                            return;
                        }
                        super.onAnimationEnd(animation);
                        if (isOpen) {
                            mDanmakuContainer.setVisibility(View.GONE);
                            if (mDanmakuKit != null) {
                                mDanmakuKit.release();
                                mDanmakuKit = null;
                                mHasLaunchDanmaku = false;
                            }
                        } else {
                            mDanmakuContainer.setVisibility(View.VISIBLE);
                            initDanmakuKit();
                        }
                    }
                });
                set.start();
            }
        }
    }

    /**
     * Logs the send result with the server's danmaku id, the text, the hint, the enter action and
     * show index; any error while building or sending the log is reported and swallowed.
     */
    private void logSendDanmakuResult(int danmakuContentId) {
        if (PatchProxy.applyVoidInt(PhotoDanmakuPresenter.class, "31", this, danmakuContentId)) {
            return;
        }
        try {
            int firstPosition = mCallerContext.mHomePageHelper.mFirstPosition;
            SlideHomeParam slideHomeParam = mCallerContext.mHomePageHelper.mEpisodeHomeParam;

            ClientEvent.ElementPackage params = new ClientEvent.ElementPackage();
            params.action2 = "TUBE_SEND_DAMAKU_RESULT";
            // The enter action is worked out again here from the first position and home params
            // rather than read from the template.
            params.params =
                    ConanLogExpParam.obtain().setCtAdTemplate(mCallerContext.mAdTemplate).setTipsContent(mDanmakuEditText.getHint().toString()).setDanmakuContent(mEditStr).setDanmakuContentId(danmakuContentId).setEnterAction(getEnterAction(firstPosition, slideHomeParam)).setShowIndex(mCallerContext.mPosition + 1).build();

            LogEventBuilder.TaskEventBuilder taskEventBuilder =
                    LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_SEND_DAMAKU_RESULT")
                            .setUrlPackage(
                                    SlideLogHelper.getUrlPackage(mCallerContext.mAdTemplate))
                            .setElementPackage(params);
            ConanLogReporter
                    .logTaskEvent(mCallerContext.mAdTemplate, taskEventBuilder);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Opens the editor from an entry button when the danmaku switch is on: it shows the card and
     * send button, marks the entry as clicked so keyboard layout passes move the card, handles the
     * one-time guide, focuses the edit box and shows the keyboard.
     */
    private void showDanmakuEditView() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "26")) {
            return;
        }
        if (!KvUtils.readDanmakuSwitch()) {
            return;
        }
        if (mDanmakuEnterRightContainer != null) {
            mDanmakuEnterRightContainer.setVisibility(View.GONE);
        }
        mDanmakuSend.setVisibility(View.VISIBLE);
        mDanmakuEditIconView.setImageResource(
                getDanmakuEditIcon());
        // Set before the keyboard appears so the first layout pass is allowed to move the card.
        mHasClickedEnter = true;
        mDanmakuRoot.setVisibility(View.VISIBLE);
        // The guide event is posted and saved only on the first open, so later opens skip it.
        if (!KvUtils.getClickDanmakuIconGuide()) {
            EventBus.getDefault().post(new DanmakuGuideEvent(true));
            KvUtils.saveClickDanmakuIconGuide();
        }
        mDanmakuEditText.requestFocus();
        mDanmakuEditContainer.setVisibility(View.VISIBLE);
        showSoftInput();
        logEnterBtnClick();
    }

    /**
     * The editor is closed before the request is sent, and the click is logged after the request
     * has been started.
     */
    private void handleSendDanmaku() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "27")) {
            return;
        }
        hideSoftKeyboard();
        handlePostDanmaku(0);
        logSendDanmakuClick();
    }

    /**
     * Logs the entry click with button type WEAK once the guide flag is set and STRONG before.
     */
    private void logEnterBtnClick() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "28")) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mCallerContext.mAdTemplate).setPageName(
                        SlideLogHelper.getPageName(mCallerContext.mAdTemplate)).setElementName(
                        "TUBE_SEND_DAMAKU_ENTRANCE_BUTTON").setElementParams(
                        ConanLogExpParam.obtain().setEnterAction(
                                mCallerContext.mAdTemplate.enterAction)
                                .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                                .setCtAdTemplate(mCallerContext.mAdTemplate)
                                .setButtonType(
                                        KvUtils.getClickDanmakuIconGuide() ? "WEAK" : "STRONG")
                                .build()));
    }

    /**
     * Logs the editor's close-icon click with the template's enter action and show index.
     */
    private void logEditCloseClick() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "29")) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mCallerContext.mAdTemplate).setPageName(
                        SlideLogHelper.getPageName(mCallerContext.mAdTemplate)).setElementName(
                        "TUBE_DAMAKU_INPUT_CARD_CLOSE_BUTTON").setElementParams(
                        ConanLogExpParam.obtain().setCtAdTemplate(mCallerContext.mAdTemplate)
                                .setEnterAction(
                                        mCallerContext.mAdTemplate.enterAction)
                                .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                                .build()));
    }

    /**
     * Logs the send click with the hint and the text as they stand when Send is pressed.
     */
    private void logSendDanmakuClick() {
        if (PatchProxy.applyVoid(this, PhotoDanmakuPresenter.class, "30")) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mCallerContext.mAdTemplate).setPageName(
                        SlideLogHelper.getPageName(mCallerContext.mAdTemplate)).setElementName(
                        "TUBE_SEND_DAMAKU_BUTTON").setElementParams(
                        ConanLogExpParam.obtain().setCtAdTemplate(mCallerContext.mAdTemplate)
                                .setEnterAction(
                                        mCallerContext.mAdTemplate.enterAction)
                                .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                                .setTipsContent(mDanmakuEditText.getHint().toString())
                                .setDanmakuContent(mEditStr).build()));
    }

    private IDetailPlayModule mDanmakuPlayer = null;
    /**
     * Set by either entry button and required by the margin animation; it is not cleared anywhere
     * in this class.
     */
    private boolean mHasClickedEnter = false;
    /**
     * Toolbar entrance; it may be absent, so it is checked before use.
     */
    private FrameLayout mToolbarDanmakuEntrance;
    /**
     * Removes itself from the play module on the first media start, so it runs at most once per
     * registration.
     */
    private VideoPlayStateListenerAdapter mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            // 视频首次播放后取消注册
            mCallerContext.getPlayModuleWrapper().unRegisterVideoPlayStateListener(this);
        }
    };
    /**
     * Handles the send button, the entry button, the editor's icon and the toolbar entrance; each
     * branch either sends, opens the editor or turns danmaku off.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
                return;
            }
            if (v == mDanmakuSend) {
                // Nothing is sent for empty or whitespace-only text, since mEditStr is trimmed.
                if (TextUtils.isEmpty(mEditStr)) {
                    return;
                }
                // A logged-out user is sent to the login page and the text stays in the editor.
                if (!LoginManager.getInstance().isLogin()) {
                    ComponentsManager.get(LoginComponent.class).goLoginPage(
                            ActivityContext.getInstance().getCurrentActivity());
                    return;
                }
                if (mHasLaunchDanmaku) {
                    handleSendDanmaku();
                } else {
                    // With no launched kit, the post waits: the switch is turned on and its event
                    // builds the kit, whose launch then posts the pending text.
                    mNeedCallPostDanmaku = true;

                    KvUtils.writeDanmakuSwitch(true);
                    EventBus.getDefault().post(new DanmakuSwitchEvent(true));

                    hideSoftKeyboard();
                    logSendDanmakuClick();
                }

            } else if (v == mDanmakuEnterContainer) {
                showDanmakuEditView();
            } else if (v == mDanmakuEditIconView) {

                // The editor's icon turns danmaku off, both in storage and through the switch
                // event, then closes the editor.
                KvUtils.writeDanmakuSwitch(false);
                EventBus.getDefault().post(new DanmakuSwitchEvent(false));

                AppToastUtil.showToast(getContext(),
                        "已关闭弹幕，点击可再次开启");

                hideSoftKeyboard();
                logEditCloseClick();
            } else if (v == mToolbarDanmakuEntrance) {
                // Unlike the entry button, this entrance opens the editor even while danmaku is
                // off, showing the close icon and no send button in that case.
                if (mDanmakuEnterRightContainer != null) {
                    mDanmakuEnterRightContainer.setVisibility(View.GONE);
                }
                mDanmakuSend.setVisibility(KvUtils.readDanmakuSwitch() ? View.VISIBLE : View.GONE);
                mDanmakuEditIconView.setImageResource(
                        KvUtils.readDanmakuSwitch() ? getDanmakuEditIcon() : getDanmakuCloseIcon());
                mHasClickedEnter = true;
                mDanmakuRoot.setVisibility(View.VISIBLE);
                if (!KvUtils.getClickDanmakuIconGuide()) {
                    EventBus.getDefault().post(new DanmakuGuideEvent(true));
                    KvUtils.saveClickDanmakuIconGuide();
                }
                mDanmakuEditText.requestFocus();
                mDanmakuEditContainer.setVisibility(View.VISIBLE);
                showSoftInput();
                logEnterBtnClick();
            }
        }
    };
    /**
     * On login or logout the current kit is released and the launch flag cleared, so
     * initDanmakuKit builds and launches a new kit when the switch is on.
     */
    private LoginManager.OnLoginListener mLoginListener = new LoginManager.OnLoginListener() {

        @Override
        public void onLoginSuccess() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            if (mDanmakuKit != null) {
                mDanmakuKit.release();
                mHasLaunchDanmaku = false;
            }
            initDanmakuKit();
        }

        @Override
        public void onLoginFailure(String errorMsg) {

        }

        @Override
        public void onLogout() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }
            if (mDanmakuKit != null) {
                mDanmakuKit.release();
                mHasLaunchDanmaku = false;
            }
            initDanmakuKit();
        }
    };
    /**
     * Tracks whether this page is attached; leaving the page also closes the editor so the
     * keyboard does not stay open over the next page.
     */
    private AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            super.becomesAttachedOnPageSelected();
            mHasAttached = true;
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }
            super.becomesDetachedOnPageSelected();
            hideSoftKeyboard();
            mHasAttached = false;
        }
    };
    /**
     * Any touch that reaches the editor root itself closes the editor and is consumed, so it does
     * not pass to the views behind.
     */
    private View.OnTouchListener mOnTouchListener = (v,
                                                     event) -> {
        hideSoftKeyboard();
        return true;
    };
}
