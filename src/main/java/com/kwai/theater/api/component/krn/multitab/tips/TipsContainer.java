/*
 * Plain FrameLayout whose type marks a group created to wrap a target view, so tips code can
 * recognise wrapped targets with an instanceof check.
 */
package com.kwai.theater.api.component.krn.multitab.tips;

import android.content.Context;
import android.widget.FrameLayout;

public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context) {
        super(context);
    }
}
