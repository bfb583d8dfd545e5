/*
 * Rewrites the CDN hosts in a manifest of type T according to a dispatch strategy, and records
 * each decision and error code in a shared ManifestFilterResult. process runs a fixed chain of
 * gates: video id and params, the subclass's checkDataParams, the global config from
 * CDNDispatcherManager, its host whitelist, and the strategy and its age. As soon as one gate
 * fails, it returns the manifest untouched. When all gates pass, it picks a scene from video
 * hotness and network speed. filter then turns that scene into a target host list (hot-stream lock
 * hosts, or probability or modulo rules), and replaceHost hands the list to the subclass's
 * replaceHostInternal, which changes the manifest in place.
 */
package com.kwai.video.wayne.extend.decision;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.video.hodor.Hodor;
import com.kwai.video.wayne.extend.decision.core.IDataSourceFilter;
import com.kwai.video.wayne.player.decision.DecisionParams;
import com.kwai.video.wayne.player.util.DebugLog;
import com.kwai.video.wayne.player.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据过滤处理的接口
 * <p>
 * 主要处理Manifest数据的合法性检查，与整个过滤流程的控制
 * <p>
 * 策略数据的使用，IO的操作，决策过程中的相关的数据的转换与使用需要全部在此类对Manifest进行过滤操作
 */
public abstract class ManifestBaseFilterImp<T> implements IDataSourceFilter<T> {

    /**
     * Log tag shared by logD and logE, which prefix every message with the video id.
     */
    private static final String DECISION_TAG = "KSVodDecision";

    /**
     * @param params 过滤参数
     * @param id     id参数
     */
    public ManifestBaseFilterImp(DecisionParams params, String id) {
        // Every method here starts with the same PatchProxy check: when it yields something other
        // than PatchProxyResult.class (or true for void methods), that value is used and the body
        // below is skipped.
        if (PatchProxy.applyVoidTwoRefs(params, id, this, ManifestBaseFilterImp.class, "1")) {
            return;
        }
        // A fresh result per filter instance; process overwrites its fields as it goes, and
        // setErrorCode keeps only the last code written.
        mResult = new ManifestFilterResult();
        mParams = params;
        mVideoId = id;
    }

    /**
     * 对Manifest.mAdaptationSet进行判空合法性检查
     *
     * @param manifest
     * @return 存在数组不合法返回true，否则false
     */
    public abstract boolean checkDataParams(T manifest);

    /**
     * Public so that callers can read it through getFilterResult and subclasses can write
     * isFiltered into it.
     */
    public ManifestFilterResult mResult;
    /**
     * Null until replaceHost copies the config's whitelist into it, just before
     * replaceHostInternal runs; subclasses test each URL's host against it.
     */
    public List<String> mEnableDispatchModeHosts;

    private String mVideoId;
    private DecisionParams mParams;
    /**
     * Strategy and config are loaded in process; the private helpers below read them without null
     * checks and are reached only after process has checked both.
     */
    private CDNDispatcherStrategy mCdnDispatcherStrategy;
    private CDNDispatcherConfig mVelbeRen;

    /**
     * Mod分发
     *
     * @param bean 对应规则集
     * @return
     */
    private List<String> modDistribution(CDNDispatcherStrategy.DispatchRulesBean bean) {
        Object applyOneRefs = PatchProxy.applyOneRefs(bean, this, ManifestBaseFilterImp.class, "7");
        if (applyOneRefs != PatchProxyResult.class) {
            return (List) applyOneRefs;
        }

        //参照mVideoId ，bean.module
        //有一项不合法则代表数据非法
        //1.下表判断逻辑(局部参数)
        logD("modDistribution start");
        // Picks hosts by bucketing the numeric video id. The id must parse as a positive long, and
        // videoId % module selects the first entry whose inclusive [moduleFrom, moduleTo] range
        // holds the remainder. Example: id 12345 with module 100 gives 45, which matches a range
        // 40..49 and returns that entry's hosts.
        if (TextUtils.isEmpty(mVideoId)) {
            logE("modDistribution videoId is empty");
            setErrorCode(-1202);
            return null;
        }

        //video-算术运算前的参数合法
        long videoId;
        // An id that is not a decimal number, or that does not fit in a long, throws here and ends
        // with -1202.
        try {
            videoId = Long.parseLong(mVideoId);
        } catch (Exception e) {
            setErrorCode(-1202);
            logD("modDistribution parse exception : " + e);
            return null;
        }
        if (videoId <= 0) {
            setErrorCode(-1202);
            logD("videoId is invalid : " + videoId);
            return null;
        }

        //module-算术运算前的参数合法
        int module = bean.module;
        logD("modDistribution videoId is " + videoId + ",module is " + module);
        // module must be positive, since a zero module would make the % below throw; zero and
        // negative values both end with -1203.
        if (module > 0) {

            long result = videoId % module;
            //2.上述参数合法后，开始遍历
            for (CDNDispatcherStrategy.DispatchRulesBean.HostDispatchRatioBean data : bean.hostDispatchRatio) {
                if (data == null) {
                    continue;
                }
                int from = data.moduleFrom;
                int to = data.moduleTo;

                //3.判断
                logD("modDistribution data:from is " + from + " and to is " + to + " and result is " + result);
                // Ranges with a negative bound or with from greater than to are skipped rather
                // than failing the rule. Entries are tested in list order, so when ranges overlap
                // the earlier entry wins.
                if (from < 0 || to < 0 || from > to) {
                    continue;
                }

                if (result >= from && result <= to) {
                    logD("modDistribution match succeed , select " + from + "_" + to);
                    return data.hosts;
                }
            }
            // No range covered the remainder; null is returned, and replaceHost then records
            // -1205.
            logE("modDistribution:no matched ");
        } else {
            setErrorCode(-1203);
            logE("modDistribution invalid params:videoId is" + videoId + " module is " + module);
        }
        return null;
    }

    /**
     * 概率分发
     *
     * @param list 规则
     * @return
     */
    private List<String> probabilityDistribution(List<CDNDispatcherStrategy.DispatchRulesBean.HostDispatchRatioBean> list) {
        Object applyOneRefs = PatchProxy.applyOneRefs(list, this, ManifestBaseFilterImp.class, "8");
        if (applyOneRefs != PatchProxyResult.class) {
            return (List) applyOneRefs;
        }
        //起始值
        double start = 0;
        //总概率
        //[start,start+data,probability]
        double total = 0;
        // First pass: sums the weights, and rejects the whole list with -1201 and null if any
        // entry is null or has a negative probability. The second pass walks the cumulative sums
        // until the random draw falls below one.
        for (CDNDispatcherStrategy.DispatchRulesBean.HostDispatchRatioBean data : list) {
            //判空、参数检查
            if (data == null || data.probability < 0) {
                logE("probabilityDistribution invalid data : probability is <0 !");
                //数组存在非法数据
                setErrorCode(-1201);
                return null;
            }
            total += data.probability;
        }
        //计算得到该区间的一个值
        double ranValue = Math.random() * total;
        logD("total = " + total + " ranValue =" + ranValue);
        //遍历找到对应区间
        for (CDNDispatcherStrategy.DispatchRulesBean.HostDispatchRatioBean data : list) {
            if (data == null) {
                continue;
            }
            start += data.probability;
            if (ranValue < start) {
                logD("probabilityDistribution find the matched result");
                return data.hosts;
            }
        }
        //遍历找不到符合结果，概率
        return null;
    }

    /**
     * 获取可用的分发策略，根据规则埋点集合
     *
     * @param scene 对应场景
     * @return
     */
    private List<String> dispatchRuleDecision(int scene) {
        Object applyInt = PatchProxy.applyInt(ManifestBaseFilterImp.class, "3", this, scene);
        if (applyInt != PatchProxyResult.class) {
            return (List) applyInt;
        }
        logD("dispatchRuleDecision start and scene is " + scene);
        // Starts as an empty list, so having no rules, or no rule for this scene, yields an empty
        // list rather than null; replaceHost treats both the same way (-1205).
        List<String> result = new ArrayList<String>();
        if (mCdnDispatcherStrategy.dispatchRules == null || mCdnDispatcherStrategy.dispatchRules.size() == 0) {
            logE("dispatchRuleDecision" + "  mCdnDispatcherStrategy#dispatchRules is empty");
            logD("dispatchRuleDecision end");
            return result;
        }

        //遍历规则集（既场景数据集）
        for (CDNDispatcherStrategy.DispatchRulesBean bean : mCdnDispatcherStrategy.dispatchRules) {
            if (bean == null) {
                logE("DispatchRulesBean data is null!");
                continue;
            }
            //找到对应场景的数据集
            if (scene == bean.scene) {
                // sceneID is recorded as soon as the scene matches, even if that rule then yields
                // no hosts.
                mResult.sceneId = bean.sceneID;
                //进行参数合法性检查
                if (bean.hostDispatchRatio == null || bean.hostDispatchRatio.size() == 0) {
                    logE("hostDispatchRatio is empty");
                    break;
                }

                //判断分发策略(dispatchRatioStrategy=0，代表概率策略，1代表module策略)
                int strategy = bean.dispatchRatioStrategy;
                logD("dispatchRatioStrategy is " + strategy);
                // 0 selects a weighted random choice and 1 selects the video-id modulo rule; any
                // other value leaves result as the empty list.
                if (strategy == 0) {
                    //概率策略
                    result = probabilityDistribution(bean.hostDispatchRatio);
                    logD("decision-scene-filter-strategy is probability,and result is " + ((result != null && result.size() > 0) ? "valid" : "invalid"));
                    break;
                } else if (strategy == 1) {
                    //mod策略
                    result = modDistribution(bean);
                    logD("decision-scene-filter-strategy is mod,and result is " + ((result != null && result.size() > 0) ? "valid" : "invalid"));
                    break;
                } else {
                    logE("decision-scene-filter-strategy is null!");
                    break;
                }
            }
        }
        logD("dispatchRuleDecision end");
        return result;
    }

    /**
     * Turns a scene into target hosts and applies them. process passes 0 (hot, weak network), 1
     * (hot, fast network), 2 (cold), 3 (scene mode off) or -1 (hotness undecidable); -1 returns
     * the manifest with no replacement.
     */
    private T filter(T t, int scene) {
        Object applyObjectInt = PatchProxy.applyObjectInt(ManifestBaseFilterImp.class, "4", this, t, scene);
        if (applyObjectInt != PatchProxyResult.class) {
            return (T) applyObjectInt;
        }
        mResult.scene = scene;
        logD("filtering scene is " + scene);
        if (scene == -1) {
            return t;
        }
        List<String> finalResult = new ArrayList<>();
        List<String> lockHost = mVelbeRen.lockHostForHotStream;
        // Hot videos (scenes 0 and 1) bypass the rule table when the config lists lock hosts for
        // hot streams; lockHotHost records which path was taken.
        if ((scene == 0 || scene == 1) && lockHost != null && lockHost.size() > 0) {
            mResult.lockHotHost = 1;
            logD("decision-scene-filter goto lock-host.");
            finalResult = lockHost;
        } else {
            mResult.lockHotHost = 0;
            //根据规则埋点的数据集，拿到过滤策略
            finalResult = dispatchRuleDecision(scene);
        }
        //根据策略对数据进行替换
        replaceHost(t, finalResult);
        return t;
    }

    /**
     * 替换内部逻辑，将数据进行具体替换
     *
     * @param t options
     * @param targetHosts target hosts
     */
    public abstract void replaceHostInternal(T t, List<String> targetHosts);

    /**
     * 替换流程控制，控制整个替换的流程（做一些操作检查等操作）
     *
     * @param t options
     * @param targetHosts target hosts
     */
    private void replaceHost(T t, List<String> targetHosts) {
        if (PatchProxy.applyVoidTwoRefs(t, targetHosts, this, ManifestBaseFilterImp.class, "5")) {
            return;
        }
        // A null or empty target list stops here with -1205, which overwrites any code the rule
        // step set, such as -1201 from a negative probability.
        if (targetHosts == null || targetHosts.size() == 0) {
            setErrorCode(-1205);
            logE("target list is empty");
            return;
        }

        // Refreshes the shared whitelist field from the config before the subclass reads it. If
        // the whitelist is empty, nothing is replaced and the error code is left as it was.
        mEnableDispatchModeHosts = mVelbeRen.enableDispatchModeHosts;
        if (mEnableDispatchModeHosts == null || mEnableDispatchModeHosts.size() <= 0) {
            logE("replaceHost enableDispatchModeHosts is empty!");
        } else {
            replaceHostInternal(t, targetHosts);
            //设置错误码
            if (mResult.isFiltered == 1) {
                setErrorCode(0);
            }
        }
        logD("replaceHost isFiltered is " + mResult.isFiltered);
    }

    /**
     * 根据Url抓取host
     *
     * @param url url
     * @return host
     */
    public String getHost(String url) {
        Object applyOneRefs = PatchProxy.applyOneRefs(url, this, ManifestBaseFilterImp.class, "6");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        // Empty input gives an empty string. Otherwise the host comes from android.net.Uri and can
        // be null for a URL without an authority, so callers test the result with
        // TextUtils.isEmpty.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return "";
        }
    }

    public void logD(String msg) {
        if (PatchProxy.applyVoidOneRefs(msg, this, ManifestBaseFilterImp.class, "12")) {
            return;
        }
        DebugLog.d(DECISION_TAG, mVideoId + "-" + msg);
    }

    public void logE(String msg) {
        if (PatchProxy.applyVoidOneRefs(msg, this, ManifestBaseFilterImp.class, "11")) {
            return;
        }
        DebugLog.e(DECISION_TAG, mVideoId + "-" + msg);
    }

    @Override public T process(T manifest) {
        Object applyOneRefs = PatchProxy.applyOneRefs(manifest, this, ManifestBaseFilterImp.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (T) applyOneRefs;
        }
        //1.检查入参的合法性
        if (TextUtils.isEmpty(mVideoId) || mParams == null) {
            logE(" input params is invalid!");
            setErrorCode(-1000);
            return manifest;
        }

        //2.检查入参数据是否合法（子类重写checkDataParams方法）
        if (checkDataParams(manifest)) {
            logE(mVideoId + " AdaptationSet is invalid!");
            setErrorCode(-1001);
            return manifest;
        }

        //3.检查当前决策服务是否开启（configData#globalEnableDispatchMode）
        mVelbeRen = CDNDispatcherManager.getInstance().getVelbeRen();
        if (mVelbeRen == null) {
            logE(" velbeRen is null!");
            setErrorCode(-1002);
            return manifest;
        }
        mResult.isGlobalEnableDispatchMode = mVelbeRen.globalEnableDispatchMode ? 1 : 0;
        /*
         * isGlobalEnableDispatchMode管理 VelbeRen. 从服务器拉取数据确定是否开启CDN服务
         */
        if (mResult.isGlobalEnableDispatchMode == 0) {
            logE(mVideoId + " globalEnableDispatchMode is false!");
            setErrorCode(-1003);
            return manifest;
        }

        // The fetch request comes after mVelbeRen was read, and the checks below read fields
        // through that same reference.
        CDNDispatcherManager.getInstance().fetchVelbeRen(false);

        //4.检查下发的可选域名集合是否有效
        //mEnableDispatchModeHosts 为在服务端设置的需要决策的host。如果此时决策后的host不在该集合中，则不进行过滤转换
        List<String> enableDispatchModeHosts = mVelbeRen.enableDispatchModeHosts;
        if (enableDispatchModeHosts == null || enableDispatchModeHosts.size() == 0) {
            logE(mVideoId + " enableDispatchModeHosts size is 0!");
            setErrorCode(-1004);
            return manifest;
        }

        //5.检查策略是否合法
        mCdnDispatcherStrategy = CDNDispatcherManager.getInstance().getCDNStrategy();
        if (mCdnDispatcherStrategy == null) {
            logE(mVideoId + " mCdnDispatcherStrategy is null!");
            mResult.isStrategyValid = 0;
            setErrorCode(-1005);
            return manifest;
        }

        //6.检查当前策略是否过期，以及mEnableDispatchMode的数据是否合法

        //strategyExpireDuration 单位为秒，必须转换为毫秒
        long strategyExpireDuration = mVelbeRen.strategyExpireDuration * 1000;
        long currentTimeMs = System.currentTimeMillis();
        long localTimeStamp = mCdnDispatcherStrategy.localTimeStamp;

        // A non-positive duration stops filtering without recording a new error code.
        if (strategyExpireDuration <= 0) {
            logE("mVelbeRen.strategyExpireDuration is <=0");
            return manifest;
        }
        //如果本次过滤时间与本地时间戳的时间值 >= 下发的过期时间，则停止本次过滤
        if ((currentTimeMs - localTimeStamp) >= strategyExpireDuration) {
            logE("currentTimeMs is more than strategyExpireDurationMs:" + currentTimeMs + "_" + localTimeStamp + "_" + strategyExpireDuration);
            setErrorCode(-1007);
            return manifest;
        }
        // isStrategyValid is set to 1 only once the strategy exists and has not expired; it stays
        // 1 even if enableDispatchMode then stops the run.
        mResult.isStrategyValid = 1;
        mResult.enableDispatchMode = mCdnDispatcherStrategy.enableDispatchMode ? 1 : 0;
        if (mResult.enableDispatchMode == 0) {
            logE(mVideoId + " mCdnDispatcherStrategy#enableDispatchMode is false!");
            setErrorCode(-1006);
            return manifest;
        }

        //7.场景化判断（局部参数）
        logD("enableSceneMode is" + mCdnDispatcherStrategy.enableSceneMode);
        mResult.enableSceneMode = mCdnDispatcherStrategy.enableSceneMode ? 1 : 0;
        // With scene mode off, the scene is fixed at 3 and hotness and network are never
        // evaluated.
        if (mResult.enableSceneMode == 0) {
            return filter(manifest, 3);
        }

        //8.判断是否为热点视频(局部参数)
        //mParams.createTimeMs：视频创建的时间
        //mParams.playCount：播放次数
        int code = isHotVideo(mParams.createTimeMs, mParams.playCount);
        mResult.isHot = code;
        // Hot plus weak network gives scene 0, hot plus fast network gives 1, cold gives 2, and
        // invalid hotness data gives -1.
        if (code == 1) {//热点视频
            //9.判断网络状态(局部参数)
            Pair<Boolean, Integer> weakNetwork = isWeakNetwork(CDNDispatcherManager.getInstance().getContext());
            logD("weakNetWork is " + weakNetwork.first + " and code is " + weakNetwork.second);
            mResult.isWeak = weakNetwork.first ? 1 : 0;
            if (weakNetwork.first) {
                return filter(manifest, 0);
            }
            return filter(manifest, 1);
        } else if (code == 0) {
            return filter(manifest, 2);
        } else {
            //code==-1
            logD("process Data Invalid, " + code);
            return filter(manifest, -1);
        }
    }

    /**
     * 是否为热点视频
     *
     * @param createTimeMs
     * @param playCount
     * @return 0:非热点，1：热点，-1非法数据
     */
    private int isHotVideo(long createTimeMs, long playCount) {
        Object applyLongLong = PatchProxy.applyLongLong(ManifestBaseFilterImp.class, "9", this, createTimeMs, playCount);
        if (applyLongLong != PatchProxyResult.class) {
            return ((Number) applyLongLong).intValue();
        }
        CDNDispatcherConfig config = mVelbeRen;
        logD("isHotVideo: createTimeMs=" + createTimeMs + " playCount=" + playCount + " config=" + ((config != null) ? (config.hotVideoAge0Threshold + "_" + config.hotVideoAgeGt0Threshold) : ""));
        mResult.playCount = playCount;
        // A play count of 0 is allowed. A non-positive creation time, a negative count, a missing
        // config, a non-positive threshold, or a creation time in the future all give -1 with
        // -1101.
        if (createTimeMs <= 0 || playCount < 0) {
            logE("isHotVideo params is invalid");
            setErrorCode(-1101);
            return -1;
        }

        if (config == null || config.hotVideoAge0Threshold <= 0 || config.hotVideoAgeGt0Threshold <= 0) {
            logE("isHotVideo params is invalid");
            setErrorCode(-1101);
            return -1;
        }
        //1.当前时间与视频创建的时间差
        long currentTimeMs = System.currentTimeMillis();
        //2.时间差值必须大于0
        long delta = currentTimeMs - createTimeMs;
        if (delta < 0) {
            logE("isHotVideo current-createTimeMs is invalid");
            setErrorCode(-1101);
            return -1;
        }
        //3.视频年龄
        long videoAge = delta / (24 * 60 * 60 * 1000);
        // Whole days since creation, truncated toward zero: 47 hours gives 1.
        mResult.videoAge = videoAge;
        logD("isHotVideo videoAge is " + videoAge);
        //判断是不是热视频上限
        //视频年龄
        //      0 --> config.hotVideoAge0Threshold
        //      >0 --> config.hotVideoAgeGt0Threshold
        if (videoAge == 0) {
            //0天
            if (playCount >= config.hotVideoAge0Threshold) {
                logD("isHotVideo Age0 KSDecisionVideoType is KSDecisionVideoHot");
                return 1;
            }
        } else if (videoAge > 0) {
            // Videos a day or more old have their count averaged over age + 1 days. Example: age 3
            // with 8000 plays gives 8000 / 4 = 2000, which is hot if hotVideoAgeGt0Threshold is at
            // most 2000. Age 0 compares the raw count with hotVideoAge0Threshold instead.
            long threshold = playCount / (videoAge + 1);
            if (threshold >= config.hotVideoAgeGt0Threshold) {
                //大于0
                logD("isHotVideo AgeGt0 KSDecisionVideoType is KSDecisionVideoHot");
                return 1;
            }
        }
        logD("isHotVideo KSDecisionVideoType is KSDecisionVideoCold");
        return 0;
    }

    /**
     * 判断是否为弱网状态
     *
     * @param context context
     * @return 弱网与否，类型
     */
    private Pair<Boolean, Integer> isWeakNetwork(Context context) {
        Object applyOneRefs = PatchProxy.applyOneRefs(context, this, ManifestBaseFilterImp.class, "10");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Pair) applyOneRefs;
        }
        //context是否为空
        if (context == null) {
            logE("isWeakNetwork context is null");
            return new Pair<>(true, 2);
        }

        //mCDNConfig是否为空
        if (mVelbeRen == null) {
            logE("isWeakNetwork mVelbeRen is null ");
            return new Pair<>(true, 3);
        }

        //weakNetworkThreshold网速阈值是否合法
        if (mVelbeRen.weakNetworkThreshold <= 0) {
            logE("isWeakNetwork mVelbeRen " + mVelbeRen.weakNetworkThreshold);
            return new Pair<>(true, 4);
        }

        //当前网络是否能连接
        if (!NetworkUtils.isNetworkConnected(context)) {
            logE("isWeakNetwork network not connected");
            return new Pair<>(true, 5);
        }

        //6.获取网络类型与对应的短时带宽
        int netType = DecisionUtils.getAdaptiveNetType(context);
        // Short-term throughput in kbps for the current adaptive network type, copied into shortBW
        // for reporting.
        int shortThroughputKbps = Hodor.instance().getShortThroughputKbps(netType);
        mResult.shortBW = shortThroughputKbps;
        logD("isWeakNetwork:netType=" + netType + " shortThroughputKbps=" + shortThroughputKbps);
        // Zero is treated as unknown. Otherwise a speed equal to the threshold counts as not weak:
        // with a threshold of 1000, 1000 kbps gives (false, 1) and 999 gives (true, 7).
        if (shortThroughputKbps == 0) {
            //0   未知类型
            return new Pair<>(true, 6);
        }

        //7.网络带宽是否合法
        return shortThroughputKbps >= mVelbeRen.weakNetworkThreshold
            //判断是否属于弱网的条件：当前网速低于weakNetworkThreshold
            ? new Pair<>(false, 1) : new Pair<>(true, 7);
    }

    /**
     * Does nothing if mResult is null; otherwise it replaces the previous code, so the last call
     * decides the reported errorCode.
     */
    public void setErrorCode(int statusCode) {
        if (mResult != null) {
            mResult.errorCode = statusCode;
        }
    }


    /**
     * Returns the live result object, so later process calls on this instance change what the
     * caller holds.
     */
    @Override
    public ManifestFilterResult getFilterResult() {
        return mResult;
    }
}
