/*
 * Wraps a streaming live player controller behind the host live-player interface, so host code can
 * play a stream into a view without touching the player library types. Construction only picks a
 * reconnect handle, intLivePlayer builds the texture view and controller and must run before the
 * play, volume and query methods do anything, and destroy detaches everything. Controller
 * callbacks arrive on private adapter listeners, which convert library types such as states and
 * switch reasons into host types and fan them out to the host listener lists. Restart requests ask
 * the reconnect handle for fresh play URLs, and video size changes resize the texture view on the
 * UI thread.
 */
package com.kwai.theater.api.component.live.video;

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
import com.kwai.theater.api.component.live.longconnetion.model.LivePlayData;
import com.kwai.theater.api.component.live.utils.LiveRestartReasonUtil;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.core.util.SafeRunnable;
import com.kwai.theater.api.core.util.Utils;
import com.kwai.theater.api.host.live.IHostLivePlayer;
import com.kwai.theater.api.host.live.IPlayerReconnect;
import com.kwai.theater.api.host.live.info.HostLiveInfo;
import com.kwai.theater.api.host.live.info.HostLiveUrlSwitchReason;
import com.kwai.theater.api.host.live.info.IHostLivePlayerState;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerCompleteListener;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerErrorListener;
import com.kwai.theater.api.host.live.listener.IHostLivePlayerStateChangeListener;
import com.kwai.theater.api.host.live.listener.IHostLiveUrlSwitchListener;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.video.player.IKwaiMediaPlayer;
import com.kwai.video.waynelive.LivePlayerController;
import com.kwai.video.waynelive.LivePlayerParam;
import com.kwai.video.waynelive.LivePlayerState;
import com.kwai.video.waynelive.LiveRestartReason;
import com.kwai.video.waynelive.datasource.ILiveDatasource;
import com.kwai.video.waynelive.datasource.LiveDataSource;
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
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

public class LivePlayer implements IHostLivePlayer {
    private static final String TAG = "LivePlayerXF";
    /**
     * Reconnect handle looked up by day key in the constructor; when it is null, restarts cannot
     * fetch a new data source and stopPlay skips stopping reconnects.
     */
    @Nullable
    private IPlayerReconnect mIPlayerReconnect;
    private String mDayKey;

    /**
     * Each listener list is a CopyOnWriteArrayList, so dispatch loops iterate over a snapshot and
     * a listener may add or remove listeners during a callback without a
     * ConcurrentModificationException.
     */
    private List<IHostLivePlayerStateChangeListener> mPlayerStateChangeListenerList = new CopyOnWriteArrayList<>();
    private List<IHostLivePlayerCompleteListener> mCompleteListenerList = new CopyOnWriteArrayList<>();
    private List<IHostLivePlayerErrorListener> mErrorListenerList = new CopyOnWriteArrayList<>();
    private List<IHostLiveUrlSwitchListener> mUrlSwitchListenerList = new CopyOnWriteArrayList<>();

    /**
     * Converts each controller state with getHostState before passing it on; an exception from one
     * listener is reported and the listeners after it in the list are not called for that state.
     */
    private LivePlayerStateChangeListener mLivePlayerStateChangeListener = (newState) -> {
        try {
            Logger.i(TAG, "onStateChange newState: " + newState);
            for (IHostLivePlayerStateChangeListener listener : mPlayerStateChangeListenerList) {
                listener.onStateChange(getHostState(newState));
            }
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    };

    /**
     * Null until intLivePlayer runs and again after destroy; every public method checks it before
     * use.
     */
    private LivePlayerController mAdLivePlayModule;

    private LivePlayerCompleteListener mLivePlayerCompleteListener = () -> dispatchLiveComplete();

    /**
     * Forwards URL switch results as host reason objects, building a new copy for each listener
     * call.
     */
    private LiveUrlSwitchListener mLiveUrlSwitchListener = new LiveUrlSwitchListener() {
        @Override
        public void onUrlSwitchSuccess(@NonNull LiveUrlSwitchReason reason) {
            try {
                for (IHostLiveUrlSwitchListener listener : mUrlSwitchListenerList) {
                    listener.onUrlSwitchSuccess(getHostReason(reason));
                }
            } catch (Throwable t) {
                ApiEnv.reportException(t);
            }
        }

        @Override
        public void onUrlSwitchFail(@NonNull LiveUrlSwitchReason reason) {
            try {
                for (IHostLiveUrlSwitchListener listener : mUrlSwitchListenerList) {
                    listener.onUrlSwitchFail(getHostReason(reason));
                }
            } catch (Throwable t) {
                ApiEnv.reportException(t);
            }
        }

        // Copies the release reason, retry reason and empty-data duration field by field.
        private HostLiveUrlSwitchReason getHostReason(@NonNull LiveUrlSwitchReason reason) {
            HostLiveUrlSwitchReason res = new HostLiveUrlSwitchReason();
            res.mReleaseReason = reason.mReleaseReason;
            res.mRetryReason = reason.mRetryReason;
            res.mEmptyDataDurationMs = reason.mEmptyDataDurationMs;
            return res;
        }
    };

    /**
     * Returns false to the controller after notifying host listeners, whatever they do with the
     * error.
     */
    private LivePlayerErrorListener mLivePlayerErrorListener = (what, extra) -> {
        try {
            Logger.e(TAG, "onError what:" + what + " extra:" + extra);
            for (IHostLivePlayerErrorListener listener : mErrorListenerList) {
                listener.onError(what,extra);
            }
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
        return false;
    };

    /**
     * Only the size callback acts; the live type change is just logged.
     */
    private IKwaiMediaPlayer.OnLiveExtraInfoListener mLiveExtraListener = new IKwaiMediaPlayer.OnLiveExtraInfoListener() {
        @Override
        public void onVideoSizeChangeExtra(int width, int height) {
            Logger.d(TAG, "onVideoSizeChangeExtra width:" + width + " height:" + height);
            // Size changes can be reported off the main thread, and layout params must be changed
            // on the UI thread, so the resize is posted there.
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    transformVideoSize(width,height);
                }
            });
        }

        @Override
        public void onLiveTypeChangeExtra(int type) {
            Logger.d(TAG, "onLiveTypeChangeExtra type:" + type);
        }
    };

    private LivePlayTextureView mTextureView;
    private ViewGroup mContainer;

    /**
     * An empty or null day key is replaced by a random UUID, so such a player gets a reconnect
     * handle that no other player shares by that key.
     */
    public LivePlayer(@Nullable String dayKey) {
        if (TextUtils.isEmpty(dayKey)) {
            mDayKey = UUID.randomUUID().toString();
        } else {
            mDayKey = dayKey;
        }
        mIPlayerReconnect = HostServerProvider.getPluginDataService().getPlayerReconnect(mDayKey);
    }

    /**
     * Maps state by state; any state without a case falls back to IDLE.
     */
    private IHostLivePlayerState getHostState(LivePlayerState newState) {
        switch (newState) {
            case IDLE:
                return IHostLivePlayerState.IDLE;
            case INIT:
                return IHostLivePlayerState.INIT;
            case PREPARING:
                return IHostLivePlayerState.PREPARING;
            case PLAYING:
                return IHostLivePlayerState.PLAYING;
            case STOP:
                return IHostLivePlayerState.STOP;
            case DESTROY:
                return IHostLivePlayerState.DESTROY;
            case ERROR:
                return IHostLivePlayerState.ERROR;
            default:
                break;
        }
        return IHostLivePlayerState.IDLE;
    }

    /**
     * A non-empty multiResolutionPlayUrls JSON array takes precedence and is parsed with Gson into
     * a multi-resolution data source; otherwise the single playUrl is wrapped in one adaptation
     * URL, one adaptation set and one manifest of type OTHER, with empty or zero values for the
     * remaining fields.
     */
    private ILiveDatasource getLiveDatasource(HostLiveInfo info) {
        if (!TextUtils.isEmpty(info.multiResolutionPlayUrls)) {
            Gson gson = new Gson();
            ResolutionPlayUrls[] resolutionPlayUrls = gson.fromJson(info.multiResolutionPlayUrls, ResolutionPlayUrls[].class);
            List<ResolutionPlayUrls> resolutionPlayUrlsList = Arrays.asList(resolutionPlayUrls);
            return new MultiResolutionListDatasource(resolutionPlayUrlsList);
        }
        List<LiveAdaptiveManifest> list = new ArrayList<>();
        AdaptationSet adaptationSet = new AdaptationSet();
        AdaptationUrl adaptationUrl = new AdaptationUrl(info.playUrl, 0, 0, "", "", "", 0, false, false, false, "");
        List<AdaptationUrl> adaptationUrlList = new ArrayList<>();
        adaptationUrlList.add(adaptationUrl);
        adaptationSet.mRepresentation = adaptationUrlList;
        LiveAdaptiveManifest adaptiveManifest = new LiveAdaptiveManifest(false, new HashSet<>(), adaptationSet, LiveAdaptiveManifest.ManifestType.OTHER, false, false, "");
        list.add(adaptiveManifest);
        return new LiveManifestListDatasource(list);
    }

    /**
     * Null listeners are ignored; the same listener added twice is stored twice and notified
     * twice.
     */
    @Override
    public void addLivePlayerErrorListener(IHostLivePlayerErrorListener listener) {
        if (listener != null) {
            mErrorListenerList.add(listener);
        }
    }

    @Override
    public void addLiveUrlSwitchListener(IHostLiveUrlSwitchListener listener) {
        if (listener != null) {
            mUrlSwitchListenerList.add(listener);
        }
    }

    @Override
    public void addOnCompletionListener(IHostLivePlayerCompleteListener listener) {
        if (listener != null) {
            mCompleteListenerList.add(listener);
        }
    }

    @Override
    public void addStateChangeListener(IHostLivePlayerStateChangeListener listener) {
        if (listener != null) {
            mPlayerStateChangeListenerList.add(listener);
        }
    }

    /**
     * Host lists are cleared first, so no host listener hears the state changes that stopPlay
     * triggers; the adapters are then detached from the controller before stopping, and the
     * controller is dropped so later calls become no-ops.
     */
    @Override
    public void destroy() {
        mUrlSwitchListenerList.clear();
        mErrorListenerList.clear();
        mPlayerStateChangeListenerList.clear();
        mCompleteListenerList.clear();
        if (mAdLivePlayModule != null) {
            mAdLivePlayModule.removeStateChangeListener(mLivePlayerStateChangeListener);
            mAdLivePlayModule.removeOnCompletionListener(mLivePlayerCompleteListener);
            mAdLivePlayModule.removeLiveUrlSwitchListener(mLiveUrlSwitchListener);
            mAdLivePlayModule.removeLivePlayerErrorListener(mLivePlayerErrorListener);
            mAdLivePlayModule.removeLiveExtraListener(mLiveExtraListener);
        }
        stopPlay();
        mAdLivePlayModule = null;
    }

    /**
     * Returns 0 before intLivePlayer and after destroy.
     */
    @Override
    public long getPlayDurationMs() {
        if (mAdLivePlayModule == null) {
            return 0;
        }
        return mAdLivePlayModule.getPlayDuration();
    }

    /**
     * The container must hand out FrameLayout.LayoutParams for the texture view, because
     * transformVideoSize casts them to that type.
     */
    @Override
    public void intLivePlayer(ViewGroup container, HostLiveInfo info) throws JSONException {
        Logger.i(TAG, "intLivePlayer");
        mContainer = container;
        mTextureView = new LivePlayTextureView(ApiEnv.getAppContext());
        container.addView(mTextureView);
        LivePlayerParam livePlayerParam = new LivePlayerParam.Builder()
                .setAnchorId(info.authorId)
                .liveStreamId(info.liveStreamId)
                .build();
        mAdLivePlayModule = WayneLivePlayerFactory.createWayneLivePlayer(mTextureView, getLiveDatasource(info), livePlayerParam);
        // On a restart the controller calls this fetcher; the stream and author IDs are the ones
        // captured from the info passed at init.
        mAdLivePlayModule.setLiveDataSourceFetcher(
                (reason, fetcherListener) -> {
                    int reasonValue = LiveRestartReasonUtil.getRestartReason(reason);
                    Logger.i(TAG, "fetchDataSource, reason: " + reasonValue);
                    if (mIPlayerReconnect == null) {
                        return;
                    }
                    mIPlayerReconnect.fetchDataSource(reasonValue, info.liveStreamId, info.authorId, (response)->{
                        // An empty response or one LivePlayData cannot parse returns without
                        // calling fetcherListener, so the controller gets no new data source for
                        // that attempt.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        LivePlayData livePlayData = LivePlayData.parseJson(response);
                        if (livePlayData == null) {
                            return;
                        }
                        Logger.e(TAG, "fetchDataSource callback: " + response);
                        fetcherListener.onSucceed(getNewLiveDatasource(livePlayData));
                    });
                }
        );

        // Adapters are attached after the controller is built; destroy removes exactly these five.
        mAdLivePlayModule.addStateChangeListener(mLivePlayerStateChangeListener);
        mAdLivePlayModule.addOnCompletionListener(mLivePlayerCompleteListener);
        mAdLivePlayModule.addLiveUrlSwitchListener(mLiveUrlSwitchListener);
        mAdLivePlayModule.addLivePlayerErrorListener(mLivePlayerErrorListener);
        mAdLivePlayModule.addLiveExtraListener(mLiveExtraListener);
    }

    /**
     * Only the play URLs from the reconnect response are carried into the new data source.
     */
    private LiveDataSource getNewLiveDatasource(LivePlayData livePlayData) {
        LiveDataSource liveDataSource = new LiveDataSource();
        liveDataSource.mPlayUrls = livePlayData.playUrls;
        return liveDataSource;
    }

    @Override
    public boolean isBuffering() {
        if (mAdLivePlayModule == null) {
            return false;
        }
        return mAdLivePlayModule.isBuffering();
    }

    @Override
    public boolean isPlaying() {
        if (mAdLivePlayModule == null) {
            return false;
        }
        return mAdLivePlayModule.isPlaying();
    }

    /**
     * Removes one matching entry; a listener added twice needs two removals.
     */
    @Override
    public void removeLivePlayerErrorListener(IHostLivePlayerErrorListener listener) {
        if (listener != null) {
            mErrorListenerList.remove(listener);
        }
    }

    @Override
    public void removeLiveUrlSwitchListener(IHostLiveUrlSwitchListener listener) {
        if (listener != null) {
            mUrlSwitchListenerList.remove(listener);
        }
    }

    @Override
    public void removeOnCompletionListener(IHostLivePlayerCompleteListener listener) {
        if (listener != null) {
            mCompleteListenerList.remove(listener);
        }
    }

    @Override
    public void removeStateChangeListener(IHostLivePlayerStateChangeListener listener) {
        if (listener != null) {
            mPlayerStateChangeListenerList.remove(listener);
        }
    }

    /**
     * The integer reason is converted to the library enum before the null check, and nothing is
     * restarted if intLivePlayer has not run.
     */
    @Override
    public void restartPlay(int reason) {
        LiveRestartReason liveRestartReason = LiveRestartReasonUtil.getRestartReason(reason);
        if (mAdLivePlayModule != null){
            mAdLivePlayModule.restartPlay(liveRestartReason);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (mAdLivePlayModule == null) {
            return;
        }
        // The boolean chooses between the controller's separate mute and unMute calls.
        if (muted) {
            mAdLivePlayModule.mute();
        } else {
            mAdLivePlayModule.unMute();
        }
    }

    @Override
    public void setPlayerReleaseReason(int value) {
        if (mAdLivePlayModule != null) {
            mAdLivePlayModule.setPlayerReleaseReason(value);
        }
    }

    /**
     * Both volume values are passed to the controller unchanged.
     */
    @Override
    public void setVolume(float volume, float volume1) {
        if (mAdLivePlayModule != null) {
            mAdLivePlayModule.setVolume(volume, volume1);
        }
    }

    @Override
    public void startPlay() {
        Logger.i(TAG, "startPlay");
        if (mAdLivePlayModule != null){
            mAdLivePlayModule.startPlay();
        }
    }

    /**
     * Reconnects are stopped even when there is no controller, so a stop before init still halts
     * the reconnect handle.
     */
    @Override
    public void stopPlay() {
        Logger.i(TAG, "stopPlay");
        if (mAdLivePlayModule != null){
            mAdLivePlayModule.stopPlay();
        }
        if (mIPlayerReconnect != null) {
            mIPlayerReconnect.stopReconnect();
        }
    }

    /**
     * An exception from one completion listener is reported and skips the listeners after it.
     */
    private void dispatchLiveComplete() {
        try {
            Logger.e(TAG, "onLiveComplete");
            for (IHostLivePlayerCompleteListener listener : mCompleteListenerList) {
                listener.onLiveComplete();
            }
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    // Fits the texture view to the container; portrait video narrower than the container is scaled up to fill its width.
    private void transformVideoSize(int videoWidth, int videoHeight) {
        ViewGroup root = mContainer;
        LivePlayTextureView view = mTextureView;
        // Zero or negative video sizes leave the layout untouched. Example in a 1080x1920
        // container: a 720x1280 video gives calculateWidth 720*1920/1280 = 1080, not below 1080,
        // so the view becomes 1080x1920 centred horizontally; a 540x1280 video gives 810, below
        // 1080, so the view is 1080 wide and 1080*1920/810 = 2560 tall, centred vertically and
        // cropped top and bottom; a 1920x1080 video takes the else branch and gets 1080 wide by
        // 1080*1080/1920 = 607 tall.
        if (view != null && root != null && videoWidth > 0 && videoHeight > 0) {
            int rootW = root.getWidth();
            int rootH = root.getHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            // For portrait video this is the width at which the video fills the container height;
            // for square or landscape video it is just the container width.
            int calculateWidth = videoHeight > videoWidth ? (int) (1.0f * videoWidth * rootH / videoHeight) : rootW;
            if (videoHeight > videoWidth) {
                if (calculateWidth < rootW) {
                    params.height = rootW * rootH / calculateWidth;
                    params.width = rootW;
                    params.gravity = Gravity.CENTER_VERTICAL;
                } else {
                    params.width = calculateWidth;
                    params.height = rootH;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                }
            } else {
                params.width = rootW;
                params.height = (int) (1.0f * videoHeight * rootW / videoWidth);
                params.gravity = Gravity.CENTER_VERTICAL;
            }
            view.setLayoutParams(params);
        }
    }
}
