/*
 * Holds the state that the setting panel's presenters share: the detail page context, the
 * activity, the dialog builder, the entry action and whether the compact recommendation layout is
 * used.
 */
package com.kwai.theater.component.slide.detail.photo.settingpanel;

import android.app.Activity;

import com.kwai.theater.component.slide.detail.DetailCallerContext;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;

public class SettingPanelCallerContext extends CallerContext {
    public DetailCallerContext mDetailCallerContext;
    public Activity mActivity;
    public KwaiDialogBuilder mBuilder;
    public String mEnterAction;
    public boolean mIsRecSlide;

    @Override
    public void release() {

    }
}
