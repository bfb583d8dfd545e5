/*
 * Tracks logging state for one Android activity: its stack of page records, which record is
 * active, and whether the activity is resumed. switchToPage either builds a new record
 * (addNewPage) or brings a held one forward (resumeToPage). Both paths log a leave for the old
 * active page and an enter for the new one through PageViewCallback, and refresh the shared recent
 * caches. onActivityResumed and onActivityPaused flip mInReliableState, which decides whether an
 * enter is logged now or deferred with mWaitForResume. The record starts as its own active page,
 * so nothing is logged until a real page is switched to.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.content.ComponentName;
import android.content.res.TypedArray;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.log.callbacks.CurrentFullPageCallback;
import com.velbeno.gifshow.log.callbacks.PageViewCallback;
import com.velbeno.gifshow.log.model.LogPage;
import com.velbeno.gifshow.log.stid.StidData;
import com.velbeno.gifshow.log.utils.ActivityUtils;
import com.velbeno.gifshow.log.utils.Transferable;
import com.velbeno.utility.KLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@API(level = APIAccessLevel.PUBLIC)
public class ActivityRecord extends PageRecord implements PagesHolder.StackViewCallback {
    private static final String TAG = "ActivityRecord";
    public boolean isTransparentToUser;
    public boolean isExecuteOnResume; // 记录activity是否走过onResume()方法
    /**
     * Starts as this record itself; shouldSkipLog treats that as "no page yet" and suppresses
     * enter and leave logging.
     */
    private PageRecord mActivePage; // 当前所处页面
    private final int mActivityId;  // Activity id
    private final ComponentName mComponentName;
    /**
     * Replaced by changeActivityHash; isActivity compares against this value, so after a change
     * only the new instance matches.
     */
    private int mActivityHash; // Activity hash code
    /**
     * Stack this record currently belongs to; changeActivityStack removes it by id from the
     * previous stack before switching.
     */
    @Nullable
    private ActivityStack mActivityStack;
    /**
     * True between onActivityResumed and onActivityPaused. While false, enters are deferred by
     * marking the page mWaitForResume, and leaves are not logged at all.
     */
    private boolean mInReliableState;

    private final ReportEvents mEventHelper;

    /**
     * Read once from the activity theme in the constructor.
     */
    private final boolean mIsTranslucent;
    private final PagesHolder mPageHolder; // store page records
    /**
     * Keyed by the caller's key, so a second event with the same key replaces the first.
     */
    private HashMap<String, EventWrapper> mEventsToLogOnDestroy = new HashMap<>();

    /**
     * These caches come from the creator and may be shared. updateRecentCache writes them keyed by
     * page identity, not by holder key.
     */
    private final LruCache<String, ImmutableList<String>> mRecentKsOrderLists;
    private final LruCache<String, ImmutableList<ImmutableMap<String, JsonElement>>> mRecentEntryTags;

    private final LruCache<String, StidData> mRecentStidData;

    /**
     * Set when the activity implements ILogMpPage; such activities log enters even while the page
     * is waiting for resume.
     */
    private boolean isLogMpPage = false;
    private Transferable mActivityTransferable;
    /**
     * Used as the refer leave time when a new page inherits the activity's own refer page.
     */
    private Long mCreateTime;

    private PageViewCallback mPageViewCallback;
    private CurrentFullPageCallback mCurrentFullPageCallback;

    private final static long SCROLL_STOP_TIME = 100;

    // 在更新到对应页面后，应当将其remove
    private final HashMap<String, ImmutableList<String>> mPendingKsOrderList = new HashMap<>();
    /**
     * Same keying as mPendingKsOrderList (PagesHolder.getKey); updateRecentCache consumes an entry
     * once.
     */
    private final HashMap<String, ImmutableList<ImmutableMap<String, JsonElement>>> mPendingEntryTag = new HashMap<>();
    private final ConcurrentHashMap<String, String> mPendingIdentities = new ConcurrentHashMap<>();

    /**
     * The activity itself acts as the first page, built from the generic log page. The refer
     * page's pending transferable and entry tags are taken and reset, so they pass to this
     * activity only once; a null refer gives a null transferable.
     */
    public ActivityRecord(Activity activity, PageRecord refer, PageViewCallback pageViewCallback, CurrentFullPageCallback callback, ReportEvents helper, LruCache<String, ImmutableList<String>> recentOrderLists, LruCache<String, ImmutableList<ImmutableMap<String, JsonElement>>> recentTags, LruCache<String, StidData> stidList) {
        // The owner argument is null because this cannot be passed before super returns;
        // mActivityRecord is set to this below instead.
        super(null, getActivityLogPage(), refer, System.currentTimeMillis());
        mPageViewCallback = pageViewCallback;
        mCurrentFullPageCallback = callback;
        mEventHelper = helper;
        mRecentKsOrderLists = recentOrderLists;
        mRecentEntryTags = recentTags;
        mRecentStidData = stidList;
        mActivityHash = activity.hashCode();
        mActivityId = ActivityUtils.getActivityId(activity);
        mComponentName = activity.getComponentName();
        mActivityRecord = this;
        mActivePage = this;
        mCreateTime = System.currentTimeMillis();
        mPageHolder = new PagesHolder(this);
        mActivityTransferable = refer != null ? refer.getThenResetPendingTransferableAndEntryTags() : null;
        mIsTranslucent = isTranslucentTheme(activity);
        if (activity instanceof ILogMpPage) {
            isLogMpPage = true;
        } else {
            isLogMpPage = false;
        }
    }

    @NonNull
    private static LogPage getActivityLogPage() {
        return LogPage.builder().setPage2("UNKNOWN2").setCategory(0).build();
    }

    // 3: 已进入过的页面重新进入；1: 首次进入
    private int getEnterOrResumeAction() {
        return mActivePage.hasEnteredOnce() ? 3 : 1;
    }

    // 某个Page从后台到前台，或者在Record中的位置改变时
    private void onActivePageEnter() {
        mActivePage.updateExpTagList();
        // The wait flag is written before the skip checks, so even a skipped call records whether
        // the next resume must retry.
        if (mInReliableState) {
            mActivePage.mWaitForResume = false;
        } else {
            mActivePage.mWaitForResume = true;
        }
        if (shouldSkipLog()) {
            return;
        }
        if(mActivePage.mWaitForResume && !isLogMpPage) {
            return;
        }
        int action = getEnterOrResumeAction();
        if (action == 3 && mActivePage.hasEnteredOrResumed()) {
            // 页面已经被enter或resume过，避免重复记录
            return;
        }
        // Co-pages never replace the current full page.
        if (!mActivePage.mCoPage) {
            mCurrentFullPageCallback.setCurrentFullPage(mActivePage);
        }
        // 记录enter 时间戳和refer
        mActivePage.onEnter(System.currentTimeMillis());
        mPageViewCallback.addPageShowEvent(mActivePage, action);
        mActivePage.setEnterType(0);
        // Applies and removes any pending ks order list or entry tag for this page.
        updateRecentCache(true);
    }

    // 某个Page从前台到后台，或者在Record中的位置置后时
    private void onActivePageLeave() {
        if (shouldSkipLog()) {
            return;
        }

        if (mActivePage.hasEnteredOnce() && mInReliableState) {
            // 一定要检查页面是否已经被enter或resume过，否则会导致出现只有leave的情况
            mActivePage.onLeave(System.currentTimeMillis());
            mPageViewCallback.addPageShowEvent(mActivePage, 2);
            mActivePage.setLeaveType(1);
            updateRecentCache(false);
        }
    }

    /**
     * Throws if the page is not held. Example of the isFront check: if the record right after the
     * target in the page list is a co-page whose page2 is not in CoPageManager.getCoPages(), the
     * call returns with no move and no events.
     */
    private void resumeToPage(LogPage page, boolean isFront) {
        // 不应该存在没有在stack内的页面，因此，这里page非空
        if (!mPageHolder.get(page).isPresent()) {
            throw new IllegalArgumentException("Page : " + page + " not exists. Shouldn't happen.");
        }
        PageRecord resumePageRecord = mPageHolder.get(page).get();
        if(isFront) {
            int index = getPageRecords().indexOf(resumePageRecord);
            if (index >= 0 && index < getPageRecords().size() -1) {
                PageRecord nextPage = getPageRecords().get(index + 1);
                if(nextPage.mCoPage && !CoPageManager.getCoPages().contains(nextPage.mPage2)) {
                    return;// 如果在当前的队列中有co-page，而且这个page不是coPage的配置中，那么这里的isFront不生效，直接返回
                }
            }
        }
        // Target is already active but waiting: it re-enters here. Because it stays the active
        // page, the block below then skips.
        if (mActivePage == resumePageRecord && mActivePage.mWaitForResume) { // 等待resume状态的页面重新进入
            mActivePage.update(page);
            onActivePageEnter();
        }
        // The record is updated and moved to latest before mActivePage changes. onActivePageLeave
        // below still sees the old page, so the leave is logged for the right record.
        resumePageRecord.update(page);
        mPageHolder.moveToLatest(resumePageRecord);
        if (mActivePage != resumePageRecord) {
            onActivePageLeave();
            mActivePage = resumePageRecord;
            if (!resumePageRecord.mCoPage) {
                mCurrentFullPageCallback.setCurrentFullPage(mActivePage);
            }
            onActivePageEnter();
        }
    }

    /**
     * True only while the activity record itself is active, that is, before any page has been
     * added.
     */
    private boolean shouldSkipLog() {
        return mActivePage instanceof ActivityRecord;
    }

    /**
     * Pending data is moved onto the page by holder key and removed, so it applies once. The
     * helper's transferred result is then cached under the page identity. Stid data is written
     * only when non-null, so earlier data for that identity survives. Ks lists and entry tags are
     * overwritten every time, even when empty.
     */
    private void updateRecentCache(boolean isEnter) {
        PageRecord activePage = mActivePage;
        String pageId = activePage.mIdentity;
        String key = PagesHolder.getKey(activePage);

        // 更新当前的page的ks_order_list数据
        if (mPendingKsOrderList.get(key) != null) {
            activePage.setCustomKsOrderList(mPendingKsOrderList.get(key));
            mPendingKsOrderList.remove(key);
        }

        // 更新当前的page的entry_tag数据
        if (mPendingEntryTag.get(key) != null) {
            activePage.setCustomEntryTag(mPendingEntryTag.get(key));
            mPendingEntryTag.remove(key);
        }
        TransferredResult result = mEventHelper.getTransferredResult();

        String enterLeaveStr = isEnter ? "Enter" : "Leave";
        if (!result.mKsOrderList.isEmpty()) {
            KLogger.i(TAG, enterLeaveStr + " " + key + " (" + pageId + ") -> ks_list " + result.mKsOrderList);
        }

        if (result.mStidData != null) { // 有可能是空值
            mRecentStidData.put(pageId, result.mStidData);
        }
        mRecentKsOrderLists.put(pageId, result.mKsOrderList);
        mRecentEntryTags.put(pageId, result.mEntryTag);
    }

    // 这里的pageRecord是临时对象，需要在Activity的页面栈中找到相同对象，并赋予id
    public void addEntryIdToPage(PageRecord pageRecord, String entryId, String entrySource, String topPage) {
        // When no held record matches, the call does nothing.
        Optional<PageRecord> pageRecordOptional = mPageHolder.get(pageRecord);
        if (pageRecordOptional.isPresent()) {
            pageRecordOptional.get().mEntryId = entryId;
            pageRecordOptional.get().mEntrySource = entrySource;
            pageRecordOptional.get().mFinalTopPage = topPage;
        }
    }

    /**
     * A later call with the same key replaces the earlier event.
     */
    public void addEventToLogOnDestroy(String eventId, String key, ClientEvent.EventPackage eventPackage) {
        mEventsToLogOnDestroy.put(key, new EventWrapper(eventId, eventPackage));
    }

    // 这里的pageRecord是临时对象，需要在Activity的页面栈中找到相同对象，并赋予id
    public void addSeqToPage(PageRecord pageRecord, int pageSeq) {
        Optional<PageRecord> pageRecordOptional = mPageHolder.get(pageRecord);
        // Set only while mPageSeq is still -1, so the first sequence wins and later calls are
        // ignored.
        if (pageRecordOptional.isPresent() && pageRecordOptional.get().mPageSeq == -1) {
            pageRecordOptional.get().mPageSeq = pageSeq;
        }
    }

    public void changeActivityHash(Activity activity) {
        mActivityHash = activity.hashCode();
    }

    /**
     * Does not add this record to newStack; ActivityStack.addActivity puts it there and then calls
     * this.
     */
    public void changeActivityStack(ActivityStack newStack) {
        if (mActivityStack == newStack) {
            return;
        }
        if (mActivityStack != null) {
            mActivityStack.removeActivity(mActivityId);
        }
        this.mActivityStack = newStack;
    }

    public void clearEventsToLogOnDestroy() {
        mEventsToLogOnDestroy.clear();
    }

    @NonNull
    public ClientEvent.UrlPackage getActivePage() {
        ClientEvent.UrlPackage defaultResult = new ClientEvent.UrlPackage();
        defaultResult.page = 0;
        return Optional.fromNullable(mPageHolder.getLatest().or(mActivePage))
                .transform(pageRecord -> pageRecord.fromPageRecordToUrlPackage(true))
                .or(defaultResult);
    }

    public PageRecord getActivePageRecord() {
        return mActivePage;
    }

    public int getActivityHash() {
        return mActivityHash;
    }

    public int getActivityId() {
        return mActivityId;
    }

    public Transferable getActivityTransferable() {
        return mActivityTransferable;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    /**
     * Live view of the map's values; clearEventsToLogOnDestroy empties it.
     */
    public Collection<EventWrapper> getEventsToLogOnDestroy() {
        return mEventsToLogOnDestroy.values();
    }

    @Nullable
    public PageRecord getPageRecord(LogPage page) {
        return mPageHolder.get(page).orNull();
    }

    public ImmutableList<PageRecord> getPageRecords() {
        return mPageHolder.getPages();
    }

    /**
     * Lists.transform is a lazy view, so each element is converted again on every access.
     */
    public List<ClientEvent.UrlPackage> getPages() {
        return Lists.transform(mPageHolder.getListView(), r -> r.fromPageRecordToUrlPackage(false));
    }

    /**
     * These getters return the live maps, not copies. Entries put here are applied the next time
     * the page with that key is entered or left.
     */
    public Map<String, ImmutableList<ImmutableMap<String, JsonElement>>> getPendingEntryTag() {
        return mPendingEntryTag;
    }

    public ConcurrentHashMap<String, String> getPendingIdentities() {
        return mPendingIdentities;
    }

    public Map<String, ImmutableList<String>> getPendingKsOrderList() {
        return mPendingKsOrderList;
    }

    @Nullable
    public PageRecord getRecentPageRecord(ILogPage page) {
        return mPageHolder.getRecentPage(page).orNull();
    }

    public ImmutableList<PageRecord> getStackView() {
        return mPageHolder.getStackView();
    }

    public boolean isActivity(@NonNull Activity activity) {
        return mActivityHash == activity.hashCode();
    }

    public boolean isTranslucentTheme() {
        return mIsTranslucent;
    }

    /**
     * The leave is logged while still reliable. The flag is then cleared and the page marked
     * waiting, so the next resume re-enters it.
     */
    public void onActivityPaused() {
        onActivePageLeave();
        mInReliableState = false;
        mActivePage.mWaitForResume = true;
    }

    public void onActivityResumed() {
        // Set before the enter call so the page is not deferred again.
        mInReliableState = true;
        onActivePageEnter();
    }

    @Override
    public void onPagePop(PageRecord page) {
        // A popped page drops its transferable.
        page.setTransferable(null);
    }

    /**
     * A null page is ignored. The leave type comes from the incoming page's showType and is
     * recorded only for a real page that has entered or resumed.
     */
    public void switchToPage(LogPage page, boolean isFront) {
        if (page == null) {
            return;
        }
        if (!(mActivePage instanceof ActivityRecord) && mActivePage.hasEnteredOrResumed()) {
            // 当前页面即将离开，记录离开类型
            mActivePage.setLeaveType(page.showType());
        }
        if (!mPageHolder.contains(page)) {
            addNewPage(page);
        } else {
            resumeToPage(page, isFront);
        }
    }

    public void updateActivityTransferable(Transferable transferable) {
        mActivityTransferable = Transferable.merge(mActivityTransferable, transferable);
    }

    @UiThread
    private boolean isTranslucentTheme(Activity activity) {
        // 获取android:windowIsTranslucent属性值
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{ android.R.attr.windowIsTranslucent });

        boolean isTranslucent = typedArray.getBoolean(0, false);

        typedArray.recycle();

        return isTranslucent;
    }

    /**
     * Example: the first page in an activity. mActivePage is this, so the new record uses the
     * activity's refer page and mCreateTime. It also inherits the activity's leave type, params,
     * sub-pages, transferable and record stack. Otherwise the current page becomes the refer, and
     * its pending transferable is handed over and reset.
     */
    private void addNewPage(@NonNull LogPage page) {
        boolean useReferPage = false;

        PageRecord referPage;
        long referLeavePageTime;
        if (shouldSkipLog() ||
                mActivePage.mCategory == 0  // Skip if activity page is unknown category
                || mActivePage.mPage2.equals("UNKNOWN2")
        ) {
            useReferPage = true;
            referPage = mReferPage; // use the activity's refer page
            referLeavePageTime = this.mCreateTime;
        } else { // Activity log normal page; active page as the parent
            referPage = mActivePage;
            referLeavePageTime = System.currentTimeMillis();
        }

        PageRecord record = new PageRecord(this, page, referPage, referLeavePageTime);
        if (useReferPage) {
            record.setLeaveType(getLeaveType());
            record.setParams(getParams());
            record.setSubPages(getSubPages());
            record.setTransferable(mActivityTransferable);
            record.getRecordStack().setPendingEntryTags(this.getRecordStack().getPendingEntryTag());
            record.getRecordStack().setRecords(this.getRecordStack().getRecords());
            record.getRecordStack().onCustomEntryTagUpdated();
        } else {
            Transferable transferable = referPage.getThenResetPendingTransferableAndEntryTags(); // request page has been switched, so the pending transferable should be transferred.
            record.setTransferable(transferable);
        }

        // The leave must run before mActivePage is reassigned, or it would be logged for the new
        // record.
        onActivePageLeave();
        mPageHolder.add(page, record);

        mActivePage = record;
        if (!mActivePage.mCoPage) {
            mCurrentFullPageCallback.setCurrentFullPage(mActivePage);
        }

        onActivePageEnter();
    }

    /**
     * Pairs an event id with its package for mEventsToLogOnDestroy.
     */
    public static class EventWrapper {
        public String eventId;
        public ClientEvent.EventPackage eventPackage;

        public EventWrapper(String eventId, ClientEvent.EventPackage eventPackage) {
            this.eventId = eventId;
            this.eventPackage = eventPackage;
        }
    }
}
