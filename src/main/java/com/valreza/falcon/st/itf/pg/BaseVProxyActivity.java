/*
 * Acts as a host Activity that forwards its lifecycle calls to an IActivity supplied by a subclass
 * through getOrCreateInstance. The delegate is fetched once in onCreate; if it is null, an error
 * is logged and each later callback runs only the Activity's own super behaviour.
 */
package com.valreza.falcon.st.itf.pg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import yh.FalconLog;

public class BaseVProxyActivity extends Activity {
    private IActivity activity;

    /**
     * Returns null here, so unless a subclass overrides it the Activity runs with no delegate.
     */
    public IActivity getOrCreateInstance(Context context) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getOrCreateInstance(this);
        if (null == activity) {
            FalconLog.e("oc sspcin: " + getClass().getCanonicalName());
            return;
        }

        activity.onCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null == activity) return;

        activity.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == activity) return;

        activity.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null == activity) return;

        activity.onStart();
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        if (null == activity) return;

        activity.finishActivity(requestCode);
    }

    @Override
    public void finish() {
        super.finish();
        if (null == activity) return;

        activity.finish();
    }
}
