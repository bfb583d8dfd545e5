/*
 * Singleton of reader UI helpers: converting dp to pixels with the reader client's display
 * density, formatting counts and reading progress for display, and placing fragments in the host
 * activity. Three placement methods swap a fragment into a fixed container view through a replace
 * transaction. The fourth shows a dialog fragment while avoiding a second copy under the same tag.
 * Each public method first consults PatchProxy and returns its result when that differs from the
 * PatchProxyResult.class sentinel.
 */
package com.kuaishou.novel.read.utils;

import android.app.Dialog;

import com.kuaishou.athena.reader_core.core.ReaderClient;
import com.kuaishou.novel.read.R;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommonUtil {

    @NotNull
    public static final CommonUtil INSTANCE = new CommonUtil();

    private CommonUtil() {
    }

    public final int dip2px(float dp) {
        Object result = PatchProxy.applyFloat(CommonUtil.class, "1", this, dp);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel; for
        // example, density 2.75 and 10dp give 27.5 + 0.5 = 28.
        return (int) ((ReaderClient.Companion.getInstance().getContext().getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    @Nullable
    public final String formatChineseCount(long count) {
        Object result = PatchProxy.applyLong(CommonUtil.class, "6", this, count);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Zero and negative counts both show as "0".
        if (count <= 0) {
            return "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        // From 10000 upward the value is shown in units of 万 (10^4), with at most one decimal
        // digit and no trailing zero. For example, 12345 becomes 1.2345 and then "1.2万", 20000
        // becomes "2万", and 123456 becomes "12.3万".
        if (count < 100000) {
            return new DecimalFormat("#.#").format(Float.valueOf(((float) count) / 10000)) + "万";
        }
        if (count < 1000000) {
            return new DecimalFormat("##.#").format(Float.valueOf(((float) count) / 10000)) + "万";
        }
        if (count < 10000000) {
            return new DecimalFormat("###.#").format(Float.valueOf(((float) count) / 10000)) + "万";
        }
        // Every count from 10,000,000 upward gets this fixed capped label.
        return "999万+";
    }

    @NotNull
    public final String formatReadPercent(int current, int total) {
        Object result = PatchProxy.applyIntInt(CommonUtil.class, "7", this, current, total);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // A zero total, or a current at or beyond the total, yields "100%", which also keeps the
        // division from using zero. Otherwise current * 100 / total is rounded half-up to two
        // decimals. For example, 1 of 3 gives 33.333… and "33.33%", and 1 of 8 gives "12.50%".
        if (total != 0 && current < total) {
            return decimalFormat.format(Float.valueOf(((float) current * 100) / total)) + "%";
        }
        return "100%";
    }

    public final void showBottomDialog(@NotNull BaseKSFragmentActivity activity, @NotNull KSFragment fragment, @NotNull String tag) {
        if (PatchProxy.applyVoidThreeRefs(activity, fragment, tag, this, CommonUtil.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // The fragment is swapped into fl_container_bottom under tag. commitAllowingStateLoss lets
        // the commit proceed even after the activity has saved its state, though the change can
        // then be lost when that state is restored.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container_bottom, fragment, tag).commitAllowingStateLoss();
    }

    public final void showChildDialog(@NotNull BaseKSFragmentActivity activity, @NotNull BaseKSDialogFragment dialogFragment, @NotNull String tag) {
        if (PatchProxy.applyVoidThreeRefs(activity, dialogFragment, tag, this, CommonUtil.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(dialogFragment, "it");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Whatever is registered under tag is looked up; anything that is not a
        // BaseKSDialogFragment counts as absent.
        KSFragment findFragmentByTag = activity.getSupportFragmentManager().findFragmentByTag(tag);
        BaseKSDialogFragment baseKSDialogFragment;
        if (findFragmentByTag instanceof BaseKSDialogFragment) {
            baseKSDialogFragment = (BaseKSDialogFragment) findFragmentByTag;
        } else {
            baseKSDialogFragment = null;
        }
        // Reuse an already attached dialog with the same tag, if any
        if (baseKSDialogFragment != null) {
            dialogFragment = baseKSDialogFragment;
        }
        Dialog dialog = dialogFragment.getDialog();
        boolean isShowing = dialog != null && dialog.isShowing();
        // A visible dialog or an already added fragment ends the call, so repeated calls with the
        // same tag keep a single instance on screen.
        if (isShowing) {
            return;
        }
        if (dialogFragment.isAdded()) {
            return;
        }
        dialogFragment.show(activity.getSupportFragmentManager(), tag);
    }

    public final void showSettingDialog(@NotNull BaseKSFragmentActivity activity, @NotNull KSFragment fragment, @NotNull String tag) {
        if (PatchProxy.applyVoidThreeRefs(activity, fragment, tag, this, CommonUtil.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Same replace-and-commit pattern as showBottomDialog, aimed at the settings panel
        // container.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.setting_panel_container, fragment, tag).commitAllowingStateLoss();
    }

    public final void showTopDialog(@NotNull BaseKSFragmentActivity activity, @NotNull KSFragment fragment, @NotNull String tag) {
        if (PatchProxy.applyVoidThreeRefs(activity, fragment, tag, this, CommonUtil.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Same replace-and-commit pattern, aimed at fl_container_top.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container_top, fragment, tag).commitAllowingStateLoss();
    }
}
