/*
 * Base for toolbar buttons. In onCreate it finds the bottom toolbar, asks the subclass for a
 * button view, appends that view to the toolbar, shows the toolbar and sends clicks to the
 * subclass's onClick. If the toolbar is absent, none of this happens and mButton stays null.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;

public abstract class AbsToolbarButtonPresenter extends DetailBasePresenter implements View.OnClickListener {
    public ViewGroup mButton;

    public AbsToolbarButtonPresenter() {
        if (PatchProxy.applyVoid(this, AbsToolbarButtonPresenter.class, "1")) {
            return;
        }
        this.mButton = null;
    }

    /**
     * Receives the toolbar as a parent for inflation. The returned view must not already be
     * attached, since onCreate adds it itself.
     */
    public abstract ViewGroup createButtonView(ViewGroup viewCreate);

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, AbsToolbarButtonPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        LinearLayout findViewById = (LinearLayout) findViewById(R.id.ksad_photo_detail_bottom_toolbar);
        if (findViewById != null) {
            LinearLayout layoutCreate = findViewById;
            this.mButton = createButtonView(layoutCreate);
            // addView appends, so buttons appear in the order their presenters' onCreate runs.
            layoutCreate.addView(this.mButton);
            layoutCreate.setVisibility(View.VISIBLE);
            // Clicks are wrapped in DuplicatedClickListener, which is constructed with this
            // presenter as the delegate.
            this.mButton.setOnClickListener(new DuplicatedClickListener(this));
        }
    }
}
