package com.valreza.falcon.st.itf.pg;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Falcon security SDK's activity delegate: the calls that BaseVProxyActivity
 * forwards to it from its lifecycle.
 */
public interface IActivity {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onDestroy();

    void finishActivity(int requestCode);

    void finish();
}
