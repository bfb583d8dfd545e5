package com.kwai.theater.component.api.recfeed;

import android.app.Activity;
import android.content.Context;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.Components;

/**
 * Supplies the feed fragments and feed-related navigation to other modules.
 */
public interface RecFeedComponent extends Components {

    BaseKSFragment getRecFeedFragment();

    BaseKSFragment getTeenageModeChannelFragment();

    // 修改模版美播放tab的选中状态
    void updateSelectedTab(int selectedTab);

    BaseKSFragment getNovelHomeFragment();

    // 跳转绑定手机号
    void gotoBindPhone(Context context);

    /**
     * Loads data for a tube ahead of time by its id.
     */
    void preloadTube(String tubeId);

    /**
     * 发现剧场- 一级列表 - 瀑布流 cell 回调
     */
    void notifyFindDramaScrolling(int itemPos, int type);

    /** The mine page's login row: a visitor edits the visitor profile, anyone else logs in. */
    void gotoLogin(Activity activity);

    void gotoMineDownloadActivity(Context context);

    void gotoMineFavoriteActivity(Context context);

    void gotoMineBuyActivity(Context context);

    void gotoMineCollectionActivity(Context context);

    /** The drama watch history list, for the page that enterSource names. */
    BaseKSFragment getTubeHistoryFragment(String enterSource);

    /** The novel reading history list, for the page that enterSource names. */
    BaseKSFragment getNovelHistoryFragment(String enterSource);
}
