/*
 * Runs the landscape danmaku layer of one detail page: a switch that turns danmaku on or off, a
 * settings button, and an input box that floats above the soft keyboard. On bind it builds a
 * DanmakuKitImpl into the container when the stored switch is on, and launches it about 100 ms
 * later. It also registers page-attach and login listeners, and a global layout listener that
 * works out the keyboard height from the window's visible frame and animates the edit box's bottom
 * margin to match. Sending posts the trimmed text through DanmakuApiService and then adds the
 * returned bullet to the running kit; if the kit has not launched yet, the post waits for the
 * launch. Settings changes arrive as EventBus events and go to the kit's setting controller.
 * onUnbind undoes what onBind set up.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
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
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuKitImpl;
import com.kwai.theater.component.slide.detail.danmaku.helper.LoadHelper;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.model.PostDanmakuResponseData;
import com.kwai.theater.component.slide.detail.danmaku.request.DanmakuApiService;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuAlphaEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuLineEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSwitchEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuTextSizeEvent;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.utils.EditorDisplayUtil;
import com.kwai.theater.component.slide.detail.event.VideoForcePlayEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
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

/**
 * 横屏弹幕
 */
public class LandscapeDanmakuPresenter extends DetailBasePresenter {
    private static final String TAG = "LandscapeDanmakuPresenter";
    /**
     * Page position copied from the caller context on each bind; show indexes in the logs use this
     * plus one.
     */
    private int mPosition;
    /**
     * Full-screen overlay that holds the edit box. It is hidden on create and whenever the
     * keyboard is hidden, and shown only by the input button. Its touch listener hides the
     * keyboard.
     */
    private ViewGroup mDanmakuRoot;
    private ImageView mDanmakuSwitch;
    private ImageView mDanmakuSetting;
    private ImageView mDanmakuInput;
    /**
     * The view the danmaku kit renders into. Its visibility follows the switch in updateDanmakuUI.
     */
    private ViewGroup mDanmakuContainer;
    private EditText mDanmakuEditText;
    private KSLinearLayout mDanmakuEditContainer;

    private ViewGroup mDanmakuSend;

    private BubbleView mBubbleView;
    private TextView mDanmakuCountTip;
    /**
     * Current input with outer spaces trimmed and every line break removed, set by the text
     * watcher. It is what gets posted, logged, and checked for emptiness when send is pressed.
     */
    private String mEditStr;
    private TextWatcher mEditTextWatcher;

    /**
     * Null until a bind finds the stored switch on, and null again after unbind. Login and logout
     * release it and may replace it with a new one.
     */
    private DanmakuKitImpl mDanmakuKit;
    /**
     * Becomes true only when the delayed launch in initDanmakuKit runs for the current kit. The
     * send button uses it to choose between posting now and posting after launch.
     */
    private boolean mHasLaunchDanmaku;
    /**
     * Set when send is pressed before the kit has launched. The launch runnable clears it and
     * posts the text with a 500 ms delay.
     */
    private boolean mNeedCallPostDanmaku;

    /**
     * Tracks whether this page is attached, as set and cleared by mAttachChangedListener.
     */
    private boolean mHasAttached;

    /**
     * Created once from the decor view and reused on later binds. It is added to the root view's
     * tree observer on bind and removed on unbind.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * The single margin animation in flight. It is cancelled before a new one starts and on
     * unbind, so two animations never fight over the same layout params.
     */
    private ValueAnimator mAnimTrans;
    /**
     * Target margin of the last animation started. A request with the same target is ignored, so
     * repeated layout passes at the same keyboard height do not restart the animation.
     */
    private int mLastBottomMargin;
    /**
     * The edit container's own layout params. The animation changes bottomMargin on this object
     * and sets it back on the view each frame.
     */
    private ViewGroup.MarginLayoutParams mDanmakuEditContainerParam;
    /**
     * Until the input button has been clicked once, adjustKeyBoardPlaceholderViewWithAnim returns
     * without moving anything. The flag is never cleared, so after the first click every later
     * bind and layout change can move the box.
     */
    private boolean mHasClickedEnter = false;
    /**
     * Set by onKeyBoardShow. Before it is set, onKeyBoardResize does nothing and the layout
     * listener skips its keyboard-resize branch.
     */
    private boolean mIsFirstKeyBoardShowed = false;
    /**
     * Set on the first run of checkSuspendKeyboard. After that the layout listener stops
     * scheduling that delayed check.
     */
    private boolean mIsCheckedSuspendKeyboard = false;
    /**
     * Main-thread handler used only for the delayed suspend-keyboard check. Unbind clears all of
     * its pending messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last keyboard height in pixels, taken from a layout pass or from the suspend check. The
     * layout listener compares later frame changes against it.
     */
    private int curKeyBoardHeight = 0;

    /**
     * checkSuspendKeyboard acts only while this is true.
     */
    private boolean mIsKeyboardTab = false;

    public LandscapeDanmakuPresenter() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "1")) {
            return;
        }
    }

    /**
     * When the page is detached, hides the keyboard so the overlay and the view-pager lock set by
     * showSoftInput do not stay on an off-screen page.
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
     * The kit is rebuilt on both login success and logout. Each path releases the old kit and
     * clears mHasLaunchDanmaku, so initDanmakuKit will build again if the switch is on. A new kit
     * also makes any pending launch runnable for the old kit return early.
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
        public void onLoginFailure(final String errorMsg) {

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
     * Consumes every touch on the overlay and hides the keyboard, so taps outside the edit box
     * never reach the player underneath.
     */
    private View.OnTouchListener mOnTouchListener = (v, event) -> {
        // 隐藏键盘
        hideSoftKeyboard();
        return true;
    };

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mPosition = mCallerContext.mPosition;
        // showIndex is one-based. For example, position 0 is logged as showIndex 1.
        mCallerContext.mAdTemplate.showIndex = mPosition + 1;
        // The enter action is worked out from the home page's first position and launch params,
        // then kept on the template for the click logs.
        mCallerContext.mAdTemplate.enterAction =
                getEnterAction(
                        mCallerContext.mHomePageHelper.mFirstPosition,
                        mCallerContext.mHomePageHelper.mEpisodeHomeParam);
        // Builds the kit only when the stored switch is on and no kit is launched. With the switch
        // off, mDanmakuKit stays null and the event handlers do nothing.
        initDanmakuKit();
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        LoginManager.getInstance().registerLoginListener(mLoginListener);
        // Places the edit box from the saved landscape keyboard height. Before the input button's
        // first click this returns early because of mHasClickedEnter.
        initKeyBoardPlaceholderView();
        registerGlobalLayoutListener();
        addEditListener();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // Registered in onCreate and unregistered in onDestroy rather than per bind, so settings
        // events can arrive while no kit exists. Every handler checks mDanmakuKit for null.
        EventBus.getDefault().register(this);
        mDanmakuRoot = (ViewGroup) findViewById(R.id.danmaku_root);
        // Starts hidden. Only the input button makes the overlay visible.
        mDanmakuRoot.setVisibility(View.GONE);
        mDanmakuSwitch = (ImageView) findViewById(R.id.hor_danmaku_switch);
        mDanmakuSetting = (ImageView) findViewById(R.id.hor_danmaku_setting);
        mDanmakuInput = (ImageView) findViewById(R.id.hor_danmaku_input);
        mDanmakuContainer =
                (ViewGroup) findViewById(R.id.hor_danmaku_container);
        mDanmakuEditText = (EditText) findViewById(R.id.danmaku_edit);
        mDanmakuEditContainer = (KSLinearLayout) findViewById(R.id.danmaku_edit_layout);
        mBubbleView = (BubbleView) findViewById(R.id.danmaku_close_bubble);
        // 发送按钮、发送字数提示
        mDanmakuSend = (ViewGroup) findViewById(R.id.danmaku_send);
        mDanmakuSend.setBackgroundResource(R.drawable.danmaku_edit_send_btn_bg_disabled);
        mDanmakuCountTip = (TextView) findViewById(R.id.danmaku_edit_count);
        // Shifts the edit box right by the status-bar height. The same params object is kept for
        // the keyboard animation.
        mDanmakuEditContainerParam = (ViewGroup.MarginLayoutParams) mDanmakuEditContainer.getLayoutParams();
        mDanmakuEditContainerParam.leftMargin = ViewUtils.getStatusBarHeight(mDanmakuEditContainer.getContext());
        mDanmakuEditContainer.setLayoutParams(mDanmakuEditContainerParam);
        mDanmakuSwitch.setOnClickListener(
                new DuplicatedClickListener(
                        v -> {
                            // Logs the state the switch is about to move to, the inverse of the
                            // stored value, before changeDanmakuSwitch flips it.
                            logClick(!KvUtils.readDanmakuSwitch());
                            changeDanmakuSwitch();
                        }));
        // Switch icon and button visibility start from the stored preference.
        updateDanmakuUI(KvUtils.readDanmakuSwitch());
        mDanmakuInput.setOnClickListener(
                new DuplicatedClickListener(v -> {
                    // Takes focus first so the keyboard has a target. mHasClickedEnter must be set
                    // before the layout listener reacts to the keyboard, or the box would not
                    // follow it.
                    mDanmakuEditText.requestFocus();
                    mHasClickedEnter = true;
                    mDanmakuRoot.setVisibility(View.VISIBLE);
                    mDanmakuEditContainer.setVisibility(View.VISIBLE);
                    showSoftInput();
                }));
        mDanmakuRoot.setOnTouchListener(mOnTouchListener);
        mDanmakuSend.setOnClickListener(
                new DuplicatedClickListener(view -> {
                    // Empty or whitespace-only text does nothing. A user who is not logged in goes
                    // to the login page, and the typed text stays in the box.
                    if (TextUtils.isEmpty(mEditStr)) {
                        return;
                    }
                    if (!LoginManager.getInstance().isLogin()) {
                        ComponentsManager.get(LoginComponent.class)
                                .goLoginPage(ActivityContext.getInstance().getCurrentActivity());
                        return;
                    }
                    if (mHasLaunchDanmaku) {
                        handleSendDanmaku();
                    } else {
                        // The kit has not launched yet: turn the switch on, store it, and
                        // broadcast it. The post itself happens in initDanmakuKit's launch
                        // runnable once it sees mNeedCallPostDanmaku.
                        mNeedCallPostDanmaku = true;
                        KvUtils.writeDanmakuSwitch(true);
                        EventBus.getDefault().post(new DanmakuSwitchEvent(true));
                        hideSoftKeyboard();
                        logSendDanmakuClick();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "5")) {
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Undoes onBind. The layout listener is removed first, so a layout pass during teardown
        // cannot start a new margin animation.
        unRegisterGlobalLayoutListener();
        if (mAnimTrans != null) {
            mAnimTrans.cancel();
        }
        // Drops any pending suspend-keyboard check, which would otherwise run against an unbound
        // page.
        mHandler.removeCallbacksAndMessages(null);
        if (mDanmakuKit != null) {
            mDanmakuKit.release();
        }
        // Nulling the kit makes the settings handlers and a late post-success callback skip it.
        // Clearing mHasLaunchDanmaku lets the next bind build a new kit.
        mDanmakuKit = null;
        mHasLaunchDanmaku = false;
        mDanmakuEditText.removeTextChangedListener(mEditTextWatcher);
        hideSoftKeyboard();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
    }

    private void addEditListener() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "10")) {
            return;
        }
        // Returns true only when a key event is present and the action is Done or the key is
        // Enter. That consumes it, so Enter does not add a line. With a null event, for example an
        // IME Done sent without a key event, it returns false and the default handling runs.
        mDanmakuEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Object result = PatchProxy.applyObjectIntObject(getClass(), "1",
                        this, v, actionId, event);
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                if (event == null) {
                    return false;
                }
                return actionId == EditorInfo.IME_ACTION_DONE
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        mEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(s, start,
                        Integer.valueOf(before), Integer.valueOf(count), this, getClass(),
                        "1")) {
                    return;
                }
                // The send button becomes visible on the first change. Its background shows
                // enabled only while the trimmed text is not empty.
                mDanmakuSend.setVisibility(View.VISIBLE);
                KvUtils.readDanmakuSwitch();
                // Example: "  hi\n " becomes "hi", so the count and the send check see 2
                // characters.
                mEditStr = s.toString().trim().replace("\n", "").replace("\r", "");
                mDanmakuSend.setBackgroundResource(
                        TextUtils.isEmpty(mEditStr) ? R.drawable.danmaku_edit_send_btn_bg_disabled :
                                R.drawable.danmaku_edit_send_btn_bg);
                // Grows the box to fit its lines plus 16 dp of padding. Example: 2 lines of 40 px
                // give a height of 80 px plus 16 dp.
                int lines = mDanmakuEditText.getLineCount();
                int maxH = mDanmakuEditText.getLineHeight() * lines;
                mDanmakuEditText.setHeight(maxH + ViewUtils.dip2px(getContext(), 16));
                // Caps input at 28 characters. setText with the cut text calls this watcher again,
                // and that second pass sets the counter for the 28-character text.
                if (mEditStr.length() > 28) {
                    mDanmakuEditText.setText(mEditStr.subSequence(0, 28));
                    mDanmakuEditText.setSelection(mEditStr.length());
                    AppToastUtil.showToast(ServiceProvider.getContext(), "字数超出最大限制");
                }

                // The counter appears above 22 characters and shows what is left. Example: 25
                // characters show a grey "3"; at exactly 28 it shows "0" in red.
                mDanmakuCountTip.setVisibility(mEditStr.length() > 22 ? View.VISIBLE : View.GONE);
                mDanmakuCountTip.setText(String.valueOf(28 - mEditStr.length()));
                mDanmakuCountTip.setTextColor(
                        Color.parseColor(mEditStr.length() == 28 ? "#FE3666" : "#C6C6C6"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mDanmakuEditText.addTextChangedListener(mEditTextWatcher);
    }

    private void adjustKeyBoardPlaceholderViewWithAnim(final int keyboardHeight) {
        if (PatchProxy.applyVoidInt(LandscapeDanmakuPresenter.class, "7", this, keyboardHeight)) {
            return;
        }
        // Ignored until the input button has been clicked once.
        if (!mHasClickedEnter) {
            return;
        }

        // The target margin is the keyboard height plus 15 dp. A target under 100 px counts as the
        // keyboard being hidden. Example: keyboard 0 with 15 dp = 45 px gives a 30 ms hide.
        // Keyboard 600 px gives 645 px and a 200 ms show.
        int curHeight = keyboardHeight + ViewUtils.dip2px(ServiceProvider.getContext(), 15.0f);
        final boolean isHideSoft;
        isHideSoft = curHeight < 100;

        if (mLastBottomMargin != curHeight) {
            if (mAnimTrans != null) {
                mAnimTrans.cancel();
            }

            mLastBottomMargin = curHeight;
            mAnimTrans =
                    ValueAnimator.ofInt(mDanmakuEditContainerParam.bottomMargin, curHeight);
            mAnimTrans.addUpdateListener(animation -> {
                mDanmakuEditContainerParam.bottomMargin =
                        (Integer) animation.getAnimatedValue();
                mDanmakuEditContainer.setLayoutParams(mDanmakuEditContainerParam);
            });

            mAnimTrans.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    if (PatchProxy.applyVoidObjectBoolean(getClass(), "2", this,
                            animation, isReverse)) {
                        return;
                    }
                    super.onAnimationStart(animation, isReverse);
                    // Panel start and end events bracket the move. Show events go out only while
                    // the overlay is visible, so a resize with the overlay hidden stays silent.
                    if (isHideSoft) {
                        DetailPanelNotifier.getInstance().notifyPanelHideStart(4, null);
                    } else {
                        if (mDanmakuRoot.getVisibility() == View.VISIBLE) {
                            DetailPanelNotifier.getInstance().notifyPanelShowStart(4, null);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.applyVoidOneRefs(animation, this,
                            getClass(), "1")) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    if (isHideSoft) {
                        // Hides the overlay only after the box has finished sliding down.
                        mDanmakuRoot.setVisibility(View.GONE);
                    }
                    // End events are posted to the UI thread to run after the current frame.
                    // Show-end reports the keyboard height plus the edit container's measured
                    // height.
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this,
                                    getClass(), "1")) {
                                return;
                            }
                            if (isHideSoft) {
                                DetailPanelNotifier.getInstance().notifyPanelHideEnd(4, null);
                            } else {
                                if (mDanmakuRoot.getVisibility() == View.VISIBLE) {
                                    DetailPanelNotifier.getInstance().notifyPanelShowEnd(4,
                                            null, keyboardHeight + mDanmakuEditContainer.getHeight());
                                }
                            }
                        }
                    });
                }
            });
            mAnimTrans.setDuration(isHideSoft ? 30 : 200);
            mAnimTrans.setInterpolator(new DecelerateInterpolator());
            mAnimTrans.start();
        }
    }

    private boolean approximateEqual(int a, int b) {
        Object result = PatchProxy.applyIntInt(LandscapeDanmakuPresenter.class, "20", this, a, b);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // For ints, a gap below 1 holds only when the two values are equal.
        return Math.abs(a - b) < 1;
    }

    private void changeDanmakuSwitch() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "13")) {
            return;
        }
        // Flips the stored switch, broadcasts the new value, saves it, and refreshes the buttons.
        // This method does not create or release the kit itself.
        boolean isDanmakuOn = !KvUtils.readDanmakuSwitch();
        EventBus.getDefault().post(new DanmakuSwitchEvent(isDanmakuOn));
        KvUtils.writeDanmakuSwitch(isDanmakuOn);
        updateDanmakuUI(isDanmakuOn);
    }

    private void checkSuspendKeyboard() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "21")) {
            return;
        }
        // Marks the check as done before testing, so the layout listener schedules it no more.
        // When a keyboard tab is active, no keyboard has been seen, and the system reports height
        // 0, it treats the keyboard as shown at 0. That sets mIsFirstKeyBoardShowed and saves 0.
        mIsCheckedSuspendKeyboard = true;
        if (mIsKeyboardTab && !mIsFirstKeyBoardShowed &&
                ViewUtils.getKeyboardHeight(ServiceProvider.getContext()) == 0) {
            curKeyBoardHeight = 0;
            onKeyBoardShow(curKeyBoardHeight);
            EditorDisplayUtil.saveHorKeyboardHeight(curKeyBoardHeight);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener createOnGlobalLayoutListener(
            final View decorView) {
        // Detects the keyboard from changes in the decor view's visible display frame between
        // layout passes. Only the frame's size change and the navigation-bar state are used to
        // classify each change.
        Object result = PatchProxy.applyOneRefs(decorView, this, LandscapeDanmakuPresenter.class, "9");
        if (result != PatchProxyResult.class) {
            return (ViewTreeObserver.OnGlobalLayoutListener) result;
        }
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            // Visible height and navigation-bar state from the previous pass. They carry over
            // between calls of this one listener.
            private int decorViewVisibleHeight = 0;
            private boolean isNavigationVisible = false;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                Rect currentVisibleRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(currentVisibleRect);
                int[] location = new int[2];
                decorView.getLocationOnScreen(location);
                // Change in visible height since the last pass. It is negative when the frame
                // shrank. Example: 1080 before and 480 now gives -600.
                int decorViewInvisibleHeight = currentVisibleRect.height() - decorViewVisibleHeight;
                int screenHeight = EditorDisplayUtil.getScreenHeight(ServiceProvider.getContext(), true);
                boolean isNavigationBarVisible =
                        EditorDisplayUtil.isNavigationBarVisible(ServiceProvider.getContext(),
                                getActivity().getWindow());
                int navigationBarHeight = EditorDisplayUtil.getNavigationBarHeight(ServiceProvider.getContext(),
                        getActivity().getWindow());
                int visibleNavigationBarHeight = isNavigationBarVisible ? navigationBarHeight : 0;

                //首次布局完成或可见高度未变化
                if (decorViewVisibleHeight == 0 ||
                        decorViewVisibleHeight == currentVisibleRect.height()) {
                    // Reached on the first pass (stored height 0) or when the height has not
                    // changed; it only records state. While no keyboard has been seen and no check
                    // has run, each such pass restarts a 600 ms timer, so the suspend check runs
                    // only after the layout has been quiet that long.
                    if (!mIsFirstKeyBoardShowed && decorViewVisibleHeight
                            == currentVisibleRect.height() && !mIsCheckedSuspendKeyboard) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                // The handler runs this on the main thread; it only forwards to
                                // checkSuspendKeyboard.
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                checkSuspendKeyboard();
                            }
                        }, 600);
                    }
                    decorViewVisibleHeight = currentVisibleRect.height();
                    isNavigationVisible = isNavigationBarVisible;
                    return;
                }
                //软键盘弹出或收起
                if (approximateEqual(Math.abs(decorViewInvisibleHeight) + (currentVisibleRect.top + decorViewVisibleHeight) +
                                visibleNavigationBarHeight, screenHeight) ||
                        approximateEqual(Math.abs(decorViewInvisibleHeight) + (currentVisibleRect.top + currentVisibleRect.height()) +
                                visibleNavigationBarHeight, screenHeight) ||
                        (curKeyBoardHeight > 0 && approximateEqual(Math.abs(decorViewInvisibleHeight),
                                curKeyBoardHeight)) ||
                        (EditorDisplayUtil.getHorKeyboardHeight() > 0 &&
                                approximateEqual(Math.abs(decorViewInvisibleHeight), EditorDisplayUtil.getHorKeyboardHeight())) ||
                        (!mIsFirstKeyBoardShowed && Math.abs(decorViewInvisibleHeight) > EditorDisplayUtil.PX_EMOTION_LAYOUT_HEIGHT_MIN)) {
                    // This branch is entered when any of these holds: |change| plus the old or the
                    // new visible bottom plus the visible navigation bar equals the screen height;
                    // |change| equals the last or the saved keyboard height; or, before any
                    // keyboard has been seen, |change| exceeds the emotion panel minimum. Example:
                    // screen 1080, top 0, old 1080, new 480, no navigation bar gives 600 + 480 =
                    // 1080. A negative change means the keyboard appeared.
                    if (decorViewInvisibleHeight < 0) {
                        int realHeight = decorViewInvisibleHeight;
                        // Removes the part of the shrink caused by the navigation bar itself.
                        // Example: a change of -600 while a 48 px bar just appeared gives -552, so
                        // the keyboard height is 552.
                        if (isNavigationBarVisible != isNavigationVisible) {
                            if (isNavigationBarVisible) {
                                realHeight += navigationBarHeight;
                            } else {
                                realHeight -= navigationBarHeight;
                            }
                        }
                        curKeyBoardHeight = -realHeight;
                        onKeyBoardShow(curKeyBoardHeight);
                        EditorDisplayUtil.saveHorKeyboardHeight(curKeyBoardHeight);
                    } else {
                        // The frame grew, so the keyboard went away. A height of 0 hides the
                        // overlay through onKeyBoardResize.
                        onKeyBoardResize(0);
                    }
                } else if ((isNavigationBarVisible == isNavigationVisible || !approximateEqual(Math.abs(
                        decorViewInvisibleHeight), navigationBarHeight))
                        && mIsFirstKeyBoardShowed) {
                    // 键盘高度变化
                    int curKeyBaordHeight = ViewUtils.getKeyboardHeight(ServiceProvider.getContext());
                    // Reached only after a first keyboard show, and only when the change is not
                    // just the navigation bar toggling. It reads the system keyboard height and,
                    // when that is 0 or less, uses the screen height minus the visible bottom
                    // minus the visible bar. Example: 1080 − (0 + 500) − 0 = 580.
                    if (curKeyBaordHeight <= 0) {
                        int rel = screenHeight - (currentVisibleRect.top + currentVisibleRect.height()) -
                                visibleNavigationBarHeight;
                        curKeyBaordHeight = rel;
                    }
                    curKeyBoardHeight = curKeyBaordHeight;
                    onKeyBoardResize(curKeyBoardHeight);
                    EditorDisplayUtil.saveHorKeyboardHeight(curKeyBoardHeight);
                }
                // Records this pass as the baseline for the next one.
                decorViewVisibleHeight = currentVisibleRect.height();
                isNavigationVisible = isNavigationBarVisible;
            }
        };
    }

    /**
     * 获取弹幕倍速
     */
    private float getDanmakuDefaultSpeedScale() {
        // Returns 1 when danmaku speed changes are turned off in config. Otherwise it returns the
        // playback speed stored for this template, so danmaku scroll matches the video speed.
        Object result = PatchProxy.apply(this, LandscapeDanmakuPresenter.class, "17");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }

        if (!AppConfig.isDanmakuSpeedChangeOpen()) {
            return 1;
        }
        return PlaySpeedManager.Companion.getInstance().getSpeed(mCallerContext.mAdTemplate);
    }

    /**
     * Checks in this order: the page is the first page opened; it is the autoplay-next target; the
     * pager moved down or up. Example: first 3 and this page 3 with REC_LAST_VIEW gives
     * NO_COVER_ENTER. Any other source on that page stays OTHER and does not fall through to the
     * slide checks.
     */
    @NonNull
    private String getEnterAction(int position, SlideHomeParam launchParam) {
        Object result = PatchProxy.applyIntObject(LandscapeDanmakuPresenter.class, "15", this, position, launchParam);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String enterAction = "OTHER";
        int prePosition = mCallerContext.mViewPager.getPreItem();
        int curPosition = mCallerContext.mViewPager.getCurrentItem();
        if (position == mPosition) {
            if (ClickSource.REC_LAST_VIEW.equals(launchParam.mClickSource)) {
                enterAction = "NO_COVER_ENTER";
            }
        } else if (mCallerContext.mHomePageHelper.mAutoPlayNextPosition == mPosition) {
            // 自动播放下一集
            enterAction = "AUTO_ENTER";
        } else if (curPosition > prePosition) {
            // Example: previous item 5 and current item 6 give SLIDE_UP.
            enterAction = "SLIDE_UP";
        } else if (curPosition < prePosition) {
            enterAction = "SLIDE_DOWN";
        }
        return enterAction;
    }

    /**
     * Posts mEditStr with the template's current play time. On success the UI runnable waits
     * delayTime, then logs the bullet id, forces playback on, adds the bullet to the kit as the
     * user's own, and clears the box.
     */
    private void handlePostDanmaku(final long delayTime) {
        if (PatchProxy.applyVoidLong(LandscapeDanmakuPresenter.class, "12", this, delayTime)) {
            return;
        }
        DanmakuApiService.getInstance().postDanmakuRequest(mEditStr,
                mCallerContext.mAdTemplate.mCurPlayTime, mCallerContext.mAdTemplate,
                new RequestListenerAdapter<IRequest, PostDanmakuResponseData>() {
                    @Override
                    public void onSuccess(@NonNull IRequest request, @NonNull PostDanmakuResponseData response) {
                        if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                            return;
                        }
                        super.onSuccess(request, response);
                        Utils.runOnUiThreadDelay(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                logSendDanmakuResult(response.bulletId);
                                EventBus.getDefault().post(new VideoForcePlayEvent(true));
                                DanmakuData data = new DanmakuData(mEditStr);
                                data.bulletId = response.bulletId;
                                if (mDanmakuKit != null) {
                                    mDanmakuKit.getEngine().getPlayController().addSelfDanmu(data);
                                }
                                // Clearing the text runs the watcher again, which disables the
                                // send background and hides the counter.
                                mDanmakuEditText.setText("");
                            }
                        }, delayTime);
                    }

                    // On failure it logs the tube id and error, then shows a toast on the UI
                    // thread. The typed text is kept, so the user can send it again.
                    @Override
                    public void onError(@NonNull IRequest request, int errorCode, String errorMsg) {
                        if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                            return;
                        }
                        super.onError(request, errorCode, errorMsg);
                        Logger.e(TAG,
                                "横屏发送弹幕失败 tubeId=" + DetailInfoHelper.getTubeId(
                                        mCallerContext.mAdTemplate) + " errorCode=" + errorCode +
                                        " errorMsg=" + errorMsg);
                        Utils.runOnUiThread(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                            return;
                                        }
                                        AppToastUtil.showToast(getContext(), "发送失败");
                                    }
                                });
                    }
                });
    }

    private void handleSendDanmaku() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "31")) {
            return;
        }

        // Hides the keyboard before the request goes out, then posts at once with no delay and
        // logs the send click.
        hideSoftKeyboard();
        handlePostDanmaku(0L);
        logSendDanmakuClick();
    }

    private void initDanmakuKit() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "11")) {
            return;
        }
        // Does nothing while a kit is launched or the switch is off.
        if (!mHasLaunchDanmaku && KvUtils.readDanmakuSwitch()) {
            mDanmakuKit = LoadHelper.INSTANCE.createPortraitDanmakuKit(mDanmakuContainer,
                    mCallerContext.mKsFragment,
                    mCallerContext.mDetailPlayModule,
                    mCallerContext.mAdTemplate,
                    getDanmakuDefaultSpeedScale(), true
            );
            // Captured so the delayed runnable can tell whether a later init or unbind has
            // replaced or nulled this kit. A stale kit is then never marked launched or launched.
            final DanmakuKitImpl kit = mDanmakuKit;
            Utils.runOnUiThreadDelay(new SafeRunnable() {
                @Override
                public void doTask() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    if (kit != mDanmakuKit) {
                        return;
                    }
                    mHasLaunchDanmaku = true;
                    if (mDanmakuKit != null) {
                        mDanmakuKit.launch();
                        // 点击发送时弹幕尚未启动，启动后补发
                        if (mNeedCallPostDanmaku) {
                            // A send that came before launch is posted 500 ms after launch, and
                            // the flag is cleared so it is posted only once.
                            handlePostDanmaku(500L);
                            mNeedCallPostDanmaku = false;
                        }
                    }
                }
            }, 100L);
        }
    }

    private void initKeyBoardPlaceholderView() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "6")) {
            return;
        }
        // Uses the saved landscape keyboard height when it is 0 or more. Otherwise it uses the
        // non-landscape default height. Example: a saved 0 is used as 0, which the animation
        // treats as hidden.
        int defaultKeyboardHeight = -1;
        if (EditorDisplayUtil.getHorKeyboardHeight() > defaultKeyboardHeight) {
            defaultKeyboardHeight = EditorDisplayUtil.getHorKeyboardHeight();
            adjustKeyBoardPlaceholderViewWithAnim(defaultKeyboardHeight);
        } else {
            defaultKeyboardHeight =
                    EditorDisplayUtil.getDefaultKeyboardHeight(ServiceProvider.getContext(), false);
            adjustKeyBoardPlaceholderViewWithAnim(defaultKeyboardHeight);
        }
    }

    private void logClick(boolean isDanmakuOn) {
        if (PatchProxy.applyVoidBoolean(LandscapeDanmakuPresenter.class, "33", this, isDanmakuOn)) {
            return;
        }
        // Reports the switch click with enter action, show index, full-screen flag and the new
        // on/off state as text.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mCallerContext.mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("DAMAKU_ON_OFF_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setEnterAction(mCallerContext.mAdTemplate.enterAction)
                        .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                        .setIsFullScreen(true)
                        .setStatus(String.valueOf(isDanmakuOn))
                        .build())
        );
    }

    private void logSendDanmakuClick() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "32")) {
            return;
        }
        // Reports the send click with the hint shown and the text sent. It runs both for an
        // immediate send and for a send that waits for launch.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mCallerContext.mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("TUBE_SEND_DAMAKU_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setEnterAction(mCallerContext.mAdTemplate.enterAction)
                        .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                        .setTipsContent(mDanmakuEditText.getHint().toString())
                        .setDanmakuContent(mEditStr)
                        .build())
        );
    }

    private void logSendDanmakuResult(int bulletId) {
        if (PatchProxy.applyVoidInt(LandscapeDanmakuPresenter.class, "14", this, bulletId)) {
            return;
        }
        // Reports the send result with the server bullet id. It works the enter action out again
        // from the home page helper instead of reading the template. Any exception is reported and
        // swallowed, so logging cannot break the success path.
        try {
            int firstPosition = mCallerContext.mHomePageHelper.mFirstPosition;
            SlideHomeParam launchParam = mCallerContext.mHomePageHelper.mEpisodeHomeParam;
            final ClientEvent.ElementPackage ep = new ClientEvent.ElementPackage();
            ep.action2 = "TUBE_SEND_DAMAKU_RESULT";
            ep.params = ConanLogExpParam.obtain()
                    .setCtAdTemplate(mCallerContext.mAdTemplate)
                    .setTipsContent(mDanmakuEditText.getHint().toString())
                    .setDanmakuContent(mEditStr)
                    .setDanmakuContentId(bulletId)
                    .setEnterAction(getEnterAction(firstPosition, launchParam))
                    .setShowIndex(mCallerContext.mPosition + 1)
                    .build();
            LogEventBuilder.TaskEventBuilder taskEventBuilder =
                    LogEventBuilder.TaskEventBuilder.newBuilder(
                                    7,
                                    "TUBE_SEND_DAMAKU_RESULT")
                            .setUrlPackage(SlideLogHelper.getUrlPackage(mCallerContext.mAdTemplate))
                            .setElementPackage(ep);
            ConanLogReporter.logTaskEvent(mCallerContext.mAdTemplate, taskEventBuilder);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    public void hideSoftKeyboard() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "24")) {
            return;
        }
        // Public and idempotent: it hides the overlay, unlocks the view pager with the same flag
        // showSoftInput locked it with, and sends the hide start and end events together. If
        // hiding the input method throws, the stack trace is only printed.
        mDanmakuRoot.setVisibility(View.GONE);
        mCallerContext.mViewPager.setEnabledWithFlag(true, 12);
        DetailPanelNotifier.getInstance().notifyPanelHideStart(4, null);
        DetailPanelNotifier.getInstance().notifyPanelHideEnd(4, null);
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mDanmakuRoot.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
            Logger.printStackTraceOnly(e);
        }
    }

    private void onKeyBoardResize(final int keyboardHeight) {
        if (PatchProxy.applyVoidInt(LandscapeDanmakuPresenter.class, "23", this, keyboardHeight)) {
            return;
        }
        // Ignored until a first keyboard show has been detected.
        if (!mIsFirstKeyBoardShowed) {
            return;
        }
        //键盘高度为0时隐藏软键盘
        if (keyboardHeight == 0) {
            hideSoftKeyboard();
        }
        adjustKeyBoardPlaceholderViewWithAnim(keyboardHeight);
    }

    private void onKeyBoardShow(int keyboardHeight) {
        if (PatchProxy.applyVoidInt(LandscapeDanmakuPresenter.class, "22", this, keyboardHeight)) {
            return;
        }
        // Moves the box first, then marks the keyboard as seen, which turns on resize handling in
        // the layout listener and in onKeyBoardResize.
        adjustKeyBoardPlaceholderViewWithAnim(keyboardHeight);
        mIsFirstKeyBoardShowed = true;
    }

    private void registerGlobalLayoutListener() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "8")) {
            return;
        }
        // The listener observes the decor view's frame but is attached to the root view's tree
        // observer, the same observer unRegisterGlobalLayoutListener removes it from.
        if (mOnGlobalLayoutListener == null) {
            mOnGlobalLayoutListener =
                    createOnGlobalLayoutListener(getActivity().getWindow().getDecorView());
        }
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private void showBubbleAnimation(final BubbleView tooltip) {
        if (PatchProxy.applyVoidOneRefs(tooltip, this, LandscapeDanmakuPresenter.class, "19")) {
            return;
        }
        // Bubble显示动画，先快速由隐藏变为显示，稍微停留一会，然后调用ValueAnimator延长显示间隔
        tooltip.setVisibility(View.VISIBLE);
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(tooltip, "alpha", 0f, 1f);
        showAnim.setDuration(200);
        ValueAnimator delayAnim = ValueAnimator.ofFloat(0f, 1f);
        delayAnim.setDuration(4000);
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(tooltip, "alpha", 1f, 0f);
        hideAnim.setDuration(200);
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }
                tooltip.setVisibility(View.GONE);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(showAnim, delayAnim, hideAnim);
        animatorSet.start();
    }

    private void showSoftInput() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "18")) {
            return;
        }
        // Locks pager swiping while typing. hideSoftKeyboard unlocks it with the same flag value.
        mCallerContext.mViewPager.setEnabledWithFlag(false, 12);
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT only asks for the keyboard. Any exception is reported instead of
            // thrown.
            inputMethodManager.showSoftInput(mDanmakuEditText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    private void unRegisterGlobalLayoutListener() {
        if (PatchProxy.applyVoid(this, LandscapeDanmakuPresenter.class, "25")) {
            return;
        }
        // Safe to call when no listener was ever created.
        if (mOnGlobalLayoutListener != null) {
            getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    private void updateDanmakuUI(boolean isDanmakuOn) {
        if (PatchProxy.applyVoidBoolean(LandscapeDanmakuPresenter.class, "16", this, isDanmakuOn)) {
            return;
        }
        mDanmakuSwitch.setImageDrawable(
                ContextCompat.getDrawable(getContext(),
                        isDanmakuOn ? R.drawable.hor_danmaku_switch_open : R.drawable.hor_danmaku_switch_close));
        // The settings button, input button and danmaku container all share the switch's
        // visibility, so nothing danmaku-related shows while it is off.
        int visiblility = isDanmakuOn ? View.VISIBLE : View.GONE;
        mDanmakuSetting.setVisibility(visiblility);
        mDanmakuInput.setVisibility(visiblility);
        mDanmakuContainer.setVisibility(visiblility);
    }

    // 以下为弹幕设置项修改的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DanmakuAlphaEvent event) {
        // Each settings handler applies to the current kit only. With no kit the change is dropped
        // here.
        if (PatchProxy.applyVoidOneRefs(event, this, LandscapeDanmakuPresenter.class, "26")) {
            return;
        }
        if (mDanmakuKit != null) {
            mDanmakuKit.getEngine().getSettingController().setAlpha(event.getAlpha());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DanmakuSpeedEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, LandscapeDanmakuPresenter.class, "27")) {
            return;
        }
        if (mDanmakuKit != null) {
            mDanmakuKit.getEngine().getSettingController().setScrollSpeed(event.getSpeed());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DanmakuTextSizeEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, LandscapeDanmakuPresenter.class, "28")) {
            return;
        }
        if (mDanmakuKit != null) {
            mDanmakuKit.getEngine().getSettingController()
                    .setScaleTextSize(event.getScaleTextSize(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DanmakuSpeedScaleEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, LandscapeDanmakuPresenter.class, "29")) {
            return;
        }
        // Speed scale is applied only when speed change is on in config and the template's slide
        // scene is EPISODE_SLIDE.
        if (mDanmakuKit != null && AppConfig.isDanmakuSpeedChangeOpen() && "EPISODE_SLIDE".equals(
                mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene)) {
            mDanmakuKit.getEngine().getSettingController().setSpeedScale(event.getSpeedScale());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DanmakuLineEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, LandscapeDanmakuPresenter.class, "30")) {
            return;
        }
        if (mDanmakuKit != null) {
            // Sets the maximum number of danmaku lines on the current kit.
            mDanmakuKit.getEngine().getSettingController().setMaxLines(event.getLines());
        }
    }
}
