/*
 * Shows a content fragment in the half-screen bottom-sheet container and keeps the last container
 * it showed so it can be dismissed. The showHalfContainer overloads fill in defaults, parse the
 * query string into HalfContainerParams and set a fixed mask alpha and corner radius.
 * preProcessParams then clamps the height ratio and derives the absolute height in pixels.
 * buildContainerFragment creates the container and fixes its height unless drag-to-full is on, and
 * configContainerFragment attaches the target fragment and any window animation. The container is
 * then shown immediately under one fixed tag.
 */
package com.kwai.theater.api.component.web.page.half;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.web.page.half.model.HalfContainerParams;
import com.kwai.theater.api.component.web.page.half.model.HalfContainerParamsDefaultParser;
import com.kwai.theater.api.component.web.page.half.model.HalfContainerParamsParser;
import com.kwai.theater.api.core.compact.BaseKSDialogFragment;
import com.kwai.theater.api.core.compact.BaseKSFragment;
import com.kwai.theater.api.core.compact.BottomSheetFragment;
import com.kwai.theater.api.core.util.ViewUtil;

/**
 * 半屏容器控制
 */
public class HalfContainerController {
    /**
     * Fragment manager tag used for every container this controller shows.
     */
    private static final String F_TAG = "WEB_HALF_DIALOG";

    /**
     * Holds only the most recent container; showing another replaces the reference, so dismiss
     * closes only the latest.
     */
    private BaseKSDialogFragment mContainerFragment;

    /**
     * The holder idiom creates the instance when the holder class is first used, which the JVM
     * does once and thread-safely.
     */
    public static class HalfContainerControllerHolder {
        private static final HalfContainerController sInstance = new HalfContainerController();

        private HalfContainerControllerHolder() {
        }
    }

    public static HalfContainerController getInstance() {
        Object result = PatchProxy.apply(null, HalfContainerController.class, "1");
        if (result != PatchProxyResult.class) {
            return (HalfContainerController) result;
        }
        return HalfContainerControllerHolder.sInstance;
    }

    /**
     * 根据高度比例计算容器绝对高度
     */
    private void preProcessParams(FragmentActivity activity, HalfContainerParams containerParams) {
        if (PatchProxy.applyVoidTwoRefs(activity, containerParams, this, HalfContainerController.class, "5")) {
            return;
        }
        // Ratios of 1 or more become full screen with ratio 1, and negatives become 0. Full screen
        // takes the whole display height; a ratio in (0, 1] gives ratio × display height, for
        // example 0.6 × 2000 px = 1200 px; a ratio of 0 leaves mAbsoluteHeight as the parser set
        // it.
        float heightRatio = containerParams.mHeightRatio;
        if (heightRatio >= 1) {
            containerParams.mFullScreen = true;
            containerParams.mHeightRatio = 1f;

        } else if (heightRatio < 0) {
            containerParams.mHeightRatio = 0;
        }
        if (containerParams.mFullScreen) {
            containerParams.mAbsoluteHeight = ViewUtil.getDisplayHeight(activity);
        } else if (containerParams.mHeightRatio > 0 && containerParams.mHeightRatio <= 1) {
            containerParams.mAbsoluteHeight = containerParams.mHeightRatio * ViewUtil.getDisplayHeight(activity);
        }
    }

    private BaseKSDialogFragment buildContainerFragment(BaseKSFragment targetFragment, HalfContainerParams containerParams) {
        Object result = PatchProxy.applyTwoRefs(targetFragment, containerParams, this, HalfContainerController.class, "7");
        if (result != PatchProxyResult.class) {
            return (BaseKSDialogFragment) result;
        }
        BottomSheetDialogContainerFragment dialogFragment = BottomSheetDialogContainerFragment.newInstance(containerParams);
        // With drag-to-full on, no fixed height is set and the behavior's peek height sizes the
        // sheet.
        if (!containerParams.mEnableDragHalfToFull) {
            dialogFragment.setFragmentContainerHeight((int) containerParams.mAbsoluteHeight);
        }
        return configContainerFragment(dialogFragment, targetFragment, containerParams);

    }

    /**
     * 配置内容容器和目标Fragment
     */
    private BottomSheetFragment configContainerFragment(@NonNull BottomSheetDialogContainerFragment containerFragment, BaseKSFragment targetFragment, HalfContainerParams containerParams) {
        Object result = PatchProxy.applyThreeRefs(containerFragment, targetFragment, containerParams, this, HalfContainerController.class, "8");
        if (result != PatchProxyResult.class) {
            return (BottomSheetFragment) result;
        }
        // Supplies the wrapped target fragment to the container through a delegate.
        containerFragment.setFragmentDelegate(() -> {
            return targetFragment;
        });
        // Zero or negative, such as the -1 from the shortest overload, keeps the container's own
        // animation.
        if (containerParams.mWindowAnim > 0) {
            containerFragment.setCustomInOutAnimation(containerParams.mWindowAnim);
        }
        return containerFragment;
    }

    /**
     * 展示半屏对话框容器
     */
    private BaseKSDialogFragment showContainerDialog(FragmentActivity activity, BaseKSFragment targetFragment, HalfContainerParams containerParams) {
        Object result = PatchProxy.applyThreeRefs(activity, targetFragment, containerParams, this, HalfContainerController.class, "6");
        if (result != PatchProxyResult.class) {
            return (BaseKSDialogFragment) result;
        }
        // The reference is stored before showing so dismiss can reach this container.
        mContainerFragment = buildContainerFragment(targetFragment, containerParams);
        mContainerFragment.showImmediate(activity.getSupportFragmentManager(), F_TAG);
        return mContainerFragment;
    }

    /**
     * Allows state loss so it works after the activity has saved its state; it does nothing if
     * nothing was shown, and the reference is not cleared.
     */
    public void dismiss() {
        if (PatchProxy.applyVoid(this, HalfContainerController.class, "9")) {
            return;
        }
        if (mContainerFragment != null) {
            mContainerFragment.dismissAllowingStateLoss();
        }

    }

    /**
     * 工程使用的接口
     *
     * @param targetFragment   被包裹的内容fragment
     */
    public BaseKSDialogFragment showHalfContainer(String queryParams, FragmentActivity fragmentActivity, BaseKSFragment targetFragment) {
        Object result = PatchProxy.applyThreeRefs(queryParams, fragmentActivity, targetFragment, this, HalfContainerController.class, "2");
        if (result != PatchProxyResult.class) {
            return (BaseKSDialogFragment) result;
        }
        // Uses the default parser and -1, which applies no custom window animation.
        return showHalfContainer(queryParams, fragmentActivity, targetFragment, new HalfContainerParamsDefaultParser(), -1);
    }

    public BaseKSDialogFragment showHalfContainer(String queryParams,
                                                  FragmentActivity fragmentActivity,
                                                  BaseKSFragment targetFragment,
                                                  HalfContainerParamsParser paramsParser, int windowAnim) {
        if (PatchProxy.isSupport(HalfContainerController.class)) {
            Object result = PatchProxy.apply(new Object[]{queryParams, fragmentActivity, targetFragment, paramsParser, Integer.valueOf(windowAnim)}, this, HalfContainerController.class, "3");
            if (result != PatchProxyResult.class) {
                return (BaseKSDialogFragment) result;
            }
        }
        // Passes no external behavior, so in drag-to-full mode the container creates its own.
        return showHalfContainer(queryParams, fragmentActivity, targetFragment, paramsParser, windowAnim, null);

    }

    /**
     * @param queryParams      展示参数
     * @param targetFragment   被包裹的内容fragment
     * @param paramsParser     展示参数解析器
     * @param windowAnim       默认动画
     * @param behavior         bottomBehavior工具类【非空由外部控制】
     */
    public BaseKSDialogFragment showHalfContainer(String queryParams,
                                                  FragmentActivity fragmentActivity,
                                                  BaseKSFragment targetFragment,
                                                  HalfContainerParamsParser paramsParser,
                                                  int windowAnim, @Nullable ContainerBottomSheetBehavior behavior) {
        if (PatchProxy.isSupport(HalfContainerController.class)) {
            Object result = PatchProxy.apply(new Object[]{queryParams, fragmentActivity, targetFragment, paramsParser, Integer.valueOf(windowAnim), behavior}, this, HalfContainerController.class, "4");
            if (result != PatchProxyResult.class) {
                return (BaseKSDialogFragment) result;
            }
        }
        // A null parser falls back to the default one.
        if (paramsParser == null) {
            paramsParser = new HalfContainerParamsDefaultParser();
        }
        HalfContainerParams containerParams = paramsParser.parse(queryParams);
        containerParams.mWindowAnim = windowAnim;
        //这里支持外部控制 bottombehavior,不允许内部参数控制行为
        containerParams.behavior = behavior;
        // These values override whatever the parser produced: mask alpha is always 0.8 and the
        // radius is 4 dp converted to pixels, for example 12 px at density 3.
        containerParams.mMaskAlpha = 0.8f;
        containerParams.mContainerRadius = ViewUtil.dip2px(fragmentActivity, 4f);
        // Runs after parsing so the ratio is clamped and turned into pixels before the container
        // reads mAbsoluteHeight.
        preProcessParams(fragmentActivity, containerParams);
        return showContainerDialog(fragmentActivity, targetFragment, containerParams);
    }


}
