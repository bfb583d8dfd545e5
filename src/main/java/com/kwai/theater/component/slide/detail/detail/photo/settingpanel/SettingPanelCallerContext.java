/*
 * Carries the state that the setting panel's presenters share: the dialog builder, the detail
 * page's caller context, the entry action, the slide and orientation flags, the host activity, the
 * speed button and the root view.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;

public class SettingPanelCallerContext extends CallerContext {

    /**
     * Lets the panel presenters reach the same builder the dialog uses, for example to dismiss the
     * panel.
     */
    public KwaiDialogBuilder mBuilder;
    public DetailCallerContext mDetailCallerContext;
    public String mEnterAction;
    public boolean mIsRecSlide;
    public boolean mIsLandscape;
    public Activity mActivity;
    public TextView mSpeedBtn;
    public View mRootView;

    /**
     * Nothing is held here that needs freeing, so releasing does nothing.
     */
    @Override
    public void release() {
    }
}
