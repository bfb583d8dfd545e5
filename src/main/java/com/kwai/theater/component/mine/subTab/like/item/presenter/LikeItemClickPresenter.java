/*
 * Makes each liked-item card clickable. A click opens the detail page through the DetailPanelApi
 * component, starting at the liked episode and passing the item's clips list and tube id. After
 * that it reports a click event. The listener is set on the root view once, through a
 * SafeClickListener wrapper.
 */
package com.kwai.theater.component.mine.subTab.like.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.mine.subTab.like.item.mvp.LikeEpisodeItem;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;

public class LikeItemClickPresenter extends LikeEpisodeItem implements View.OnClickListener {
    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is set at creation rather than per bind. It reads holder.data when the
        // click happens, so it always acts on the item currently bound.
        getRootView().setOnClickListener(new SafeClickListener(this));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    @Override
    public void onClick(View v) {
        // The component is looked up on every click. The first episode shown is the one the user
        // liked, taken from likeEpisodeNumber.
        ComponentManager.getComponent(DetailPanelApi.class).openDetailPage(
                getActivity(),
                SlideHomeParam.obtain()
                        .setClickSource(ClickSource.LIKE_PAGE)
                        .setFirstShowEpisodeNum(holder.data.likeEpisodeNumber)
                        .setExcitingClipsList(holder.data.excitingClipsList)
                        .setTubeId(holder.data.tubeId)
        );
        // The report runs only after openDetailPage returns. If opening throws, no click is
        // logged.
        reportPlayClick();
    }

    public final void reportPlayClick() {
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanRequestParams.obtain()
                        .setTubeId(holder.data.tubeId)
                        .setKindId(holder.position + 1)
                        .setLlsid(holder.data.llsid)
                        .setCoverUrl("FEED")
                        .setSchemeUrl(holder.data.name)
                        .setPageSize("LIKE")
                        .toJsonString())
        );
    }


}
