/*
 * Single-method contract for forwarding an activity result to a listener.
 */
package com.kwai.middleware.facerecognition;

import android.content.Intent;

public interface IActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
