package com.velbeno.gifshow.log;

import android.util.LruCache;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.velbeno.gifshow.log.model.LogPage;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PagesHolder {

    /**
     * Each cache keeps at most 20 records, dropping the least recently used.
     */
    private final LruCache<String, PageRecord> mRecentPages = new LruCache<>(20);

    /**
     * 没有外部提供的key，使用url2做key
     */
    private final LruCache<String, PageRecord> mRecentPagesByPage = new LruCache<>(20);
    /**
     * All page records.
     */
    private final LinkedHashMap<String, PageRecord> mPages = new LinkedHashMap<>();
    /**
     * Local stack of pages; its snapshot is published through {@code mStackMirror}.
     */
    private final List<PageRecord> mPagesStackView = new ArrayList<>();
    private volatile ImmutableList<PageRecord> mStackMirror = ImmutableList.of();
    private volatile ImmutableList<PageRecord> mListMirror = ImmutableList.of();

    public PagesHolder(StackViewCallback stackViewCallback) {
        mStackViewCallback = stackViewCallback;
    }

    private StackViewCallback mStackViewCallback;

    /**
     * When add new page record into StackViews, there are two type of results
     * 1) add new page record into stack views
     * 2) pop corresponding views from stack
     *
     * @param newPage this is new page record you want to add
     */
    private void addOrPopTo(PageRecord newPage) {
        // If a page with the same key is already on the stack, every page above it is popped and
        // reported, and the new record is not pushed, so the older record stays in place.
        int index = findIndexFromStackView(newPage);
        if (index >= 0) {
            for (int i = mPagesStackView.size() - 1; i > index; i--) {
                PageRecord poppedPage = mPagesStackView.get(i);
                mStackViewCallback.onPagePop(poppedPage);
                mPagesStackView.remove(poppedPage);
            }
        } else {
            mPagesStackView.add(newPage);
        }
        // Readers on other threads see only this immutable snapshot, replaced after each change to
        // the stack.
        mStackMirror = ImmutableList.copyOf(mPagesStackView);
    }

    private void cacheRecentPageRecordByPage(String page2, PageRecord pageRecord) {
        if (!TextUtils.isEmpty(page2)) {
            mRecentPagesByPage.put(page2, pageRecord);
        }
    }

    /**
     * Try to find corresponding stack view position for page record
     *
     * @param pageRecord page you want to find, pass into function
     * @return -1 if failed to find result, corresponding position otherwise
     */
    private int findIndexFromStackView(PageRecord pageRecord) {
        String stackViewId = getKey(pageRecord);
        for (int i = 0; i < mPagesStackView.size(); i++) {
            if (getKey(mPagesStackView.get(i)).equals(stackViewId)) {
                return i;
            }
        }
        return -1;
    }

    public static String getKey(LogPage logPage) {
        return getKey(logPage.page2(), logPage.extraName());
    }

    public void add(LogPage logPage, PageRecord pageRecord) {
        mPages.put(getKey(logPage), pageRecord);
        mRecentPages.put(getKey(logPage), pageRecord);
        cacheRecentPageRecordByPage(logPage.page2(), pageRecord);
        // The mirror is rebuilt on every change so getLatest and getPages never read the mutable
        // map.
        mListMirror = ImmutableList.copyOf(mPages.values());
        addOrPopTo(pageRecord);
    }

    public boolean contains(LogPage logPage) {
        return this.mPages.containsKey(getKey(logPage));
    }

    public Optional<PageRecord> get(LogPage logPage) {
        return Optional.fromNullable(mPages.get(getKey(logPage)));
    }

    /**
     * Get latest record in pages holder
     */
    public Optional<PageRecord> getLatest() {
        // The last value in insertion order is the latest page, since moveToLatest re-inserts at
        // the end.
        return Optional.fromNullable(Iterables.getLast(mListMirror, null));
    }

    public ImmutableList<PageRecord> getListView() {
        return mListMirror;
    }

    public ImmutableList<PageRecord> getPages() {
        return mListMirror;
    }

    public Optional<PageRecord> getRecentPage(ILogPage logPage) {
        PageRecord pageRecord = mRecentPages.get(getKey(logPage));
        // Only container types 1 and 2 fall back to the lookup by page2 alone, ignoring the extra
        // name.
        if (pageRecord == null && (logPage.getPageContainerType() == 1
                || logPage.getPageContainerType() == 2)) {
            pageRecord = mRecentPagesByPage.get(logPage.getPage2());
        }
        return Optional.fromNullable(pageRecord);
    }

    /**
     * For stack view, we reply on stack view callback.
     * Page get poped when
     * 1) page record don't needed any more
     * 2) page record already in background
     */
    public ImmutableList<PageRecord> getStackView() {
        return mStackMirror;
    }

    /**
     * Move the given page record to the end of the map and to its place in the stack view.
     */
    public void moveToLatest(PageRecord pageRecord) {
        // Removing before putting is needed because putting an existing key into a LinkedHashMap
        // keeps its old position.
        mPages.remove(getKey(pageRecord));
        mPages.put(getKey(pageRecord), pageRecord);
        mListMirror = ImmutableList.copyOf(mPages.values());
        cacheRecentPageRecordByPage(pageRecord.mPage2, pageRecord);
        addOrPopTo(pageRecord);
    }

    public static String getKey(ILogPage logPage) {
        return getKey(logPage.getPage2(), logPage.getLogExtraName());
    }

    public Optional<PageRecord> get(PageRecord pageRecord) {
        return Optional.fromNullable(mPages.get(getKey(pageRecord)));
    }

    public static String getKey(PageRecord pageRecord) {
        return getKey(pageRecord.mPage2, pageRecord.mExtraName);
    }

    /**
     * A null extraName is sanitized, so pages with no extra name share one key per url.
     */
    public static String getKey(String url, String extraName) {
        return url + "/"
                + TextUtils.sanityCheckNull(extraName);
    }

    /**
     * The callback to notify the changes on background stack page array.
     */
    public interface StackViewCallback {
        /**
         * Callback when specify pageRecord has been popped out
         *
         * @param pageRecord pop out target
         */
        void onPagePop(PageRecord pageRecord);
    }
}
