/*
 * Keeps the tube feed in step with login state and with playback errors. A successful login or a
 * logout reloads the feed's page list and scrolls back to the first item; a login failure does
 * nothing. When playback fails, the presenter finds every feed item with the failed video's tube
 * id, stamps it with the current time and the episode number, and redraws the list. Both listeners
 * are attached in onBind and detached in onUnbind.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter;
import com.kwai.theater.component.api.detail.listener.DetailPlayListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class TubeLoginRefreshPresenter extends TubePresenter {

    @Override
    public void onBind() {
        super.onBind();

        // The dispatcher and LoginManager are singletons, so onUnbind must remove these same
        // listener instances; otherwise they keep calling into this presenter after it is unbound.
        DetailEventDispatcher.getInstance().addPlayListener(detailListener);

        LoginManager.getInstance().addLoginListener(loginListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        DetailEventDispatcher.getInstance().removePlayListener(detailListener);

        LoginManager.getInstance().removeLoginListener(loginListener);
    }

    public LoginManager.LoginStateListener loginListener = new LoginManager.LoginStateListener() {
        @Override
        public void onLoginSuccess() {
            // Any login state change invalidates the loaded items, so the list is reloaded and
            // then scrolled to its first item.
            feedView.pageList.refresh();
            feedView.recyclerView.scrollToPosition(0);
        }

        @Override
        public void onLogout() {
            feedView.pageList.refresh();
            feedView.recyclerView.scrollToPosition(0);
        }

        @Override
        public void onLoginFailure(String errorMsg) {
        }
    };

    public final DetailPlayListener detailListener = new DetailPlayAdapter() {
        @Override
        public void onPlayError(int type, DetailInfo detailInfo) {
            PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
            TubeEpisode tubeEpisode = EpisodeHelper.getTubeEpisode(photoInfo);
            // Returns when the photo has no episode, before tubeEpisode.episodeNumber is read.
            if (!EpisodeHelper.hasTubeEpisode(photoInfo)) {
                return;
            }

            // ArrayList's copy constructor copies only references, so edits to these TubeInfo
            // objects are seen by the adapter's list too.
            List<TubeInfo> historyList = new ArrayList<>(feedView.pageList.getItems());

            boolean hasChange = false;
            // Every item with a matching tube id is updated, not just the first, so duplicates in
            // the feed all get the same time and episode.
            for (TubeInfo historyInfo : historyList) {
                if (StringUtils2.equals(
                        historyInfo.tubeId,
                        DetailInfoHelper.getTubeId(detailInfo)
                )) {
                    hasChange = true;
                    historyInfo.lastWatchTime = System.currentTimeMillis();
                    historyInfo.watchEpisodeNum = tubeEpisode.episodeNumber;
                }
            }

            // Redraws only if at least one item matched, so errors for videos outside this feed
            // cost no rebind.
            if (hasChange) {
                feedView.adapter.notifyDataSetChanged();
            }
        }
    };
}
