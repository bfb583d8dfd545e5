/*
 * Visibility source tied to one Activity: it starts visible, subscribe calls setVisible(true)
 * again, and dispose has nothing to release. Equality and hash depend only on the Activity, so
 * ActivityPageManager treats two instances for the same Activity as one registration and skips the
 * second.
 */
package com.kwai.theater.framework.popup.common.page;

import android.app.Activity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;

/**
 * Class description：
 * Activity 页面可见性变化
 */
@API(level = APIAccessLevel.PUBLIC)
public class ActivityVisibilityChangeObservable extends VisibilityChangeObservable {
    private final Activity mActivity;

    public ActivityVisibilityChangeObservable(Activity activity) {
        super(true);
        this.mActivity = activity;
    }

    @Override
    public boolean equals(Object data) {
        Object result = PatchProxy.applyOneRefs(data, this, ActivityVisibilityChangeObservable.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Against another instance of this class only the Activities are compared; any other
        // object falls back to the parent's equals.
        if (data instanceof ActivityVisibilityChangeObservable) {
            return ((ActivityVisibilityChangeObservable) data).mActivity.equals(mActivity);
        } else {
            return super.equals(data);
        }
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this, ActivityVisibilityChangeObservable.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Matches equals, so instances with equal Activities also hash alike.
        return mActivity.hashCode();
    }

    @Override
    public void dispose() {
        // do nothing
    }

    @Override
    public void subscribe() {
        if (PatchProxy.applyVoid(this, ActivityVisibilityChangeObservable.class, "1")) {
            return;
        }
        setVisible(true);
    }
}
