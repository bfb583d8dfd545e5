/*
 * Callback handed the cancel, title and finish text views for restyling.
 */
package com.kwai.theater.library.widget.timepicker.impl;

import android.widget.TextView;

public interface ITitleBarConfigListener {
    void onConfigTitleBar(TextView btnCancel, TextView tvToolbarTitle, TextView btnToolbarFinish);
}
