/*
 * Derives log labels for the slide detail page: how the user arrived at an item, which page name
 * the item's scene maps to, and a URL package that carries that page name.
 */
package com.kwai.theater.component.slide.detail.detail.photo.utils;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.framework.core.model.ClickSource;

public class SlideLogHelper {
    /**
     * Checks run in a fixed order, so the first page wins over the auto-play slot. The item at
     * mFirstPosition reports NO_COVER_ENTER when opened from REC_LAST_VIEW and OTHER otherwise,
     * and the auto-play-next position reports AUTO_ENTER. Any other item compares pager indexes:
     * previous 3 and current 4 give SLIDE_UP, 4 then 3 give SLIDE_DOWN, and equal indexes give
     * OTHER.
     */
    public static String getEnterAction(DetailCallerContext detailCallerContext) {
        Object result = PatchProxy.applyOneRefs(detailCallerContext, null, SlideLogHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        int firstPosition = detailCallerContext.mHomePageHelper.mFirstPosition;
        int preItem = detailCallerContext.mViewPager.getPreItem();
        int currentItem = detailCallerContext.mViewPager.getCurrentItem();
        int position = detailCallerContext.mPosition;
        if (firstPosition == position) {
            if (ClickSource.REC_LAST_VIEW.equals(detailCallerContext.mHomePageHelper.mEpisodeHomeParam.mClickSource)) {
                return "NO_COVER_ENTER";
            }
            return "OTHER";
        } else if (detailCallerContext.mHomePageHelper.mAutoPlayNextPosition == position) {
            return "AUTO_ENTER";
        } else {
            return currentItem > preItem ? "SLIDE_UP" : currentItem < preItem ? "SLIDE_DOWN" : "OTHER";
        }
    }

    /**
     * detailInfo must be non-null. A missing local scene becomes UNKNOWN, which, like any unlisted
     * scene, maps to TUBE_HOT.
     */
    public static String getPageName(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, SlideLogHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        SlideLocalScene slideLocalScene = detailInfo.mSlideLocalScene;
        String slideScene = slideLocalScene != null ? slideLocalScene.mSlideScene : "UNKNOWN";
        return "EPISODE_SLIDE".equals(slideScene) ? "TUBE_PHOTO_DETAIL" : "PREVIEW_SLIDE".equals(slideScene) ? "TUBE_AUTHOR_COLLECTION_PREVIEW_PHOTO" : "DRAMA_LIST_SLIDE".equals(slideScene) ? "TUBE_PLAYLIST_PLAYER" : "LANDSCAPE_EPISODE_SLIDE".equals(slideScene) ? "TUBE_LANDSCAPE_PHOTO_DETAIL" : "GAME_SLIDE".equals(slideScene) ? "TUBE_HOME_LEISURE" : "TUBE_HOT";
    }

    public static ClientEvent.UrlPackage getUrlPackage(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, SlideLogHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (ClientEvent.UrlPackage) result;
        }
        ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
        // A null item yields an empty package with page2 left unset.
        if (detailInfo == null) {
            return urlPackage;
        }
        urlPackage.page2 = getPageName(detailInfo);
        return urlPackage;
    }
}
