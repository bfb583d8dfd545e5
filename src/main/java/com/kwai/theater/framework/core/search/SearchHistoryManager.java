/*
 * Keeps a per-page list of search words in one SharedPreferences file, stored as a JSON array
 * under the page key, newest first and capped at fifty entries. Updates and removals reload the
 * stored array, change it and write it back, while clears drop the stored value. Each of these
 * then pushes the resulting list, tagged with an action code, to a LiveData kept per page key.
 * Updates run on the Async executor, while getHistoryList sets its LiveData directly from the
 * caller's thread. The mutating methods share the instance lock, so one page's load-modify-write
 * steps do not interleave.
 */
package com.kwai.theater.framework.core.search;

import android.content.SharedPreferences;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SpUtil;
import com.kwai.theater.utility.Async;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提供App内搜索历史缓存能力
 * getHistoryList 返回该条件下的历史（最多 loadHisCount 条），clearHistory 会按条件清除历史，updateHistory
 * 更新历史，会更新历史 historyList，也会删除超出上限的历史
 */
public class SearchHistoryManager {
    private static final String TAG = "SearchHistoryManager";
    private static final int MAX_SAVE_HISTORY_COUNT = 50;//历史记录总数
    private static final String PREFERENCE_SEARCH_HISTORY = "search_history";//sp name
    /**
     * Created eagerly when the class loads, and getInstance returns this same object.
     */
    public static SearchHistoryManager mInstance = new SearchHistoryManager();//单例
    private final HashMap<String, MutableLiveData<HisListByAction>> mHisMap;//不同场景的不同历史id,liveData
    private final HistoryDataComparator mHisComparator;//排序
    private final SharedPreferences mHistoryPreference;//保存数据

    /**
     * The preference file is fetched once here and shared by all page keys, each stored under its
     * own key.
     */
    private SearchHistoryManager() {
        this.mHisComparator = new HistoryDataComparator();
        this.mHisMap = new HashMap<>();
        this.mHistoryPreference = SpUtil.getSp(PREFERENCE_SEARCH_HISTORY);
    }

    /**
     * Uses postValue with code 2 (DELETE_HIS), so it can be called off the main thread; observers
     * get the list left after the removal, which is empty after a clear.
     */
    private void dispatchHistoryRemove(String pageKey, List<SearchHistoryData> newHistList) {
        HisListByAction liveDataByAction = new HisListByAction(2, newHistList);
        getLiveHisList(pageKey).postValue(liveDataByAction);
    }

    /**
     * Posts the trimmed, sorted list with code 1 (UPDATE_HIS) after it has been written to
     * preferences.
     */
    private void dispatchHistoryUpdate(String pageKey, List<SearchHistoryData> newHistList) {
        HisListByAction liveDataByAction = new HisListByAction(1, newHistList);
        getLiveHisList(pageKey).postValue(liveDataByAction);
    }

    public static SearchHistoryManager getInstance() {
        return mInstance;
    }

    /**
     * Each entry becomes one element through its toJson, in list order, so the stored array keeps
     * the newest-first order.
     */
    private JSONArray produceHistoryJsonArray(List<SearchHistoryData> newHistList) {
        JSONArray jSONArray = new JSONArray();
        for (SearchHistoryData jSONObject : newHistList) {
            jSONArray.put(jSONObject.toJson());
        }
        return jSONArray;
    }

    //存单词
    private synchronized void updateHistoryReal(String pageKey, String searchKey, int saveMaxCount, long time) {
        // Runs on the Async thread via updateHistory; an empty or null word is dropped without a
        // write or dispatch.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        SearchHistoryData histData = new SearchHistoryData();
        histData.mSearchTime = time;
        histData.mSearchWord = searchKey;
        // The load and the later write run under one lock, so two updates running at once on the
        // same pageKey cannot overwrite each other's result.
        List<SearchHistoryData> list = loadHistory(pageKey, saveMaxCount);
        // A repeated word is not added again: its count goes up and its time becomes the new time,
        // so the sort below moves it to the front.
        boolean isNewHis = true;
        Iterator<SearchHistoryData> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SearchHistoryData data = it.next();
            //新关键词已存在
            if (searchKey.equals(data.mSearchWord)) {
                data.mSearchCount++;
                data.mSearchTime = time;
                isNewHis = false;
                break;
            }
        }
        if (isNewHis) {
            //新词
            list.add(histData);
        }
        // Sorting by time, newest first, puts the new or refreshed word at index 0 and the oldest
        // at the end.
        Collections.sort(list, mHisComparator);
        // loadHistory already returned at most saveMaxCount entries, so only the one added word
        // can overflow; with 50 stored and a new word, size 51 gives excessNum 1 and the oldest
        // entry is dropped.
        if (list.size() > saveMaxCount) {
            int excessNum = list.size() - saveMaxCount;
            for (int i = 0; i < excessNum; i++) {
                list.remove(list.size() - 1);
            }
        }
        this.mHistoryPreference
                .edit()
                .putString(getHistoryPreferenceKey(pageKey), produceHistoryJsonArray(list).toString())
                .apply();
        dispatchHistoryUpdate(pageKey, list);
    }

    //清空历史
    public synchronized void clearHistory(String pageKey) {
        // Writing null for a key removes it in SharedPreferences, so the next load finds nothing
        // and returns an empty list.
        Logger.e(TAG, "clearHistory key:" + pageKey);
        this.mHistoryPreference
                .edit()
                .putString(getHistoryPreferenceKey(pageKey), null)
                .apply();
        dispatchHistoryRemove(pageKey, new ArrayList<SearchHistoryData>());
    }

    //获取历史
    public Pair<String, List<SearchHistoryData>> getHistoryList(String pageKey, int loadHisCount) {
        // Unlike the dispatch methods this uses setValue, which LiveData only allows on the main
        // thread; the returned pair joins the page key with the same list the LiveData receives.
        Logger.e(TAG, "getHistoryList key:" + pageKey + " loadHisCount:" + loadHisCount);
        List<SearchHistoryData> histList = loadHistory(pageKey, loadHisCount);
        getLiveHisList(pageKey).setValue(new HisListByAction(0, histList));
        return new Pair<>(pageKey, histList);
    }

    public synchronized MutableLiveData<HisListByAction> getLiveHisList(String pageKey) {
        // Reached from the Async thread and from callers, so the map is guarded by this method's
        // lock and a pageKey gets one LiveData.
        if (this.mHisMap.get(pageKey) == null) {
            this.mHisMap.put(pageKey, new MutableLiveData<HisListByAction>());
        }
        return this.mHisMap.get(pageKey);
    }

    /**
     * Loads with the full save limit, so an over-long stored list is also trimmed in storage.
     */
    public List<SearchHistoryData> loadHistory(String pageKey) {
        return loadHistory(pageKey, MAX_SAVE_HISTORY_COUNT);
    }

    /**
     * Only the first entry with a matching word is removed, then the shortened list is written and
     * posted; if no entry matches, nothing is written or dispatched.
     */
    public synchronized void removeHistory(String pageKey, String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        List<SearchHistoryData> list = loadHistory(pageKey);
        Iterator<SearchHistoryData> it = list.iterator();
        while (it.hasNext()) {
            //查找历史里是否有该单词
            if (searchKey.equals(it.next().mSearchWord)) {
                //删除改单词
                it.remove();
                this.mHistoryPreference
                        .edit()
                        .putString(getHistoryPreferenceKey(pageKey), produceHistoryJsonArray(list).toString())
                        .apply();
                dispatchHistoryRemove(pageKey, list);
                return;
            }
        }
    }

    //保存单词
    public void updateHistory(final String pageKey, final String searchKey) {
        // Returns at once; the time stamp is taken on the worker thread when the task runs.
        Logger.e(TAG, "updateHistory key:" + pageKey + " word:" + searchKey + " saveMaxCount:" + MAX_SAVE_HISTORY_COUNT);
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                updateHistoryReal(pageKey, searchKey, MAX_SAVE_HISTORY_COUNT, System.currentTimeMillis());
            }
        });
    }

    //读取历史
    public synchronized List<SearchHistoryData> loadHistory(String pageKey, int loadHisCount) {
        // Any exception while parsing the stored string is logged and turns into an empty list; a
        // negative loadHisCount also ends there, because subList throws for it.
        Logger.e(TAG, "loadHistory key:" + pageKey + " loadHisCount:" + loadHisCount);
        String preferenceHistory = mHistoryPreference.getString(getHistoryPreferenceKey(pageKey), null);
        if (TextUtils.isEmpty(preferenceHistory)) {
            Logger.e(TAG, "loadHistory key:" + pageKey + " empty");
            return new ArrayList<>();
        }
        try {
            JSONArray jsonArray = new JSONArray(preferenceHistory);
            List<SearchHistoryData> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SearchHistoryData data = new SearchHistoryData();
                data.parseJson(jsonObject);
                list.add(data);
            }
            // Sorting before the cut keeps the newest entries; with 60 stored and loadHisCount 50,
            // the ten oldest are dropped from both the result and storage.
            Collections.sort(list, this.mHisComparator);
            if (list.size() > loadHisCount) {
                // Only a load with the full save limit rewrites the stored list; a smaller
                // loadHisCount just limits the returned entries.
                list = new ArrayList<>(list.subList(0, loadHisCount));
                if (loadHisCount >= MAX_SAVE_HISTORY_COUNT) {
                    this.mHistoryPreference
                            .edit()
                            .putString(getHistoryPreferenceKey(pageKey), produceHistoryJsonArray(list).toString())
                            .apply();
                }
            }
            return list;
        } catch (Exception e) {
            Logger.e(TAG, "loadHistory key:" + pageKey + " exception:" + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * The page key is used unchanged as the preference key, so distinct page keys never share
     * stored history.
     */
    private String getHistoryPreferenceKey(String pageKey) {
        return pageKey;
    }

    /**
     * Codes carried in HisListByAction.mActionType: 0 for a plain read, 1 after an update, 2 after
     * a removal or clear.
     */
    public @interface HisActionType {
        int DELETE_HIS = 2;
        int GET_HIS = 0;
        int UPDATE_HIS = 1;
    }

    //拿到历史数据
    public static class HisListByAction {
        /**
         * Tells observers which operation produced mHisList, using the HisActionType codes.
         */
        @HisActionType
        public int mActionType;
        public List<? extends ISearchHisData> mHisList;

        public HisListByAction(@HisActionType int actionType,
                               List<SearchHistoryData> list) {
            this.mHisList = list;
            this.mActionType = actionType;
        }
    }

    /**
     * The constructor is private, so outside this class no instance can be created; the manager
     * holds its one comparator in mHisComparator.
     */
    public static class HistoryDataComparator implements Comparator<SearchHistoryData> {
        private HistoryDataComparator() {
        }

        //按时间从大到小 排序
        @Override
        public int compare(SearchHistoryData data1, SearchHistoryData data2) {
            // The arguments are swapped to sort by time descending; entries with equal times keep
            // their relative order because Collections.sort is stable.
            return Long.compare(data2.mSearchTime, data1.mSearchTime);
        }
    }
}
