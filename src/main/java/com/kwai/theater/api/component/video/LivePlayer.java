/*
 * Adapts a waynelive LivePlayerController to the host IHostLivePlayer interface. intLivePlayer
 * must run first: it destroys any earlier controller, adds a new texture view to the container,
 * builds a datasource from either a JSON list of multi-resolution URLs or the single play URL,
 * creates the controller and registers four bridging listeners. Those bridges forward state
 * changes, completion, URL switches and errors to host listeners held in one slot each, so each
 * add call replaces the previous listener. Playback, volume and duration calls go straight to the
 * controller, and destroy detaches the bridges and stops it.
 */
package com.kwai.theater.api.component.video;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.kuaishou.android.live.model.AdaptationSet;
import com.kuaishou.android.live.model.AdaptationUrl;
import com.kuaishou.android.live.model.LiveAdaptiveManifest;
import com.kuaishou.android.live.model.ResolutionPlayUrls;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.host.live.IHostLivePlayer;
import com.kwai.theater.api.host.live.info.HostLiveInfo;
import com.kwai.theater.api.host.live.info.HostLiveUrlSwitchReason;
import com.kwai.theater.api.host.live.info.IHostLivePlayerState;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerCompleteListener;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerErrorListener;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerStateChangeListener;
import com.kwai.theater.api.host.live.listener.IHostLiveUrlSwitchListener;
import com.kwai.video.waynelive.LivePlayerController;
import com.kwai.video.waynelive.LivePlayerParam;
import com.kwai.video.waynelive.LivePlayerState;
import com.kwai.video.waynelive.datasource.LiveBaseDatasource;
import com.kwai.video.waynelive.datasource.LiveManifestListDatasource;
import com.kwai.video.waynelive.datasource.LiveUrlSwitchListener;
import com.kwai.video.waynelive.datasource.LiveUrlSwitchReason;
import com.kwai.video.waynelive.datasource.MultiResolutionListDatasource;
import com.kwai.video.waynelive.listeners.LivePlayerCompleteListener;
import com.kwai.video.waynelive.listeners.LivePlayerErrorListener;
import com.kwai.video.waynelive.listeners.LivePlayerStateChangeListener;
import com.kwai.video.waynelive.wayneplayer.WayneLivePlayerFactory;
import com.velbeno.gifshow.live.widget.LivePlayTextureView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class LivePlayer implements IHostLivePlayer {
    /**
     * One host listener per kind. They may be set before or after intLivePlayer, because the
     * bridges read these fields on each callback.
     */
    private IHostLivePlayerStateChangeListener mPlayerStateChangeListener;
    private IHostLivePlayerErrorListener mPlayerErrorListener;
    private IHostLivePlayerCompleteListener mPlayerCompleteListener;
    private IHostLiveUrlSwitchListener mUrlSwitchListener;
    private LivePlayerController mAdLivePlayModule;
    /**
     * Maps each controller state to the host state of the same name. Events are dropped while no
     * host state listener is set.
     */
    private final LivePlayerStateChangeListener mLivePlayerStateChangeListener = new LivePlayerStateChangeListener() {
        public void onStateChange(@NonNull LivePlayerState state) {
            if (mPlayerStateChangeListener != null) {
                switch (state) {
                    case IDLE:
                        mPlayerStateChangeListener.onStateChange(IHostLivePlayerState.IDLE);
                        break;
                    case INIT:
                        mPlayerStateChangeListener.onStateChange(IHostLivePlayerState.INIT);
                        break;
                    case PREPARING:
                        mPlayerStateChangeListener.onStateChange(IHostLivePlayerState.PREPARING);
                        break;
                    case PLAYING:
                        mPlayerStateChangeListener.onStateChange(IHostLivePlayerState.PLAYING);
                        break;
                    case STOP:
                        mPlayerStateChangeListener.onStateChange(IHostLivePlayerState.STOP);
                        break;
                    case ERROR:
                        mPlayerStateChangeListener.onStateChange(IHostLivePlayerState.ERROR);
                        break;
                    case DESTROY:
                        mPlayerStateChangeListener.onStateChange(IHostLivePlayerState.DESTROY);
                        break;
                }
            }
        }
    };
    private final LivePlayerCompleteListener mLivePlayerCompleteListener = new LivePlayerCompleteListener() {
        public void onLiveComplete() {
            if (mPlayerCompleteListener != null) {
                mPlayerCompleteListener.onLiveComplete();
            }
        }
    };
    private final LiveUrlSwitchListener mLiveUrlSwitchListener = new LiveUrlSwitchListener() {

        // Copies the release reason, retry reason and empty-data duration into a new host object
        // on every callback.
        private HostLiveUrlSwitchReason getHostReason(LiveUrlSwitchReason reason) {
            HostLiveUrlSwitchReason result = new HostLiveUrlSwitchReason();
            result.mReleaseReason = reason.mReleaseReason;
            result.mRetryReason = reason.mRetryReason;
            result.mEmptyDataDurationMs = reason.mEmptyDataDurationMs;
            return result;
        }

        @Override
        public void onUrlSwitchFail(@NonNull LiveUrlSwitchReason switchReason) {
            if (mUrlSwitchListener != null) {
                mUrlSwitchListener.onUrlSwitchFail(getHostReason(switchReason));
            }
        }

        @Override
        public void onUrlSwitchSuccess(@NonNull LiveUrlSwitchReason switchReason) {
            if (mUrlSwitchListener != null) {
                mUrlSwitchListener.onUrlSwitchSuccess(getHostReason(switchReason));
            }
        }
    };
    private final LivePlayerErrorListener mLivePlayerErrorListener = new LivePlayerErrorListener() {
        // Forwards both codes unchanged, and returns false whether or not a host listener is set.
        public boolean onError(int what, int extra) {
            if (mPlayerErrorListener != null) {
                mPlayerErrorListener.onError(what, extra);
            }
            return false;
        }
    };


    @Override
    public void addLivePlayerErrorListener(IHostLivePlayerErrorListener listener) {
        this.mPlayerErrorListener = listener;
    }

    @Override
    public void addLiveUrlSwitchListener(IHostLiveUrlSwitchListener listener) {
        this.mUrlSwitchListener = listener;
    }

    @Override
    public void addOnCompletionListener(IHostLivePlayerCompleteListener listener) {
        this.mPlayerCompleteListener = listener;
    }

    @Override
    public void addStateChangeListener(IHostLivePlayerStateChangeListener listener) {
        this.mPlayerStateChangeListener = listener;
    }

    @Override
    public void destroy() {
        // Detaches the callbacks, then stops and releases the controller and clears it, so a later
        // destroy call does nothing.
        if (mAdLivePlayModule != null) {
            mAdLivePlayModule.removeStateChangeListener(mLivePlayerStateChangeListener);
            mAdLivePlayModule.removeOnCompletionListener(mLivePlayerCompleteListener);
            mAdLivePlayModule.removeLiveUrlSwitchListener(mLiveUrlSwitchListener);
            mAdLivePlayModule.removeLivePlayerErrorListener(mLivePlayerErrorListener);
            mAdLivePlayModule.stopPlay();
            mAdLivePlayModule = null;
        }
    }

    @Override
    public long getPlayDurationMs() {
        // Dereferences the controller directly, so it throws NullPointerException before
        // intLivePlayer or after destroy. setMuted, setVolume, startPlay and stopPlay share this
        // precondition.
        return mAdLivePlayModule.getPlayDuration();
    }

    /**
     * Scales the view to cover the container at the video's aspect ratio, starting from the video
     * width at container height. For a 608x1280 video in a 1080x1920 container that width is 912,
     * which is less than 1080, so the width becomes 1080 and the height 1920*1080/912 = 2273 by
     * integer division, centered vertically. In a 720x1920 container 912 is not less, so the width
     * is 912 and the height 1920, centered horizontally.
     */
    private void transformVideoSize(@Nullable LivePlayTextureView textureView, int videoWidth, int videoHeight, int containerWidth, int containerHeight) {
        // The cast needs FrameLayout.LayoutParams, so the container passed to intLivePlayer must
        // generate that type for added views, as a FrameLayout does.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        if ((int)(1.0F * (float)videoWidth * (float)containerHeight / (float)videoHeight) < containerWidth) {
            layoutParams.height = (containerHeight * containerWidth) / (int)(1.0F * (float)videoWidth * (float)containerHeight / (float)videoHeight);
            layoutParams.width = containerWidth;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            layoutParams.width = (int)(1.0F * (float)videoWidth * (float)containerHeight / (float)videoHeight);
            layoutParams.height = containerHeight;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        textureView.setLayoutParams(layoutParams);
    }

    @Override
    public void intLivePlayer(ViewGroup container, HostLiveInfo hostLiveInfo) throws JSONException {
        // Destroying first detaches the bridges from any earlier controller and stops it before a
        // new one is built.
        destroy();
        final LivePlayTextureView livePlayTextureView = new LivePlayTextureView(ApiEnv.getAppContext());
        container.addView(livePlayTextureView);
        // Posted so the sizing reads the container's width and height on a later pass of the main
        // loop, after the new view has been added and layout has had a chance to run.
        container.post(new Runnable() {
            public void run() {
                // A fixed 608 by 1280 size sets the aspect, not the stream's own size.
                transformVideoSize(livePlayTextureView, 608, 1280, container.getWidth(), container.getHeight());
            }
        });
        LivePlayerParam livePlayerParam = new LivePlayerParam.Builder().setAnchorId(hostLiveInfo.authorId).liveStreamId(hostLiveInfo.liveStreamId).build();
        LiveBaseDatasource datasource;
        // A non-empty multiResolutionPlayUrls is parsed by Gson as a JSON array of
        // ResolutionPlayUrls. Otherwise playUrl alone is used.
        if (!TextUtils.isEmpty(hostLiveInfo.multiResolutionPlayUrls)) {
            ResolutionPlayUrls[] urls = (new Gson()).fromJson(hostLiveInfo.multiResolutionPlayUrls, ResolutionPlayUrls[].class);
            datasource = new MultiResolutionListDatasource(Arrays.asList(urls));
        } else {
            // The single URL is wrapped as the only representation in one adaptation set, inside a
            // one-item manifest list. The other constructor arguments are zero, empty or false.
            List<LiveAdaptiveManifest> representations2 = new ArrayList<>();
            AdaptationSet adaptationSet2 = new AdaptationSet();
            AdaptationUrl url2 = new AdaptationUrl(hostLiveInfo.playUrl, 0L, 0L, "", "", "", 0, false, false, false, "");
            List<AdaptationUrl> urls2 = new ArrayList<>();
            urls2.add(url2);
            adaptationSet2.mRepresentation = urls2;
            LiveAdaptiveManifest manifest2 = new LiveAdaptiveManifest(false, new HashSet<>(),adaptationSet2, LiveAdaptiveManifest.ManifestType.OTHER, false, false, "");
            representations2.add(manifest2);
            datasource = new LiveManifestListDatasource(representations2);
        }
        // The listeners are added after creation, and destroy removes these same four instances.
        mAdLivePlayModule = WayneLivePlayerFactory.createWayneLivePlayer(livePlayTextureView, datasource, livePlayerParam);
        mAdLivePlayModule.addStateChangeListener(mLivePlayerStateChangeListener);
        mAdLivePlayModule.addOnCompletionListener(mLivePlayerCompleteListener);
        mAdLivePlayModule.addLiveUrlSwitchListener(mLiveUrlSwitchListener);
        mAdLivePlayModule.addLivePlayerErrorListener(mLivePlayerErrorListener);
    }

    @Override
    public void setMuted(boolean z) {
        // true mutes and false unmutes.
        if (z) {
            mAdLivePlayModule.mute();
        } else {
            mAdLivePlayModule.unMute();
        }
    }

    @Override
    public void setVolume(float v, float v1) {
        mAdLivePlayModule.setVolume(v, v1);
    }

    @Override
    public void startPlay() {
        mAdLivePlayModule.startPlay();
    }

    @Override
    public void stopPlay() {
        mAdLivePlayModule.stopPlay();
    }


}
