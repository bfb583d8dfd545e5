/*
 * Hosts a content fragment inside a dialog that slides up from the bottom, reading its
 * HalfContainerParams back from the fragment arguments in onCreate. onActivityCreated then sets
 * the window's status bar and size, attaches a ContainerBottomSheetBehavior to the content when
 * drag-to-full is enabled, and registers a keyboard listener when keyboard adjustment is on. Sheet
 * state and slide events go to the content fragment and to an optional external
 * IBottomSheetInterface, while mLastState keeps the last non-drag state so it can be applied
 * again. The keyboard listener registered on the dialog window is removed in onDestroy.
 */
package com.kwai.theater.api.component.web.page.half;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.kwai.theater.framework.popup.common.KeyboardVisibilityUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.web.R;
import com.kwai.theater.api.component.web.page.half.model.HalfContainerParams;
import com.kwai.theater.api.core.compact.BottomSheetFragment;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;
import com.kwai.theater.api.core.util.StatusBarUtil;
import com.kwai.theater.api.core.util.ViewUtil;
import com.kwai.theater.api.core.view.RoundCornerViewLayout;

import java.util.Map;

/**
 * ContainerFragment，作为容器承载内容
 */
public class BottomSheetDialogContainerFragment extends BottomSheetFragment {

    //键盘隐藏后延迟重置底部间距的时间（毫秒）
    private static final int KEYBOARD_HIDE_DELAY_TIME = 20;
    /**
     * Either copied from the params in onCreate or created in initContainer; it stays null when
     * drag-to-full is off and none was passed in, which is why the outside-click handler checks
     * it.
     */
    private ContainerBottomSheetBehavior mBehavior;
    /**
     * Optional second listener set by callers; it gets the same state and slide updates as the
     * content fragment but is never asked about container scroll.
     */
    private IBottomSheetInterface mBottomSheetInterface;
    /**
     * Half-transparent black scrim for the coordinator layout, created with alpha 0 in
     * initContainer only when drag-to-full is on.
     */
    private ColorDrawable mCoordinatorLayoutBg;

    /**
     * Replaced by the parcelled params in onCreate; the constructor's default instance is kept
     * only when there are no arguments or they hold another type.
     */
    private HalfContainerParams mHalfContainerParams;

    /**
     * Created on the first keyboard hide and reused for every later delayed reset.
     */
    private Handler mKeyBoardHandler;

    /**
     * Kept so onDestroy can unregister it from the dialog window; null when keyboard adjustment is
     * off.
     */
    private KeyboardVisibilityUtils.OnKeyboardVisibilityListener mKeyboardVisibilityListener;

    //最后保存的状态
    private int mLastState;

    //商户调用参数中获取finishToken
    private String finishToken;

    /**
     * Starts with default params and the collapsed state, so handleStateChanged has a settled
     * state to return to before any callback arrives.
     */
    public BottomSheetDialogContainerFragment() {
        // Each PatchProxy check in this class returns early when PatchProxy handles the call, so
        // the body below it does not run.
        if (PatchProxy.applyVoid(this, BottomSheetDialogContainerFragment.class, "1")) {
            return;
        }
        mHalfContainerParams = new HalfContainerParams();
        mLastState = 4;  //BottomSheet.STATE_COLLAPSED
        finishToken = null;
    }

    /**
     * Rounds the content's top corners while the sheet is below its top position and squares them
     * at offset 1; for example offset 0.6 uses mContainerRadius and offset 1 uses 0. Nothing
     * happens unless the content view is a RoundCornerViewLayout.
     */
    private void bindViewTopRadiusWithSlideOffset(float slideOffset) {
        if (PatchProxy.applyVoidFloat(BottomSheetDialogContainerFragment.class, "12", this, slideOffset)) {
            return;
        }
        if (getView() != null) {
            FrameLayout contentLayout = getView().findViewById(R.id.content_fragment);
            if (contentLayout instanceof RoundCornerViewLayout) {
                // mContainerRadius is already px (set from dip2px in the controller) and is
                // used as is here.
                int topRadius = slideOffset < 1 ? (int) mHalfContainerParams.mContainerRadius : 0;
                ((RoundCornerViewLayout) contentLayout).setTopRadius(topRadius);
            }
        }
    }

    /**
     * Hides the status bar on the dialog window when the params ask for it hidden; getDialog()
     * must already be non-null here.
     */
    private void configStatusBar() {
        if (PatchProxy.applyVoid(this, BottomSheetDialogContainerFragment.class, "8")) {
            return;
        }
        if (!mHalfContainerParams.showStatusBar) {
            StatusBarUtil.Companion.hideStatusBar(getDialog().getWindow());
        }
    }

    /**
     * With the status bar hidden the window is laid out full screen; otherwise the dim is cleared
     * and the window wraps its content at full width. When drag-to-full is off, the second
     * setLayout fixes the height to the half height and overrides the first.
     */
    private void configWindowHeight() {
        if (PatchProxy.applyVoid(this, BottomSheetDialogContainerFragment.class, "9")) {
            return;
        }
        if (!mHalfContainerParams.showStatusBar) {
            StatusBarUtil.Companion.setLayoutFullScreen(getDialog().getWindow());
        } else {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (!mHalfContainerParams.mEnableDragHalfToFull) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) mHalfContainerParams.getHalfHeight(getContext()));
        }
    }

    /**
     * Called from onStateChanged before mLastState is updated, so mLastState still holds the
     * previous settled state; unless the content allows container scroll, the sheet is set back to
     * it when it was expanded or collapsed. Example: the sheet is at 4 and settles at 3, and this
     * sets 4 again.
     */
    private void handleStateChanged(int new_state) {
        if (PatchProxy.applyVoidInt(BottomSheetDialogContainerFragment.class, "11", this, new_state)) {
            return;
        }
        if (((IBottomSheetInterface) mContentFragment).enableContainerScroll()) {
            return;
        }
        // 3: 展开, 4: 折叠
        if (mLastState == 3 || mLastState == 4) {

            mBehavior.setState(mLastState);
        }
    }

    /**
     * Tapping the coordinator area around the content requests the hidden state unless outside
     * dismissal is disabled; the callback installed below turns that state into a dismiss.
     */
    private void initContainer() {
        if (PatchProxy.applyVoid(this, BottomSheetDialogContainerFragment.class, "10")) {
            return;
        }
        if (getView() != null) {
            View containerCoordinatorLayout = getView().findViewById(R.id.container_coordinator_layout);
            containerCoordinatorLayout.setOnClickListener(new DuplicatedClickFilter() {
                @Override
                public void doClick(View v) {
                    if (mBehavior != null && !mHalfContainerParams.mDisableClickOutsideDismiss) {
                        // 5: 隐藏
                        mBehavior.setState(5);
                    }
                }
            });
            // The behavior is attached only in drag-to-full mode: it peeks at the half height, is
            // hideable, and uses a 0.8 hide threshold.
            if (mHalfContainerParams.mEnableDragHalfToFull) {
                mCoordinatorLayoutBg = new ColorDrawable(Color.parseColor("#80000000"));
                mCoordinatorLayoutBg.setAlpha(0);
                containerCoordinatorLayout.setBackground(mCoordinatorLayoutBg);

                FrameLayout contentLayout = getView().findViewById(R.id.content_fragment);
                if (contentLayout != null) {
                    contentLayout.setBackgroundColor(Color.TRANSPARENT);
                    // A behavior that came in through the params is reused rather than replaced,
                    // so the caller keeps control of it.
                    if (mBehavior == null) {
                        mBehavior = new ContainerBottomSheetBehavior();
                    }
                    mBehavior.setHideable(true);
                    mBehavior.setHideThreshold(0.8f);
                    mBehavior.setPeekHeight((int) mHalfContainerParams.getHalfHeight(getContext()));

                    ((CoordinatorLayout.LayoutParams) contentLayout.getLayoutParams()).setBehavior(mBehavior);
                    // Settled states, anything but 1, are forwarded with offset -1 and recorded in
                    // mLastState; drag progress comes through onSlide as state 1 with the real
                    // offset.
                    mBehavior.setBottomSheetCallback(new ContainerBottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View sheet, int new_state) {
                            // 1: 拖动中, 5: 隐藏
                            if (new_state == 5) {
                                // dismissAllowingStateLoss avoids the state-loss exception if the
                                // sheet hides after the activity has saved its state.
                                BottomSheetDialogContainerFragment.this.dismissAllowingStateLoss();
                            }
                            if (mContentFragment instanceof IBottomSheetInterface) {
                                if (new_state != 1) {
                                    ((IBottomSheetInterface) mContentFragment).updateState(new_state, -1);
                                }
                                // Runs for drag updates too, while mLastState still holds the
                                // previous settled state.
                                handleStateChanged(new_state);
                            }
                            if (mBottomSheetInterface != null && new_state != 1) {
                                mBottomSheetInterface.updateState(new_state, -1);

                            }
                            // Drag updates are not recorded, so mLastState always holds the last
                            // non-drag state.
                            if (new_state != 1) {
                                mLastState = new_state;

                            }
                        }

                        @Override
                        public void onSlide(@NonNull View sheet, float slideOffset) {
                            if (mContentFragment instanceof IBottomSheetInterface) {
                                ((IBottomSheetInterface) mContentFragment).updateState(1, slideOffset);
                            }
                            if (mBottomSheetInterface != null) {
                                mBottomSheetInterface.updateState(1, slideOffset);
                            }
                            // Keeps the top corners in step with the slide: rounded below the top,
                            // square at offset 1.
                            bindViewTopRadiusWithSlideOffset(slideOffset);
                        }

                        @Override
                        public boolean checkViewEquals(View view, View view1) {
                            // Both checks delegate to BottomSheetCallbackDefaults, which report
                            // the views as equal and never intercept.
                            return BottomSheetCallbackDefaults.checkViewEquals(this, view, view1);
                        }

                        @Override
                        public boolean interceptFindView(View view) {
                            return BottomSheetCallbackDefaults.interceptFindView(this, view);
                        }
                    });
                }
            }
            // Applies the offset-0 radius, so the top corners start rounded whether or not
            // drag-to-full is on.
            bindViewTopRadiusWithSlideOffset(0);
            // Keeps the dialog's own outside-touch cancel in line with the same flag the click
            // handler reads.
            setCanceledOnTouchOutside(!mHalfContainerParams.mDisableClickOutsideDismiss);
        }
    }


    /**
     * 键盘显示时候的处理
     */
    private void initKeyBoard() {
        if (PatchProxy.applyVoid(this, BottomSheetDialogContainerFragment.class, "6")) {
            return;
        }
        // The listener needs the dialog window, so nothing is registered without a dialog.
        if (getDialog() == null) {
            return;
        }
        // Only proceeds when the params ask for keyboard adjustment.
        if (mHalfContainerParams != null && (!mHalfContainerParams.isAdjustKeyBoard)) {
            return;
        }

        // Resize mode lets the window shrink for the keyboard, and the keyboard starts hidden.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mKeyboardVisibilityListener = new KeyboardVisibilityUtils.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardHide(int keyboardSize) {
                //键盘隐藏时
                if (mKeyBoardHandler == null) {
                    mKeyBoardHandler = new Handler();
                }
                //延时重置底部间距
                mKeyBoardHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setContainerBottomMargin(0);
                    }
                }, KEYBOARD_HIDE_DELAY_TIME);
            }

            // Pads the container bottom by display height minus half height minus 70 dp; for
            // example a 2000 px display, 1200 px half height and 210 px for 70 dp at density 3
            // give 590 px. A negative result is ignored by setContainerBottomMargin.
            @Override
            public void onKeyboardShow(int keyboardSize) {
                //键盘显示时
                setContainerBottomMargin((int) (ViewUtil.getDisplayHeight(getActivity()) - mHalfContainerParams.getHalfHeight(getContext()) - ViewUtil.dip2px(getContext(), 70f)));

            }
        };
        // Paired with the unregister in onDestroy.
        KeyboardVisibilityUtils.registerListener(getDialog().getWindow(), mKeyboardVisibilityListener);
    }

    /**
     * Stores the params in the arguments bundle under KEY_CONTAINER_PARAMS, where onCreate reads
     * them back.
     */
    public static BottomSheetDialogContainerFragment newInstance(HalfContainerParams containerParams) {
        Object result = PatchProxy.applyOneRefs(containerParams, null, BottomSheetDialogContainerFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (BottomSheetDialogContainerFragment) result;
        }
        BottomSheetDialogContainerFragment dialog = new BottomSheetDialogContainerFragment();
        Bundle args = new Bundle();
        args.putParcelable(HalfContainerConstants.KEY_CONTAINER_PARAMS, containerParams);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Sets bottom padding, not a margin, on the R.id.container view; negative values and a missing
     * view are ignored, so an oversized half height leaves the padding untouched.
     */
    private void setContainerBottomMargin(int bottomMargin) {
        if (PatchProxy.applyVoidInt(BottomSheetDialogContainerFragment.class, "7", this, bottomMargin)) {
            return;
        }
        if (getView() != null && bottomMargin >= 0) {
            View view = getView().findViewById(R.id.container);
            if (view == null) {
                return;
            }
            view.setPadding(0, 0, 0, bottomMargin);
        }
    }

    /**
     * May be null before onCreate, or when no behavior was passed in and drag-to-full is off.
     */
    public ContainerBottomSheetBehavior getBehavior() {
        return mBehavior;
    }


    @Override
    public int getLayoutId() {
        return R.layout.app_host_bottom_dialog_fragment;
    }

    @Override
    public int getThemeId() {
        return R.style.Theme_Dialog_Popup_ContainerTransparent;
    }


    /**
     * The status bar is hidden before super runs and the window size is set after it;
     * initContainer and initKeyBoard come last because they look up the view and the dialog
     * window.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this,
                BottomSheetDialogContainerFragment.class, "5")) {
            return;
        }

        configStatusBar();
        super.onActivityCreated(savedInstanceState);
        configWindowHeight();
        initContainer();
        initKeyBoard();
    }

    /**
     * Params from the arguments replace the defaults only when they are HalfContainerParams; the
     * behavior is copied out either way, so a behavior supplied by the caller reaches
     * initContainer.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState,
                this, BottomSheetDialogContainerFragment.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Parcelable containerParams = getArguments().getParcelable(HalfContainerConstants.KEY_CONTAINER_PARAMS);
            if (containerParams instanceof HalfContainerParams) {
                mHalfContainerParams = (HalfContainerParams) containerParams;
            }
            mBehavior = mHalfContainerParams.behavior;
        }

        //设置遮罩透明度
        setFragmentDimAmount(mHalfContainerParams.mMaskAlpha);
        // finishToken stays null when there are no query params or the token key is absent.
        Map<String, String> query = mHalfContainerParams.queryParams;
        if (query != null) {
            finishToken = query.get(HalfContainerConstants.MERCHANT_LAUNCH_TOKEN);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, BottomSheetDialogContainerFragment.class, "13")) {
            return;
        }
        super.onDestroy();
        // Unregistering needs the window, so the listener is removed only while the dialog and its
        // window still exist.
        if (mKeyboardVisibilityListener != null && getDialog() != null && getDialog().getWindow() != null) {
            KeyboardVisibilityUtils.unregisterListener(getDialog().getWindow(), mKeyboardVisibilityListener);
            mKeyboardVisibilityListener = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState,
                this, BottomSheetDialogContainerFragment.class, "4")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Passing null stops the extra state forwarding.
     */
    public void setBottomSheetInterface(@Nullable IBottomSheetInterface bottomSheetInterface) {
        mBottomSheetInterface = bottomSheetInterface;
    }

    /**
     * onCreate replaces these params when the arguments hold some, so a value set before that is
     * overridden.
     */
    public void setHalfContainerParams(HalfContainerParams halfContainerParams) {
        this.mHalfContainerParams = halfContainerParams;
    }
}
