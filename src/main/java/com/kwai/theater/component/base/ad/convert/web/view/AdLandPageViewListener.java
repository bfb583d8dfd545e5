/*
 * Receives back and close button clicks on the landing page, with the clicked view.
 */
package com.kwai.theater.component.base.ad.convert.web.view;

import android.view.View;

public interface AdLandPageViewListener {
    void onBackBtnClicked(View view);

    void onCloseBtnClicked(View view);
}
