/*
 * Callbacks for a banner flipper's timed switch and slide-animation ends.
 */
package com.kwai.theater.component.feedAd.banner.widget;

public interface BannerAdChangeListener {
    /**
     * 当前Banner展示时间结束,下一条准备进入;
     * 此时可以进行下一条数据的展示;
     */
    void onChange();

    void onShowEnd();

    void canShow();
}
