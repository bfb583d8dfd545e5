/*
 * Copies the incoming intent's data URI and extras into a new intent for HomeActivity, then
 * finishes at once.
 */
package com.kwai.theater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.core.constant.ApiEnv;

//统一scheme跳转
public class SchemeActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, SchemeActivity.class, "1")) {
            return;
        }
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            Uri data = intent.getData();
            Intent newIntent = new Intent(this, HomeActivity.class);
            newIntent.setData(data);
            newIntent.putExtras(intent);
            // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task, removes the
            // activities above it and delivers the intent to that instance.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(newIntent);
        } catch (Throwable throwable) {
            ApiEnv.reportException(throwable);
        }
        // Runs whether or not forwarding succeeded, so this activity does not stay on screen.
        finish();
    }

    /**
     * Back presses are ignored during the short time it is shown.
     */
    @Override
    public void onBackPressed() {
    }
}
