/*
 * Holds one task's activity records in insertion order, keyed by activity id. Every change
 * rebuilds an immutable mirror list, published through a volatile field. getActivityRecords and
 * getActiveActivityRecord read only this mirror, and its last entry counts as the active activity.
 * A 30-entry LRU cache keeps recently added records even after removal, so page lookups can still
 * reach them.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.log.utils.ActivityUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@API(level = APIAccessLevel.PUBLIC)
public class ActivityStack {
    private LinkedHashMap<Integer, ActivityRecord> mActivities;
    private volatile ImmutableList<ActivityRecord> mActivityMirror;
    private LruCache<Integer, ActivityRecord> mRecentActivities;
    private int mTaskId;

    public ActivityStack(int taskId) {
        mActivities = new LinkedHashMap<>();
        mActivityMirror = ImmutableList.of();
        mRecentActivities = new LruCache<>(30);
        mTaskId = taskId;
    }

    public void addActivity(ActivityRecord activityPageRecord) {
        // Re-putting an existing id replaces the value but keeps its original position in the
        // LinkedHashMap, so a re-added record does not become the last, active one.
        mActivities.put(activityPageRecord.getActivityId(), activityPageRecord);
        mRecentActivities.put(activityPageRecord.getActivityId(), activityPageRecord);
        activityPageRecord.changeActivityStack(this);
        mActivityMirror = ImmutableList.copyOf(mActivities.values());
    }

    public boolean containsActivity(Activity activity) {
        return containsActivity(ActivityUtils.getActivityId(activity));
    }

    public boolean containsActivity(int activityId) {
        return mActivities.containsKey(activityId);
    }

    public ActivityRecord getActiveActivityRecord() {
        // Null when the stack is empty.
        return Iterables.getLast(mActivityMirror, null);
    }

    public ActivityRecord getActivityPageRecord(@NonNull Activity activity) {
        return mActivities.get(ActivityUtils.getActivityId(activity));
    }

    @NonNull
    public List<ActivityRecord> getActivityRecords() {
        return mActivityMirror;
    }

    /**
     * May return a record that has already been removed from the stack.
     */
    public ActivityRecord getRecentActivityPageRecord(@NonNull Activity activity) {
        return mRecentActivities.get(ActivityUtils.getActivityId(activity));
    }

    @Nullable
    @API(level = APIAccessLevel.HIDDEN)
    public PageRecord getRecentPageRecord(ILogPage page) {
        if (page == null) {
            return null;
        }
        try {
            // snapshot() copies the cache ordered from least to most recently accessed, so the
            // first matching page wins. Any exception is printed and null is returned.
            for (Map.Entry<Integer, ActivityRecord> recentActivity : mRecentActivities.snapshot().entrySet()) {
                if (recentActivity != null && recentActivity.getValue() != null) {
                    PageRecord pageRecord = recentActivity.getValue().getRecentPageRecord(page);
                    if (pageRecord != null) {
                        return pageRecord;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public void removeActivity(Activity activity) {
        removeActivity(ActivityUtils.getActivityId(activity));
    }

    public void removeActivity(int activityId) {
        // Removes only from the live map; the recent cache keeps the record.
        mActivities.remove(activityId);
        mActivityMirror = ImmutableList.copyOf(mActivities.values());
    }
}
