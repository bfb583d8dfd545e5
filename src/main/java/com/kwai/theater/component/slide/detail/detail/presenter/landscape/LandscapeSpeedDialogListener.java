/*
 * Keeps the landscape speed dialog and the operation bar in step. Showing the dialog posts a
 * HideOperationBarEvent with true. Dismissing it makes the presenter's operation bar container and
 * progress view visible again, then posts the same event with false.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.event.HideOperationBarEvent;
import com.kwai.theater.framework.base.compact.BaseDialogListener;

import org.greenrobot.eventbus.EventBus;

public final class LandscapeSpeedDialogListener implements BaseDialogListener {
    public final LandscapeSpeedPresenter presenter;

    public LandscapeSpeedDialogListener(LandscapeSpeedPresenter landscapeSpeedPresenter) {
        this.presenter = landscapeSpeedPresenter;
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.applyVoid(this, LandscapeSpeedDialogListener.class, "2")) {
            return;
        }
        // Both views are reached through the presenter: the container by its view tree, the
        // progress view by its caller context. The presenter's views must already be created.
        this.presenter.findViewById(R.id.operation_bar_container).setVisibility(View.VISIBLE);
        this.presenter.mCallerContext.mMilanoProgressView.show();
        // The second argument matches the one posted in onShow, so the hide and un-hide events
        // pair up.
        EventBus.getDefault().post(new HideOperationBarEvent(false, 6));
    }

    @Override
    public void onShow() {
        if (PatchProxy.applyVoid(this, LandscapeSpeedDialogListener.class, "1")) {
            return;
        }
        EventBus.getDefault().post(new HideOperationBarEvent(true, 6));
    }
}
