/*
 * Wraps two DataFetcher references behind the DataLoader interface: the origin fetcher fixed at
 * construction and a real fetcher that changDataFetcher can swap. Loading, reading, listener
 * registration and release go to the real fetcher. replaceOriginItem, replaceData and
 * indexOfOrigin edit or search the origin one. Until a swap both fields point to the same object,
 * so the two groups of calls agree; after a swap they can diverge.
 */
package com.kwai.theater.component.base.home.loader;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.loader.DataFetcher;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePageData;

import java.util.List;

public class HomeDataLoader implements DataLoader {
    private static final String TAG = "HomeDataLoader";
    @NonNull
    private DataFetcher mOriginDataFetcher;
    /**
     * The fetcher currently serving loads and reads; it starts equal to the origin.
     */
    private DataFetcher mRealDataFetcher;

    public HomeDataLoader(@NonNull DataFetcher dataFetcher) {
        if (!PatchProxy.applyVoidOneRefs(dataFetcher, this, HomeDataLoader.class, "1")) {
            this.mOriginDataFetcher = dataFetcher;
            this.mRealDataFetcher = dataFetcher;
        }
    }

    @NonNull
    public DataFetcher getOriginDataFetcher() {
        return this.mOriginDataFetcher;
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public void registerDataFetcherListener(DataFetcherListener listener) {
        // Listeners attach to whichever fetcher is real at call time and are not moved by
        // changDataFetcher, so a listener registered before a swap keeps hearing the old fetcher.
        if (!PatchProxy.applyVoidOneRefs(listener, this, HomeDataLoader.class, "3") && listener != null) {
            this.mRealDataFetcher.registerDataFetcherListener(listener);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public void unRegisterDataFetcherListener(DataFetcherListener listener) {
        // After a swap this removes from the new real fetcher, so it does not detach a listener
        // that was registered on the old one.
        if (!PatchProxy.applyVoidOneRefs(listener, this, HomeDataLoader.class, "4") && listener != null) {
            this.mRealDataFetcher.unRegisterDataFetcherListener(listener);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public boolean changDataFetcher(@NonNull DataFetcher currentDataFetcher) {
        Object result = PatchProxy.applyOneRefs(currentDataFetcher, this, HomeDataLoader.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Passing the fetcher already in use returns false and changes nothing. Otherwise the
        // outgoing fetcher is released before the new one takes over, even when the outgoing one
        // is the origin that origin operations keep using.
        DataFetcher dataFetcher = this.mRealDataFetcher;
        if (dataFetcher == currentDataFetcher) {
            return false;
        }
        dataFetcher.release();
        this.mRealDataFetcher = currentDataFetcher;
        return true;
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public List<DetailInfo> getTemplateList() {
        Object result = PatchProxy.apply(this, HomeDataLoader.class, "6");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        return this.mRealDataFetcher.getTemplateList();
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public boolean isEmpty() {
        Object result = PatchProxy.apply(this, HomeDataLoader.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return this.mRealDataFetcher.isEmpty();
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public void replaceOriginItem(int position, DetailInfo info) {
        if (!PatchProxy.applyVoidIntObject(HomeDataLoader.class, "8", this, position, info)) {
            // Edits the origin list even while another fetcher is real, so getTemplateList shows
            // the change only before a swap or after swapping back.
            this.mOriginDataFetcher.replaceItem(position, info);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public void replaceData(List<DetailInfo> list) {
        if (!PatchProxy.applyVoidOneRefs(list, this, HomeDataLoader.class, "9")) {
            this.mOriginDataFetcher.replaceData(list);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public SlidePageData getSlidePageData() {
        Object result = PatchProxy.apply(this, HomeDataLoader.class, "2");
        if (result != PatchProxyResult.class) {
            return (SlidePageData) result;
        }
        return this.mRealDataFetcher.getSlidePageData();
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public int indexOfOrigin(DetailInfo info) {
        Object result = PatchProxy.applyOneRefs(info, this, HomeDataLoader.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Positions from here belong to the origin list and match indexOf only while no swap is in
        // effect.
        return this.mOriginDataFetcher.indexOf(info);
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public int indexOf(DetailInfo info) {
        Object result = PatchProxy.applyOneRefs(info, this, HomeDataLoader.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return this.mRealDataFetcher.indexOf(info);
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public void refresh(int from) {
        if (!PatchProxy.applyVoidInt(HomeDataLoader.class, "12", this, from)) {
            this.mRealDataFetcher.refresh(from);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public void loadMore(boolean isManual) {
        if (!PatchProxy.applyVoidBoolean(HomeDataLoader.class, "13", this, isManual)) {
            this.mRealDataFetcher.loadMore(isManual);
        }
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public boolean isPullDownNoMoreData() {
        Object result = PatchProxy.apply(this, HomeDataLoader.class, "14");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return this.mRealDataFetcher.isPullDownNoMoreData();
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public boolean isPullUpNoMoreData() {
        Object result = PatchProxy.apply(this, HomeDataLoader.class, "15");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return this.mRealDataFetcher.isPullUpNoMoreData();
    }

    @Override // com.kwai.theater.component.api.home.loader.DataLoader
    public void release() {
        if (!PatchProxy.applyVoid(this, HomeDataLoader.class, "16")) {
            // Only the current real fetcher is released; an origin that was swapped out was
            // already released by changDataFetcher.
            this.mRealDataFetcher.release();
        }
    }
}
