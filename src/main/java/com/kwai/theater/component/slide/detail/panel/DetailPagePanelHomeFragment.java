/*
 * Hosts a sliding panel over the detail page. It sizes a content container, fills it with an
 * episode-selection child fragment, animates it in and out, and reports each phase to the shared
 * DetailPanelNotifier. Setup runs in order: newInstance stores the parameter, onCreate reads it
 * and registers for back presses and EventBus events, and onViewCreated posts initView, the child
 * transaction and the show animation until after layout. mHalfScreenDialogType picks the variant:
 * 3 gives a right-side column, any other value a bottom sheet, and 2 also gets a grid child, a
 * dimmed background and no expansion. Taps on the root, back presses, downward swipes or events
 * close the panel, while upward swipes expand it.
 */
package com.kwai.theater.component.slide.detail.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentTransaction;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.event.SlideDataUpdateEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.panel.event.PanelSwipeEvent;
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.slide.detail.panel.gridselection.GridEpisodeSelectionFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.utility.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each method below first hands the call to PatchProxy. When PatchProxy reports the call as
 * handled, or returns anything other than PatchProxyResult.class, the method returns at once
 * without running its own body.
 */
public class DetailPagePanelHomeFragment extends BaseKSFragment {
    /**
     * Share of the root view's height given to the portrait panel. The constructor sets 0.75, but
     * onViewCreated replaces it with 0.618 before initView reads it, so a 1000 px root gives a 618
     * px panel.
     */
    private float mPanelRatio;
    private BackPressable mBackPressable;
    private View mBackground;
    private View mContentView;
    /**
     * Set only when the half-to-full animation ends; after that it stops handleHalfToFull from
     * running again. Nothing here resets it.
     */
    private boolean mCurrIsFullScreen;
    private IAAPlcView mIAAPlcView;
    private View mRootView;
    /**
     * Read from the arguments in onCreate. Later methods dereference it without null checks, so it
     * must be set before the view is created.
     */
    private DetailPagePanelParam mTubePanelParam;
    public static final String F_TAG = "tube_panel_home";
    /**
     * Bundle key shared by newInstance, which stores the parameter, and onCreate, which reads it
     * back.
     */
    private static final String KEY_TUBE_PANEL_HOME_PARAM = "key_tube_panel_home_param";

    @Override
    public void onMainStart() {
    }

    public DetailPagePanelHomeFragment() {
        if (PatchProxy.applyVoid(this, DetailPagePanelHomeFragment.class, "1")) {
            return;
        }
        this.mPanelRatio = 0.75f;
        // Registered as a back handler in onCreate. Returning true consumes the back press, so it
        // runs the close animation instead of letting the host handle it.
        this.mBackPressable = () -> {
            DetailPagePanelHomeFragment.this.closePanelAnim();
            return true;
        };
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tube_panel_detail_home_fragment;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    /**
     * Chooses the show animation by dialog type: 3 slides in horizontally, and every other value
     * slides up.
     */
    private void animShow() {
        if (PatchProxy.applyVoid(this, DetailPagePanelHomeFragment.class, "11")) {
            return;
        }
        if (this.mTubePanelParam.mHalfScreenDialogType == 3) {
            animShowLandscape();
        } else {
            animShowPortrait();
        }
    }

    private void animShowLandscape() {
        if (PatchProxy.applyVoid(this, DetailPagePanelHomeFragment.class, "13")) {
            return;
        }
        // Kept invisible until the posted task runs after layout, when getWidth() returns the
        // measured width needed for the starting offset. This keeps the panel from being drawn in
        // its final spot first.
        this.mContentView.setVisibility(View.INVISIBLE);
        this.mContentView.post(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                DetailPagePanelHomeFragment.this.mContentView.setVisibility(View.VISIBLE);
                // Moving the view off by its full width before the first frame means it becomes
                // visible already past the right edge. For example, a 732 px wide panel starts at
                // translationX 732 and eases to 0.
                DetailPagePanelHomeFragment.this.mContentView.setTranslationX(DetailPagePanelHomeFragment.this.mContentView.getWidth());
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(DetailPagePanelHomeFragment.this.mContentView, View.TRANSLATION_X, DetailPagePanelHomeFragment.this.mContentView.getWidth(), 0.0f);
                ofFloat.setDuration(300L);
                // Cubic-bezier easing with control points (0.25, 0.1) and (0.25, 1.0) over 300 ms;
                // the hide and expand animations use the same curve and duration.
                ofFloat.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (PatchProxy.applyVoidOneRefs(valueAnimator, this, getClass(), "1")) {
                            return;
                        }
                        // Reports progress to listeners with the animated fraction (0 to 1), true
                        // for showing, and the panel width as the travel distance.
                        DetailPanelNotifier.getInstance().notifyPanelTranslate(1, valueAnimator.getAnimatedFraction(), true, DetailPagePanelHomeFragment.this, DetailPagePanelHomeFragment.this.mContentView.getWidth());
                    }
                });
                ofFloat.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                            return;
                        }
                        super.onAnimationStart(animator);
                        DetailPanelNotifier.getInstance().notifyPanelShowStart(1, DetailPagePanelHomeFragment.this);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "2")) {
                            return;
                        }
                        super.onAnimationEnd(animator);
                        // Show end is reported with the travel distance. Unlike the portrait path,
                        // this path never binds the IAA view.
                        DetailPanelNotifier.getInstance().notifyPanelShowEnd(1, DetailPagePanelHomeFragment.this, DetailPagePanelHomeFragment.this.mContentView.getWidth());
                    }
                });
                ofFloat.start();
            }
        });
    }

    private void animShowPortrait() {
        if (PatchProxy.applyVoid(this, DetailPagePanelHomeFragment.class, "12")) {
            return;
        }
        this.mContentView.setVisibility(View.INVISIBLE);
        this.mContentView.post(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                DetailPagePanelHomeFragment.this.mContentView.setVisibility(View.VISIBLE);
                // Starts one full height below its resting place, so with a 1000 px root the 618
                // px panel slides from translationY 618 to 0.
                DetailPagePanelHomeFragment.this.mContentView.setTranslationY(DetailPagePanelHomeFragment.this.mContentView.getHeight());
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(DetailPagePanelHomeFragment.this.mContentView, View.TRANSLATION_Y, DetailPagePanelHomeFragment.this.mContentView.getHeight(), 0.0f);
                ofFloat.setDuration(300L);
                ofFloat.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (PatchProxy.applyVoidOneRefs(valueAnimator, this, getClass(), "1")) {
                            return;
                        }
                        // Same progress report as the landscape path, but the travel distance is
                        // the panel height.
                        DetailPanelNotifier.getInstance().notifyPanelTranslate(1, valueAnimator.getAnimatedFraction(), true, DetailPagePanelHomeFragment.this, DetailPagePanelHomeFragment.this.mContentView.getHeight());
                    }
                });
                ofFloat.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                            return;
                        }
                        super.onAnimationStart(animator);
                        DetailPanelNotifier.getInstance().notifyPanelShowStart(1, DetailPagePanelHomeFragment.this);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "2")) {
                            return;
                        }
                        super.onAnimationEnd(animator);
                        DetailPanelNotifier.getInstance().notifyPanelShowEnd(1, DetailPagePanelHomeFragment.this, DetailPagePanelHomeFragment.this.mContentView.getHeight());
                        // Only dialog type 1 binds the IAA view, once the panel has fully arrived,
                        // using the entry template and 1 as its second argument.
                        if (DetailPagePanelHomeFragment.this.mTubePanelParam.mHalfScreenDialogType == 1) {
                            DetailPagePanelHomeFragment.this.mIAAPlcView.bindPlc(DetailPagePanelHomeFragment.this.mTubePanelParam.mEnterTemplate, 1);
                        }
                    }
                });
                ofFloat.start();
            }
        });
    }

    /**
     * Entry point for every close path: root tap, back press, downward swipe, PanelSwipeEvent, and
     * close-only choose event. It dispatches on the same type-3 test as animShow, so a panel
     * leaves the way it came in.
     */
    private void closePanelAnim() {
        if (PatchProxy.applyVoid(this, DetailPagePanelHomeFragment.class, "14")) {
            return;
        }
        if (this.mTubePanelParam.mHalfScreenDialogType == 3) {
            closePanelAnimLandscape();
        } else {
            closePanelAnimPortrait();
        }
    }

    private void closePanelAnimLandscape() {
        if (PatchProxy.applyVoid(this, DetailPagePanelHomeFragment.class, "16")) {
            return;
        }
        // Called with false here, while handleHalfToFull calls it with true, so closing switches
        // the immersive setting back.
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, false);
        IAAPlcView iAAPlcView = this.mIAAPlcView;
        if (iAAPlcView != null) {
            // Hidden at once so it does not stay on screen while the panel slides away.
            iAAPlcView.setVisibility(View.GONE);
        }
        final View view = this.mContentView;
        if (view != null) {
            // Moves from the resting position to one width to the right, the reverse of
            // animShowLandscape.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0.0f, view.getWidth());
            ofFloat.setDuration(300L);
            ofFloat.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.applyVoidOneRefs(valueAnimator, this, getClass(), "1")) {
                        return;
                    }
                    // false marks the translation as hiding; the fraction rises from 0 to 1 as the
                    // panel leaves.
                    DetailPanelNotifier.getInstance().notifyPanelTranslate(1, valueAnimator.getAnimatedFraction(), false, DetailPagePanelHomeFragment.this, DetailPagePanelHomeFragment.this.mContentView.getWidth());
                }
            });
            ofFloat.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "2")) {
                        return;
                    }
                    super.onAnimationCancel(animator);
                    DetailPagePanelHomeFragment detailPagePanelHomeFragment = DetailPagePanelHomeFragment.this;
                    // A cancelled animation still ends in removal, so the hide-end report is sent
                    // even when the slide does not finish.
                    detailPagePanelHomeFragment.removeFragment(detailPagePanelHomeFragment);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                        return;
                    }
                    super.onAnimationEnd(animator);
                    DetailPagePanelHomeFragment detailPagePanelHomeFragment = DetailPagePanelHomeFragment.this;
                    detailPagePanelHomeFragment.removeFragment(detailPagePanelHomeFragment);
                }
            });
            ofFloat.start();
            // Hide start is reported right after start() returns rather than from
            // onAnimationStart.
            DetailPanelNotifier.getInstance().notifyPanelHideStart(1, this);
            return;
        }
        // Without a content view there is nothing to animate, so hide start and hide end are
        // reported back to back.
        DetailPanelNotifier.getInstance().notifyPanelHideStart(1, this);
        removeFragment(this);
    }

    private void closePanelAnimPortrait() {
        if (PatchProxy.applyVoid(this, DetailPagePanelHomeFragment.class, "15")) {
            return;
        }
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, false);
        IAAPlcView iAAPlcView = this.mIAAPlcView;
        if (iAAPlcView != null) {
            iAAPlcView.setVisibility(View.GONE);
        }
        final View view = this.mContentView;
        if (view != null) {
            // Vertical counterpart of the landscape close. It slides down by the panel's current
            // height, which after expansion is the full root height.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0.0f, view.getHeight());
            ofFloat.setDuration(300L);
            ofFloat.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.applyVoidOneRefs(valueAnimator, this, getClass(), "1")) {
                        return;
                    }
                    DetailPanelNotifier.getInstance().notifyPanelTranslate(1, valueAnimator.getAnimatedFraction(), false, DetailPagePanelHomeFragment.this, DetailPagePanelHomeFragment.this.mContentView.getHeight());
                }
            });
            ofFloat.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "2")) {
                        return;
                    }
                    super.onAnimationCancel(animator);
                    DetailPagePanelHomeFragment detailPagePanelHomeFragment = DetailPagePanelHomeFragment.this;
                    detailPagePanelHomeFragment.removeFragment(detailPagePanelHomeFragment);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                        return;
                    }
                    super.onAnimationEnd(animator);
                    DetailPagePanelHomeFragment detailPagePanelHomeFragment = DetailPagePanelHomeFragment.this;
                    detailPagePanelHomeFragment.removeFragment(detailPagePanelHomeFragment);
                }
            });
            ofFloat.start();
            DetailPanelNotifier.getInstance().notifyPanelHideStart(1, this);
            return;
        }
        DetailPanelNotifier.getInstance().notifyPanelHideStart(1, this);
        removeFragment(this);
    }

    /**
     * Types 2 and 3 get a grid selection fragment built from a trimmed TubePanelTabParam. Every
     * other type, including 1, gets a tab fragment that receives the whole panel parameter.
     */
    private KSFragment createChildFragment(int dialogType) {
        Object result = PatchProxy.applyInt(DetailPagePanelHomeFragment.class, "7", this, dialogType);
        if (result != PatchProxyResult.class) {
            return (KSFragment) result;
        }
        if (dialogType == 2 || dialogType == 3) {
            TubePanelTabParam tubePanelTabParam = new TubePanelTabParam();
            DetailPagePanelParam detailPagePanelParam = this.mTubePanelParam;
            tubePanelTabParam.mEnterTemplate = detailPagePanelParam.mEnterTemplate;
            // Read from the template assigned just above, so mEnterTemplate must be non-null for
            // these types.
            tubePanelTabParam.mSlideLocalScene = tubePanelTabParam.mEnterTemplate.mSlideLocalScene;
            tubePanelTabParam.mDialogType = dialogType;
            return GridEpisodeSelectionFragment.newInstance(tubePanelTabParam);
        }
        return DetailPagePanelTabFragment.newInstance(this.mTubePanelParam);
    }

    /**
     * Grows a bottom panel to the root's full height. It does nothing once the panel is already
     * full, or when the type is 2.
     */
    private void handleHalfToFull() {
        if (PatchProxy.applyVoid(this, DetailPagePanelHomeFragment.class, "10")) {
            return;
        }
        if (!this.mCurrIsFullScreen && this.mTubePanelParam.mHalfScreenDialogType != 2) {
            // Hidden before growing. Its bottom margin was computed in initView from the half
            // height and is not updated here.
            this.mIAAPlcView.setVisibility(View.GONE);
            AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
            final int originHeight = this.mContentView.getHeight();
            final int fullScreenHeight = this.mRootView.getHeight();
            // Only the fraction of this animator is used; the height is computed from
            // originHeight, not from the animated value.
            ValueAnimator ofFloat = ValueAnimator.ofFloat(this.mContentView.getHeight(), fullScreenHeight);
            ofFloat.setDuration(300L);
            ofFloat.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.applyVoidOneRefs(valueAnimator, this, getClass(), "1")) {
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = DetailPagePanelHomeFragment.this.mContentView.getLayoutParams();
                    // Height grows by the part of the root the panel did not cover. With a 1000 px
                    // root, ratio 0.618 and origin 618, half-way gives 618 + 191 = 809 and the end
                    // gives 1000.
                    layoutParams.height = originHeight + ((int) ((1.0f - DetailPagePanelHomeFragment.this.mPanelRatio) * fullScreenHeight * valueAnimator.getAnimatedFraction()));
                    int currentHeight = layoutParams.height;
                    int maxHeight = fullScreenHeight;
                    // Clamp to the root height in case originHeight plus the added share exceeds
                    // it.
                    if (currentHeight > maxHeight) {
                        layoutParams.height = maxHeight;
                    }
                    DetailPagePanelHomeFragment.this.mContentView.setLayoutParams(layoutParams);
                }
            });
            ofFloat.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                        return;
                    }
                    super.onAnimationStart(animator);
                    DetailPanelNotifier.getInstance().notifyHalfToFullStart(1, DetailPagePanelHomeFragment.this);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "2")) {
                        return;
                    }
                    super.onAnimationEnd(animator);
                    // The flag flips only at the end, so the guard above does not block calls that
                    // arrive while this animation is still running.
                    DetailPagePanelHomeFragment.this.mCurrIsFullScreen = true;
                    DetailPanelNotifier.getInstance().notifyHalfToFullEnd(1, DetailPagePanelHomeFragment.this);
                }
            });
            ofFloat.start();
        }
    }

    /**
     * Sizes the container and the IAA view from the measured root size, then wires tap and swipe
     * handling. It runs from a post in onViewCreated because view.getHeight() is still 0 before
     * layout.
     */
    private void initView(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, DetailPagePanelHomeFragment.class, "6")) {
            return;
        }
        boolean isLandscape = true;
        // Taps that reach the root container close the panel.
        findViewById(R.id.root_container).setOnClickListener(v -> closePanelAnim());
        this.mContentView = view.findViewById(R.id.fragment_container);
        // A click listener makes the container clickable, so taps landing on it are consumed by
        // the container itself and not passed on to the root container's close listener.
        this.mContentView.setOnClickListener(new EmptyClickListener());
        View contentView = this.mContentView;
        if (this.mTubePanelParam.mHalfScreenDialogType != 3) {
            isLandscape = false;
        }
        if (isLandscape) {
            // The landscape panel is a fixed 244 dp wide column, for example 732 px at a density
            // of 3.
            int dip2px = ViewUtil.dip2px(view.getContext(), 244.0f);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.width = dip2px;
            // -1 is MATCH_PARENT and gravity 5 is Gravity.RIGHT, so the column fills the height
            // along the right edge.
            layoutParams.height = -1;
            layoutParams.gravity = 5;
            contentView.setLayoutParams(layoutParams);
        } else {
            // Portrait height is the root height times mPanelRatio, truncated to int: a 1920 px
            // root gives 1186 px.
            int height = (int) (view.getHeight() * this.mPanelRatio);
            ViewGroup.LayoutParams layoutParams2 = contentView.getLayoutParams();
            layoutParams2.height = height;
            contentView.setLayoutParams(layoutParams2);
        }
        this.mIAAPlcView = (IAAPlcView) findViewById(R.id.detail_iaa);
        if (!isLandscape) {
            int height2 = (int) (view.getHeight() * this.mPanelRatio);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mIAAPlcView.getLayoutParams();
            // The bottom margin equals the panel height plus 12 dp, for example 1186 + 36 = 1222
            // px at density 3.
            marginLayoutParams.bottomMargin = height2 + ViewUtil.dip2px(this.mIAAPlcView.getContext(), 12.0f);
            this.mIAAPlcView.setLayoutParams(marginLayoutParams);
        }
        this.mContentView.setOnTouchListener(new View.OnTouchListener() {
            // Y of the last ACTION_DOWN, kept between events so ACTION_UP can compare against it.
            public float downY;
            public float upY;

            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view3, MotionEvent motionEvent) {
                Object result = PatchProxy.applyTwoRefs(view3, motionEvent, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                // getAction() is compared whole, without masking, so only the plain DOWN and UP
                // codes are handled; moves and every other action return false.
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    // Moves of 10 px or less either way count as no swipe but still consume the
                    // UP. For example, down at 500 and up at 480 is a 20 px upward swipe and
                    // expands the panel.
                    float y = motionEvent.getY();
                    this.upY = y;
                    float startY = this.downY;
                    // swipe up expands to full screen, swipe down closes
                    if (startY - y > 10.0f) {
                        DetailPagePanelHomeFragment.this.handleHalfToFull();
                    } else if (y - startY > 10.0f) {
                        DetailPagePanelHomeFragment.this.closePanelAnim();
                    }
                    return true;
                }
                // Returning true on DOWN is what makes the view receive the later UP for this
                // gesture.
                this.downY = motionEvent.getY();
                return true;
            }
        });
        // Only type 2 gets a dimmed background behind the panel; the safe-color helper is given
        // the same value as its fallback.
        if (this.mTubePanelParam.mHalfScreenDialogType == 2) {
            this.mBackground = view.findViewById(R.id.detail_panel_background);
            this.mBackground.setBackgroundColor(StringUtil.getSafeColor("#80000000", "#80000000"));
        }
    }

    /**
     * The only setup path that fills arguments. onCreate reads them without a null check, so a
     * fragment built with the bare constructor fails there.
     */
    public static DetailPagePanelHomeFragment newInstance(DetailPagePanelParam detailPagePanelParam) {
        Object result = PatchProxy.applyOneRefs(detailPagePanelParam, null, DetailPagePanelHomeFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (DetailPagePanelHomeFragment) result;
        }
        DetailPagePanelHomeFragment detailPagePanelHomeFragment = new DetailPagePanelHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TUBE_PANEL_HOME_PARAM, detailPagePanelParam);
        detailPagePanelHomeFragment.setArguments(bundle);
        return detailPagePanelHomeFragment;
    }

    private void removeFragment(KSFragment fragment) {
        // Removal here consists only of reporting hide end. A null fragment, or any fragment other
        // than this one, is ignored.
        if (PatchProxy.applyVoidOneRefs(fragment, this, DetailPagePanelHomeFragment.class, "17") || fragment == null || !fragment.equals(this)) {
            return;
        }
        DetailPanelNotifier.getInstance().notifyPanelHideEnd(1, this);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, DetailPagePanelHomeFragment.class, "3")) {
            return;
        }
        super.onCreate(bundle);
        this.mTubePanelParam = (DetailPagePanelParam) getArguments().getSerializable(KEY_TUBE_PANEL_HOME_PARAM);
        // Paired with removeBackPressable and unregister in onDestroy. Registration happens before
        // any view exists, so a back press or event can arrive before initView sets mContentView;
        // closePanelAnim checks for that and then reports hide start and end without animating.
        addBackPressable(this.mBackPressable);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, DetailPagePanelHomeFragment.class, "5")) {
            return;
        }
        super.onDestroy();
        removeBackPressable(this.mBackPressable);
        EventBus.getDefault().unregister(this);
        // mIAAPlcView is only set once initView has run, so it may still be null here.
        IAAPlcView iAAPlcView = this.mIAAPlcView;
        if (iAAPlcView != null) {
            iAAPlcView.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PanelSwipeEvent panelSwipeEvent) {
        if (PatchProxy.applyVoidOneRefs(panelSwipeEvent, this, DetailPagePanelHomeFragment.class, "8")) {
            return;
        }
        // Upward swipes forwarded from other views expand the panel; any other swipe direction
        // closes it.
        if (panelSwipeEvent.isSlideUp()) {
            handleHalfToFull();
        } else {
            closePanelAnim();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTubePanelChooseEvent(TubePanelChooseEvent tubePanelChooseEvent) {
        if (PatchProxy.applyVoidOneRefs(tubePanelChooseEvent, this, DetailPagePanelHomeFragment.class, "9")) {
            return;
        }
        // A close-only event closes this panel when it targets no fragment or this fragment; one
        // aimed at another fragment is ignored.
        if (tubePanelChooseEvent.getOnlyClose()) {
            if (tubePanelChooseEvent.getFragment() == null || tubePanelChooseEvent.getFragment().equals(this)) {
                closePanelAnim();
                return;
            }
            return;
        }
        // A selection hides the panel at once without the slide animation: the IAA view is hidden,
        // hide start is reported, and hide end follows only if the event's fragment is this one.
        this.mIAAPlcView.setVisibility(View.GONE);
        DetailPanelNotifier.getInstance().notifyPanelHideStart(1, this);
        removeFragment(tubePanelChooseEvent.getFragment());
        DetailInfo chooseDetailInfo = tubePanelChooseEvent.getChooseDetailInfo();
        // Nothing is opened or updated without a chosen item and a non-empty list.
        if (chooseDetailInfo != null && ObjectUtil.isNotEmpty(tubePanelChooseEvent.getDataList())) {
            DetailPagePanelParam detailPagePanelParam = this.mTubePanelParam;
            // Panels not opened from an episode and not of type 3 open a new slide page; the
            // others update the current page through SlideDataUpdateEvent.
            if (!detailPagePanelParam.mOpenFromEpisode && detailPagePanelParam.mHalfScreenDialogType != 3) {
                SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
                if (slideDetailComponent != null) {
                    TubeInfo tubeInfo = chooseDetailInfo.tubeInfo;
                    TubeEpisode tubeEpisode = DetailInfoHelper.getTubeEpisode(chooseDetailInfo);
                    // The first episode shown is the photo's own episode number when
                    // isExcitingEpisode accepts it for this tube; otherwise it is the tube
                    // episode's number.
                    slideDetailComponent.openTubeSlidePage(getActivity(), SlideHomeParam.obtain().setClickSource(ClickSource.PANEL_DERAIL_EPISODE_SELECT).setLoadMorePositionLimit(tubeInfo).setFirstShowEpisodeNum(TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(chooseDetailInfo), tubeInfo) ? DetailInfoHelper.getPhotoInfoEpisodeNumber(chooseDetailInfo) : tubeEpisode.episodeNumber).setExcitingClipsList(tubeInfo.excitingClipsList).setTubeId(tubeInfo.tubeId));
                    return;
                }
                // If no SlideDetailComponent is registered, the selection is dropped.
                return;
            }
            // Posts the chosen item and list with an ad flag, the source label DETAIL_PAGE and the
            // tube id, for subscribers to refresh the existing page.
            EventBus.getDefault().post(new SlideDataUpdateEvent(tubePanelChooseEvent.getDataList(), chooseDetailInfo, DetailInfoHelper.isAd(chooseDetailInfo), "DETAIL_PAGE", null, chooseDetailInfo.tubeInfo.tubeId));
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, DetailPagePanelHomeFragment.class, "4")) {
            return;
        }
        super.onViewCreated(view, bundle);
        // Kept for handleHalfToFull, which uses its height as the full-screen target.
        this.mRootView = view;
        this.mPanelRatio = 0.618f;
        // Posted so that initView sees measured sizes; the work runs after this method returns and
        // after the next layout pass.
        this.mRootView.post(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                DetailPagePanelHomeFragment.this.initView(view);
                // The posted task may run after the fragment has been removed. The child
                // transaction and show animation are skipped unless the fragment is still added,
                // but initView runs either way.
                if (DetailPagePanelHomeFragment.this.isAdded()) {
                    KSFragmentTransaction beginTransaction = DetailPagePanelHomeFragment.this.getChildFragmentManager().beginTransaction();
                    // commitAllowingStateLoss lets the replace go through even if the host state
                    // was already saved, though the transaction can then be lost on restore.
                    beginTransaction.replace(R.id.fragment_container, DetailPagePanelHomeFragment.this.createChildFragment(DetailPagePanelHomeFragment.this.mTubePanelParam.mHalfScreenDialogType)).commitAllowingStateLoss();
                    // The show animation starts after the child is committed, in the same posted
                    // task.
                    DetailPagePanelHomeFragment.this.animShow();
                }
            }
        });
    }
}
