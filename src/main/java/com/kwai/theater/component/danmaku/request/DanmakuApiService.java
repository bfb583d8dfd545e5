/*
 * Sends danmaku network calls: polling a list, posting, liking, unliking, deleting and reporting.
 * Each public method creates a one-off anonymous Networking subclass. Its createRequest builds a
 * request object from the captured arguments, its parseData turns the raw response string into a
 * result model, and the listener is handed to request(). The service keeps no state beyond its
 * lazily created single instance, so the calls are independent and may be made in any order. Poll
 * and post parse strictly and let JSON errors propagate, while the four result-only calls parse
 * leniently.
 */
package com.kwai.theater.component.danmaku.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.PostDanmakuResponseData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuApiService {
    /**
     * Marked volatile so the double-checked locking in getInstance never lets another thread see a
     * reference to a half-constructed instance.
     */
    private static volatile DanmakuApiService instance;

    private DanmakuApiService() {
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check, made under
     * the class lock, stops two threads that both saw null from each creating one.
     */
    public static DanmakuApiService getInstance() {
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
     * The cursor goes unchanged into the request body. The response must be a JSON object;
     * otherwise the JSONObject constructor throws JSONException out of parseData.
     */
    public void danmakuPollRequest(final String episodeId, final int pcursor, RequestListenerAdapter<IRequest, DanmakuInfo> requestListenerAdapter) {
        new Networking<IRequest, DanmakuInfo>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return new PollDanmakuListRequest(episodeId, pcursor);
            }

            @NonNull
            @Override
            public DanmakuInfo parseData(String responseString) throws JSONException {
                JSONObject result = new JSONObject(responseString);
                DanmakuInfo danmakuInfo = new DanmakuInfo();
                danmakuInfo.parseJson(result);
                return danmakuInfo;
            }
        }.request(requestListenerAdapter);
    }

    /**
     * mAdTemplate is read only when createRequest runs. There it supplies the tube id and, through
     * its photo info, the episode id, so the caller gives just the text and the play position.
     */
    public void postDanmakuRequest(final String text, final long playTimePosition, final CtAdTemplate mAdTemplate, RequestListenerAdapter<IRequest, PostDanmakuResponseData> requestListenerAdapter) {
        new Networking<IRequest, PostDanmakuResponseData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return new PostDanmakuRequest(text, playTimePosition, CtAdTemplateHelper.getTubeId(mAdTemplate), CtPhotoInfoHelper.getTubeEpisodeId(CtAdTemplateHelper.getPhotoInfo(mAdTemplate)));
            }

            @NonNull
            @Override
            public PostDanmakuResponseData parseData(String responseString) throws JSONException {
                JSONObject result = new JSONObject(responseString);
                PostDanmakuResponseData postDanmakuResponseData = new PostDanmakuResponseData();
                postDanmakuResponseData.parseJson(result);
                return postDanmakuResponseData;
            }
        }.request(requestListenerAdapter);
    }

    /**
     * Resolves the episode id from the template's photo info inside createRequest and delivers a
     * BaseResultData to the listener.
     */
    public void unlikeDanmakuRequest(final long bulletId, final CtAdTemplate mAdTemplate, RequestListenerAdapter<IRequest, BaseResultData> requestListenerAdapter) {
        new Networking<IRequest, BaseResultData>() {

            @NonNull
            @Override
            public IRequest createRequest() {
                return new UnlikeDanmakuRequest(bulletId,
                        CtPhotoInfoHelper.getTubeEpisodeId(CtAdTemplateHelper.getPhotoInfo(mAdTemplate)));
            }

            @NonNull
            @Override
            public BaseResultData parseData(String responseString) throws JSONException {
                BaseResultData mayBeResultData = new BaseResultData() {
                };
                // A null or empty response skips parsing, so the listener gets a BaseResultData
                // with nothing filled in rather than an exception.
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        mayBeResultData.parseJson(new JSONObject(responseString));
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                }
                return mayBeResultData;
            }
        }.request(requestListenerAdapter);
    }

    /**
     * Same lenient parsing as unlikeDanmakuRequest, but the request is built as a
     * DeleteDanmakuRequest.
     */
    public void deleteDanmakuRequest(final long bulletId, final CtAdTemplate mAdTemplate, RequestListenerAdapter<IRequest, BaseResultData> requestListenerAdapter) {
        new Networking<IRequest, BaseResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return new DeleteDanmakuRequest(bulletId,
                        CtPhotoInfoHelper.getTubeEpisodeId(CtAdTemplateHelper.getPhotoInfo(mAdTemplate)));
            }

            @NonNull
            @Override
            public BaseResultData parseData(String responseString) throws JSONException {
                BaseResultData mayBeResultData = new BaseResultData() {
                };
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        mayBeResultData.parseJson(new JSONObject(responseString));
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                }
                return mayBeResultData;
            }
        }.request(requestListenerAdapter);
    }

    /**
     * Same flow as unlikeDanmakuRequest with a LikeDanmakuRequest; an empty or malformed response
     * still yields a non-null result.
     */
    public void likeDanmakuRequest(final long bulletId, final CtAdTemplate mAdTemplate, RequestListenerAdapter<IRequest, BaseResultData> requestListenerAdapter) {
        new Networking<IRequest, BaseResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return new LikeDanmakuRequest(bulletId,
                        CtPhotoInfoHelper.getTubeEpisodeId(CtAdTemplateHelper.getPhotoInfo(mAdTemplate)));
            }

            @NonNull
            @Override
            public BaseResultData parseData(String responseString) throws JSONException {
                BaseResultData mayBeResultData = new BaseResultData() {
                };
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        mayBeResultData.parseJson(new JSONObject(responseString));
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                }
                return mayBeResultData;
            }

        }.request(requestListenerAdapter);
    }

    /**
     * Unlike the other bullet calls, the episode id comes straight from the caller instead of
     * being read from an ad template, and the reason string is forwarded unchanged.
     */
    public void reportDanmakuRequest(final long bulletId, final String reason, final String episodeId, RequestListenerAdapter<IRequest, BaseResultData> requestListenerAdapter) {
        new Networking<IRequest, BaseResultData>() {

            @NonNull
            @Override
            public IRequest createRequest() {
                return new ReportDanmakuRequest(bulletId, reason, episodeId);
            }

            @NonNull
            @Override
            public BaseResultData parseData(String responseString) throws JSONException {
                BaseResultData mayBeResultData = new BaseResultData() {
                };
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        mayBeResultData.parseJson(new JSONObject(responseString));
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                }
                return mayBeResultData;
            }
        }.request(requestListenerAdapter);
    }
}
