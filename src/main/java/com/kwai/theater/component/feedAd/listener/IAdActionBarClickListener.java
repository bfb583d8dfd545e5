/*
 * Callback contract for clicks on an ad action bar, including its close button.
 */
package com.kwai.theater.component.feedAd.listener;

public interface IAdActionBarClickListener {

    void onAdClick(int clickPartType);

    //点击actionbar关闭按钮
    void onAdCloseClick();
}
