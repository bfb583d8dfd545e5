/*
 * Wraps one DetailMediaPlayerImpl for a search result item, tying it to a DetailVideoView and the
 * item's DetailInfo. The constructor creates the player. createPlayerAndPrepare then builds a
 * HostVideoInfo from the DetailInfo (video URL, manifest and player log parameters), initializes
 * the player with it and starts asynchronous preparation. Listener registration, start, resume,
 * pause and release all forward to that same player instance, which is a public field and can also
 * be reached directly.
 */
package com.kwai.theater.component.search.result.video;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoHelper;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.core.log.Logger;

public class SearchItemPlayModule {
    private static final String TAG = "HorizontalVideoPlayModule";
    @NonNull
    private DetailInfo mAdTemplate;
    @NonNull
    public DetailMediaPlayerImpl mDetailMediaPlayerImpl;
    @NonNull
    private DetailVideoView mDetailVideoView;

    public SearchItemPlayModule(@NonNull DetailVideoView detailVideoView,
                                @NonNull DetailInfo adTemplate,
                                int pageType) {
        // If PatchProxy handles the constructor it returns true, and none of the fields below are
        // assigned.
        if (PatchProxy.applyVoidObjectObjectInt(SearchItemPlayModule.class, "1", this, detailVideoView, adTemplate, pageType)) {
            return;
        }
        mAdTemplate = adTemplate;
        mDetailVideoView = detailVideoView;
        // pageType is passed only to the player; the module keeps no copy of it.
        mDetailMediaPlayerImpl = new DetailMediaPlayerImpl(detailVideoView, pageType);
    }

    /**
     * The player exists from construction, so listeners can be registered before
     * createPlayerAndPrepare is called.
     */
    public void registerVideoPlayStateListener(VideoPlayStateListener videoPlayStateListener) {
        if (PatchProxy.applyVoidOneRefs(videoPlayStateListener, this, SearchItemPlayModule.class, "8")) {
            return;
        }
        mDetailMediaPlayerImpl.registerVideoPlayStateListener(videoPlayStateListener);
    }

    public void unRegisterVideoPlayStateListener(VideoPlayStateListener videoPlayStateListener) {
        if (PatchProxy.applyVoidOneRefs(videoPlayStateListener, this, SearchItemPlayModule.class, "9")) {
            return;
        }
        mDetailMediaPlayerImpl.unRegisterVideoPlayStateListener(videoPlayStateListener);
    }

    public void createPlayerAndPrepare() {
        if (PatchProxy.applyVoid(this, SearchItemPlayModule.class, "2")) {
            return;
        }
        Logger.d(TAG, "createPlayerAndPrepare");
        // The URL comes from getRealVideoUrl and the manifest from the photo info inside the same
        // DetailInfo, so both describe one item.
        HostVideoInfo videoInfo = HostVideoInfo.obtain()
                .setVideoUrl(getRealVideoUrl())
                .setManifest(
                        CtPhotoInfoHelper.getManifest(DetailInfoHelper.getPhotoInfo(mAdTemplate)))
                .setVideoLogParams(VideoHelper.buildKsPlayerLogParams(mAdTemplate));
        // The player gets the same DetailVideoView given at construction; preparation is started
        // right after and is not awaited here.
        mDetailMediaPlayerImpl.initMediaPlayer(
                videoInfo,
                mDetailVideoView,
                false,
                false,
                true);
        mDetailMediaPlayerImpl.prepareAsync();
    }

    private String getRealVideoUrl() {
        Object proxyResult = PatchProxy.apply(this, SearchItemPlayModule.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }

        // Reads the URL from the DetailInfo held since construction.
        return DetailInfoHelper.getVideoUrl(mAdTemplate);
    }

    public void start() {
        if (PatchProxy.applyVoid(this, SearchItemPlayModule.class, "4")) {
            return;
        }

        mDetailMediaPlayerImpl.start();
    }

    public void resume() {
        if (PatchProxy.applyVoid(this, SearchItemPlayModule.class, "5")) {
            return;
        }

        mDetailMediaPlayerImpl.resume();
    }

    public void pause() {
        if (PatchProxy.applyVoid(this, SearchItemPlayModule.class, "6")) {
            return;
        }

        mDetailMediaPlayerImpl.pause();
    }

    public void release() {
        if (PatchProxy.applyVoid(this, SearchItemPlayModule.class, "7")) {
            return;
        }

        // clear runs before release on the same player; the field is not reset, so this module
        // still holds that player object afterwards.
        mDetailMediaPlayerImpl.clear();
        mDetailMediaPlayerImpl.release();
    }
}
