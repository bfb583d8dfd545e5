/*
 * Reports a page-show event whenever the welfare page becomes visible, but only if it was opened
 * from the home page. The callback is registered on the model's pageVisibleHelper in onBind and
 * removed in onUnbind, so that helper must be set before binding.
 */
package com.kwai.theater.component.welfare.page.presenter;

import android.text.TextUtils;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.welfare.page.mvp.BaseWelfarePresenter;
import com.kwai.theater.component.welfare.page.mvp.WelfarePageModel;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;

import org.jetbrains.annotations.NotNull;

public final class WelfareVisiblePresenter extends BaseWelfarePresenter {
    @NotNull
    public final VisibleListener visibleListener = new VisibleCallback() {
        @Override
        public void onVisible() {
            // TextUtils.equals is null-safe, so a null openSource skips the report.
            if (TextUtils.equals(getPageModel(WelfareVisiblePresenter.this).openSource, "home_page")) {
                ConanReporter.reportPageShow(getPageModel(WelfareVisiblePresenter.this).item);
            }
        }
    };

    /**
     * Static accessor the anonymous callback uses to reach the outer presenter's model.
     */
    public static final WelfarePageModel getPageModel(WelfareVisiblePresenter presenter) {
        return presenter.pageModel;
    }

    @Override
    public void onBind() {
        super.onBind();
        // super.onBind must run first because it assigns pageModel.
        this.pageModel.pageVisibleHelper.registerListener(visibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Passes the same listener instance that onBind registered.
        this.pageModel.pageVisibleHelper.unregisterListener(visibleListener);
    }
}
