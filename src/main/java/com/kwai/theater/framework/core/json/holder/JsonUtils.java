package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.commercial.base.bidding.BiddingInfoReportMsg;
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg;
import com.kwai.theater.framework.core.commercial.base.login.TubeLoginReportMsg;
import com.kwai.theater.framework.core.commercial.base.newuser.TubeNewUserReportMsg;
import com.kwai.theater.framework.core.commercial.base.player.VideoPlayReportMsg;
import com.kwai.theater.framework.core.commercial.base.signin.TubeSignInPopupReportMsg;
import com.kwai.theater.framework.core.commercial.base.welfaretask.BindKwaiTaskStatusInfo;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WatchTubeReportMsg;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.model.StatusInfo;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.page.launch.PageLaunchMonitorInfo;
import com.kwai.theater.framework.core.threads.ThreadPoolPerfMonitorConfig;
import com.kwai.theater.framework.core.utils.FrequencyHelper;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of JSON holders by model class, filled once by {@link #registerHolder()} (the
 * registrations of the modules' *JsonUtils classes), and the put helpers that the holders write
 * with: each leaves the key out when the value is null.
 */
public class JsonUtils {
    private static final Map<Class<?>, JsonHolder> sHolders = new ConcurrentHashMap<>();
    private static volatile boolean sRegistered;

    public static Map<Class<?>, JsonHolder> getMap() {
        return sHolders;
    }

    public static JsonHolder getHolder(Class<?> cls) {
        if (!sRegistered) {
            synchronized (JsonUtils.class) {
                if (!sRegistered) {
                    sRegistered = true;
                    registerHolder();
                }
            }
        }
        return cls == null ? null : sHolders.get(cls);
    }

    /**
     * The registrations marked {@code @InvokeBy(invokerClass = JsonUtils.class, methodId =
     * "registerHolder")} (the modules' *JsonUtils classes), called here as their models come into
     * the build; first the framework's own table, {@link JsonHolderRegistry}.
     */
    @ForInvoker(methodId = "registerHolder")
    public static void registerHolder() {
        sHolders.putAll(JsonHolderRegistry.getHolderMap());
        // The first commit's own puts (its static block, before the modules) that JsonHolderRegistry
        // does not name, whose model and holder compile, in their first-commit order; the others
        // wait in JsonUtilsRest.
        sHolders.put(PageLaunchMonitorInfo.class, new PageLaunchMonitorInfoHolder());
        sHolders.put(TubeAdParam.class, new TubeAdParamHolder());
        sHolders.put(TubeSignInPopupReportMsg.class, new TubeSignInPopupReportMsgHolder());
        sHolders.put(BindKwaiTaskStatusInfo.class, new BindKwaiTaskStatusInfoHolder());
        sHolders.put(FrequencyHelper.FrequencyInfo.class, new FrequencyInfoHolder());
        sHolders.put(TubeIntoReportMsg.class, new TubeIntoReportMsgHolder());
        sHolders.put(WatchTubeReportMsg.class, new WatchTubeReportMsgHolder());
        sHolders.put(ThreadPoolPerfMonitorConfig.class, new ThreadPoolPerfMonitorConfigHolder());
        sHolders.put(BaseKCReportMsg.class, new BaseKCReportMsgHolder());
        sHolders.put(StatusInfo.class, new StatusInfoHolder());
        sHolders.put(BiddingInfoReportMsg.class, new BiddingInfoReportMsgHolder());
        sHolders.put(TubeNewUserReportMsg.class, new TubeNewUserReportMsgHolder());
        sHolders.put(TubeLoginReportMsg.class, new TubeLoginReportMsgHolder());
        sHolders.put(VideoPlayReportMsg.class, new VideoPlayReportMsgHolder());
        ComponentsComponentbaseJsonUtils.registerHolder();
        ComponentsFeaturehomeJsonUtils.registerHolder();
        ComponentsNovelhomeJsonUtils.registerHolder();
        ComponentsSearchJsonUtils.registerHolder();
        ComponentsLoginJsonUtils.registerHolder();
        ComponentsFeaturemineJsonUtils.registerHolder();
        ComponentsPushJsonUtils.registerHolder();
    }

    public static void putString(JSONObject json, String key, String value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putDouble(JSONObject json, String key, double value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putObject(JSONObject json, String key, Object value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putJsonModel(JSONObject json, String key, IJsonParse value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putList(JSONObject json, String key, List<?> value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putJsonArray(JSONObject json, String key, JSONArray value) {
        JsonHelper.putValue(json, key, value);
    }
}
