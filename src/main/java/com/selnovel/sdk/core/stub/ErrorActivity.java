/*
 * Shows the activity_error layout on creation and does nothing else; it holds no state.
 */
package com.selnovel.sdk.core.stub;

import android.app.Activity;
import android.os.Bundle;

import com.velrilio.sdk.R;

public class ErrorActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
    }
}
