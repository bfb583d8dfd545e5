/*
 * Drives the bullet-comment (danmaku) layer and its text-input panel on a video detail page.
 * initViews wires the views and reads the remote switch, onBind creates the playback engine when
 * danmaku is open and registers listeners, and onDestroy tears them down in reverse. Clicks, text
 * edits and bus events change the persisted open/closed state in AppUtils and broadcast it as
 * DanmakuSwitchEvent, which in turn starts or refreshes the engine. A global-layout listener
 * measures keyboard height from the visible window frame and animates the input bar's bottom
 * margin to sit above it. Sending posts the text to the server and, on success, injects it into
 * the running engine and logs the result.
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
import android.view.MotionEvent;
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
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.model.event.VideoClearScreenEvent;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManager;
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuEngineFactory;
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage;
import com.kwai.theater.component.slide.detail.danmaku.model.PostDanmakuResponseData;
import com.kwai.theater.component.slide.detail.danmaku.request.DanmakuApiService;
import com.kwai.theater.component.slide.detail.detail.DetailPageModel;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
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
import com.kwai.theater.component.slide.detail.detail.utils.DetailScreenUtils;
import com.kwai.theater.component.slide.detail.event.DanmakuSendEvent;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.BubbleView;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import eventbus.AppEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onBind reads danmakuEnabled and the views that initViews assigns, so initViews must have run
 * before each bind.
 */
public class DanmakuInputPresenter extends DetailPresenter {
    /**
     * True while the page is attached (set by pageListener); when true a clear-screen event
     * switches the container at once, otherwise it fades over 200 ms.
     */
    public boolean animateAlpha;
    public BubbleView bubbleText;
    public ViewGroup closeGroup;
    public TextView countText;
    /**
     * Trimmed input with CR and LF removed, rewritten on every text change; an empty value blocks
     * sending, and sendDanmaku copies it when the request is made.
     */
    public String danmakuText;
    public ViewGroup danmakuContainer;
    /**
     * Created only by startDanmakuEngine and refreshed, not cleared, on close, so every use checks
     * for null until danmaku is first opened.
     */
    public DanmakuManager danmakuEngine;
    /**
     * Remote config switch read in initViews; it decides whether the switch icon toggles, whether
     * typing auto-opens danmaku and whether the entrance is shown.
     */
    public boolean danmakuEnabled;
    /**
     * Becomes true once setBottomOffsetAndShow has applied a measured keyboard rise; the layout
     * listener and onKeyboardHeightChanged react to later height changes only after that.
     */
    public boolean danmakuShown = false;
    /**
     * Page index captured in onBind; getEnterAction compares the home position and auto-enter
     * index against it.
     */
    public int enterIndex;
    public IAAPlcView iaaPlcView;
    public EditText inputEdit;
    /**
     * Set true 100 ms after an engine is created and false whenever the engine is refreshed;
     * startDanmakuEngine builds a new engine only while it is false, and the send button sends
     * directly only while it is true.
     */
    public boolean inputOpen = false;
    public KSLinearLayout inputLayout;
    public ViewGroup panelGroup;
    public ViewGroup inputBackground;
    public ViewGroup inputPanel;
    public ImageView switchIcon;
    /**
     * Set when the input panel is opened; animateBottomMargin does nothing until then.
     */
    public boolean layoutReady = false;
    /**
     * Last target margin in px; a request for the same target starts no new animation.
     */
    public int lastBottomMargin;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public ViewGroup sendButton;
    public ValueAnimator bottomAnimator;

    public BubbleView tipBubble;
    public FrameLayout touchMask;
    public boolean started = false;
    public boolean resumed = false;
    /**
     * Set by the send button when no engine is running; the engine-start task consumes it by
     * sending after 500 ms.
     */
    public boolean pendingDelay;
    /**
     * Main-thread handler holding the delayed resetBottomOffset; it is emptied before each re-post
     * and in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The inputLayout's own layout params, mutated in place by the margin animator and reapplied
     * on each frame.
     */
    public ViewGroup.MarginLayoutParams marginParams;
    /**
     * Last measured keyboard height in px, also saved through DetailScreenUtils; the layout
     * listener treats a frame change equal to it as a keyboard toggle.
     */
    public int bottomOffset = 0;

    /**
     * Removes itself at the first play start, so each registration fires once; onBind registers it
     * only when the config switch and shouldListenDanmakuPlay both hold.
     */
    public final VideoPlayListener clearScreenListener = new VideoPlayListener() {
        @Override
        public void onVideoPlayStart() {
            model.videoPlayer.removePlayListener(this);
        }
    };

    /**
     * Shared by panelGroup, sendButton, inputLayout, switchIcon and touchMask and branched on view
     * identity; inputLayout matches no branch, so its clicks are absorbed with no action.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == sendButton) {
                // The check uses the trimmed text, so input of only spaces or newlines counts as
                // empty and shows a toast instead of sending.
                if (TextUtils.isEmpty(danmakuText)) {
                    ToastUtils.showToast(getContext(), "说点什么再发弹幕吧");
                    return;
                }
                // Sending needs a login; the login page opens and the typed text stays, and
                // loginStateListener rebuilds the engine once login succeeds.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    ComponentManager.getComponent(LoginComponent.class)
                            .openLoginPage(LifecycleManager.getInstance().getCurrentActivity());
                    return;
                } else if (DanmakuInputPresenter.this.inputOpen) {
                    DanmakuInputPresenter.this.sendAndClose();
                } else {
                    // No engine yet: the flag is set before the switch event is posted, because
                    // that event's handler calls startDanmakuEngine, whose 100 ms task then finds
                    // pendingDelay and sends after a further 500 ms.
                    DanmakuInputPresenter.this.pendingDelay = true;
                    AppUtils.setDanmakuOpen(true);
                    AppEventBus.getInstance().post(new DanmakuSwitchEvent(true));
                    DanmakuInputPresenter.this.hideInputPanel();
                    reportSendClick();
                }
            } else if (view == DanmakuInputPresenter.this.panelGroup) {
                // The entrance is ignored while danmaku is closed.
                if (!AppUtils.isDanmakuOpen()) {
                    return;
                }
                // Shows the send button and on-icon, then sets layoutReady so keyboard-driven
                // margin animations may run once the keyboard appears.
                closeGroup.setVisibility(8);
                sendButton.setVisibility(0);
                switchIcon.setImageResource(getEnabledIconRes());
                layoutReady = true;
                inputPanel.setVisibility(0);
                // The report runs before the guide flag is set, so the very first entrance tap
                // logs guide type STRONG and later taps WEAK.
                reportEntranceClick();
                if (!AppUtils.isDanmakuGuideClicked()) {
                    // The guide event hides closeGroup in onEvent(DanmakuGuideEvent), and the
                    // persisted flag keeps it hidden on later pages via initViews.
                    AppEventBus.getInstance().post(new DanmakuGuideEvent(true));
                    AppUtils.setDanmakuGuideClicked();
                }
                // Focus is requested before showInputPanel so the soft keyboard opens for this
                // edit text.
                inputEdit.requestFocus();
                inputLayout.setVisibility(0);

                DanmakuInputPresenter.this.showInputPanel();
            } else if (view == DanmakuInputPresenter.this.switchIcon) {
                // With the config switch on, the icon toggles: every expression here reads the
                // state before the flip, so toast, send button and icon describe the new state;
                // from open it shows the closed toast, hides send, sets the off icon, then stores
                // and posts false.
                if (DanmakuInputPresenter.this.danmakuEnabled) {
                    ToastUtils.showGlobalToast(!AppUtils.isDanmakuOpen() ? "已开启弹幕" : "已关闭弹幕，点击可再次开启");
                    sendButton.setVisibility(!AppUtils.isDanmakuOpen() ? 0 : View.GONE);
                    switchIcon.setImageResource(!AppUtils.isDanmakuOpen() ? getEnabledIconRes() : getPanelHeightPx());
                    AppUtils.setDanmakuOpen(!AppUtils.isDanmakuOpen());
                    AppEventBus.getInstance().post(new DanmakuSwitchEvent(AppUtils.isDanmakuOpen()));
                    reportCloseClick();
                    return;
                }

                // With the config switch off, the icon can only turn danmaku off and close the
                // panel.
                AppUtils.setDanmakuOpen(false);
                AppEventBus.getInstance().post(new DanmakuSwitchEvent(false));

                ToastUtils.showToast(getContext(), "已关闭弹幕，点击可再次开启");
                DanmakuInputPresenter.this.hideInputPanel();
                reportCloseClick();
            } else if (view == touchMask) {
                // Same as the entrance tap but without the early return, so the send button and
                // icon follow the current open state.
                closeGroup.setVisibility(8);
                sendButton.setVisibility(AppUtils.isDanmakuOpen() ? 0 : View.GONE);
                switchIcon.setImageResource(AppUtils.isDanmakuOpen() ? getEnabledIconRes() : getPanelHeightPx());
                layoutReady = true;
                inputPanel.setVisibility(0);
                reportEntranceClick();
                if (!AppUtils.isDanmakuGuideClicked()) {
                    AppEventBus.getInstance().post(new DanmakuGuideEvent(true));
                    AppUtils.setDanmakuGuideClicked();
                }
                inputEdit.requestFocus();
                inputLayout.setVisibility(0);

                DanmakuInputPresenter.this.showInputPanel();
            }
        }
    };

    // Accessors for callers outside this class.
    public static BubbleView accessTipBubble(DanmakuInputPresenter presenter) {
        return presenter.tipBubble;
    }

    public static Context accessContext(DanmakuInputPresenter presenter) {
        return presenter.getContext();
    }

    public static void accessFlashTipBubble(DanmakuInputPresenter presenter, BubbleView view) {
        presenter.flashTipBubble(view);
    }

    /**
     * Copies the animator's current int into the shared params and reapplies them so the next
     * layout pass moves the input bar.
     */
    private void updateBottomMargin(ValueAnimator animator) {
        this.marginParams.bottomMargin = (Integer) animator.getAnimatedValue();
        this.inputLayout.setLayoutParams(this.marginParams);
    }

    /**
     * Any touch on the panel background closes the panel and keyboard; returning true consumes the
     * touch so views beneath do not get it.
     */
    private boolean handleTouchHide(View view, MotionEvent motionEvent) {
        hideInputPanel();
        return true;
    }

    public final void bindInputListeners() {
        this.inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Without a key event the action is left unhandled by returning false.
                if (keyEvent == null) {
                    return false;
                }

                // Done and Enter are consumed here and send nothing; sending stays on the send
                // button.
                return actionId == EditorInfo.IME_ACTION_DONE || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit, including clearing after a send, makes the send button visible.
                sendButton.setVisibility(View.VISIBLE);
                // Typing into the focused box while danmaku is closed and the config switch is on
                // opens danmaku, as the switch icon would.
                if (!AppUtils.isDanmakuOpen() && danmakuEnabled && inputEdit.hasFocus()) {
                    AppUtils.setDanmakuOpen(true);
                    AppEventBus.getInstance().post(new DanmakuSwitchEvent(true));
                    ToastUtils.showToast(getContext(), "已开启弹幕");
                    switchIcon.setImageResource(getEnabledIconRes());

                }
                // Whitespace at both ends and line breaks are dropped, so the stored text is
                // always a single line.
                danmakuText = charSequence.toString().trim().replace("\n", "").replace("\r", "");

                int lineCount = inputEdit.getLineCount();
                int lineHeight = inputEdit.getLineHeight();
                // The box grows with its content: 3 lines of 40 px plus 16 dp (48 px at density 3)
                // gives 168 px.
                inputEdit.setHeight(lineCount * lineHeight + ViewUtils2.dp2px(getContext(), 16.0F));
                // Past 28 characters the box is cut to the first 28; setText re-enters this
                // callback, which rewrites danmakuText to 28 characters before setSelection reads
                // its length, placing the cursor at the end.
                if (danmakuText.length() > 28) {
                    inputEdit.setText(danmakuText.subSequence(0, 28));
                    inputEdit.setSelection(danmakuText.length());
                    ToastUtils.showToast(ServiceProvider.getContext(), "字数超出最大限制");
                }
                // The counter stays hidden up to 22 characters and then shows what is left: 25
                // characters show 3, and exactly 28 shows 0 in the highlight color instead of
                // grey.
                countText.setVisibility(danmakuText.length() <= 22 ? View.GONE : View.VISIBLE);
                countText.setText(String.valueOf(28 - danmakuText.length()));
                countText.setTextColor(Color.parseColor(danmakuText.length() == 28 ? "#FE3666" : "#C6C6C6"));
            }
        });
    }

    /**
     * Logged from both switch-icon branches, whether the tap toggled or only closed danmaku.
     */
    public final void reportCloseClick() {
        ConanReporter.reportClick(ClickMetaData.obtain(this.model.detailInfo).setPageName(SlideLogHelper.getPageName(this.model.detailInfo)).setElementName("TUBE_DAMAKU_INPUT_CARD_CLOSE_BUTTON").setElementParams(ConanRequestParams.obtain().setDetailInfo(this.model.detailInfo).setEnterAction(this.model.detailInfo.enterAction).setShowIndex(this.model.detailInfo.showIndex).toJsonString()));
    }

    public final void reportEntranceClick() {

        ConanReporter.reportClick(ClickMetaData.obtain(this.model.detailInfo).setPageName(SlideLogHelper.getPageName(this.model.detailInfo)).setElementName("TUBE_SEND_DAMAKU_ENTRANCE_BUTTON").setElementParams(ConanRequestParams.obtain().setEnterAction(this.model.detailInfo.enterAction).setShowIndex(this.model.detailInfo.showIndex).setDetailInfo(this.model.detailInfo).setGuideType(AppUtils.isDanmakuGuideClicked() ? "WEAK" : "STRONG").toJsonString()));
    }

    /**
     * Called after sendDanmaku in sendAndClose; danmakuText still holds the sent text because the
     * box is cleared only in the later success task.
     */
    public final void reportSendClick() {
        ConanReporter.reportClick(ClickMetaData.obtain(this.model.detailInfo).setPageName(SlideLogHelper.getPageName(this.model.detailInfo)).setElementName("TUBE_SEND_DAMAKU_BUTTON").setElementParams(ConanRequestParams.obtain().setDetailInfo(this.model.detailInfo).setEnterAction(this.model.detailInfo.enterAction).setShowIndex(this.model.detailInfo.showIndex).setInputHint(this.inputEdit.getHint().toString()).setDanmakuContent(this.danmakuText).toJsonString()));
    }

    /**
     * Rebuilds enter action and the 1-based show index from current page state instead of the
     * values stored on detailInfo; any failure is reported rather than thrown so the success task
     * goes on.
     */
    public final void reportSendResult(String danmakuContent, int bulletId) {
        try {
            HomePageHelper homeModel = this.model.homeModel;
            int position = homeModel.position;
            SlideHomeParam param = homeModel.param;
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_SEND_DAMAKU_RESULT";
            elementPackage.params = ConanRequestParams.obtain().setDetailInfo(this.model.detailInfo).setInputHint(this.inputEdit.getHint().toString()).setDanmakuContent(danmakuContent).setBulletId(bulletId).setEnterAction(getEnterAction(position, param)).setShowIndex(this.model.pageIndex + 1).toJsonString();
            LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_SEND_DAMAKU_RESULT")
                    .setUrlPackage(SlideLogHelper.getUrlPackage(this.model.detailInfo))
                    .setElementPackage(elementPackage);
            ConanReporter.reportTaskEvent(this.model.detailInfo, builder);
        } catch (Throwable throwable) {
            ServiceProvider.reportException(throwable);
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        super.onBind();


        // enterIndex must be set before getEnterAction, which compares against it; showIndex is
        // 1-based, so page 0 logs 1.
        DetailPageModel detailPageModel = this.model;
        int pageIndex = detailPageModel.pageIndex;
        this.enterIndex = pageIndex;
        DetailInfo detailInfo = detailPageModel.detailInfo;
        detailInfo.showIndex = pageIndex + 1;
        detailInfo.enterAction = getEnterAction(detailPageModel.homeModel.position, detailPageModel.homeModel.param);

        // The engine is built only if danmaku is already open; later openings come through the
        // switch event.
        startDanmakuEngine();
        this.model.pageListeners.add(this.pageListener);
        LoginManager.getInstance().addLoginListener(this.loginStateListener);
        // setupBottomInset has effect only once layoutReady was set by opening the panel, since
        // animateBottomMargin checks it.
        setupBottomInset();
        registerLayoutListener();
        bindInputListeners();

        if (this.danmakuEnabled && AppUtils.shouldListenDanmakuPlay()) {
            this.model.videoPlayer.addPlayListener(this.clearScreenListener);
        }

        this.iaaPlcView.bind(this.model.detailInfo, 4);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Read first because the entrance visibility and bubble text below depend on it.
        this.danmakuEnabled = ConfigList.danmakuSwitch.getValue().isEnabled();

        this.inputPanel = (ViewGroup) findViewById(SlideDetailResourceIds.danmaku_input_panel);
        this.inputPanel.setVisibility(View.GONE);
        this.iaaPlcView = (IAAPlcView) findViewById(SlideDetailResourceIds.iaa_plc_view);

        this.danmakuContainer = (ViewGroup) findViewById(SlideDetailResourceIds.danmaku_container);
        this.danmakuContainer.setVisibility(View.VISIBLE);


        this.panelGroup = (ViewGroup) findViewById(SlideDetailResourceIds.danmaku_entrance);
        // The entrance is visible only when danmaku is open and the config switch is off; the
        // switch-event handler keeps this in step later.
        if (AppUtils.isDanmakuOpen() && !this.danmakuEnabled) {
            this.panelGroup.setVisibility(View.VISIBLE);
        } else {
            this.panelGroup.setVisibility(View.GONE);
        }

        this.closeGroup = (ViewGroup) this.panelGroup.findViewById(SlideDetailResourceIds.danmaku_entrance_guide);
        this.inputBackground = (ViewGroup) findViewById(SlideDetailResourceIds.danmaku_input_background);
        this.inputEdit = (EditText) findViewById(SlideDetailResourceIds.danmaku_input_edit);
        this.inputLayout = (KSLinearLayout) findViewById(SlideDetailResourceIds.danmaku_input_layout);
        this.switchIcon = (ImageView) findViewById(SlideDetailResourceIds.danmaku_switch_icon);
        this.sendButton = (ViewGroup) findViewById(SlideDetailResourceIds.danmaku_send_button);
        TextView textView = (TextView) findViewById(SlideDetailResourceIds.danmaku_send_text);
        this.tipBubble = (BubbleView) findViewById(SlideDetailResourceIds.danmaku_guide_bubble);


        this.bubbleText = (BubbleView) findViewById(SlideDetailResourceIds.danmaku_tip_bubble);
        this.bubbleText.setBubbleText(this.danmakuEnabled ? "快来发一条弹幕吧" : "开启弹幕在这里哦");

        this.countText = (TextView) findViewById(SlideDetailResourceIds.danmaku_count_text);


        // One listener serves all tappable views and tells them apart by identity; the panel
        // background gets a touch listener that closes it.
        this.panelGroup.setOnClickListener(this.clickListener);
        this.sendButton.setOnClickListener(this.clickListener);
        this.inputPanel.setOnTouchListener(this.touchListener);
        this.inputLayout.setOnClickListener(this.clickListener);
        this.switchIcon.setOnClickListener(this.clickListener);

        // The touch mask may be absent from the layout, so it is null-checked before wiring.
        this.touchMask = (FrameLayout) findViewById(SlideDetailResourceIds.bottom_input_touch_mask);
        if (this.touchMask != null) {
            this.touchMask.setOnClickListener(this.clickListener);
        }

        if (AppUtils.isDanmakuGuideClicked()) {
            this.closeGroup.setVisibility(8);
        }

        // Cached so the margin animator can mutate these params in place.
        this.marginParams = (ViewGroup.MarginLayoutParams) this.inputLayout.getLayoutParams();
        ViewUtils2.expandTouchArea(this.panelGroup, ViewUtils2.dp2px(getActivity(), 10.0f));
        // Registers the @Subscribe handlers below; onUnbind unregisters them.
        AppEventBus.getInstance().register(this);
        KSLinearLayout layout = this.inputLayout;
        layout.setCornerRadius(ViewUtils2.dp2px(layout.getContext(), 24.0f), ViewUtils2.dp2px(this.inputLayout.getContext(), 24.0f), 0.0f, 0.0f);
        if (ThemeUtils.isNewTheme()) {
            // 发送按钮
            this.sendButton.setBackgroundResource(DetailDrawables.new_theme_send_button_bg);
            textView.setTextColor(Color.parseColor("#F7E9FF"));
            // setTextCursorDrawable exists only from API 29, so older devices keep the default
            // cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.inputEdit.setTextCursorDrawable(ContextCompat.getDrawable(this.getContext(), DetailDrawables.new_theme_input_cursor));
            }
            // 输入框
            this.inputEdit.setTextColor(Color.parseColor("#09090B"));
            this.inputEdit.setHintTextColor(Color.parseColor("#C0C0CC"));
            this.inputBackground.setBackground(ContextCompat.getDrawable(this.getContext(), DetailDrawables.new_theme_input_bg));
        } else {
            //发送按钮
            this.sendButton.setBackgroundResource(DetailDrawables.send_button_bg);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setHintTextColor(Color.parseColor("#C0C0CC"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.inputEdit.setTextCursorDrawable(ContextCompat.getDrawable(this.getContext(), DetailDrawables.input_cursor));
            }
            // 输入框
            this.inputEdit.setTextColor(Color.parseColor("#222222"));
            this.inputEdit.setHintTextColor(Color.parseColor("#9C9C9C"));

        }
    }

    @Override
    public void onUnbind() {
        // Only bus events stop here; engine, listeners and animator are released in onDestroy.
        super.onUnbind();
        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Listener and animator go first so no layout pass or margin frame runs during teardown,
        // and pending delayed resets are dropped before the panel is hidden.
        super.onDestroy();
        unregisterLayoutListener();
        ValueAnimator valueAnimator = this.bottomAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.handler.removeCallbacksAndMessages(null);
        if (this.danmakuEngine != null) {
            this.danmakuEngine.refresh();
        }
        this.inputOpen = false;
        hideInputPanel();
        this.model.pageListeners.remove(this.pageListener);
        LoginManager.getInstance().removeLoginListener(this.loginStateListener);
        // Removal is harmless when onBind never registered this listener.
        this.model.videoPlayer.removePlayListener(this.clearScreenListener);
        if (this.iaaPlcView != null) {
            this.iaaPlcView.hide();
        }
    }

    /**
     * Shows the bubble for about 4.4 s: 200 ms fade-in, a 4000 ms animator that changes nothing
     * and only spaces the steps, then a 200 ms fade-out that sets it GONE.
     */
    public final void flashTipBubble(final BubbleView bubbleView) {
        bubbleView.setVisibility(0);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bubbleView, "alpha", new float[]{0.0f, 1.0f});
        fadeIn.setDuration(200);
        ValueAnimator hold = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        hold.setDuration(4000);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(bubbleView, "alpha", new float[]{1.0f, 0.0f});
        fadeOut.setDuration(200);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                bubbleView.setVisibility(8);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(new Animator[]{fadeIn, hold, fadeOut});
        animatorSet.start();
    }

    public final float getPlaybackSpeed() {
        // Engine speed follows playback speed only when the sync flag is on and the scene is
        // EPISODE_SLIDE; otherwise it is 1.0.
        if (AppConfig.isDanmakuSpeedSyncEnabled() && "EPISODE_SLIDE".equals(this.model.detailInfo.mSlideLocalScene.mSlideScene)) {
            return PlaySpeedManager.Companion.getInstance().getSpeed(this.model.detailInfo);
        }
        return 1.0f;
    }

    public final int getEnabledIconRes() {
        // Picks the on-icon drawable for the active theme.
        return ThemeUtils.isNewTheme() ? DetailDrawables.new_theme_danmaku_on_icon : DetailDrawables.danmaku_on_icon;
    }

    public final int getPanelHeightPx() {
        // Despite its name this returns the theme's off-icon drawable, used wherever danmaku is
        // shown as closed.
        return ThemeUtils.isNewTheme() ? DetailDrawables.new_theme_danmaku_off_icon : DetailDrawables.danmaku_off_icon;
    }


    // Follows the visible window frame to track soft keyboard height changes.
    public final ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final View view) {
        // Each listener keeps its own last frame height and nav-bar state, so a frame change is
        // judged against the previous pass, not an absolute baseline.
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            // Zero means no pass has been measured yet.
            public int lastHeight = 0;
            // Holds navBarShown from the previous pass so a nav-bar toggle can be told apart from
            // a keyboard change.
            public boolean lastKeyboardState = false;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int height = rect.height();
                int heightDiff = height - this.lastHeight;
                int screenHeight = DetailScreenUtils.getScreenHeight(ServiceProvider.getContext(), false);
                boolean navBarShown = DetailScreenUtils.isNavigationBarShowing(ServiceProvider.getContext(), DanmakuInputPresenter.this.getActivity().getWindow());
                int navBarHeight = DetailScreenUtils.getNavigationBarHeight(ServiceProvider.getContext(), DanmakuInputPresenter.this.getActivity().getWindow());
                int navBarOffset = navBarShown ? navBarHeight : 0;
                int previousHeight = this.lastHeight;
                // First pass or no change: nothing moves; the height is only recorded.
                if (previousHeight == 0 || previousHeight == height) {
                    // While no keyboard rise has been applied and reset has not run, each idle
                    // pass replaces the pending reset, so only the last one fires 600 ms after
                    // layout settles.
                    if (!DanmakuInputPresenter.this.danmakuShown && this.lastHeight == height && !DanmakuInputPresenter.this.resumed) {
                        DanmakuInputPresenter.this.handler.removeCallbacksAndMessages(null);
                        DanmakuInputPresenter.this.handler.postDelayed(new TaskRunnable() {
                            @Override
                            public void doTask() {
                                DanmakuInputPresenter.this.resetBottomOffset();
                            }
                        }, 600);
                    }
                    this.lastHeight = height;
                    this.lastKeyboardState = navBarShown;

                } else if (!DanmakuInputPresenter.this.isNear(Math.abs(heightDiff) + (rect.top + this.lastHeight) + navBarOffset, screenHeight) && !DanmakuInputPresenter.this.isNear(Math.abs(heightDiff) + rect.top + height + navBarOffset, screenHeight) && ((DanmakuInputPresenter.this.bottomOffset <= 0 || !DanmakuInputPresenter.this.isNear(Math.abs(heightDiff), DanmakuInputPresenter.this.bottomOffset)) && ((DetailScreenUtils.getSavedKeyboardHeight() <= 0 || !DanmakuInputPresenter.this.isNear(Math.abs(heightDiff), DetailScreenUtils.getSavedKeyboardHeight())) && (DanmakuInputPresenter.this.danmakuShown || Math.abs(heightDiff) <= DetailScreenUtils.keyboardThreshold)))) {
                    if (!DanmakuInputPresenter.this.danmakuShown) {
                        Math.abs(heightDiff);
                        int threshold = DetailScreenUtils.keyboardThreshold;
                    }
                    // A change equal to the nav-bar height while nav visibility flipped is treated
                    // as the nav bar, not the keyboard, and ignored.
                    if (navBarShown != this.lastKeyboardState && DanmakuInputPresenter.this.isNear(Math.abs(heightDiff), navBarHeight)) {
                    } else if (DanmakuInputPresenter.this.danmakuShown) {
                        // Once the panel has been positioned, the keyboard height is re-read so
                        // the bar can follow a resize.
                        int keyboardHeight = ViewUtils2.getKeyboardHeight(ServiceProvider.getContext());
                        if (keyboardHeight <= 0) {
                            // Falls back to the space below the visible frame: screen 2400, top
                            // 80, height 1400 gives 920, less a shown 120 px nav bar gives 800.
                            keyboardHeight = (screenHeight - rect.top) - height;
                            if (navBarShown) {
                                keyboardHeight -= navBarHeight;
                            }
                        }
                        bottomOffset = keyboardHeight;
                        DanmakuInputPresenter.this.onKeyboardHeightChanged(bottomOffset);
                        DetailScreenUtils.saveKeyboardHeight(bottomOffset);
                    }
                } else if (heightDiff < 0) {
                    // A nav bar that appeared in the same pass also shrank the frame, so its
                    // height is removed from the diff: -920 with a 120 px bar becomes -800.
                    if (navBarShown != this.lastKeyboardState) {
                        if (navBarShown) {
                            heightDiff += navBarHeight;
                        } else {
                            heightDiff -= navBarHeight;
                        }
                    }
                    // Frame 2000 to 1200 gives diff -800, so the bar is lifted for an 800 px
                    // keyboard and the value is saved for later passes.
                    bottomOffset = -heightDiff;
                    setBottomOffsetAndShow(bottomOffset);
                    DetailScreenUtils.saveKeyboardHeight(bottomOffset);
                } else {
                    // The frame grew, so the keyboard is taken as closed;
                    // onKeyboardHeightChanged(0) hides the panel if it was shown.
                    DanmakuInputPresenter.this.onKeyboardHeightChanged(0);
                }
                // Recorded after every non-idle branch so the next diff is relative to this pass.
                this.lastHeight = height;
                this.lastKeyboardState = navBarShown;
            }
        };
    }

    public final void animateBottomMargin(int keyboardHeight) {
        if (this.layoutReady) {
            // The bar stops short of the keyboard by 62.5 dp on EPISODE_SLIDE pages and 58 dp
            // elsewhere: an 800 px keyboard at density 3 gives 800 − 174 = 626.
            int targetMargin = keyboardHeight - ViewUtils2.dp2px(ServiceProvider.getContext(), "EPISODE_SLIDE".equals(this.model.slidePageType) ? 62.5f : 58.0f);

            // Targets under 100 px, such as 0 when the keyboard closes, snap in 30 ms; others
            // slide over 200 ms.
            final boolean isShort = ((float) targetMargin) < 100.0f;
            if (this.lastBottomMargin != targetMargin) {
                // The running animation is cancelled so two animators never write the margin at
                // once.
                if (this.bottomAnimator != null) {
                    this.bottomAnimator.cancel();
                }
                this.lastBottomMargin = targetMargin;
                // Starts from the current margin, so an interrupted move continues from where it
                // stopped.
                this.bottomAnimator = ValueAnimator.ofInt(new int[]{this.marginParams.bottomMargin, targetMargin});
                this.bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        updateBottomMargin(valueAnimator);
                    }
                });
                this.bottomAnimator.addListener(new PanelAnimatorListener(this, isShort, targetMargin, keyboardHeight));
                this.bottomAnimator.setDuration(isShort ? 30 : 200);
                this.bottomAnimator.setInterpolator(new DecelerateInterpolator());
                this.bottomAnimator.start();
            }
        }
    }

    public final boolean isNear(int first, int second) {
        // With int arguments the difference is below 1 only when it is 0, so this is true only for
        // equal values.
        return Math.abs(first - second) < 1;
    }


    public final void startDanmakuEngine() {
        // Builds a new engine only when none is marked running and danmaku is open; the running
        // mark is set 100 ms later by the task below.
        if (!this.inputOpen && AppUtils.isDanmakuOpen()) {
            this.danmakuEngine = DanmakuEngineFactory.INSTANCE.createEngine(this.danmakuContainer, this.model.fragment, this.model.videoPlayer, this.model.detailInfo, getPlaybackSpeed());
            ThreadUtils.runOnUiThreadDelay(new TaskRunnable() {
                @Override
                public void doTask() {
                    DanmakuInputPresenter.this.inputOpen = true;
                    if (DanmakuInputPresenter.this.danmakuEngine != null) {
                        // The task first resumes the engine, then sends text queued by the send
                        // button, clearing the flag so it is sent once.
                        DanmakuInputPresenter.this.danmakuEngine.resumeIfNeeded();
                        if (DanmakuInputPresenter.this.pendingDelay) {
                            DanmakuInputPresenter.this.sendDanmaku(500);
                            DanmakuInputPresenter.this.pendingDelay = false;
                        }
                    }
                }
            }, 100);
        }
    }

    @NonNull
    public final String getEnterAction(int position, SlideHomeParam slideHomeParam) {
        // Resolves how the user reached this page: at the entry page only a REC_LAST_VIEW click
        // source gives NO_COVER_ENTER, else OTHER; then AUTO_ENTER, then pager direction, e.g.
        // current 5 after previous 4 gives SLIDE_UP.
        int preItem = this.model.viewPager.getPreItem();
        int currentItem = this.model.viewPager.getCurrentItem();
        String str = "OTHER";
        if (position == this.enterIndex) {
            if (ClickSource.REC_LAST_VIEW.equals(slideHomeParam.mClickSource)) {
                str = "NO_COVER_ENTER";
            }
        } else if (this.model.homeModel.autoEnterIndex == this.enterIndex) {
            str = "AUTO_ENTER";
        } else if (currentItem > preItem) {
            str = "SLIDE_UP";
        } else if (currentItem < preItem) {
            str = "SLIDE_DOWN";
        }
        return str;
    }

    /**
     * delay is 0 from sendAndClose and 500 when sending follows engine start.
     */
    public final void sendDanmaku(final long delay) {
        DanmakuApiService instance = DanmakuApiService.getInstance();
        // The text is captured now, so edits made while the request is in flight do not change
        // what is reported or shown.
        final String str = this.danmakuText;
        DetailInfo detailInfo = this.model.detailInfo;
        // The current play time is sent with the text so the server can place the comment on the
        // timeline.
        instance.postDanmaku(str, detailInfo.mCurPlayTime, detailInfo, new NetworkCallback<NetworkRequest, PostDanmakuResponseData>() {
            @Override
            public void onSuccess(@NonNull NetworkRequest request, @NonNull final PostDanmakuResponseData postDanmakuResponseData) {
                super.onSuccess(request, postDanmakuResponseData);
                // The success work runs on the UI thread after the given delay.
                ThreadUtils.runOnUiThreadDelay(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        reportSendResult(str, postDanmakuResponseData.bulletId);
                        AppEventBus.getInstance().post(new DanmakuSendEvent(true));
                        // The report and barrage use the text that was sent with the request.
                        Barrage barrage = new Barrage(str);
                        barrage.danmakuId = postDanmakuResponseData.bulletId;
                        if (DanmakuInputPresenter.this.danmakuEngine != null) {
                            // The sent comment is added directly to the engine's data source with
                            // the server's bullet id, so it appears without a reload.
                            DanmakuInputPresenter.this.danmakuEngine.getDanmakuEngine().getDataSource().addDanmaku(barrage);
                        }
                        // Clearing the box fires onTextChanged, which resets danmakuText and hides
                        // the counter.
                        DanmakuInputPresenter.this.inputEdit.setText("");
                    }
                }, delay);
            }

            @Override
            public void onError(@NonNull NetworkRequest request, int code, String str) {
                super.onError(request, code, str);
                // Failure only shows a toast; the typed text has already been sent from a closed
                // panel and is kept in the box.
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        ToastUtils.showToast(DanmakuInputPresenter.this.getContext(), "发送失败");
                    }
                });
            }
        });
    }

    public final PageListener pageListener = new BaseSlideListener() {
        @Override
        public void onPageAttached() {
            super.onPageAttached();
            // Attached pages apply clear-screen changes at once; detached ones also close any open
            // input panel.
            DanmakuInputPresenter.this.animateAlpha = true;
        }

        @Override
        public void onPageDetached() {
            super.onPageDetached();
            DanmakuInputPresenter.this.hideInputPanel();
            DanmakuInputPresenter.this.animateAlpha = false;
        }
    };

    public LoginManager.LoginStateListener loginStateListener = new LoginManager.LoginStateListener() {
        @Override
        public void onLoginFailure(String str) {
        }

        @Override
        public void onLoginSuccess() {
            // The engine is refreshed and marked stopped before restarting, so
            // startDanmakuEngine's guard lets it build a new engine for the new login state.
            if (DanmakuInputPresenter.this.danmakuEngine != null) {
                DanmakuInputPresenter.this.danmakuEngine.refresh();
                DanmakuInputPresenter.this.inputOpen = false;
            }
            DanmakuInputPresenter.this.startDanmakuEngine();
        }

        @Override
        public void onLogout() {
            if (DanmakuInputPresenter.this.danmakuEngine != null) {
                DanmakuInputPresenter.this.danmakuEngine.refresh();
                DanmakuInputPresenter.this.inputOpen = false;
            }
            DanmakuInputPresenter.this.startDanmakuEngine();
        }
    };
    /**
     * Assigned in the constructor, before initViews attaches it to the input panel.
     */
    public View.OnTouchListener touchListener;

    public final void setBottomOffsetAndShow(int offset) {
        // The margin animation is started before the flag flips, so this call does not route
        // through onKeyboardHeightChanged.
        animateBottomMargin(offset);
        this.danmakuShown = true;
    }

    public final void onKeyboardHeightChanged(int height) {
        // Before any rise was applied, keyboard changes are ignored; a height of 0 closes the
        // panel and still animates the bar back down.
        if (this.danmakuShown) {
            if (height == 0) {
                hideInputPanel();
            }
            animateBottomMargin(height);
        }
    }

    public final void setupBottomInset() {
        // Any saved value above -1, including 0, is reused; otherwise a default keyboard height
        // for the device is used.
        int savedHeight = DetailScreenUtils.getSavedKeyboardHeight();
        if (savedHeight > -1) {
            animateBottomMargin(savedHeight);
        } else {
            animateBottomMargin(DetailScreenUtils.getDefaultKeyboardHeight(ServiceProvider.getContext(), false));
        }
    }

    public final void resetBottomOffset() {
        // Marks reset as done so the layout listener stops scheduling it; the offset is zeroed
        // only when started, no rise was applied and no keyboard is reported.
        this.resumed = true;
        if (this.started && !this.danmakuShown && ViewUtils2.getKeyboardHeight(ServiceProvider.getContext()) == 0) {
            this.bottomOffset = 0;
            setBottomOffsetAndShow(0);
            DetailScreenUtils.saveKeyboardHeight(this.bottomOffset);
        }
    }

    public final void registerLayoutListener() {
        // The listener is created once and measures the decor view, but is attached to the root
        // view's observer.
        if (this.layoutListener == null) {
            this.layoutListener = createLayoutListener(getActivity().getWindow().getDecorView());
        }
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    public final void unregisterLayoutListener() {
        // Removes from the same root-view observer it was added to.
        if (this.layoutListener != null) {
            getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
    }



    public final void sendAndClose() {
        // The panel closes before the request starts, and the click report reads danmakuText
        // before success clears it.
        hideInputPanel();
        sendDanmaku(0);
        reportSendClick();
    }

    public void hideInputPanel() {
        this.inputPanel.setVisibility(View.GONE);
        // Re-enables paging that showInputPanel disabled, then reports the panel's hide start and
        // end together.
        this.model.viewPager.setSlideEnabled(true, 12);
        DetailPanelNotifier.getInstance().notifyPanelHideStart(4, null);
        DetailPanelNotifier.getInstance().notifyPanelHideEnd(4, null);

        // Errors from getting or using the input method service are only logged, so the panel
        // still ends hidden.
        try {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.inputPanel.getWindowToken(), 2);
        } catch (Throwable throwable) {
            Logger2.printStackTrace(throwable);
        }
    }

    public void showInputPanel() {
        // Paging is blocked while typing so a swipe does not leave the page with the keyboard
        // open.
        this.model.viewPager.setSlideEnabled(false, 12);
        try {
            ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(this.inputEdit, 1);
        } catch (Throwable throwable) {
            ServiceProvider.reportException(throwable);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuSwitchEvent danmakuSwitchEvent) {
        // Opening starts the engine; closing refreshes it and marks it stopped so a later open
        // rebuilds it. The entrance follows only when the config switch is off.
        if (danmakuSwitchEvent.isOpen()) {
            startDanmakuEngine();
            if (!this.danmakuEnabled) {
                this.panelGroup.setVisibility(0);
            }
        } else {
            if (this.danmakuEngine != null) {
                this.danmakuEngine.refresh();
                this.inputOpen = false;
            }
            if (!this.danmakuEnabled) {
                this.panelGroup.setVisibility(8);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoinBoxEvent coinBoxEvent) {
        // A coin box appearing closes the input panel and keyboard.
        if (coinBoxEvent.getShow()) {
            hideInputPanel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuAlphaEvent danmakuAlphaEvent) {
        // Display settings apply only to a live engine; without one the event is dropped.
        if (this.danmakuEngine != null) {
            this.danmakuEngine.getDanmakuEngine().getConfig().setAlpha(danmakuAlphaEvent.getAlpha());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuSpeedEvent danmakuSpeedEvent) {
        if (this.danmakuEngine != null) {
            this.danmakuEngine.getDanmakuEngine().getConfig().setSpeed(danmakuSpeedEvent.getSpeed());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuTextSizeEvent danmakuTextSizeEvent) {
        if (this.danmakuEngine != null) {
            this.danmakuEngine.getDanmakuEngine().getConfig().setTextScale(danmakuTextSizeEvent.getScaleTextSize(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuSpeedScaleEvent danmakuSpeedScaleEvent) {
        // Speed scale applies only with speed sync on in the EPISODE_SLIDE scene, matching
        // getPlaybackSpeed.
        if (this.danmakuEngine != null && AppConfig.isDanmakuSpeedSyncEnabled() && "EPISODE_SLIDE".equals(this.model.detailInfo.mSlideLocalScene.mSlideScene)) {
            this.danmakuEngine.getDanmakuEngine().getConfig().setSpeedScale(danmakuSpeedScaleEvent.getSpeedScale());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuGuideEvent danmakuGuideEvent) {
        // Hides the entrance guide on every page that receives the event.
        if (danmakuGuideEvent.isClicked()) {
            this.closeGroup.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuLineEvent danmakuLineEvent) {
        if (this.danmakuEngine != null) {
            this.danmakuEngine.getDanmakuEngine().getConfig().setMaxLines(danmakuLineEvent.getLines());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoClearScreenEvent videoClearScreenEvent) {
        // Ignored unless clear-screen is enabled in config.
        if (AppConfig.isClearScreenEnabled()) {
            boolean clearOpen = videoClearScreenEvent.getClearScreenModel() == ClearScreenModel.OPEN;
            // On an attached page the container switches at once; closing refreshes the engine and
            // opening restarts it.
            if (this.animateAlpha) {
                if (clearOpen) {
                    this.danmakuContainer.setAlpha(0.0f);
                    this.danmakuContainer.setVisibility(8);
                    if (this.danmakuEngine != null) {
                        this.danmakuEngine.refresh();
                        this.inputOpen = false;
                    }
                } else {
                    this.danmakuContainer.setAlpha(1.0f);
                    this.danmakuContainer.setVisibility(0);
                    startDanmakuEngine();
                }
            } else {
                // On a detached page the change fades over 200 ms, and the engine is stopped or
                // started only when the fade ends.
                final boolean hideContainer = clearOpen;
                AnimatorSet animatorSet = new AnimatorSet();
                // Fades 1 to 0 when clearing and 0 to 1 when restoring.
                animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.danmakuContainer, View.ALPHA, new float[]{hideContainer ? 1.0f : 0.0f, hideContainer ? 0.0f : 1.0f})});
                animatorSet.setDuration(200);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (hideContainer) {
                            DanmakuInputPresenter.this.danmakuContainer.setVisibility(8);
                            if (DanmakuInputPresenter.this.danmakuEngine != null) {
                                DanmakuInputPresenter.this.danmakuEngine.refresh();
                                DanmakuInputPresenter.this.inputOpen = false;
                            }
                        } else {
                            DanmakuInputPresenter.this.danmakuContainer.setVisibility(0);
                            DanmakuInputPresenter.this.startDanmakuEngine();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        // The container is made visible at the start of both fades so the alpha
                        // change can be seen.
                        DanmakuInputPresenter.this.danmakuContainer.setVisibility(0);
                    }
                });
                animatorSet.start();
            }
        }
    }

    public DanmakuInputPresenter() {
      // Routes panel touches to handleTouchHide, which closes the panel on any touch.
      this.touchListener = (view, motionEvent) -> handleTouchHide(view, motionEvent);
    }
}
