/*
 * Base for toolbar buttons: onCreate asks the subclass for its button view, appends it to the
 * bottom toolbar, shows the toolbar and routes clicks through a ClickProxy to this presenter's
 * onClick.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.theater.component.base.ClickProxy;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;

abstract public class AbsToolbarButtonPresenter extends DetailBasePresenter implements View.OnClickListener {

    public ViewGroup mButton = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.ksad_photo_detail_bottom_toolbar);

        ViewGroup buttonView = createButtonView(toolbar);
        mButton = buttonView;
        toolbar.addView(buttonView);
        toolbar.setVisibility(View.VISIBLE);

        buttonView.setOnClickListener(new ClickProxy(this));
    }

    /**
     * Must return a view with no parent, since onCreate passes it to addView; inflating with
     * attachToRoot set to false meets this.
     */
    abstract public ViewGroup createButtonView(ViewGroup toolbar);

}
