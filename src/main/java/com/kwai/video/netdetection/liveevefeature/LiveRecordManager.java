/*
 * Collects live-playback reports into two fixed-size static queues. It then packs a snapshot of
 * them, along with play and download records taken from PlayRecordManager, into a JSON object for
 * upload. collectHistoryInfoFromSliceReport parks all_pl_done and input_open on the instance, and
 * the next report flagged last_report_flag=1 copies them into a history entry. savePredictInfo
 * must run before uploadPredictInfo, because the load methods only return what the save methods
 * stored on this instance. The static fields are shared by every instance, and
 * getAndUpdatePredictDurationScore locks on the class while it prunes the score map.
 */
package com.kwai.video.netdetection.liveevefeature;

import com.kwai.video.netdetection.evefeature.AwesomeDownloadInfo;
import com.kwai.video.netdetection.evefeature.EveNoSeqFeatures;
import com.kwai.video.netdetection.evefeature.PlayRecordInfo;
import com.kwai.video.netdetection.evefeature.PlayRecordManager;
import com.kwai.video.player.pragma.DebugLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRecordManager {
    private static final int QUEUE_SIZE = 20;
    /**
     * Number of newest entries savePredictInfo takes from each of its four record sources.
     */
    public static final int LIVE_PLAYER_EVE_RECORD_CNT = 10;
    private static PlayRecordManager.FixedLinkedList<LivePlayRecordSliceInfo> livePlayRecordSliceInfoQueue;
    private static PlayRecordManager.FixedLinkedList<LivePlayRecordHistoryInfo> livePlayRecordHistoryInfoQueue;
    /**
     * saveLocalVodEveNoSeqFeatures stores this same object reference, not a copy, so field changes
     * made to it later also appear in the uploaded snapshot.
     */
    public static EveNoSeqFeatures CurrentEveNoSeqFeatures = new EveNoSeqFeatures();
    /**
     * Keyed by session id; getAndUpdatePredictDurationScore replaces the whole map with a pruned
     * copy rather than removing entries in place.
     */
    public static Map<Long, List<Double>> predictDurationScore = new ConcurrentHashMap<>();
    /**
     * Set to the largest key below the last queried session, or -1 when there is none.
     */
    public static Long lastVodSessionId = -1L;
    public static int network_type = 0;

    private EveNoSeqFeatures localVodEveNoSeqFeatures;
    private LiveEveNoSeqFeatures localLiveEveNoSeqFeatures;
    private List<LivePlayRecordSliceInfo> localNPlayRecordSliceInfo;
    private List<LivePlayRecordHistoryInfo> localNPlayRecordHistoryInfo;
    private List<PlayRecordInfo> localNPlayRecordInfo;
    private List<AwesomeDownloadInfo> localAwesomeDownloadInfo;

    /**
     * Holds step timings from the latest slice report until a final report copies them into a
     * history entry and resets them.
     */
    public LivePlayRecordHistoryInfo historyInfoFromSliceData;

    static {
        livePlayRecordSliceInfoQueue = new PlayRecordManager.FixedLinkedList<LivePlayRecordSliceInfo>(QUEUE_SIZE);
        livePlayRecordHistoryInfoQueue = new PlayRecordManager.FixedLinkedList<LivePlayRecordHistoryInfo>(QUEUE_SIZE);
    }

    public LiveRecordManager() {
        historyInfoFromSliceData = new LivePlayRecordHistoryInfo();
    }

    public static void addLivePlayRecordSliceInfo(LivePlayRecordSliceInfo livePlayRecordSliceInfo) {
        livePlayRecordSliceInfoQueue.addFirst(livePlayRecordSliceInfo);
    }

    public static void addLivePlayRecordHistoryInfoQueue(LivePlayRecordHistoryInfo livePlayRecordHistoryInfo) {
        livePlayRecordHistoryInfoQueue.addFirst(livePlayRecordHistoryInfo);
    }

    // Returns the scores of the newest session older than vsessionId and keeps only sessions from vsessionId on.
    public static List<Double> getAndUpdatePredictDurationScore(long vsessionId) {
        // Example: with keys 3, 5 and 8 and vsessionId 6, previousResult holds 3 and 5, and
        // lastVodSessionId becomes 5, whose list is returned. Afterwards only 8 stays in the map,
        // and a key equal to vsessionId would also stay. Session 3 is dropped without being
        // returned.
        synchronized (LiveRecordManager.class) {
            if (predictDurationScore == null) {
                return null;
            }
            Map<Long, List<Double>> previousResult = new HashMap<>();
            for (Map.Entry<Long, List<Double>> entry : predictDurationScore.entrySet()) {
                if (entry.getKey() < vsessionId) {
                    previousResult.put(entry.getKey(), entry.getValue());
                }
            }
            // Starting at -1 means keys below -1 are never picked, and when no key is smaller than
            // vsessionId, lastVodSessionId stays -1.
            Long maxKey = -1L;
            for (Long key : previousResult.keySet()) {
                if (key > maxKey) {
                    maxKey = key;
                }
            }
            lastVodSessionId = maxKey;
            List<Double> currentList = previousResult.get(lastVodSessionId);

            // Builds a new map and swaps the field, so callers holding the old map keep seeing
            // every entry.
            Map<Long, List<Double>> updatedResult = new ConcurrentHashMap<>();
            for (Map.Entry<Long, List<Double>> entry : predictDurationScore.entrySet()) {
                if (entry.getKey() >= vsessionId) {
                    updatedResult.put(entry.getKey(), entry.getValue());
                }
            }
            predictDurationScore = updatedResult;
            // Callers get an empty list when no earlier session exists; null comes back only when
            // the map field itself is null.
            if (currentList == null) {
                currentList = Collections.emptyList();
            }
            return currentList;
        }
    }

    public static List<LivePlayRecordSliceInfo> getLatestPlayRecordSliceInfo(int count) {
        return livePlayRecordSliceInfoQueue.lastN(count);
    }


    public static List<LivePlayRecordHistoryInfo> getLatestPlayRecordHistoryInfo(int count) {
        return livePlayRecordHistoryInfoQueue.lastN(count);
    }

    /**
     * Prepull reports are only logged. Every other report adds a slice entry tagged with
     * report_net. Only a report with last_report_flag 1 also adds a history entry, which takes the
     * parked all_pl_done and input_open values; these are then zeroed so they cannot leak into the
     * next session's history.
     */
    public void addCurrentPredictInfo(JSONObject extraInfo, int report_net, boolean is_prepull) {
        if (!is_prepull) {
            LivePlayRecordSliceInfo livePlayRecordSliceInfo = LivePlayRecordSliceInfo.parseJson(extraInfo);
            livePlayRecordSliceInfo.network_type = report_net;
            addLivePlayRecordSliceInfo(livePlayRecordSliceInfo);
            // optInt defaults to 0, so a report without the flag counts as not final.
            if (extraInfo.optInt("last_report_flag", 0) == 1) {
                LivePlayRecordHistoryInfo livePlayRecordHistoryInfo = LivePlayRecordHistoryInfo.parseJson(extraInfo);
                livePlayRecordHistoryInfo.all_pl_done = historyInfoFromSliceData.all_pl_done;
                livePlayRecordHistoryInfo.input_open = historyInfoFromSliceData.input_open;
                livePlayRecordHistoryInfo.network_type = report_net;
                historyInfoFromSliceData.all_pl_done = 0;
                historyInfoFromSliceData.input_open = 0;
                addLivePlayRecordHistoryInfoQueue(livePlayRecordHistoryInfo);
            }
        } else {
            DebugLog.ki("LiveRecordManager", "prepull, ignore report");
        }
    }

    /**
     * savePredictInfo must run first. Calling toString on a null list throws, the catch only
     * prints it, and every key after the failing one is left out of extraInfo.
     */
    public void uploadPredictInfo(JSONObject extraInfo) {
        try {
            extraInfo.put("slice_info_list", loadNPlayRecordSliceInfo().toString());
            extraInfo.put("history_info_list", loadNPlayRecordHistoryInfo().toString());
            extraInfo.put("play_info_list", loadNPlayRecordInfo().toString());
            extraInfo.put("cdn_info_list", loadNAwesomeDownloadInfo().toString());
            EveNoSeqFeatures eveNoSeqFeatures = loadLocalVodEveNoSeqFeatures();
            // A missing feature object is sent as the literal string "{}" so the key is always
            // present once this point is reached.
            if (eveNoSeqFeatures != null) {
                extraInfo.put("vod_noseq_info", eveNoSeqFeatures.toJsonString());
            } else {
                extraInfo.put("vod_noseq_info", "{}");
            }
            LiveEveNoSeqFeatures liveEveNoSeqFeatures = loadLiveEveNoSeqFeatures();
            if (liveEveNoSeqFeatures != null) {
                extraInfo.put("no_seq_info", liveEveNoSeqFeatures.toString());
            } else {
                extraInfo.put("no_seq_info", "{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getJSONObject throws when rt_cost or step is absent, and then both parked values keep what
     * they held before. If step exists but lacks a key, that value becomes 0.
     */
    public void collectHistoryInfoFromSliceReport(JSONObject params) {
        try {
            JSONObject rt_cost = params.getJSONObject("rt_cost");
            JSONObject step = rt_cost.getJSONObject("step");
            historyInfoFromSliceData.all_pl_done = step.optInt("all_pl_done", 0);
            historyInfoFromSliceData.input_open = step.optInt("input_open", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveNPlayRecordSliceInfo(List<LivePlayRecordSliceInfo> list) {
        localNPlayRecordSliceInfo = list;
    }

    public void saveNPlayRecordHistoryInfo(List<LivePlayRecordHistoryInfo> list) {
        localNPlayRecordHistoryInfo = list;
    }

    public void saveNPlayRecordInfo(List<PlayRecordInfo> list) {
        localNPlayRecordInfo = list;
    }

    /**
     * Copies the reference, so the stored snapshot is the shared static object itself.
     */
    public void saveLocalVodEveNoSeqFeatures(){
        localVodEveNoSeqFeatures = CurrentEveNoSeqFeatures;
    }

    public void saveLocalEveNoSeqFeatures(LiveEveNoSeqFeatures liveEveNoSeqFeatures) {
        localLiveEveNoSeqFeatures = liveEveNoSeqFeatures;
    }

    public void saveNAwesomeDownloadInfo(List<AwesomeDownloadInfo> list) {
        localAwesomeDownloadInfo = list;
    }

    /**
     * Fills every instance snapshot used by uploadPredictInfo except the live no-seq features,
     * which only saveLocalEveNoSeqFeatures sets. Slice and history come from this class's queues,
     * and play and download records come from PlayRecordManager.
     */
    public void savePredictInfo() {
        saveNPlayRecordSliceInfo(getLatestPlayRecordSliceInfo(LIVE_PLAYER_EVE_RECORD_CNT));
        saveNPlayRecordHistoryInfo(getLatestPlayRecordHistoryInfo(LIVE_PLAYER_EVE_RECORD_CNT));
        saveNPlayRecordInfo(PlayRecordManager.getLatestPlayRecordInfo(LIVE_PLAYER_EVE_RECORD_CNT));
        saveNAwesomeDownloadInfo(PlayRecordManager.getLatestAwesomeInfo(LIVE_PLAYER_EVE_RECORD_CNT));
        saveLocalVodEveNoSeqFeatures();
    }

    public List<LivePlayRecordSliceInfo> loadNPlayRecordSliceInfo() {
        return localNPlayRecordSliceInfo;
    }

    public List<LivePlayRecordHistoryInfo> loadNPlayRecordHistoryInfo() {
        return localNPlayRecordHistoryInfo;
    }

    public List<PlayRecordInfo> loadNPlayRecordInfo() {
        return localNPlayRecordInfo;
    }

    public List<AwesomeDownloadInfo> loadNAwesomeDownloadInfo() {
        return localAwesomeDownloadInfo;
    }

    public EveNoSeqFeatures loadLocalVodEveNoSeqFeatures() {
        return localVodEveNoSeqFeatures;
    }

    public LiveEveNoSeqFeatures loadLiveEveNoSeqFeatures() {return localLiveEveNoSeqFeatures;}
}
