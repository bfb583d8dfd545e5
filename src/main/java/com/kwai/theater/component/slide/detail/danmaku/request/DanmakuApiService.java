/*
 * Wraps the danmaku network calls for an episode in one shared instance: polling the list,
 * posting, liking, unliking, deleting and reporting. Each public method captures its arguments in
 * an anonymous Networking subclass. Its createRequest builds the matching request class from this
 * package, and its parseData turns the response text into the result type. request then hands both
 * to the networking layer together with the caller's listener. No method returns a value, so
 * results reach the caller only through that listener. Every public method and every override
 * first offers the call to PatchProxy, and a non-sentinel result from it replaces the code below.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.PostDanmakuResponseData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton; the private constructor keeps callers on getInstance.
 */
public class DanmakuApiService {

    /**
     * Created on first use in getInstance; volatile so that under double-checked locking a thread
     * reading a non-null value also sees the finished object.
     */
    private static volatile DanmakuApiService instance;

    private DanmakuApiService() {
    }

    public static DanmakuApiService getInstance() {
        // PatchProxy returns PatchProxyResult.class as a sentinel when it has nothing to
        // substitute; any other value is returned as the instance in place of the field.
        Object result = PatchProxy.apply(null, DanmakuApiService.class, "1");
        if (result != PatchProxyResult.class) {
            return (DanmakuApiService) result;
        }
        // The outer check skips the lock once the instance exists; the inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DanmakuApiService.class) {
                if (instance == null) {
                    instance = new DanmakuApiService();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches danmaku for episodeId starting at pcursor and delivers a DanmakuInfo to
     * listenerAdapter; the pcount value comes from PollDanmakuListRequest, not from the caller.
     */
    public void danmakuPollRequest(final String episodeId, final int pcursor, final RequestListenerAdapter<IRequest, DanmakuInfo> listenerAdapter) {
        if (PatchProxy.applyVoidObjectIntObject(DanmakuApiService.class, "2", this, episodeId, pcursor, listenerAdapter)) {
            return;
        }

        // The parameters are final so the anonymous subclass can capture them; they are read when
        // createRequest runs.
        new Networking<IRequest, DanmakuInfo>() {
            @Override
            public @NonNull
            IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }
                return new PollDanmakuListRequest(episodeId, pcursor);
            }

            @Override
            public @NonNull
            DanmakuInfo parseData(final String s) throws JSONException {
                Object result = PatchProxy.applyOneRefs(s, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (DanmakuInfo) result;
                }
                // This parser does not catch errors, unlike the like, unlike, delete and report
                // parsers. An empty or malformed body makes new JSONObject throw JSONException out
                // of parseData, and Networking decides how that is reported.
                JSONObject jsonObject = new JSONObject(s);
                DanmakuInfo danmakuInfo = new DanmakuInfo();
                danmakuInfo.parseJson(jsonObject);
                return danmakuInfo;
            }
        }.request(listenerAdapter);
    }

    /**
     * Posts content at the given position. The caller passes no ids: the tube id and the episode
     * id are both read from detailInfo when createRequest runs.
     */
    public void postDanmakuRequest(final String content, final long position, final DetailInfo detailInfo, final RequestListenerAdapter<IRequest, PostDanmakuResponseData> listenerAdapter) {
        // Because of the && short-circuit, the four-argument dispatch runs only when
        // PatchProxy.isSupport is true for this class; otherwise the normal path runs.
        if (PatchProxy.isSupport(DanmakuApiService.class)
                && PatchProxy.applyVoidFourRefs(content, position, detailInfo, listenerAdapter, this, DanmakuApiService.class, "3")) {
            return;
        }
        new Networking<IRequest, PostDanmakuResponseData>() {
            @Override
            public @NonNull
            IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }
                // The tube id is read from detailInfo itself, while the episode id is read from
                // the photo info inside detailInfo.
                return new PostDanmakuRequest(content, position,
                        DetailInfoHelper.getTubeId(detailInfo),
                        CtPhotoInfoHelper.getTubeEpisodeId(DetailInfoHelper.getPhotoInfo(detailInfo)));
            }

            @Override
            public @NonNull
            PostDanmakuResponseData parseData(final String s) throws JSONException {
                Object result = PatchProxy.applyOneRefs(s, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (PostDanmakuResponseData) result;
                }
                // Parsed the same way as the poll response: there is no empty-string guard, so a
                // JSONException propagates from here.
                JSONObject jsonObject = new JSONObject(s);
                PostDanmakuResponseData postDanmakuResponseData = new PostDanmakuResponseData();
                postDanmakuResponseData.parseJson(jsonObject);
                return postDanmakuResponseData;
            }
        }.request(listenerAdapter);
    }

    /**
     * Likes the danmaku with bulletId; only the episode id is taken from detailInfo, and no tube
     * id is sent.
     */
    public void likeDanmakuRequest(final long bulletId, final DetailInfo detailInfo, final RequestListenerAdapter<IRequest, BaseResultData> listenerAdapter) {
        if (PatchProxy.isSupport(DanmakuApiService.class)
                && PatchProxy.applyVoidThreeRefs(bulletId, detailInfo, listenerAdapter, this, DanmakuApiService.class, "4")) {
            return;
        }
        new Networking<IRequest, BaseResultData>() {
            @Override
            public @NonNull
            IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }
                return new LikeDanmakuRequest(bulletId,
                        CtPhotoInfoHelper.getTubeEpisodeId(DetailInfoHelper.getPhotoInfo(detailInfo)));
            }

            @Override
            public @NonNull
            BaseResultData parseData(final String s) throws JSONException {
                Object result = PatchProxy.applyOneRefs(s, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (BaseResultData) result;
                }
                // The result object is created before parsing, so a BaseResultData is returned
                // even when the body is null, empty or not JSON.
                BaseResultData res = new BaseResultData() {
                };
                // TextUtils.isEmpty is true for both null and "", so either one skips parsing and
                // returns the unfilled object.
                if (!TextUtils.isEmpty(s)) {
                    // Catching Throwable means parseData never throws, despite its throws clause.
                    // The error is only logged, and any fields parseJson set before failing stay
                    // on the returned object.
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        res.parseJson(jsonObject);
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                }
                return res;
            }
        }.request(listenerAdapter);
    }

    /**
     * Same shape as likeDanmakuRequest; only the request class differs, and that class selects the
     * unlike address.
     */
    public void unlikeDanmakuRequest(final long bulletId, final DetailInfo detailInfo, final RequestListenerAdapter<IRequest, BaseResultData> listenerAdapter) {
        if (PatchProxy.isSupport(DanmakuApiService.class)
                && PatchProxy.applyVoidThreeRefs(bulletId, detailInfo, listenerAdapter, this, DanmakuApiService.class, "5")) {
            return;
        }
        new Networking<IRequest, BaseResultData>() {
            @Override
            public @NonNull
            IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }
                // The episode id again comes from detailInfo's photo info, as in the like and
                // delete requests.
                return new UnlikeDanmakuRequest(bulletId,
                        CtPhotoInfoHelper.getTubeEpisodeId(DetailInfoHelper.getPhotoInfo(detailInfo)));
            }

            @Override
            public @NonNull
            BaseResultData parseData(final String s) throws JSONException {
                Object result = PatchProxy.applyOneRefs(s, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (BaseResultData) result;
                }
                BaseResultData res = new BaseResultData() {
                };
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        res.parseJson(jsonObject);
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                }
                return res;
            }
        }.request(listenerAdapter);
    }

    /**
     * Deletes the danmaku with bulletId; request building and tolerant parsing match
     * likeDanmakuRequest.
     */
    public void deleteDanmakuRequest(final long bulletId, final DetailInfo detailInfo, final RequestListenerAdapter<IRequest, BaseResultData> listenerAdapter) {
        if (PatchProxy.isSupport(DanmakuApiService.class)
                && PatchProxy.applyVoidThreeRefs(bulletId, detailInfo, listenerAdapter, this, DanmakuApiService.class, "6")) {
            return;
        }
        new Networking<IRequest, BaseResultData>() {
            @Override
            public @NonNull
            IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }
                return new DeleteDanmakuRequest(bulletId,
                        CtPhotoInfoHelper.getTubeEpisodeId(DetailInfoHelper.getPhotoInfo(detailInfo)));
            }

            @Override
            public @NonNull
            BaseResultData parseData(final String s) throws JSONException {
                Object result = PatchProxy.applyOneRefs(s, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (BaseResultData) result;
                }
                BaseResultData res = new BaseResultData() {
                };
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        res.parseJson(jsonObject);
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                }
                return res;
            }
        }.request(listenerAdapter);
    }

    /**
     * Unlike the other bullet actions, the caller supplies episodeId directly rather than a
     * DetailInfo.
     */
    public void reportDanmakuRequest(final long bulletId, final String reason, final String episodeId, final RequestListenerAdapter<IRequest, BaseResultData> listenerAdapter) {
        if (PatchProxy.isSupport(DanmakuApiService.class)
                && PatchProxy.applyVoidFourRefs(bulletId, reason, episodeId, listenerAdapter, this, DanmakuApiService.class, "7")) {
            return;
        }
        new Networking<IRequest, BaseResultData>() {
            @Override
            public @NonNull
            IRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (IRequest) result;
                }
                // All three values go straight into the request with no lookup.
                return new ReportDanmakuRequest(bulletId, reason, episodeId);
            }

            @Override
            public @NonNull
            BaseResultData parseData(final String s) throws JSONException {
                Object result = PatchProxy.applyOneRefs(s, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (BaseResultData) result;
                }
                BaseResultData res = new BaseResultData() {
                };
                // Same empty-body and error handling as the like parser, so a missing or bad
                // response still yields a BaseResultData.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        res.parseJson(jsonObject);
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                }
                return res;
            }
        }.request(listenerAdapter);
    }

}
