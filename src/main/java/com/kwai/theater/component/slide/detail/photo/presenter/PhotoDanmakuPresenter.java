/*
 * Drives the danmaku layer of one slide-detail page: it builds and launches a danmaku engine kit,
 * keeps it in step with the stored on/off switch and with settings events, and lets the user type
 * and post a danmaku. onCreate looks up views and registers on the EventBus, onBind wires the
 * listeners for one bound item, and onUnbind undoes that. A global layout listener on the window
 * infers keyboard height from changes in the visible frame and animates the input box's bottom
 * margin to follow it. A successful post injects the text into the running engine as the user's
 * own danmaku and logs the result.
 */
package com.kwai.theater.component.slide.detail.photo.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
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

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.danmaku.engine.DanmakuKitImpl;
import com.kwai.theater.component.danmaku.helper.LoadHelper;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.model.PostDanmakuResponseData;
import com.kwai.theater.component.danmaku.request.DanmakuApiService;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.VideoClearScreenEvent;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuAlphaEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuGuideEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuLineEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuSpeedEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuSwitchEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuTextSizeEvent;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.photo.widget.BubbleView;
import com.kwai.theater.component.slide.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.utils.EditorDisplayUtil;
import com.kwai.theater.component.slide.event.VideoForcePlayEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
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
import com.velbeno.gifshow.log.model.LogEventBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keyboard state is shared between the global layout listener, checkSuspendKeyboard and the
 * animator: mIsFirstKeyBoardShowed gates resizes, curKeyBoardHeight holds the last inferred
 * height, and mLastBottomMargin stops the same target from being animated twice.
 */
public class PhotoDanmakuPresenter extends DetailBasePresenter {
  private ImageView mDanmakuEditIconView;
  /**
   * Null when the switch is off or after a release; every settings handler checks it before
   * touching the engine.
   */
  private DanmakuKitImpl mDanmakuKit;
  /**
   * Becomes true only when the delayed launch in initDanmakuKit has run, not when the kit is
   * created, so sending in the 100 ms gap takes the switch-on path.
   */
  private boolean mHasLaunchDanmaku = false;
  private ViewGroup mDanmakuContainer;
  private ViewGroup mDanmakuRoot;
  private IAAPlcView mIAAPlcView;
  private BubbleView mOpenDanmakuBubbleView;

  private ViewGroup mDanmakuEnterContainer;
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Set by onKeyBoardShow; until then onKeyBoardResize ignores every call and the layout listener
   * only reacts to a full show.
   */
  private boolean mIsFirstKeyBoardShowed = false;
  private boolean mIsCheckedSuspendKeyboard = false;
  private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
  private boolean mIsKeyboardTab = false;
  /**
   * Last bottom margin an animation was started toward; a repeat request with the same value
   * starts nothing.
   */
  private int mLastBottomMargin;
  /**
   * Last keyboard height in pixels inferred by the layout listener; zero or less means none known
   * yet.
   */
  private int curKeyBoardHeight = 0;
  private ValueAnimator mAnimTrans;
  private BubbleView mBubbleView;

  private KSLinearLayout mDanmakuEditContainer;
  private ViewGroup.MarginLayoutParams mDanmakuEditContainerParam;

  private EditText mDanmakuEditText;
  /**
   * Trimmed input with line breaks removed, refreshed on each text change; the send click, the
   * post request and the logs all read it.
   */
  private String mEditStr;
  private boolean mHasClickedEnter = false;

  /**
   * Set when send is tapped before the kit is launched, so the delayed launch posts the pending
   * text once and clears it.
   */
  private boolean mNeedCallPostDanmaku;
  private TextView mDanmakuCountTip;
  private TextWatcher mEditTextWatcher;
  private ViewGroup mDanmakuSend;
  private ViewGroup mDanmakuEnterRightContainer;
  /**
   * True only when both config flags are on; it decides whether the edit icon toggles the switch
   * or just closes it, and whether the old entry button is shown.
   */
  private boolean mUseNewInteraction;

  private FrameLayout mToolbarDanmakuEntrance;

  /**
   * Item position captured at bind time, compared by getEnterAction with the first and auto-play
   * positions.
   */
  private int mPosition;

  /**
   * Attaches the editor action listener and the text watcher to the input; onUnbind removes the
   * watcher through the saved reference, so it must stay stored in mEditTextWatcher.
   */
  private void addEditListener() {
    mDanmakuEditText.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true for the done action or the Enter key consumes it, so Enter neither
            // inserts a line nor triggers any other action; a null key event falls through
            // unconsumed.
            if (event == null) {
              return false;
            }
            if ((actionId == EditorInfo.IME_ACTION_DONE) || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
              return true;
            }
            return false;
          }
        });
    mEditTextWatcher =
        new TextWatcher() {
          // Runs on every edit: reveals the send button, may switch danmaku on, then enforces the
          // 28-character limit and updates the remaining-count tip.
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            mDanmakuSend.setVisibility(View.VISIBLE);
            // Under the new interaction, typing into the focused box while danmaku is off turns
            // the stored switch on and broadcasts it, which reaches onEvent here and builds the
            // kit.
            if (!KvUtils.readDanmakuSwitch() && mUseNewInteraction && mDanmakuEditText.hasFocus()) {
              KvUtils.writeDanmakuSwitch(true);
              EventBus.getDefault().post(new DanmakuSwitchEvent(true));
              AppToastUtil.showToast(getContext(), "弹幕已开启");
              mDanmakuEditIconView.setImageResource(R.drawable.danmaku_edit_icon);
            }
            // For example, "  hi\n " becomes "hi", so the limit and the count below apply to
            // visible text only.
            mEditStr = s.toString().trim().replace("\n", "").replace("\r", "");
            // Grows the box with the text: lines times line height plus 16 dp of padding, e.g. 2
            // lines of 48 px at density 3 give 96 + 48 = 144 px.
            int editHeight = mDanmakuEditText.getLineCount();
            editHeight = editHeight * mDanmakuEditText.getLineHeight() + ViewUtils.dip2px(getContext(), 16F);
            mDanmakuEditText.setHeight(editHeight);
            // Over 28 characters the text is cut back to the first 28; the setText call fires this
            // watcher again with the shortened text.
            if (mEditStr.length() > 28) {
              mDanmakuEditText.setText(mEditStr.subSequence(0, 28));
              mDanmakuEditText.setSelection(mEditStr.length());
              AppToastUtil.showToast(ServiceProvider.getContext(), "字数超出最大限制");
            }
            // 0 and 8 are View.VISIBLE and View.GONE: the tip appears only past 22 characters,
            // e.g. 25 characters show a tip of 3.
            int countTipVisibility;
            if (mEditStr.length() > 22) {
              countTipVisibility = 0;
            } else {
              countTipVisibility = 8;
            }
            mDanmakuCountTip.setVisibility(countTipVisibility);
            mDanmakuCountTip.setText(String.valueOf(28 - mEditStr.length()));
            String countTipColor;
            // The tip is drawn in the highlight color only when the limit is reached exactly.
            if (mEditStr.length() == 28) {
              countTipColor = "#FE3666";
            } else {
              countTipColor = "#C6C6C6";
            }
            mDanmakuCountTip.setTextColor(Color.parseColor(countTipColor));
          }

          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }
          public void afterTextChanged(Editable editable) {
          }
        };
    mDanmakuEditText.addTextChangedListener(mEditTextWatcher);
  }

  /**
   * Animates the input box's bottom margin toward the keyboard height minus a fixed offset and
   * tells DetailPanelNotifier when the panel starts and ends showing or hiding; it does nothing
   * before an entry has been clicked.
   */
  private void adjustKeyBoardPlaceholderViewWithAnim(final int height) {
    if (!mHasClickedEnter) {
      return;
    }
    // The episode slide page uses a 62.5 dp offset, every other page 58 dp.
    String pageName = mCallerContext.mSlidePage;
    float dpOffset = 58.0F;
    if ("EPISODE_SLIDE".equals(pageName)) {
      dpOffset = 62.5F;
    }
    // At density 3 a 900 px keyboard gives 900 - 174 = 726 px, while a height of 0 gives -174,
    // which counts as hidden below.
    int bottomMargin = height - ViewUtils.dip2px(ServiceProvider.getContext(), dpOffset);
    // 底部间距过小时视为键盘已收起
    final boolean hided = bottomMargin < 100;
    // Cancelling the running animator first keeps two animations from writing the same layout
    // params at once.
    if (mLastBottomMargin != bottomMargin) {
      if (mAnimTrans != null) {
        mAnimTrans.cancel();
      }
      mLastBottomMargin = bottomMargin;
      // Starts from the current margin in the shared params object, so an interrupted animation
      // continues from where it stopped.
      mAnimTrans = ValueAnimator.ofInt(mDanmakuEditContainerParam.bottomMargin, bottomMargin);
      mAnimTrans.addUpdateListener(
          new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
              // The cached params object is mutated and set again so the layout pass picks up the
              // new margin.
              mDanmakuEditContainerParam.bottomMargin = (Integer) animation.getAnimatedValue();
              mDanmakuEditContainer.setLayoutParams(mDanmakuEditContainerParam);
            }
          });
      mAnimTrans.addListener(
          new AnimatorListenerAdapter() {
            // On end, a hide collapses the whole danmaku root, while a show may place and play the
            // one-time close bubble 42 dp above the box.
            public void onAnimationEnd(Animator animator) {
              super.onAnimationEnd(animator);
              if (hided) {
                mDanmakuRoot.setVisibility(View.GONE);
              }
              // The stored close-bubble flag is written before the bubble plays, so it is shown at
              // most once per flag state.
              if (!hided && !KvUtils.readDanmakuCloseBubbleSwitch()) {
                KvUtils.writeDanmakuCloseBubbleSwitch();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBubbleView.getLayoutParams();
                params.bottomMargin = bottomMargin + ViewUtils.dip2px(getContext(), 42F);
                mBubbleView.setLayoutParams(params);
                Utils.postOnUiThread(
                    new SafeRunnable() {
                      @Override
                      public void doTask() {
                        showBubbleAnimation(mBubbleView);
                      }
                    });
              }
              // The end notification is posted so it runs after the layout change above; a show is
              // reported with the keyboard height plus the box height.
              Utils.postOnUiThread(
                  new SafeRunnable() {
                    @Override
                    public void doTask() {
                      if (hided) {
                        DetailPanelNotifier.getInstance().notifyPanelHideEnd(4, null);
                        return;
                      }
                      if (mDanmakuRoot.getVisibility() == View.VISIBLE) {
                        DetailPanelNotifier.getInstance().notifyPanelShowEnd(4, null, height + mDanmakuEditContainer.getHeight());
                      }
                    }
                  });
            }

            // Start notifications mirror the end ones: hide start for a hide, show start only
            // while the root is visible.
            public void onAnimationStart(Animator animator, boolean isReverse) {
              super.onAnimationStart(animator, isReverse);
              if (hided) {
                DetailPanelNotifier.getInstance().notifyPanelHideStart(4, null);
                return;
              }
              if (mDanmakuRoot.getVisibility() == View.VISIBLE) {
                DetailPanelNotifier.getInstance().notifyPanelShowStart(4, null);
              }
            }
          });
      // Hiding snaps in 30 ms while showing eases over 200 ms.
      mAnimTrans.setDuration(hided ? 30 : 200);
      mAnimTrans.setInterpolator(new DecelerateInterpolator());
      mAnimTrans.start();
    }
  }

  /**
   * Both arguments are ints, so a difference below 1 holds only when they are equal.
   */
  private boolean approximateEqual(int a, int b) {
    if (Math.abs(a - b) < 1) {
      return true;
    }
    return false;
  }

  /**
   * Handles a keyboard that shows without shrinking the window: marks the check as done so the
   * delayed probe runs once, then treats a zero system keyboard height as a shown keyboard of
   * height 0.
   */
  private void checkSuspendKeyboard() {
    mIsCheckedSuspendKeyboard = true;
    if (mIsKeyboardTab && !mIsFirstKeyBoardShowed
        && ViewUtils.getKeyboardHeight(ServiceProvider.getContext()) == 0) {
      curKeyBoardHeight = 0;
      onKeyBoardShow(curKeyBoardHeight);
      EditorDisplayUtil.saveKeyboardHeight(curKeyBoardHeight);
    }
  }

  /**
   * Builds the listener that infers keyboard show, resize and hide from the decor view's visible
   * frame; it keeps the previous visible height and navigation-bar state in its own fields between
   * layouts.
   */
  private ViewTreeObserver.OnGlobalLayoutListener createOnGlobalLayoutListener(final View decorView) {
    return new ViewTreeObserver.OnGlobalLayoutListener() {
      // Zero until the first layout; the first pass only records the height and cannot report a
      // keyboard.
      private int decorViewVisibleHeight = 0;
      private boolean isNavigationVisible = false;

      public void onGlobalLayout() {
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        decorView.getLocationOnScreen(location);

        // A negative diff means the visible area shrank, as when a keyboard opens; a positive one
        // means it grew.
        int decorViewVisible = frame.height();
        int decorViewDiff = decorViewVisible - decorViewVisibleHeight;
        int fullScreenHeight = EditorDisplayUtil.getScreenHeight(ServiceProvider.getContext(), false);
        boolean isNavigationVisible = EditorDisplayUtil.isNavigationBarVisible(ServiceProvider.getContext(), getActivity().getWindow());
        int navigationHeight = EditorDisplayUtil.getNavigationBarHeight(ServiceProvider.getContext(), getActivity().getWindow());
        int navigationOffset = 0;
        if (isNavigationVisible) {
          navigationOffset = navigationHeight;
        }
        // Only a real change in visible height after the first layout is classified; an unchanged
        // height can only start the floating-keyboard probe below.
        if (decorViewVisibleHeight != 0 && decorViewVisibleHeight != decorViewVisible) {
          // This branch is a resize of an already shown keyboard: neither height adds up to the
          // full screen, the diff matches no known keyboard height, and either a keyboard was
          // shown before or the diff is small.
          if (!approximateEqual((frame.top + decorViewVisibleHeight + Math.abs(decorViewDiff) + navigationOffset), fullScreenHeight)
              && !approximateEqual((frame.top + decorViewVisible + Math.abs(decorViewDiff) + navigationOffset), fullScreenHeight)
              && (curKeyBoardHeight <= 0 || !approximateEqual(Math.abs(decorViewDiff), curKeyBoardHeight))
              && (EditorDisplayUtil.getKeyboardHeight() <= 0 || !approximateEqual(Math.abs(decorViewDiff), EditorDisplayUtil.getKeyboardHeight()))
              && (mIsFirstKeyBoardShowed || Math.abs(decorViewDiff) <= EditorDisplayUtil.PX_EMOTION_LAYOUT_HEIGHT_MIN)) {
            if (!mIsFirstKeyBoardShowed) {
              if (Math.abs(decorViewDiff) > EditorDisplayUtil.PX_EMOTION_LAYOUT_HEIGHT_MIN) {
              }
            }
            // A diff equal to the navigation bar height while the bar's visibility changed is a
            // bar toggle, not a keyboard resize, and is skipped.
            if ((isNavigationVisible == this.isNavigationVisible
                || !approximateEqual(Math.abs(decorViewDiff), navigationHeight))
                && mIsFirstKeyBoardShowed) {
              // Prefers the system keyboard height; failing that it measures the gap, e.g. a 2400
              // px screen, top 80 and visible 1500 with no bar give 2400 - 1580 = 820 px.
              int kbHeight = ViewUtils.getKeyboardHeight(ServiceProvider.getContext());
              if (kbHeight <= 0) {
                kbHeight = fullScreenHeight - (frame.top + decorViewVisible) - navigationOffset;
              }
              curKeyBoardHeight = kbHeight;
              onKeyBoardResize(curKeyBoardHeight);
              EditorDisplayUtil.saveKeyboardHeight(curKeyBoardHeight);
            }
          } else {
            // A shrink is taken as the keyboard showing with height -diff, corrected by the bar
            // height when the bar appeared or vanished in the same layout.
            if (decorViewDiff < 0) {
              if (isNavigationVisible != this.isNavigationVisible) {
                if (isNavigationVisible) {
                  decorViewDiff += navigationHeight;
                } else {
                  decorViewDiff -= navigationHeight;
                }
              }
              // For example, a 1500 px frame that was 2300 px gives a diff of -800, so
              // curKeyBoardHeight becomes 800.
              curKeyBoardHeight = -decorViewDiff;
              onKeyBoardShow(curKeyBoardHeight);
              EditorDisplayUtil.saveKeyboardHeight(curKeyBoardHeight);
            } else {
              // 键盘收起
              onKeyBoardResize(0);
            }
          }
        } else if (!mIsFirstKeyBoardShowed
            && decorViewVisibleHeight == decorViewVisible && !mIsCheckedSuspendKeyboard) {
          // 布局高度未变化时，延迟检查是否为悬浮键盘
          mHandler.removeCallbacksAndMessages(null);
          // Pending probes are cleared first so repeated unchanged layouts leave only one check,
          // which fires 600 ms after the last of them.
          mHandler.postDelayed(
              new SafeRunnable() {
                @Override
                public void doTask() {
                  checkSuspendKeyboard();
                }
              },
              600);
        }
        // The new height and bar state become the baseline for the next layout.
        decorViewVisibleHeight = decorViewVisible;
        this.isNavigationVisible = isNavigationVisible;
      }
    };
  }

  /**
   * Starts the engine at the player's current speed on the episode slide page when speed-linked
   * danmaku is configured, otherwise at 1.
   */
  private float getDanmakuDefaultSpeedScale() {
    if (AppConfig.isDanmakuSpeedChangeOpen() &&
        "EPISODE_SLIDE".equals(mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene)) {
      PlaySpeedManager instance = PlaySpeedManager.Companion.getInstance();
      float speed = instance.getSpeed(mCallerContext.mAdTemplate);
      return speed;
    }
    return 1F;
  }

  /**
   * Labels how the user reached this item: the first item opened from the last-viewed source is
   * NO_COVER_ENTER, the auto-play target is AUTO_ENTER, and otherwise paging direction decides,
   * e.g. current 5 after previous 4 gives SLIDE_UP; anything else stays OTHER.
   */
  @NonNull
  private String getEnterAction(int firstPosition, SlideHomeParam episodeHomeParam) {
    int prePosition = mCallerContext.mViewPager.getPreItem();
    int currentPosition = mCallerContext.mViewPager.getCurrentItem();
    String enterAction = "OTHER";
    if (firstPosition == mPosition) {
      if (ClickSource.REC_LAST_VIEW.equals(episodeHomeParam.mClickSource)) {
        enterAction = "NO_COVER_ENTER";
      }
    } else {
      if (mCallerContext.mHomePageHelper.mAutoPlayNextPosition == mPosition) {
        enterAction = "AUTO_ENTER";
      } else {
        if (currentPosition > prePosition) {
          enterAction = "SLIDE_UP";
        } else if (currentPosition < prePosition) {
          enterAction = "SLIDE_DOWN";
        }
      }
    }
    return enterAction;
  }

  /**
   * Sends mEditStr with the current play time; guide is the delay in milliseconds before the
   * success handling runs on the UI thread, 0 for a direct send and 500 after a deferred launch.
   */
  private void handlePostDanmaku(final long guide) {
    DanmakuApiService.getInstance()
        .postDanmakuRequest(
            mEditStr, mCallerContext.mAdTemplate.mCurPlayTime, mCallerContext.mAdTemplate,
            new RequestListenerAdapter<IRequest, PostDanmakuResponseData>() {
              @Override
              public void onError(@NonNull IRequest request, int code, String msg) {
                super.onError(request, code, msg);
                // Failure callbacks may arrive off the main thread, so the error toast is moved
                // onto the UI thread.
                Utils.runOnUiThread(
                    new SafeRunnable() {
                      @Override
                      public void doTask() {
                        AppToastUtil.showToast(getContext(), "发送失败");
                      }
                    });
              }

              @Override
              public void onSuccess(@NonNull IRequest request, @NonNull final PostDanmakuResponseData response) {
                super.onSuccess(request, response);
                // On success playback is forced back on, the text is added to the engine as the
                // user's own danmaku with the server's bullet id, and the input is cleared;
                // mEditStr is read when this runs, after the delay.
                Utils.runOnUiThreadDelay(
                    new SafeRunnable() {
                      @Override
                      public void doTask() {
                        logSendDanmakuResult(response.bulletId);
                        EventBus.getDefault().post(new VideoForcePlayEvent(true));
                        DanmakuData danmakuData = new DanmakuData(mEditStr);
                        danmakuData.bulletId = response.bulletId;
                        if (mDanmakuKit != null) {
                          mDanmakuKit.getEngine().getPlayController().addSelfDanmu(danmakuData);
                        }
                        mDanmakuEditText.setText("");
                      }
                    },
                    guide);
              }
            });
  }

  /**
   * Closes the input, posts immediately and logs the click, in that order.
   */
  private void handleSendDanmaku() {
    hideSoftKeyboard();
    handlePostDanmaku(0L);
    logSendDanmakuClick();
  }

  /**
   * Builds a kit only when none is launched and the stored switch is on; the launch is deferred
   * 100 ms on the UI thread.
   */
  private void initDanmakuKit() {
    if ((!(mHasLaunchDanmaku)) && KvUtils.readDanmakuSwitch()) {
      mDanmakuKit = LoadHelper.INSTANCE.createPortraitDanmakuKit(
          mDanmakuContainer, mCallerContext.mKsFragment, mCallerContext.mDetailPlayModule,
          mCallerContext.mAdTemplate, getDanmakuDefaultSpeedScale());
      // The captured kit lets the delayed task tell whether mDanmakuKit was replaced or released
      // meanwhile, in which case that task does nothing.
      final DanmakuKitImpl kit = mDanmakuKit;
      Utils.runOnUiThreadDelay(
          new SafeRunnable() {
            @Override
            public void doTask() {
              if (mDanmakuKit != kit) {
                return;
              }
              mHasLaunchDanmaku = true;
              if (mDanmakuKit != null) {
                mDanmakuKit.launch();
                // A send requested before launch is posted here, 500 ms later, and the flag is
                // cleared so it goes out once.
                if (mNeedCallPostDanmaku) {
                  handlePostDanmaku(500L);
                  mNeedCallPostDanmaku = false;
                }
              }
            }
          },
          100L);
    }
  }

  /**
   * Positions the input box from the saved keyboard height, or from the default height when none
   * is saved (negative); adjustKeyBoardPlaceholderViewWithAnim ignores it until an entry is
   * clicked.
   */
  private void initKeyBoardPlaceholderView() {
    int kbHeight = EditorDisplayUtil.getKeyboardHeight();
    if (kbHeight > -1) {
      adjustKeyBoardPlaceholderViewWithAnim(kbHeight);
    } else {
      adjustKeyBoardPlaceholderViewWithAnim(
          EditorDisplayUtil.getDefaultKeyboardHeight(ServiceProvider.getContext(), false));
    }
  }

  /**
   * Logs a click on the input box's close control with the item's enter action and show index.
   */
  private void logEditCloseClick() {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain(mCallerContext.mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
            .setElementName("TUBE_DAMAKU_INPUT_CARD_CLOSE_BUTTON")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mCallerContext.mAdTemplate)
                    .setEnterAction(mCallerContext.mAdTemplate.enterAction)
                    .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                    .build()));
  }

  /**
   * Logs an entry click; the button type is WEAK once the icon guide has been clicked and STRONG
   * before.
   */
  private void logEnterBtnClick() {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain(mCallerContext.mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
            .setElementName("TUBE_SEND_DAMAKU_ENTRANCE_BUTTON")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setEnterAction(mCallerContext.mAdTemplate.enterAction)
                    .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                    .setCtAdTemplate(mCallerContext.mAdTemplate)
                    .setButtonType(KvUtils.getClickDanmakuIconGuide() ? "WEAK" : "STRONG")
                    .build()));
  }

  /**
   * Logs the send tap with the input's hint and the text being sent.
   */
  private void logSendDanmakuClick() {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain(mCallerContext.mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
            .setElementName("TUBE_SEND_DAMAKU_BUTTON")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mCallerContext.mAdTemplate)
                    .setEnterAction(mCallerContext.mAdTemplate.enterAction)
                    .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                    .setTipsContent(mDanmakuEditText.getHint().toString())
                    .setDanmakuContent(mEditStr)
                    .build()));
  }

  /**
   * Logs the post result with the server bullet id; enter action is computed afresh here rather
   * than read from the template, and any exception is reported instead of thrown.
   */
  private void logSendDanmakuResult(int danmakuBullId) {
    try {
      int firstPosition = mCallerContext.mHomePageHelper.mFirstPosition;
      SlideHomeParam episodeHomeParam = mCallerContext.mHomePageHelper.mEpisodeHomeParam;
      ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
      elementPackage.action2 = "TUBE_SEND_DAMAKU_RESULT";
      elementPackage.params =
          ConanLogExpParam.obtain()
              .setCtAdTemplate(mCallerContext.mAdTemplate)
              .setTipsContent(mDanmakuEditText.getHint().toString())
              .setDanmakuContent(mEditStr)
              .setDanmakuContentId(danmakuBullId)
              .setEnterAction(getEnterAction(firstPosition, episodeHomeParam))
              .setShowIndex(mCallerContext.mPosition + 1)
              .build();
      // Builds a task event named like the element action and tied to this item's url package.
      LogEventBuilder.TaskEventBuilder taskEventBuilder =
          LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_SEND_DAMAKU_RESULT")
              .setUrlPackage(SlideLogHelper.getUrlPackage(mCallerContext.mAdTemplate))
              .setElementPackage(elementPackage);
      ConanLogReporter.logTaskEvent(mCallerContext.mAdTemplate, taskEventBuilder);
    } catch (Throwable t) {
      ServiceProvider.reportSdkCaughtException(t);
    }
  }

  /**
   * Ignored until a keyboard has first been shown; a height of 0 means the keyboard closed, so the
   * input is dismissed before the margin animates down.
   */
  private void onKeyBoardResize(int keyboardHeight) {
    if (!mIsFirstKeyBoardShowed) {
      return;
    }
    if (keyboardHeight == 0) {
      hideSoftKeyboard();
    }
    adjustKeyBoardPlaceholderViewWithAnim(keyboardHeight);
  }

  /**
   * Moves the box first, then marks the first show, so this call is not gated by the check in
   * onKeyBoardResize.
   */
  private void onKeyBoardShow(int height) {
    adjustKeyBoardPlaceholderViewWithAnim(height);
    mIsFirstKeyBoardShowed = true;
  }

  /**
   * The listener is created once per presenter and reused across binds, so onUnbind can remove the
   * same instance it added.
   */
  private void registerGlobalLayoutListener() {
    if (mOnGlobalLayoutListener == null) {
      mOnGlobalLayoutListener =
          createOnGlobalLayoutListener(getActivity().getWindow().getDecorView());
    }
    getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
  }

  /**
   * Fades the bubble in over 200 ms, holds it 4000 ms with an empty animator used as a delay,
   * fades out over 200 ms, then sets it GONE; about 4.4 s in all.
   */
  private void showBubbleAnimation(final BubbleView bubbleView) {
    bubbleView.setVisibility(View.VISIBLE);
    ObjectAnimator animatorShow = ObjectAnimator.ofFloat(bubbleView, "alpha", 0, 1);
    animatorShow.setDuration(200);
    ValueAnimator animatorEmpty = ValueAnimator.ofFloat(0, 1);
    animatorEmpty.setDuration(4000);
    ObjectAnimator animatorHide = ObjectAnimator.ofFloat(bubbleView, "alpha", 1, 0);
    animatorHide.setDuration(200);
    animatorHide.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            bubbleView.setVisibility(View.GONE);
          }
        });
    AnimatorSet animatorBubble = new AnimatorSet();
    animatorBubble.playSequentially(animatorShow, animatorEmpty, animatorHide);
    animatorBubble.start();
  }

  /**
   * Removes only an existing listener; the instance is kept for the next bind.
   */
  private void unRegisterGlobalLayoutListener() {
    if (mOnGlobalLayoutListener != null) {
      getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }
  }

  /**
   * Collapses the input, re-enables paging with the flag showInput disabled it with, reports the
   * panel hidden at once, and hides the system keyboard; failures are only logged.
   */
  public void hideSoftKeyboard() {
    mDanmakuRoot.setVisibility(View.GONE);
    mCallerContext.mViewPager.setEnabledWithFlag(true, 12);
    DetailPanelNotifier.getInstance().notifyPanelHideStart(4, null);
    DetailPanelNotifier.getInstance().notifyPanelHideEnd(4, null);
    try {
      InputMethodManager imm =
          (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(mDanmakuRoot.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    } catch (Throwable t) {
      Logger.printStackTraceOnly(t);
    }
  }

  /**
   * Order matters: showIndex and enterAction are set on the template first because the kit and
   * every log read them.
   */
  @Override
  @SuppressLint("SetTextI18n")
  public void onBind() {
    super.onBind();
    mPosition = mCallerContext.mPosition;
    mCallerContext.mAdTemplate.showIndex = mCallerContext.mPosition + 1;
    mCallerContext.mAdTemplate.enterAction =
        getEnterAction(mCallerContext.mHomePageHelper.mFirstPosition, mCallerContext.mHomePageHelper.mEpisodeHomeParam);
    initDanmakuKit();
    mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    LoginManager.getInstance().registerLoginListener(mLoginListener);
    // Must follow onCreate, which caches mDanmakuEditContainerParam that the placeholder animation
    // writes.
    initKeyBoardPlaceholderView();
    registerGlobalLayoutListener();
    addEditListener();
    // The open-bubble play listener is registered only under the new interaction and while the
    // stored bubble flag still reads true.
    if (mUseNewInteraction && KvUtils.readDanmakuOpenBubbleSwitch()) {
      mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);
    }
    mIAAPlcView.bindPlc(mCallerContext.mAdTemplate, 4);
  }

  /**
   * Looks up views, sets their initial visibility from the stored switch and config, and attaches
   * the shared click and touch listeners; the EventBus registration here lasts until onDestroy,
   * across binds.
   */
  @Override
  public void onCreate() {
    super.onCreate();

    // Computed once here, so a config change takes effect only for presenters created afterwards.
    mUseNewInteraction = ConfigManagerSingle.Companion.getInstance().danmakuNewInteraction()
        && ConfigManagerSingle.Companion.getInstance().enableShare();
    mDanmakuRoot = (ViewGroup) findViewById(R.id.danmaku_root);
    // The input layer starts collapsed while the danmaku container starts visible.
    mDanmakuRoot.setVisibility(View.GONE);
    mIAAPlcView = (IAAPlcView) findViewById(R.id.detail_iaa);

    mDanmakuContainer = (ViewGroup) findViewById(R.id.danmaku_root_container);
    mDanmakuContainer.setVisibility(View.VISIBLE);

    mDanmakuEnterContainer = (ViewGroup) findViewById(R.id.danmaku_enter_layout);
    // The old entry button is shown only with danmaku on and the new interaction off.
    if (KvUtils.readDanmakuSwitch() && !mUseNewInteraction) {
      mDanmakuEnterContainer.setVisibility(View.VISIBLE);
    } else {
      mDanmakuEnterContainer.setVisibility(View.GONE);
    }

    mDanmakuEnterRightContainer = (ViewGroup) mDanmakuEnterContainer.findViewById(R.id.danmaku_enter_right_layout);
    mDanmakuEditText = (EditText) findViewById(R.id.danmaku_edit);

    mDanmakuEditContainer = (KSLinearLayout) findViewById(R.id.danmaku_edit_layout);
    mDanmakuEditIconView = (ImageView) findViewById(R.id.danmaku_edit_icon_view);
    mDanmakuSend = (ViewGroup) findViewById(R.id.danmaku_send);
    mBubbleView = (BubbleView) findViewById(R.id.danmaku_close_bubble);
    mOpenDanmakuBubbleView = (BubbleView) findViewById(R.id.danmaku_open_bubble);
    // The open bubble text depends on the interaction mode.
    mOpenDanmakuBubbleView.setBubbleText(mUseNewInteraction ? "快来发一条弹幕吧" : "开启弹幕在这里哦");
    mDanmakuCountTip = (TextView) findViewById(R.id.danmaku_edit_count);

    mDanmakuEnterContainer.setOnClickListener(mOnClickListener);
    mDanmakuSend.setOnClickListener(mOnClickListener);
    mDanmakuRoot.setOnTouchListener(mOnTouchListener);
    mDanmakuEditContainer.setOnClickListener(mOnClickListener);
    mDanmakuEditIconView.setOnClickListener(mOnClickListener);

    mToolbarDanmakuEntrance = (FrameLayout) findViewById(R.id.slide_detail_item_danmaku_button_container);
    // The toolbar entrance may be absent from this layout, so it is wired only when found.
    if (mToolbarDanmakuEntrance != null) {
      mToolbarDanmakuEntrance.setOnClickListener(mOnClickListener);
    }

    if (KvUtils.getClickDanmakuIconGuide()) {
      mDanmakuEnterRightContainer.setVisibility(View.GONE);
    }
    // Cached once; the placeholder animation mutates this same params object instead of fetching
    // new ones.
    mDanmakuEditContainerParam = (ViewGroup.MarginLayoutParams) mDanmakuEditContainer.getLayoutParams();
    // Enlarges the entry button's touch area by 10 dp.
    ViewUtils.expandViewTouchDelegate(mDanmakuEnterContainer, ViewUtils.dip2px(getActivity(), 10));
    EventBus.getDefault().register(this);
    mDanmakuEditContainer.setRadius(ViewUtils.dip2px(mDanmakuEditContainer.getContext(), 24),
        ViewUtils.dip2px(mDanmakuEditContainer.getContext(), 24), 0, 0);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Reacts to the stored switch changing, including changes posted by this presenter: opening
   * builds the kit, closing releases it, and the old interaction also shows or hides its entry
   * button.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DanmakuSwitchEvent event) {
    if (event.isOpen()) {
      initDanmakuKit();
      if (!mUseNewInteraction) {
        mDanmakuEnterContainer.setVisibility(View.VISIBLE);
      }
    } else {
      if (!mUseNewInteraction) {
        // Closing under the old interaction may play the open bubble once, only when the stored
        // flag allows it and sharing is off.
        if (KvUtils.readDanmakuOpenBubbleSwitch() && !ConfigManagerSingle.Companion.getInstance().enableShare()) {
          KvUtils.writeDanmakuOpenBubbleSwitch();
          showBubbleAnimation(mOpenDanmakuBubbleView);
        }
      }
      // Clearing mHasLaunchDanmaku lets the next initDanmakuKit call build a fresh kit.
      if (mDanmakuKit != null) {
        mDanmakuKit.release();
        mDanmakuKit = null;
        mHasLaunchDanmaku = false;
      }
      if (!mUseNewInteraction) {
        mDanmakuEnterContainer.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Undoes onBind: stops listeners, animations and pending probes, releases the kit and hides the
   * input; the EventBus stays registered until onDestroy.
   */
  @Override
  public void onUnbind() {
    super.onUnbind();
    unRegisterGlobalLayoutListener();
    if (mEditTextWatcher != null) {
      mDanmakuEditText.removeTextChangedListener(mEditTextWatcher);
    }
    if (mAnimTrans != null) {
      mAnimTrans.cancel();
    }
    // Drops pending floating-keyboard probes so checkSuspendKeyboard cannot run after unbind.
    mHandler.removeCallbacksAndMessages(null);
    if (mDanmakuKit != null) {
      mDanmakuKit.release();
      mDanmakuKit = null;
    }
    // Reset even without a kit so the next bind starts from an unlaunched state.
    mHasLaunchDanmaku = false;
    hideSoftKeyboard();
    mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    LoginManager.getInstance().unregisterLoginListener(mLoginListener);
    mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
    if (mIAAPlcView != null) {
      mIAAPlcView.release();
    }
  }

  /**
   * Blocks paging while typing and asks for the keyboard implicitly; failures are reported, not
   * thrown.
   */
  public void showSoftInput() {
    mCallerContext.mViewPager.setEnabledWithFlag(false, 12);
    try {
      InputMethodManager imm =
          (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(mDanmakuEditText, InputMethodManager.SHOW_IMPLICIT);
    } catch (Throwable t) {
      ServiceProvider.reportSdkCaughtException(t);
    }
  }

  /**
   * The settings handlers below forward changes to the live engine and drop them when no kit
   * exists.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DanmakuAlphaEvent event) {
    if (mDanmakuKit != null) {
      mDanmakuKit.getEngine().getSettingController().setAlpha(event.getAlpha());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DanmakuSpeedEvent event) {
    if (mDanmakuKit != null) {
      mDanmakuKit.getEngine().getSettingController().setScrollSpeed(event.getSpeed());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DanmakuTextSizeEvent event) {
    if (mDanmakuKit != null) {
      mDanmakuKit.getEngine().getSettingController().setScaleTextSize(event.getScaleTextSize(), true);
    }
  }

  /**
   * Speed scale follows the player only on the episode slide page with the speed-change config on.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DanmakuSpeedScaleEvent event) {
    if (mDanmakuKit != null && AppConfig.isDanmakuSpeedChangeOpen() &&
        "EPISODE_SLIDE".equals(mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene)) {
      mDanmakuKit.getEngine().getSettingController().setSpeedScale(event.getSpeedScale());
    }
  }

  /**
   * Hides the guide area once the guide has been clicked on any page.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DanmakuGuideEvent event) {
    if (event.getClicked()) {
      mDanmakuEnterRightContainer.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DanmakuLineEvent event) {
    if (mDanmakuKit != null) {
      mDanmakuKit.getEngine().getSettingController().setMaxLines(event.getLines());
    }
  }

  /**
   * Follows clear-screen mode only when configured: an attached page switches at once, others fade
   * over 200 ms; hiding releases the kit and showing rebuilds it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(VideoClearScreenEvent event) {
    if (!AppConfig.isDanmakuInternalScreenCleanHide()) {
      return;
    }
    final boolean hideView = event.getClearScreenMode();
    // mHasAttached comes from the attach listener below, so the selected page switches instantly.
    if (mHasAttached) {
      if (hideView) {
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
      AnimatorSet animatorSet = new AnimatorSet();
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDanmakuContainer, View.ALPHA, hideView ? 1F : 0F, hideView ? 0F : 1F);
      animatorSet.playTogether(objectAnimator);
      animatorSet.setDuration(200);
      animatorSet.addListener(
          new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              if (hideView) {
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

            // The container is made visible at start so a fade-in can be seen; a fade-out hides it
            // at the end.
            @Override
            public void onAnimationStart(Animator animation) {
              super.onAnimationStart(animation);
              mDanmakuContainer.setVisibility(View.VISIBLE);
            }
          });
      animatorSet.start();
    }
  }

  /**
   * One-shot: on the first play start it may show the open bubble, then unregisters itself.
   */
  private final VideoPlayStateListenerAdapter mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
    @Override
    public void onMediaPlayStart() {
      if (KvUtils.readDanmakuOpenBubbleSwitch()) {
        KvUtils.writeDanmakuOpenBubbleSwitch();
        showBubbleAnimation(mOpenDanmakuBubbleView);
      }
      mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(this);
    }
  };
  /**
   * One listener serves send, the old entry button, the edit icon and the toolbar entrance, told
   * apart by identity.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view == mDanmakuSend) {
        // Empty text after trimming, e.g. only spaces, is rejected with a toast.
        if (TextUtils.isEmpty(mEditStr)) {
          AppToastUtil.showToast(getContext(), "说点什么再发弹幕吧");
          return;
        }
        // Logged-out users are sent to login and nothing is posted.
        if (!(LoginManager.getInstance().isLogin())) {
          CtTubeComponents tube = ComponentsManager.get(CtTubeComponents.class);
          if (tube != null) {
            tube.gotoLogin(ActivityContext.getInstance().getCurrentActivity());
          }
          return;
        }
        if (mHasLaunchDanmaku) {
          handleSendDanmaku();
        } else {
          // 先开启弹幕，然后发弹幕
          mNeedCallPostDanmaku = true;
          // Posting the open event reaches onEvent here, which builds the kit; its delayed launch
          // then sends the pending text.
          KvUtils.writeDanmakuSwitch(true);
          EventBus.getDefault().post(new DanmakuSwitchEvent(true));
          hideSoftKeyboard();
          logSendDanmakuClick();
        }
      } else if (view == mDanmakuEnterContainer) {
        // The old entry does nothing while danmaku is off.
        if (!KvUtils.readDanmakuSwitch()) {
          return;
        }
        mDanmakuEnterRightContainer.setVisibility(View.GONE);
        mDanmakuSend.setVisibility(View.VISIBLE);
        mDanmakuEditIconView.setImageResource(R.drawable.danmaku_edit_icon);
        // Enables the keyboard placeholder animation, which stays inert until an entry is clicked.
        mHasClickedEnter = true;
        mDanmakuRoot.setVisibility(View.VISIBLE);
        // The first entry click marks the icon guide as done and tells other pages to hide their
        // guide.
        if (!KvUtils.getClickDanmakuIconGuide()) {
          EventBus.getDefault().post(new DanmakuGuideEvent(true));
          KvUtils.saveClickDanmakuIconGuide();
        }
        // Focus is requested before showing the keyboard so the input method targets this field.
        mDanmakuEditText.requestFocus();
        mDanmakuEditContainer.setVisibility(View.VISIBLE);
        showSoftInput();
        logEnterBtnClick();
      } else if (view == mDanmakuEditIconView) {
        // The toast, send button and icon are chosen from the switch before toggling, so they
        // describe the state being switched to; the new value is then written and broadcast.
        if (mUseNewInteraction) {
          AppToastUtil.showToast(KvUtils.readDanmakuSwitch() ? "弹幕已关闭，点击可再次开启" : "弹幕已开启");
          mDanmakuSend.setVisibility(KvUtils.readDanmakuSwitch() ? View.GONE : View.VISIBLE);
          mDanmakuEditIconView.setImageResource(
              KvUtils.readDanmakuSwitch() ? R.drawable.danmaku_edit_close_icon : R.drawable.danmaku_edit_icon);
          KvUtils.writeDanmakuSwitch(!KvUtils.readDanmakuSwitch());
          EventBus.getDefault().post(new DanmakuSwitchEvent(KvUtils.readDanmakuSwitch()));
          logEditCloseClick();
        } else {
          // The old interaction only closes danmaku and dismisses the input.
          KvUtils.writeDanmakuSwitch(false);
          EventBus.getDefault().post(new DanmakuSwitchEvent(false));
          AppToastUtil.showToast(getContext(), "弹幕已关闭");
          hideSoftKeyboard();
          logEditCloseClick();
        }
      } else if (view == mToolbarDanmakuEntrance) {
        mDanmakuEnterRightContainer.setVisibility(View.GONE);
        // The toolbar entrance opens the input even with danmaku off, showing send and the open
        // icon only when it is on.
        mDanmakuSend.setVisibility(KvUtils.readDanmakuSwitch() ? View.VISIBLE : View.GONE);
        mDanmakuEditIconView.setImageResource(
            KvUtils.readDanmakuSwitch() ? R.drawable.danmaku_edit_icon : R.drawable.danmaku_edit_close_icon);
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
   * Any touch on the input layer outside the box dismisses it and is consumed.
   */
  private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      hideSoftKeyboard();
      return true;
    }
  };
  /**
   * Login or logout clears the launch flag and rebuilds the kit, so the engine reloads for the new
   * account state when the switch is on.
   */
  private LoginManager.OnLoginListener mLoginListener = new LoginManager.OnLoginListener() {
    @Override
    public void onLoginSuccess() {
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
      if (mDanmakuKit != null) {
        mDanmakuKit.release();
        mHasLaunchDanmaku = false;
      }
      initDanmakuKit();
    }
  };
  /**
   * Whether this item is the selected page; only the clear-screen handler reads it.
   */
  private boolean mHasAttached;

  /**
   * Tracks page selection; leaving the page also closes any open input.
   */
  private final AttachChangedListener mAttachChangedListener =
      new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
          super.becomesAttachedOnPageSelected();
          mHasAttached = true;
        }

        @Override
        public void becomesDetachedOnPageSelected() {
          super.becomesDetachedOnPageSelected();
          hideSoftKeyboard();
          mHasAttached = false;
        }
      };
}
