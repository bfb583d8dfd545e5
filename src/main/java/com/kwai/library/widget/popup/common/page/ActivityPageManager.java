/*
 * Tracks, per activity, the visibility observables of its pages and relays their changes to one
 * listener. onNewPage subscribes an observer that forwards each visible or invisible change to the
 * listener, tagged with the activity and the observable. It then records the observer and
 * observable pair under that activity. onActivityDestroy unsubscribes every pair recorded for the
 * activity and drops its entry. No method locks the map.
 */
package com.kwai.library.widget.popup.common.page;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.kwai.library.widget.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public class ActivityPageManager {
    /**
     * Maps each activity to the pages registered for it; each entry keeps its observer so that
     * onActivityDestroy can unsubscribe it.
     */
    private ArrayMap<Activity, List<PageData>> mActivityPageMultiMap;
    private VisibleChangeListener mVisibleChangeListener;

    public ActivityPageManager(@NonNull VisibleChangeListener visibleChangeListener) {
        mActivityPageMultiMap = new ArrayMap<>();
        mVisibleChangeListener = visibleChangeListener;
    }

    public void onActivityDestroy(Activity activity) {
        List<PageData> pageDataList = mActivityPageMultiMap.get(activity);
        if (pageDataList != null) {
            for (PageData pageData : pageDataList) {
                pageData.visibleObservable.unSubscribe(pageData.observer);
            }
        }
        // The activity's entry is removed even when no list was found.
        mActivityPageMultiMap.remove(activity);
    }

    public void onNewPage(final Activity activity, final VisibilityChangeObservable visibleObservable) {

        // An observable already registered for any activity is not added again
        Collection<List<PageData>> valueCollection = mActivityPageMultiMap.values();
        // The check uses the observable's equals, so two ActivityVisibilityChangeObservable
        // instances for the same activity count as duplicates. It scans every activity's list, so
        // its cost grows with all registered pages.
        for (List<PageData> values : valueCollection) {
            for (PageData pageData : values) {
                if (pageData.visibleObservable.equals(visibleObservable)) {
                    return;
                }
            }
        }

        final PageData pageData = new PageData();
        pageData.visibleObservable = visibleObservable;

        // The lambda captures activity and visibleObservable, so the listener receives both even
        // though the observer itself only gets a boolean.
        VisibilityChangeObservable.VisibleChangeObserver observer = visible -> {
            if (visible) {
                mVisibleChangeListener.onVisible(activity, visibleObservable);
            } else {
                mVisibleChangeListener.onInVisible(activity, visibleObservable);
            }
        };


        visibleObservable.subscribe(observer);
        pageData.observer = observer;

        List<PageData> pageDataList = mActivityPageMultiMap.get(activity);
        if (pageDataList == null) {
            pageDataList = new ArrayList<>();
        }
        pageDataList.add(pageData);
        // put is needed for a newly created list; for an existing list it stores the same
        // reference again.
        mActivityPageMultiMap.put(activity, pageDataList);
    }


    public static class PageData {
        public VisibilityChangeObservable.VisibleChangeObserver observer;
        public VisibilityChangeObservable visibleObservable;

        /**
         * The private constructor means only the enclosing manager creates entries.
         */
        private PageData() {}
    }


    @API(level = APIAccessLevel.PUBLIC)
    public interface VisibleChangeListener {

        void onVisible(Activity activity, VisibilityChangeObservable observable);

        void onInVisible(Activity activity, VisibilityChangeObservable observable);
    }
}
