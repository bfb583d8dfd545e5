/*
 * Keeps a per-page search history in a SharedPreferences file, storing each page key's entries as
 * one JSON array sorted newest first and capped at 50. Reads go through the synchronized
 * loadHistory, which parses, sorts and trims. Updates run on a background task that merges the
 * word into the loaded list and writes it back, while removals and clears write on the calling
 * thread. After each change the new list is pushed to that page key's MutableLiveData, tagged with
 * an action code, and updates also post a SearchHistoryChangeEvent on the default EventBus. All
 * state lives in one instance created when the class loads.
 */
package com.kwai.theater.component.search.manager;

import android.content.SharedPreferences;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.kwai.theater.component.base.event.SearchHistoryChangeEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.search.ISearchHisData;
import com.kwai.theater.framework.core.search.SearchHistoryData;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHistoryManager {
    private static final String TAG = "SearchHistoryManager";
    /**
     * Created once in the static initializer below; getInstance returns it.
     */
    public static SearchHistoryManager mInstance;
    private static final String PREFERENCE_SEARCH_HISTORY = "search_history";
    /**
     * Upper bound on stored entries per page key; the same limit is passed as the literal 50 in
     * loadHistory(String) and updateHistory.
     */
    private static final int MAX_SAVE_HISTORY_COUNT = 50;
    private SharedPreferences mHistoryPreference;
    private HistoryDataComparator mHisComparator;
    /**
     * One LiveData per page key, created on first request in getLiveHisList and never removed.
     */
    private HashMap<String, MutableLiveData<HisListByAction>> mHisMap;

    /**
     * Orders entries by mSearchTime descending, so the newest search comes first: comparing an
     * entry at time 200 with one at 100 returns Long.compare(100, 200) = -1, keeping the 200 entry
     * ahead.
     */
    public static class HistoryDataComparator implements Comparator<SearchHistoryData> {
        private HistoryDataComparator() {
        }

        @Override // java.util.Comparator
        public int compare(SearchHistoryData searchHistoryData, SearchHistoryData searchHistoryData2) {
            return Long.compare(searchHistoryData2.mSearchTime, searchHistoryData.mSearchTime);
        }
    }

    /**
     * Codes carried in HisListByAction.mActionType; the manager passes them as the literals 0 for
     * a load, 1 for an update and 2 for a removal or clear.
     */
    public @interface HisActionType {
        public static final int DELETE_HIS = 2;
        public static final int GET_HIS = 0;
        public static final int UPDATE_HIS = 1;
    }

    /**
     * Value emitted through each page key's LiveData: the action that produced it and the
     * resulting history list.
     */
    public static class HisListByAction {
        @HisActionType
        public int mActionType;
        public List<? extends ISearchHisData> mHisList;

        public HisListByAction(@HisActionType int actionType, List<SearchHistoryData> hisList) {
            this.mActionType = actionType;
            this.mHisList = hisList;
        }
    }

    public static SearchHistoryManager getInstance() {
        return mInstance;
    }

    /**
     * Serializes entries in list order, so the stored array keeps whatever order the caller sorted
     * into.
     */
    private JSONArray produceHistoryJsonArray(List<SearchHistoryData> list) {
        JSONArray jSONArray = new JSONArray();
        for (SearchHistoryData searchHistoryData : list) {
            jSONArray.put(searchHistoryData.toJson());
        }
        return jSONArray;
    }

    public synchronized void clearHistory(String pageKey) {
        ArrayList arrayList;
        Logger.e(TAG, "clearHistory key:" + pageKey);
        // A null value removes the key from the preferences, so the next load finds no string and
        // returns an empty list.
        this.mHistoryPreference.edit().putString(getHistoryPreferenceKey(pageKey), null).apply();
        arrayList = new ArrayList();
        // Observers get a removal with an empty list; unlike updates, no EventBus event is posted.
        dispatchHistoryRemove(pageKey, arrayList);
    }

    /**
     * Publishes with setValue, which LiveData only allows on the main thread, so this must be
     * called there; it returns the page key paired with the loaded list.
     */
    public Pair<String, List<SearchHistoryData>> getHistoryList(String pageKey, int count) {
        Logger.e(TAG, "getHistoryList key:" + pageKey + " loadHisCount:" + count);
        List<SearchHistoryData> loadHistory = loadHistory(pageKey, count);
        getLiveHisList(pageKey).setValue(new HisListByAction(0, loadHistory));
        return new Pair<>(pageKey, loadHistory);
    }

    public synchronized MutableLiveData<HisListByAction> getLiveHisList(String pageKey) {
        // Creates the LiveData lazily so observers can attach before any history for the key is
        // loaded; access to the HashMap is guarded by this method's lock.
        if (this.mHisMap.get(pageKey) == null) {
            this.mHisMap.put(pageKey, new MutableLiveData<>());
        }
        return this.mHisMap.get(pageKey);
    }

    /**
     * Loads with the full limit of 50, which also rewrites storage when more than 50 entries are
     * stored.
     */
    public List<SearchHistoryData> loadHistory(String pageKey) {
        return loadHistory(pageKey, 50);
    }

    /**
     * Removes only the first entry whose word matches exactly, then saves and publishes the
     * shorter list; an empty or null word is ignored, and if nothing matches, nothing is
     * published.
     */
    public synchronized void removeHistory(String pageKey, String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Going through the 50-entry load means a stored list longer than 50 is trimmed even when
        // the word is not found.
        List<SearchHistoryData> loadHistory = loadHistory(pageKey);
        Iterator<SearchHistoryData> it = loadHistory.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (word.equals(it.next().mSearchWord)) {
                it.remove();
                this.mHistoryPreference.edit().putString(getHistoryPreferenceKey(pageKey), produceHistoryJsonArray(loadHistory).toString()).apply();
                dispatchHistoryRemove(pageKey, loadHistory);
                break;
            }
        }
    }

    /**
     * Returns at once; the merge and write happen on a background task with a 50-entry limit, and
     * the search time is read when that task runs, not when this method is called.
     */
    public void updateHistory(final String pageKey, final String word) {
        Logger.e(TAG, "updateHistory key:" + pageKey + " word:" + word + " saveMaxCount:" + MAX_SAVE_HISTORY_COUNT);
        Async.execute(new SafeRunnable() {
            @Override // com.kwai.theater.framework.core.utils.SafeRunnable
            public void doTask() {
                SearchHistoryManager.this.updateHistoryReal(pageKey, word, 50, System.currentTimeMillis());
            }
        });
    }

    /**
     * Returns a new list sorted newest first with at most count entries; a missing or empty stored
     * string, or any parse failure, gives an empty list without touching storage.
     */
    public synchronized List<SearchHistoryData> loadHistory(String pageKey, int count) {
        Logger.e(TAG, "loadHistory key:" + pageKey + " loadHisCount:" + count);
        String string = this.mHistoryPreference.getString(getHistoryPreferenceKey(pageKey), null);
        if (TextUtils.isEmpty(string)) {
            Logger.e(TAG, "loadHistory key:" + pageKey + " empty");
            return new ArrayList();
        }
        try {
            JSONArray jSONArray = new JSONArray(string);
            ArrayList arrayList = new ArrayList();
            for (int index = 0; index < jSONArray.length(); index++) {
                JSONObject jSONObject = jSONArray.getJSONObject(index);
                SearchHistoryData searchHistoryData = new SearchHistoryData();
                searchHistoryData.parseJson(jSONObject);
                arrayList.add(searchHistoryData);
            }
            // Sorting before trimming keeps the newest entries whatever order they were stored in.
            Collections.sort(arrayList, this.mHisComparator);
            // A count of 0 yields an empty list, and a negative count makes subList throw, so the
            // catch below returns an empty list.
            if (arrayList.size() > count) {
                // Only a load with the full save limit rewrites storage; a smaller count just limits
                // the returned entries. For example, 60 stored entries loaded with count 50 leave
                // 50 stored.
                arrayList = new ArrayList(arrayList.subList(0, count));
                if (count >= MAX_SAVE_HISTORY_COUNT) {
                    this.mHistoryPreference.edit().putString(getHistoryPreferenceKey(pageKey), produceHistoryJsonArray(arrayList).toString()).apply();
                }
            }
            return arrayList;
        } catch (Exception e) {
            // Malformed JSON is only logged; the stored string stays, so each later load fails the
            // same way until an update or clear overwrites it.
            Logger.e(TAG, "loadHistory key:" + pageKey + " exception:" + e.getMessage());
            return new ArrayList();
        }
    }

    /**
     * Runs on the background task started by updateHistory; holding the lock also covers the
     * nested loadHistory call, since the lock is reentrant.
     */
    private synchronized void updateHistoryReal(String pageKey, String word, int maxCount, long searchTime) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        SearchHistoryData searchHistoryData = new SearchHistoryData();
        searchHistoryData.mSearchTime = searchTime;
        searchHistoryData.mSearchWord = word;
        // This read-modify-write is synchronized as a whole, so two updates running at once
        // cannot each save a list that lacks the other's word.
        List<SearchHistoryData> loadHistory = loadHistory(pageKey, maxCount);
        // A matching word is bumped in place, its count rising by one and its time becoming
        // searchTime, so the sort below moves it to the front instead of adding a duplicate.
        Iterator<SearchHistoryData> it = loadHistory.iterator();
        boolean found = false;
        while (true) {
            if (it.hasNext()) {
                SearchHistoryData next = it.next();
                if (word.equals(next.mSearchWord)) {
                    next.mSearchCount++;
                    next.mSearchTime = searchTime;
                    found = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (!found) {
            // A new word is stored as a fresh SearchHistoryData with only its time and word set.
            loadHistory.add(searchHistoryData);
        }
        Collections.sort(loadHistory, this.mHisComparator);
        // At most one entry can be over the limit here because the list was loaded with maxCount;
        // for example, 50 stored plus a new word gives 51, and the single oldest entry is dropped
        // from the end.
        if (loadHistory.size() > maxCount) {
            int size = loadHistory.size() - maxCount;
            for (int index = 0; index < size; index++) {
                loadHistory.remove(loadHistory.size() - 1);
            }
        }
        this.mHistoryPreference.edit().putString(getHistoryPreferenceKey(pageKey), produceHistoryJsonArray(loadHistory).toString()).apply();
        dispatchHistoryUpdate(pageKey, loadHistory);
    }

    /**
     * Publishes action 1 with postValue, which may be called from any thread, then posts
     * SearchHistoryChangeEvent(true) for listeners outside the LiveData.
     */
    private void dispatchHistoryUpdate(String pageKey, List<SearchHistoryData> list) {
        HisListByAction hisListByAction = new HisListByAction(1, list);
        getLiveHisList(pageKey).postValue(hisListByAction);
        EventBus.getDefault().post(new SearchHistoryChangeEvent(true));
    }

    /**
     * The stored key is the page key itself, so each page key has its own entry in the shared
     * preferences file.
     */
    private String getHistoryPreferenceKey(String pageKey) {
        return pageKey;
    }

    /**
     * Private, so the only instance is the one built by the static initializer.
     */
    private SearchHistoryManager() {
        this.mHisComparator = new HistoryDataComparator();
        this.mHisMap = new HashMap<>();
        this.mHistoryPreference = SpUtil.getSp(PREFERENCE_SEARCH_HISTORY);
    }

    /**
     * Publishes action 2 with postValue; no EventBus event follows.
     */
    private void dispatchHistoryRemove(String pageKey, List<SearchHistoryData> list) {
        HisListByAction hisListByAction = new HisListByAction(2, list);
        getLiveHisList(pageKey).postValue(hisListByAction);
    }

    static {
        mInstance = new SearchHistoryManager();
    }
}
