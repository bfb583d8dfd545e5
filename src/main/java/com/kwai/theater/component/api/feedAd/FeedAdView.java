/*
 * Declares what a component must provide to host draw/feed ads inside a fragment. Presenters are
 * attached, bound to a page name and detached. Ads are shown at a position with a slide direction
 * and an optional delay. Ad, series and detail data are updated per named page, and page errors
 * and ad events are reported by that same page name.
 */
package com.kwai.theater.component.api.feedAd;

import androidx.annotation.NonNull;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

public interface FeedAdView extends Component {

    /**
     * The presenter is annotated non-null here, while detachPresenter carries no such mark.
     */
    void attachPresenter(@NonNull Presenter presenter);

    void detachPresenter(Presenter presenter);

    /**
     * 自定义 FeedAd 所在页面的 Fragment
     */
    KSFragment getFeedFragment();

    boolean isFragmentAttached(KSFragment fragment);

    /**
     * 在指定位置展示 Fragment
     *
     * @param detailInfo 要展示的 DrawAd 数据
     * @param subPageName 指定展示 DrawAd 所属的（逻辑）页面名称 {@link SlidePage}
     * @param index 指定展示当前 DrawAd 的位置
     * @param isDirectionNext 滑动方向，true 表示向后滑动，false 表示向前滑动
     */
    void showFeedAdDetail(DetailInfo detailInfo,
                          String subPageName,
                          String pageName,
                          int index,
                          boolean isDirectionNext,
                          int delayMs,
                          String from);

    /**
     * Takes the same item, page name, index and direction as showFeedAdDetail, but no delay, page
     * name or source string.
     */
    void showDetailAd(DetailInfo detailInfo, String subPageName, int index, boolean isDirectionNext);

    /**
     * The delay here is a long, whereas showFeedAdDetail takes an int delayMs.
     */
    void showDetailWithDelay(DetailInfo detailInfo, String subPageName, int index,
            boolean isDirectionNext, long delayMs);

    /**
     * adIndex is the same kind of position that getPageNameAt and getAdCacheKey resolve.
     */
    void showPreviousAd(DetailInfo detailInfo, int adIndex, boolean isDirectionNext);

    void showNextAd(DetailInfo detailInfo, int adIndex, boolean isDirectionNext);

    void onDetailChanged(DetailInfo detailInfo);
    /**
     * 关闭 DrawAd
     */
    void clearAdViews();
    /**
     * 向 FeedAd 绑定数据
     */
    void bindPresenter(Presenter adPresenter, @SlidePage String pageName);
    /**
     * 更新广告数据
     */
    void updateTubeAd(String pageName, TubeInfo tubeInfo);

    /**
     * Has exactly the parameters of updateTubeAd, so only the method name separates an ad update
     * from this one.
     */
    void updateTubeInfo(String pageName, TubeInfo tubeInfo);

    /**
     * 更新短剧页面数据
     */
    void updateDetail(String pageName, DetailInfo detailInfo);
    /**
     * 根据位置获取 DrawAd 所属的（逻辑）页面名称
     */
    String getPageNameAt(int adIndex);
    /**
     * 根据位置获取 DrawAd 的缓存 Key
     */
    String getAdCacheKey(int adIndex);

    /**
     * Errors are keyed by the same page name used for updates and presenter binding.
     */
    void onPageError(String pageName, int errorCode);

    void reportAdEvent(String tag, String pageName);
}
