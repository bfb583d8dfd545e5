/*
 * Records, per Activity, the visibility observables registered for it and forwards each visibility
 * change to one listener together with the owning Activity. onNewPage subscribes an observer and
 * stores it, and onActivityDestroy unsubscribes every stored observer of that Activity and drops
 * its entry, so forwarding only stops once the Activity is reported destroyed. An observable that
 * equals one already registered under any Activity is ignored.
 */
package com.kwai.theater.framework.popup.common.page;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description：
 * Activity 页面数据管理类，记录 Activity 页面可见性变化
 */
@API(level = APIAccessLevel.PUBLIC)
public class ActivityPageManager {

    /**
     * Each Activity maps to the pages registered under it, kept in the order they were added.
     */
    private ArrayMap<Activity, List<PageData>> mActivityPageMultiMap;
    private VisibleChangeListener mVisibleChangeListener;

    public ActivityPageManager(@NonNull VisibleChangeListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, ActivityPageManager.class, "1")) {
            return;
        }
        mActivityPageMultiMap = new ArrayMap<>();
        mVisibleChangeListener = listener;
    }

    /**
     * 当有新页面打开时调用
     *
     * @param activity Activity
     */
    public void onNewPage(Activity activity, VisibilityChangeObservable observable) {
        if (PatchProxy.applyVoidTwoRefs(activity, observable, this, ActivityPageManager.class, "2")) {
            return;
        }
        // The duplicate check spans every Activity, not only this one; the break leaves just the
        // inner loop, so the outer scan keeps going but the result stays true.
        boolean contain = false;
        for (List<PageData> pageDataList : mActivityPageMultiMap.values()) {
            for (PageData pageData : pageDataList) {
                if (pageData.visibleObservable.equals(observable)) {
                    contain = true;
                    break;
                }
            }
        }

        if (contain) {
            return;
        }

        final PageData pageData = new PageData();
        pageData.visibleObservable = observable;
        // The lambda captures both activity and observable, so every callback names the Activity
        // this observable was registered under.
        VisibilityChangeObservable.VisibleChangeObserver observer = visible -> {
            if (visible) {
                mVisibleChangeListener.onVisible(activity, observable);
            } else {
                mVisibleChangeListener.onInVisible(activity, observable);
            }
        };
        observable.subscribe(observer);
        // The same observer instance is kept so onActivityDestroy can unsubscribe exactly it.
        pageData.observer = observer;

        List<PageData> pageList = mActivityPageMultiMap.get(activity);
        // The first page of an Activity starts a new list; put runs each time and just stores the
        // same list again for later pages.
        if (pageList == null) {
            pageList = new ArrayList<>();
        }
        pageList.add(pageData);
        mActivityPageMultiMap.put(activity, pageList);
    }

    /**
     * 当 Activity onDestroy 时调用
     *
     * @param activity Activity
     */
    public void onActivityDestroy(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, ActivityPageManager.class, "3")) {
            return;
        }
        // Observers are detached before the entry is removed, since afterwards they can no longer
        // be reached; an Activity with no entry makes this method a no-op.
        List<PageData> pageList = mActivityPageMultiMap.get(activity);
        if (pageList != null) {
            for (PageData pageData : pageList) {
                pageData.visibleObservable.unSubscribe(pageData.observer);
            }
        }
        mActivityPageMultiMap.remove(activity);
    }

    /**
     * Pairs an observable with the observer subscribed to it; the private constructor keeps
     * creation inside this manager.
     */
    public static class PageData {
        public VisibilityChangeObservable visibleObservable;
        public VisibilityChangeObservable.VisibleChangeObserver observer;

        private PageData() {}
    }

    @API(level = APIAccessLevel.PUBLIC)
    public interface VisibleChangeListener {
        void onVisible(Activity activity, VisibilityChangeObservable observable);

        void onInVisible(Activity activity, VisibilityChangeObservable observable);
    }
}
