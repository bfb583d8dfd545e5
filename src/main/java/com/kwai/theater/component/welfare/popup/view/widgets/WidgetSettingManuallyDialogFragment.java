/*
 * Dialog that guides the user through adding a widget by hand. It embeds a BrandGuideTabFragment
 * into brand_info_root and logs a show event each time its view is built. The main button sends
 * the current activity's task to the background, logs a click and closes the dialog. The close
 * button only closes it.
 */
package com.kwai.theater.component.welfare.popup.view.widgets;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WidgetSettingManuallyDialogFragment extends BaseKSDialogFragment {

    @Nullable
    private BrandGuideTabFragment mBrandGuideTabFragment;

    @Override
    public int getLayoutId() {
        return R.layout.widget_setting_manually_dialog;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView dialogButton = (TextView) view.findViewById(R.id.widget_dialog_button);
        if (dialogButton != null) {
            dialogButton.setOnClickListener((v) -> {
                // Passing true lets the task move back even when the current activity is not the
                // root of its task.
                ActivityContext.getInstance().getCurrentOptimizeActivity().moveTaskToBack(true);
                logClick();
                dismiss();
            });
        }
        FrameLayout closeButton = (FrameLayout) view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener((v) -> {
            dismiss();
        });

        // The child fragment is kept in the field, so a rebuilt view puts the same instance back
        // instead of a fresh one.
        if (mBrandGuideTabFragment == null) {
            mBrandGuideTabFragment = new BrandGuideTabFragment();
        }
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of this transaction being lost if that state is later restored.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.brand_info_root, mBrandGuideTabFragment)
                .commitAllowingStateLoss();

        logShow();
    }

    private final void logShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName("TUBE_INFORM_COMPONENTS_POPUP"));
    }

    private final void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName("TUBE_INFORM_COMPONENTS_POPUP"));
    }
}
