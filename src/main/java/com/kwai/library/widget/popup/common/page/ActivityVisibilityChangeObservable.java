/*
 * Visibility observable bound to one activity, constructed with true passed to the superclass. It
 * sets itself visible on subscribe and does nothing on dispose. It equals any other instance
 * wrapping an equal activity, which lets ActivityPageManager treat a second observable for the
 * same activity as a duplicate.
 */
package com.kwai.library.widget.popup.common.page;

import android.app.Activity;

import com.kwai.library.widget.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public class ActivityVisibilityChangeObservable extends VisibilityChangeObservable {
    private final Activity mActivity;

    public ActivityVisibilityChangeObservable(Activity activity) {
        super(true);
        mActivity = activity;
    }

    @Override
    public void subscribe() {
        setVisible(true);
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ActivityVisibilityChangeObservable) {
            return ((ActivityVisibilityChangeObservable) obj).mActivity.equals(mActivity);
        }
        // Objects of any other type fall back to the superclass's equality.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The hash comes from the activity alone, matching equals for two instances of this class.
        return mActivity.hashCode();
    }
}
