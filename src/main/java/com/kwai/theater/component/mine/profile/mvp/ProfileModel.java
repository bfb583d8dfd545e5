/*
 * Holds the state shared by profile presenters: the hosting fragment, two TubeUserInfo fields
 * (userInfo and cachedUserInfo) and a visibility helper. release frees the helper only when one is
 * set.
 */
package com.kwai.theater.component.mine.profile.mvp;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.mvp.BaseModel;

public class ProfileModel extends BaseModel {
    public BaseFragment fragment;
    public TubeUserInfo userInfo;
    public TubeUserInfo cachedUserInfo;

    public VisibleHelper visibleWidget;

    @Override
    public void release() {
        if (visibleWidget != null) {
            visibleWidget.release();
        }
    }
}
