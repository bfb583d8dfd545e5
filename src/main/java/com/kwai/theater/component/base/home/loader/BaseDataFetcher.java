/*
 * Base for feed data sources: it owns the DetailInfo list, the slide page data, a main-looper
 * Handler and the listener list, while subclasses implement loadData to fetch. loadMore and
 * refresh both map their arguments onto a single loadData call. Subclasses then report progress
 * through notifyStartLoading, notifyFinishLoading and notifyError, which are marked for the main
 * thread. The editing methods change mTemplateList in place, so the list returned by
 * getTemplateList stays the same object across loads.
 */
package com.kwai.theater.component.base.home.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePageData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseDataFetcher implements DataFetcher {
    /**
     * Copy-on-write so listeners may be added or removed while a notify loop is running.
     */
    private List<DataFetcherListener> mDataFetcherListenerList;
    /**
     * Bound to the main looper; release clears everything queued on it.
     */
    public Handler mHandler;
    public SlidePageData mSlidePageData;
    public List<DetailInfo> mTemplateList;

    public boolean isPullDownNoMoreData() {
        return false;
    }

    public boolean isPullUpNoMoreData() {
        return false;
    }

    public BaseDataFetcher() {
        if (!PatchProxy.applyVoid(this, BaseDataFetcher.class, "1")) {
            this.mTemplateList = new ArrayList();
            this.mHandler = new Handler(Looper.getMainLooper());
            this.mDataFetcherListenerList = new CopyOnWriteArrayList();
            this.mSlidePageData = new SlidePageData();
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataFetcher
    public final void loadMore(boolean isManual) {
        if (!PatchProxy.applyVoidBoolean(BaseDataFetcher.class, "3", this, isManual)) {
            // Always reaches loadData as a load-more (isRefresh false, isLoadMore true), with from
            // 6 for a manual request and 5 otherwise.
            loadData(false, true, isManual ? 6 : 5);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataFetcher
    public final void refresh(int from) {
        if (!PatchProxy.applyVoidInt(BaseDataFetcher.class, "2", this, from)) {
            // from 0 gives a plain load with both flags false, and 1 to 4 are refreshes. Any other
            // value, including 5 and 6, becomes a load-more, so refresh(5) does the same as
            // loadMore(false).
            if (from != 0) {
                switch (from) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        loadData(true, false, from);
                        return;
                    default:
                        loadData(false, true, from);
                        return;
                }
            }
            loadData(false, false, from);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataFetcher
    public void registerDataFetcherListener(DataFetcherListener callBack) {
        if (!PatchProxy.applyVoidOneRefs(callBack, this, BaseDataFetcher.class, "4")) {
            this.mDataFetcherListenerList.add(callBack);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataFetcher
    public void unRegisterDataFetcherListener(DataFetcherListener callBack) {
        if (!PatchProxy.applyVoidOneRefs(callBack, this, BaseDataFetcher.class, "5")) {
            this.mDataFetcherListenerList.remove(callBack);
        }
    }

    public List<DetailInfo> getTemplateList() {
        return this.mTemplateList;
    }

    public SlidePageData getSlidePageData() {
        return this.mSlidePageData;
    }

    public boolean isEmpty() {
        Object result = PatchProxy.apply(this, BaseDataFetcher.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        List<DetailInfo> list = this.mTemplateList;
        // A null list also counts as empty.
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    public int indexOf(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, this, BaseDataFetcher.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return this.mTemplateList.indexOf(detailInfo);
    }

    @Override // com.kwai.theater.component.api.home.loader.DataFetcher
    public void replaceItem(int position, DetailInfo detailInfo) {
        // Only an existing slot from 0 to size - 1 is overwritten; any other position is ignored
        // without notice.
        if (!PatchProxy.applyVoidIntObject(BaseDataFetcher.class, "8", this, position, detailInfo) && position >= 0 && this.mTemplateList.size() > position) {
            this.mTemplateList.set(position, detailInfo);
        }
    }

    public void remove(DetailInfo detailInfo) {
        if (!PatchProxy.applyVoidOneRefs(detailInfo, this, BaseDataFetcher.class, "9")) {
            this.mTemplateList.remove(detailInfo);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataFetcher
    public void replaceData(@NonNull List<DetailInfo> list) {
        if (!PatchProxy.applyVoidOneRefs(list, this, BaseDataFetcher.class, "10")) {
            // Clears and refills the same list rather than replacing the field, so code holding
            // the list from getTemplateList sees the new items.
            this.mTemplateList.clear();
            this.mTemplateList.addAll(list);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataFetcher
    public void insert(int position, DetailInfo detailInfo) {
        // Accepts only positions 1 to size - 1. With three items, 1 and 2 insert, while 0 and 3
        // are ignored, so this never adds at the front or the end.
        if (!PatchProxy.applyVoidIntObject(BaseDataFetcher.class, "11", this, position, detailInfo) && position > 0 && position < this.mTemplateList.size()) {
            this.mTemplateList.add(position, detailInfo);
        }
    }

    /**
     * Swaps two items found by their positions plus offsets. For [A, B, C, D], changePosition(A,
     * D, 1, -1) gives fromPos 1 and toPos 2, so B and C trade places to make [A, C, B, D].
     */
    public void changePosition(DetailInfo fromDetailInfo, DetailInfo toDetailInfo, int fromPosOffsent, int toPosOffset) {
        if (PatchProxy.isSupport(BaseDataFetcher.class) && PatchProxy.applyVoidFourRefs(fromDetailInfo, toDetailInfo, Integer.valueOf(fromPosOffsent), Integer.valueOf(toPosOffset), this, BaseDataFetcher.class, "12")) {
            return;
        }
        // Nothing happens for null arguments or the same object, nor below when either position is
        // out of range or both land on the same slot.
        if (fromDetailInfo == null || toDetailInfo == null || fromDetailInfo == toDetailInfo) {
            return;
        }
        int fromPos = this.mTemplateList.indexOf(fromDetailInfo) + fromPosOffsent;
        int toPos = this.mTemplateList.indexOf(toDetailInfo) + toPosOffset;
        if (fromPos >= 0 && fromPos < this.mTemplateList.size() && toPos >= 0 && toPos < this.mTemplateList.size() && fromPos != toPos) {
            // With a nonzero offset, the item actually sitting at the shifted position is moved,
            // not the argument.
            if (fromPosOffsent != 0) {
                fromDetailInfo = this.mTemplateList.get(fromPos);
            }
            if (toPosOffset != 0) {
                toDetailInfo = this.mTemplateList.get(toPos);
            }
            this.mTemplateList.set(fromPos, toDetailInfo);
            this.mTemplateList.set(toPos, fromDetailInfo);
        }
    }

    public void release() {
        if (!PatchProxy.applyVoid(this, BaseDataFetcher.class, "13")) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    public abstract void loadData(boolean isRefresh, boolean isLoadMore, int from);

    @MainThread
    public void notifyFinishLoading(boolean isRefresh, int takeNum, int realNum, boolean hasMore, List<DetailInfo> list) {
        // When PatchProxy is not supported, the body runs directly without asking it.
        if (!PatchProxy.isSupport(BaseDataFetcher.class) || !PatchProxy.applyVoid(new Object[]{Boolean.valueOf(isRefresh), Integer.valueOf(takeNum), Integer.valueOf(realNum), Boolean.valueOf(hasMore), list}, this, BaseDataFetcher.class, "15")) {
            // Every item's server position is reset to its current index before listeners run, so
            // they see numbering that matches the list after any inserts, removes or swaps.
            for (int i = 0; i < this.mTemplateList.size(); i++) {
                this.mTemplateList.get(i).setServerPosition(i);
            }
            for (DataFetcherListener dataFetcherListener : this.mDataFetcherListenerList) {
                dataFetcherListener.onFinishLoading(isRefresh, takeNum, realNum, hasMore, list);
            }
        }
    }

    @MainThread
    public void notifyStartLoading(boolean isRefresh, boolean isFirstLoad, int from, int version) {
        if (!PatchProxy.isSupport(BaseDataFetcher.class) || !PatchProxy.applyVoidFourRefs(Boolean.valueOf(isRefresh), Boolean.valueOf(isFirstLoad), Integer.valueOf(from), Integer.valueOf(version), this, BaseDataFetcher.class, "14")) {
            // Listeners are called in registration order on the calling thread.
            for (DataFetcherListener dataFetcherListener : this.mDataFetcherListenerList) {
                dataFetcherListener.onStartLoading(isRefresh, isFirstLoad, from, version);
            }
        }
    }

    @MainThread
    public void notifyError(int from, String message) {
        if (!PatchProxy.applyVoidIntObject(BaseDataFetcher.class, "16", this, from, message)) {
            for (DataFetcherListener dataFetcherListener : this.mDataFetcherListenerList) {
                dataFetcherListener.onError(from, message);
            }
        }
    }
}
