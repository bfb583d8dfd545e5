/*
 * Base for home feed fetchers: it holds the template list, slide page data and listeners, and maps
 * load and refresh calls onto one abstract loadData(isPullDown, isPullUp, type). Subclasses load,
 * update mTemplateList, then call the notify methods on the main thread. notifyFinishLoading first
 * stamps each template with its index as server position. release clears pending work on the
 * main-thread handler.
 */
package com.kwai.theater.component.ct.home.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlidePageData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseDataFetcher implements DataFetcher {

    public final List<CtAdTemplate> mTemplateList = new ArrayList<>();

    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so a listener can register or unregister during a notify loop without breaking
     * the iteration.
     */
    private final List<DataFetcherListener> mDataFetcherListenerList =
            new CopyOnWriteArrayList<>();
    public final SlidePageData mSlidePageData = new SlidePageData();

    @Override
    public void changePosition(
            CtAdTemplate fromItem, CtAdTemplate toItem, int fromOffset, int toOffset) {
        if (fromItem == null || toItem == null || fromItem == toItem) {
            return;
        }
        // Each position is the item's index plus its offset. For [A, B, C, D], fromItem B with
        // offset 1 gives 2 and toItem D with offset 0 gives 3, so C and D swap to give [A, B, D,
        // C].
        int originFromPosition = mTemplateList.indexOf(fromItem) + fromOffset;
        int originToPosition = mTemplateList.indexOf(toItem) + toOffset;

        // A position outside the list, or two equal positions, leaves the list untouched.
        if (originFromPosition < 0
                || originFromPosition >= mTemplateList.size()
                || originToPosition < 0
                || originToPosition >= mTemplateList.size()
                || originFromPosition == originToPosition) {
            return;
        }
        CtAdTemplate fromItem2 = fromOffset == 0 ? fromItem : mTemplateList.get(originFromPosition);
        CtAdTemplate toItem2 = toOffset == 0 ? toItem : mTemplateList.get(originToPosition);

        mTemplateList.set(originFromPosition, toItem2);
        mTemplateList.set(originToPosition, fromItem2);
    }

    @Override
    public SlidePageData getSlidePageData() {
        return mSlidePageData;
    }

    @Override
    public List<CtAdTemplate> getTemplateList() {
        return mTemplateList;
    }

    @Override
    public int indexOf(CtAdTemplate item) {
        return mTemplateList.indexOf(item);
    }

    @Override
    public void insert(int position, CtAdTemplate item) {
        // Only inner positions are accepted: with size 3, positions 1 and 2 insert, while 0, 3 and
        // beyond are ignored, so this never adds at the head or the end.
        if (position <= 0 || position >= mTemplateList.size()) {
            return;
        }
        mTemplateList.add(position, item);
    }

    @Override
    public boolean isEmpty() {
        return mTemplateList == null || mTemplateList.isEmpty();
    }

    @Override
    public final void loadMore(boolean isAutoLoad) {
        // Load-more is a pull-up load with type 6 when automatic and 5 otherwise.
        loadData(false, true, isAutoLoad ? 6 : 5);
    }

    @MainThread
    public void notifyError(int newType, String errorMsg) {
        for (DataFetcherListener dataFetcherListener : mDataFetcherListenerList) {
            dataFetcherListener.onError(newType, errorMsg);
        }
    }

    @MainThread
    public void notifyFinishLoading(
            boolean isPullDown,
            int newType,
            int from,
            boolean isPlaceHolder,
            List<CtAdTemplate> insertItemList) {
        // Server positions are rewritten to match list order before listeners hear of the load, so
        // they see indexes after any insert, swap or removal.
        for (int i = 0; i < mTemplateList.size(); i++) {
            mTemplateList.get(i).setServerPosition(i);
        }
        for (DataFetcherListener dataFetcherListener : mDataFetcherListenerList) {
            dataFetcherListener.onFinishLoading(
                    isPullDown, newType, from, isPlaceHolder, insertItemList);
        }
    }

    @MainThread
    public void notifyStartLoading(boolean isPullDown, boolean isPullUp, int type, int from) {
        for (DataFetcherListener dataFetcherListener : mDataFetcherListenerList) {
            dataFetcherListener.onStartLoading(isPullDown, isPullUp, type, from);
        }
    }

    @Override
    public final void refresh(int type) {
        // Type 0 loads with neither pull flag, 1 to 4 as pull-down, and every other type,
        // including 5 and 6 from loadMore, as pull-up.
        if (type == 0) {
            loadData(false, false, type);
        } else if (type == 1
                || type == 2
                || type == 3
                || type == 4) {
            // 下拉方向的刷新
            loadData(true, false, type);
        } else {
            loadData(false, true, type);
        }
    }

    @Override
    public void registerDataFetcherListener(DataFetcherListener dataFetcherListener) {
        mDataFetcherListenerList.add(dataFetcherListener);
    }

    @Override
    public void release() {
        // Drops every pending callback and message on the main-thread handler; listeners and the
        // list are kept.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void remove(CtAdTemplate item) {
        mTemplateList.remove(item);
    }

    @Override
    public void replaceData(@NonNull List<CtAdTemplate> templateList) {
        // Contents are replaced in place, so holders of the list from getTemplateList see the new
        // items.
        mTemplateList.clear();
        mTemplateList.addAll(templateList);
    }

    @Override
    public void replaceItem(int index, CtAdTemplate item) {
        // An out-of-range index is ignored instead of throwing.
        if (index < 0 || mTemplateList.size() <= index) {
            return;
        }
        mTemplateList.set(index, item);
    }

    public abstract void loadData(boolean isPullDown, boolean isPullUp, int newType);

    @Override
    public void unRegisterDataFetcherListener(DataFetcherListener dataFetcherListener) {
        mDataFetcherListenerList.remove(dataFetcherListener);
    }

    /**
     * Both directions report more data by default; subclasses override these.
     */
    @Override
    public boolean isPullDownNoMoreData() {
        return false;
    }

    @Override
    public boolean isPullUpNoMoreData() {
        return false;
    }
}
