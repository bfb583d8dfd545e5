/*
 * Hosts a bottom panel that slides up over the page and can stretch to full height. Its body is a
 * child tab fragment chosen by the param's half-screen dialog type. onViewCreated picks the height
 * ratio from config, then posts initView, the child transaction and animShow until after layout,
 * because the sizes come from the measured root height. Swipes, outside taps, back presses and
 * EventBus events all lead to expandPanelAnimated or dismissPanel. Each show, hide and expand step
 * reports progress to DetailPanelNotifier under panel id 1. EventBus and back-press registration
 * are made in onCreate and undone in onDestroy.
 */
package com.kwai.theater.component.slide.detail.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.event.SlideDataUpdateEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.event.PanelSwipeEvent;
import com.kwai.theater.component.slide.detail.panel.event.EpisodeSelectEvent;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressHandler;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.utility.ViewUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：弹起的剧集详情/全量剧集选择/投流区承载主体
 */
public class DetailPanelFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreate; newInstance is the only path shown that stores it
     * there.
     */
    public DetailPagePanelParam panelParam;
    public View contentView;
    public View rootView;
    public View tabView;
    /**
     * Share of the root height used for the half-open panel. It stays 0.75 unless the config's
     * panel height type is 1 (0.618) or 2 (0.5).
     */
    public float heightRatio = 0.75f;
    /**
     * Set once an expand animation finishes; it makes later expand requests no-ops.
     */
    public boolean shown;
    public IAAPlcView plcView;
    /**
     * Registered in onCreate and removed in onDestroy. handleBack always dismisses and returns
     * true, so the press never passes further while this fragment is alive.
     */
    public final BackPressHandler backPressable = this::handleBack;

    private void onCloseClicked(final View v) {
        dismissPanel();
    }

    private boolean handleBack() {
        dismissPanel();
        return true;
    }

    public static DetailPanelFragment newInstance(DetailPagePanelParam param) {
        DetailPanelFragment fragment = new DetailPanelFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_tube_panel_home_param", param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 2 gets a GridSelectionFragment with a tab param copied from the entry template, its
     * local scene and the type. Every other type gets a TubePanelFragment built from the whole
     * panel param.
     */
    public final KSFragment createTabFragment(int type) {
        switch (type) {
            case 2: {
                TubePanelTabParam tubePanelTabParam = new TubePanelTabParam();
                tubePanelTabParam.mEnterTemplate = panelParam.mEnterTemplate;
                tubePanelTabParam.mSlideLocalScene = panelParam.mEnterTemplate.mSlideLocalScene;
                tubePanelTabParam.mDialogType = type;
                return com.kwai.theater.component.slide.detail.panel.gridselection.GridSelectionFragment.newInstance(tubePanelTabParam);
            }
            default:
                return TubePanelFragment.newInstance(panelParam);
        }
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return SlideDetailLayouts.fragmentDetailPanel;
    }

    /**
     * Must run after layout: with a root height of 2000 and ratio 0.75, the panel gets 1500 px.
     * The plc view sits 12 dp above it (bottomMargin = 1500 + dip2px(12)), so it floats just over
     * the panel's top edge.
     */
    public final void initView(final View rootView) {
        findViewById(SlideDetailResourceIds.panelOutside).setOnClickListener(this::onCloseClicked);
        contentView = rootView.findViewById(SlideDetailResourceIds.panelContainer);
        // Gives the panel its own click listener, separate from the outside view's close handler.
        contentView.setOnClickListener(new EmptyClickListener());
        int height = (int) (rootView.getHeight() * heightRatio);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = height;
        contentView.setLayoutParams(params);

        plcView = (IAAPlcView) findViewById(SlideDetailResourceIds.iaaPlcView);
        ViewGroup.MarginLayoutParams plcParams = (ViewGroup.MarginLayoutParams) plcView.getLayoutParams();
        plcParams.bottomMargin = (int) height + ViewUtil.dip2px(plcView.getContext(), 12.0f);
        plcView.setLayoutParams(plcParams);

        // Swipe detection runs on the panel itself and is measured between down and up only. Moves
        // in between are not tracked.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            // 起始滑动点
            public float downY;
            // 抬起位置
            public float lastY;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        // Returning true on DOWN is what makes the view receive the matching UP.
                        return true;
                    case MotionEvent.ACTION_UP:
                        lastY = event.getY();
                        // More than 10 px of travel is needed either way. For example, down at 500
                        // and up at 485 is 15 px upward and expands the panel; a 6 px move does
                        // nothing but is still consumed.
                        if (downY - lastY > 10) {
                            //向上滑动
                            expandPanelAnimated();
                        } else if (lastY - downY > 10) {
                            //向下滑动
                            dismissPanel();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        // Type 2, the grid selection, gives the tab layout a translucent background. This is also
        // the type that expandPanelAnimated refuses to stretch.
        if (panelParam.mHalfScreenDialogType == 2) {
            tabView = rootView.findViewById(SlideDetailResourceIds.panelTabLayout);
            tabView.setBackgroundColor(StringUtils2.parseColor("#80000000", "#80000000"));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set through newInstance; the param is used unchecked afterwards.
        panelParam = (DetailPagePanelParam) getArguments().getSerializable("key_tube_panel_home_param");
        addBackPressable(backPressable);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeBackPressable(backPressable);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (plcView != null) {
            // Hides the plc view as the fragment goes away, whether or not the dismiss animation
            // ran.
            plcView.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PanelSwipeEvent event) {
        // Swipe events from elsewhere reuse the same expand and dismiss paths as the panel's own
        // touch listener.
        if (event.isSlideUp()) {
            expandPanelAnimated();
        } else {
            dismissPanel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTubePanelChooseEvent(EpisodeSelectEvent event) {
        // A close request dismisses only when it names no source, or names this fragment, so other
        // panels' closes are ignored.
        if (event.isClosePanel()) {
            if (event.getSourceFragment() == null || event.getSourceFragment().equals(this)) {
                dismissPanel();
            }
            return;
        } else {
            plcView.setVisibility(View.GONE);
        }
        // Hide start is reported for any selection. Hide end is reported only when the selection
        // came from this fragment, through unregisterIfSelf.
        DetailPanelNotifier.getInstance().notifyPanelHideStart(1, this);
        unregisterIfSelf(event.getSourceFragment());
        DetailInfo info = event.getDetailInfo();
        if (info == null || !CollectionUtils3.isNotEmpty(event.getDetailInfoList())) {
            return;
        }
        // A panel opened from an episode page updates that page in place with the new list,
        // selected info and episode index, instead of opening a new detail page.
        if (panelParam.mOpenFromEpisode) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SlideDataUpdateEvent(event.getDetailInfoList(), info, DetailInfoHelper.getEpisodeIndex(info)));
            return;
        }
        DetailPanelApi component = ComponentManager.getComponent(DetailPanelApi.class);
        if (component != null) {
            TubeInfo tubeInfo = info.tubeInfo;
            TubeEpisode tubeEpisode = DetailInfoHelper.getTubeEpisode(info);
            // Same fallback as the activity: the DetailInfo's episode number if valid for the
            // tube, otherwise the episode object's episodeNumber.
            int openPage = TubeEpisodeHelper.isValidEpisodeNum(DetailInfoHelper.getEpisodeNum(info), tubeInfo)
                    ? DetailInfoHelper.getEpisodeNum(info) : tubeEpisode.episodeNumber;
            component.openDetailPage(getActivity(),
                    SlideHomeParam.obtain()
                            .setClickSource(ClickSource.PANEL_DERAIL_EPISODE_SELECT)
                            .setLoadMorePositionLimit(tubeInfo)
                            .setFirstShowEpisodeNum(openPage)
                            .setExcitingClipsList(tubeInfo.excitingClipsList)
                            .setTubeId(tubeInfo.tubeId));
        }
    }

    @Override
    public void onMainStart() {

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Chosen before the post below, so initView reads the final ratio.
        if (AppConfig.tubeDetailConfig.getValue().getPanelHeightType() == 1) {
            heightRatio = 0.618f;
        } else if (AppConfig.tubeDetailConfig.getValue().getPanelHeightType() == 2) {
            heightRatio = 0.5f;
        }
        // Deferred until the view has been laid out, because initView sizes the panel from
        // rootView.getHeight(), which is zero before layout.
        view.post(new TaskRunnable() {
            @Override
            public void doTask() {
                initView(view);
                // initView still runs, but the child transaction and slide-in are skipped if the
                // fragment was detached while the task waited.
                if (DetailPanelFragment.this.isAdded()) {
                    getChildFragmentManager().beginTransaction().replace(SlideDetailResourceIds.panelContainer,
                            createTabFragment(panelParam.mHalfScreenDialogType)).commitAllowingStateLoss();
                    animShow();
                }
            }
        });
    }

    /**
     * Reports hide end to DetailPanelNotifier only when the given fragment is this one. Null or
     * foreign fragments are ignored.
     */
    public final void unregisterIfSelf(KSFragment fragment) {
        if (fragment != null && fragment.equals(DetailPanelFragment.this)) {
            DetailPanelNotifier.getInstance().notifyPanelHideEnd(1, DetailPanelFragment.this);
        }
    }

    /**
     * Safe to call before initView: when contentView is still null, hide start and end are
     * reported back to back with no animation.
     */
    public final void dismissPanel() {
        CompactUtils.setStatusBarStyle(getActivity(), Color.TRANSPARENT, false);
        if (plcView != null) {
            plcView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            // Slides the panel down by its own height; removal from DetailPanelNotifier happens on end or
            // cancel so it still runs when interrupted.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0, contentView.getHeight());
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1));
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    DetailPanelNotifier.getInstance().notifyPanelTranslate(1, valueAnimator.getAnimatedFraction(), false, DetailPanelFragment.this, contentView.getHeight());
                }
            });
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    unregisterIfSelf(DetailPanelFragment.this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    unregisterIfSelf(DetailPanelFragment.this);
                }
            });
            objectAnimator.start();
            // Reported right after start(), so listeners hear hide start after the first frame is
            // scheduled, not when the animation ends.
            DetailPanelNotifier.getInstance().notifyPanelHideStart(1, this);
        } else {
            DetailPanelNotifier.getInstance().notifyPanelHideStart(1, this);
            unregisterIfSelf(this);
        }
    }

    public final void expandPanelAnimated() {
        // Skipped when already expanded or for the grid-selection type.
        if (shown || panelParam.mHalfScreenDialogType == 2) {
            return;
        }
        plcView.setVisibility(View.GONE);
        CompactUtils.setStatusBarStyle(getActivity(), Color.TRANSPARENT, true);
        // Start height and root height are captured once, so every frame grows from the same base.
        final int contentHeight = contentView.getHeight();
        final int rootHeight = rootView.getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(contentView.getHeight(), rootHeight);
        animator.setDuration(300);
        animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                // Adds the space the half-open panel left free, scaled by fraction. With root 2000
                // and ratio 0.75, the panel starts at 1500 and reaches 1500 + 2000 × 0.25 × 1 =
                // 2000 at the end. The clamp below keeps rounding or a taller start from passing
                // the root height.
                params.height = contentHeight + (int) (rootHeight * (1.0f - heightRatio) * animation.getAnimatedFraction());
                if (params.height > rootHeight) {
                    params.height = rootHeight;
                }
                contentView.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Set only when the animation ends; an expand request during the animation passes
                // the check and starts another one.
                shown = true;
                DetailPanelNotifier.getInstance().notifyHalfToFullEnd(1, DetailPanelFragment.this);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DetailPanelNotifier.getInstance().notifyHalfToFullStart(1, DetailPanelFragment.this);
            }
        });
        animator.start();
    }

    public final void animShow() {
        // Kept invisible for one more frame so the child fragment's layout gives contentView its
        // final height before the slide-in starts from exactly that offset.
        contentView.setVisibility(View.INVISIBLE);
        contentView.post(new TaskRunnable() {
            @Override
            public void doTask() {
                contentView.setVisibility(View.VISIBLE);
                // Placed fully below its resting spot before the animator runs, so no frame shows
                // it at rest.
                contentView.setTranslationY(contentView.getHeight());
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, contentView.getHeight(), 0);
                objectAnimator.setDuration(300);
                objectAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1));
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        DetailPanelNotifier.getInstance().notifyPanelTranslate(1, valueAnimator.getAnimatedFraction(), true, DetailPanelFragment.this, contentView.getHeight());
                    }
                });
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        DetailPanelNotifier.getInstance().notifyPanelShowEnd(1, DetailPanelFragment.this, contentView.getHeight());
                        // Only type 1 binds the plc view once the panel is fully shown; other
                        // types leave it unbound.
                        if (panelParam.mHalfScreenDialogType == 1) {
                            plcView.bind(panelParam.mEnterTemplate, 1);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        DetailPanelNotifier.getInstance().notifyPanelShowStart(1, DetailPanelFragment.this);
                    }
                });
                objectAnimator.start();
            }
        });
    }
}
