/*
 * Holds the logging state of one page: its identifiers, content packages, timing and the transfer
 * data it passes on. The constructor copies a LogPage, takes a pending identity from the owning
 * ActivityRecord or makes a random UUID, and stamps a creation time. update later overlays only
 * the non-empty values of another LogPage. onEnter and onLeave record the timestamps from which
 * the creation cost and stay length are derived, and fromPageRecordToUrlPackage and
 * fromPageRecordToLogPage turn the record back into log structures. Transfer data gathers in a
 * pending Transferable that updatePendingTransferable fills and
 * getThenResetPendingTransferableAndEntryTags hands out once, together with the entry tags held by
 * the RecordStack, which gets this record as its callback.
 */
package com.velbeno.gifshow.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.StidContainerProto;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.log.model.CommonParams;
import com.velbeno.gifshow.log.model.LogPage;
import com.velbeno.gifshow.log.stid.StidData;
import com.velbeno.gifshow.log.utils.ProtoStringUtil;
import com.velbeno.gifshow.log.utils.RecordStack;
import com.velbeno.gifshow.log.utils.StidContainerUtils;
import com.velbeno.gifshow.log.utils.Transferable;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.singleton.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@API(level = APIAccessLevel.PUBLIC)
public class PageRecord implements RecordStack.CustomEntryTagCallback {
    /**
     * Resolved once, when the class loads, and shared by every record; it may be null, and
     * updateExpTagList checks for that before using it.
     */
    private static final IExpTagListProvider sExpTagListBuilder = ((LogManager) Singleton.get(1261527171)).getExpTagListBuilder();
    public ActivityRecord mActivityRecord;
    public int mCategory;
    public boolean mCoPage;
    public ClientContent.ContentPackage mContentPackage;
    public ClientContent.ContentPackage mContentPackageOnLeave;
    public ClientContentWrapper.ContentWrapper mContentWrapper;
    public String mContentWrapperString;
    public CommonParams mCommonParams;
    /**
     * Set by the constructor from the passed time or the current clock; onEnter subtracts it from
     * the enter time to derive the creation cost.
     */
    private long mCreatedTime;
    /**
     * Stays -1 until it comes from a positive LogPage.createDuration or is derived on entry;
     * onEnter only derives it while it is still negative.
     */
    private long mCreatePageCost;
    /**
     * Each custom list stays absent until its setter gets a non-null list, so callers can tell
     * "never set" apart from an empty list.
     */
    private Optional<ImmutableList<ImmutableMap<String, JsonElement>>> mCustomEntryTag;
    private Optional<ImmutableList<String>> mCustomKsOrderList;
    private Optional<ImmutableList<ImmutableMap<String, JsonElement>>> mCustomUserRouteTrace;
    public ClientEvent.ExpTagTrans mEntryExpTagTrans;
    @NonNull
    public String mIdentity;
    public String mEntrySource;
    public ClientEvent.ElementPackage mElementPackage;
    /**
     * -1 until onEnter runs; hasEnteredOnce only tests whether it is positive.
     */
    private long mEnterTime;
    private int mEnterType;
    public ClientEvent.ExpTagTrans mExpTagTrans;
    public ClientEvent.ExpTagTransList mExpTagTransList;
    public String mExtraName;
    @Deprecated
    public int mPage;
    @NonNull
    public String mPage2;
    public int mPageType;
    private String mParams;
    public PageRecord mReferPage;
    private RecordStack mRecordStack;
    public String mScene;
    public int mStatus;
    private String mSubPages;
    private Transferable mTransferable;
    public String mTopPageSuffix;
    public boolean mWaitForResume;
    public String mFinalTopPage;
    /**
     * -1 means the page is currently entered or was never left; onEnter resets it to -1 and
     * onLeave overwrites it.
     */
    private long mLeaveTime;
    private int mLeaveType;
    /**
     * -1 means no sequence; fromPageRecordToUrlPackage only writes positive values.
     */
    public int mPageSeq;
    public String mEntryId;
    /**
     * Filled by updatePendingTransferable and cleared each time getAndResetPendingTransferable
     * reads it, so each pending value is handed out once.
     */
    private Transferable mPendingTransferable;

    public PageRecord(ActivityRecord activityRecord, @NonNull LogPage logPage, PageRecord pageRecord, Long l) {
        // When the patch hook handles construction, it returns before any field below is
        // initialized.
        if (PatchProxy.applyVoidFourRefs(activityRecord, logPage, pageRecord, l, this, PageRecord.class, "1")) {
            return;
        }
        // Defaults to 1; setLeaveType ignores null and 0, so this value stays unless a non-zero
        // type is given.
        this.mLeaveType = 1;
        this.mWaitForResume = false;
        this.mPageSeq = -1;
        this.mEntryId = null;
        this.mEntrySource = null;
        this.mEnterTime = -1;
        this.mCreatedTime = -1;
        this.mCreatePageCost = -1;
        this.mLeaveTime = -1;
        this.mCustomKsOrderList = Optional.absent();
        this.mCustomEntryTag = Optional.absent();
        this.mCustomUserRouteTrace = Optional.absent();
        // The stack is given this record as its CustomEntryTagCallback, so tag updates on it land
        // in onCustomEntryTagUpdated and onCustomUserRouteTraceUpdated.
        this.mRecordStack = new RecordStack(this);
        this.mCategory = logPage.category();
        this.mPage = logPage.page();
        this.mPage2 = logPage.page2();
        this.mScene = logPage.scene();
        this.mSubPages = logPage.subPages();
        this.mCoPage = logPage.coPage();
        // A pending identity stored on the activity under this page's key is used and then
        // removed, so a second page with the same key falls back to a fresh random UUID.
        if (activityRecord == null || activityRecord.getPendingIdentities() == null || TextUtils.isEmpty((CharSequence) activityRecord.getPendingIdentities().get(PagesHolder.getKey(logPage)))) {
            this.mIdentity = UUID.randomUUID().toString();
        } else {
            this.mIdentity = activityRecord.getPendingIdentities().get(PagesHolder.getKey(logPage));
            activityRecord.getPendingIdentities().remove(PagesHolder.getKey(logPage));
        }
        this.mExtraName = logPage.extraName();
        this.mTopPageSuffix = logPage.topPageSuffix();
        this.mPageType = logPage.pageType();
        this.mParams = logPage.params();
        this.mStatus = logPage.status();
        // Only a positive duration is kept; zero or negative leaves the cost at -1 so onEnter can
        // derive it later.
        if (logPage.createDuration() > 0) {
            this.mCreatePageCost = logPage.createDuration();
        }
        this.mElementPackage = logPage.elementPackage();
        this.mContentPackage = logPage.contentPackage();
        this.mContentWrapper = logPage.contentWrapper();
        this.mContentWrapperString = logPage.contentWrapperString();
        this.mEntryExpTagTrans = logPage.entryExpTagTrans();
        this.mExpTagTrans = logPage.expTagTrans();
        this.mContentPackageOnLeave = logPage.contentPackageOnLeave();
        this.mCommonParams = logPage.commonParams();
        this.mReferPage = pageRecord;
        this.mPageSeq = -1;
        this.mEntryId = null;
        this.mActivityRecord = activityRecord;
        this.mEnterType = logPage.showType();
        // mCreatedTime was set to -1 above, so this branch runs on every construction; a null time
        // falls back to the current clock, e.g. l = 5000 gives 5000, and l = null gives
        // System.currentTimeMillis().
        if (this.mCreatedTime == -1) {
            this.mCreatedTime = Optional.fromNullable(l).or(Long.valueOf(System.currentTimeMillis())).longValue();
        }
    }

    @Nullable
    private Transferable getAndResetPendingTransferable() {
        Object result = PatchProxy.apply(this, PageRecord.class, "11");
        if (result != PatchProxyResult.class) {
            return (Transferable) result;
        }
        // When the pending transferable has no stid data but the current one does, the stid
        // container, extra params and merge array are copied into a new StidData, so later changes
        // to that StidData object don't reach the pending value.
        if ((this.mPendingTransferable == null || !this.mPendingTransferable.hasStidData()) && this.mTransferable != null && this.mTransferable.hasStidData()) {
            StidData stidCopy = new StidData();
            StidData sourceStid = this.mTransferable.stidData();
            if (sourceStid != null) {
                stidCopy.setStidContainer(sourceStid.getStidContainer());
                stidCopy.setStExParams(sourceStid.getStExParams());
                stidCopy.setStidMergeArray(sourceStid.getStidMergeArray());
            }
            // Keeping ksOrderId, entryTag and userRouteTrace from the existing pending value means
            // only its stid part is replaced.
            if (this.mPendingTransferable == null) {
                this.mPendingTransferable = Transferable.create(null, null, stidCopy, null);
            } else {
                this.mPendingTransferable = Transferable.create(this.mPendingTransferable.ksOrderId(), this.mPendingTransferable.entryTag(), stidCopy, this.mPendingTransferable.userRouteTrace());
            }
        }
        // If stid data is still missing and this record is an ActivityRecord, the activity-level
        // transferable is used as a second source in the same way.
        if ((this.mPendingTransferable == null || !this.mPendingTransferable.hasStidData()) && (this instanceof ActivityRecord)) {
            try {
                Transferable activityTransferable = ((ActivityRecord) this).getActivityTransferable();
                if (activityTransferable != null && activityTransferable.hasStidData()) {
                    StidData stidCopy = new StidData();
                    StidData sourceStid = activityTransferable.stidData();
                    if (sourceStid != null) {
                        stidCopy.setStidContainer(sourceStid.getStidContainer());
                        stidCopy.setStExParams(sourceStid.getStExParams());
                        stidCopy.setStidMergeArray(sourceStid.getStidMergeArray());
                    }
                    if (this.mPendingTransferable == null) {
                        this.mPendingTransferable = Transferable.create(null, null, stidCopy, null);
                    } else {
                        this.mPendingTransferable = Transferable.create(this.mPendingTransferable.ksOrderId(), this.mPendingTransferable.entryTag(), stidCopy, this.mPendingTransferable.userRouteTrace());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The value is read before the field is cleared, so the caller gets it and the next call
        // starts from null.
        Transferable transferable = this.mPendingTransferable;
        this.mPendingTransferable = null;
        return transferable;
    }

    private StidContainerProto.StidContainer getCurrentPageStidContainer() {
        Object result = PatchProxy.apply(this, PageRecord.class, "18");
        if (result != PatchProxyResult.class) {
            return (StidContainerProto.StidContainer) result;
        }
        // Returns null when there is no transferable or it holds no stid data.
        StidData currentPageStidData = getCurrentPageStidData();
        if (null != currentPageStidData) {
            return currentPageStidData.getStidContainer();
        }
        return null;
    }

    private StidData getCurrentPageStidData() {
        Object result = PatchProxy.apply(this, PageRecord.class, "19");
        if (result != PatchProxyResult.class) {
            return (StidData) result;
        }
        if (null != this.mTransferable) {
            return this.mTransferable.getStidData();
        }
        return null;
    }

    public LogPage fromPageRecordToLogPage() {
        Object result = PatchProxy.apply(this, PageRecord.class, "15");
        if (result != PatchProxyResult.class) {
            return (LogPage) result;
        }
        // Page type, status, identity, show type, creation duration and leave data are not copied
        // into the LogPage; only the fields set here are.
        return LogPage.builder().setParams(this.mParams).setSubPages(this.mSubPages).setCategory(this.mCategory).setPage(this.mPage).setPage2(this.mPage2).setExtraName(this.mExtraName).setScene(this.mScene).setCoPage(this.mCoPage).setTopPageSuffix(this.mTopPageSuffix).setEntryExpTagTrans(this.mEntryExpTagTrans).setExpTagTrans(this.mExpTagTrans).setElementPackage(this.mElementPackage).setContentPackage(this.mContentPackage).setContentWrapper(this.mContentWrapper).setContentWrapperString(this.mContentWrapperString).setContentPackageOnLeave(this.mContentPackageOnLeave).setCommonParams(this.mCommonParams).build();
    }

    @NonNull
    public ClientEvent.UrlPackage fromPageRecordToUrlPackage(boolean withExpTagList) {
        Object result = PatchProxy.applyBoolean(PageRecord.class, "16", this, withExpTagList);
        if (result != PatchProxyResult.class) {
            return (ClientEvent.UrlPackage) result;
        }
        ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
        urlPackage.category = this.mCategory;
        urlPackage.page = this.mPage;
        // Each string field goes through sanityCheckNull before being written to the proto
        // package.
        urlPackage.page2 = TextUtils.sanityCheckNull(this.mPage2);
        urlPackage.pageType = this.mPageType;
        urlPackage.subPages = TextUtils.sanityCheckNull(this.mSubPages);
        urlPackage.params = TextUtils.sanityCheckNull(this.mParams);
        urlPackage.identity = this.mIdentity;
        int pageSeq = this.mPageSeq;
        // With the default of -1 the proto field keeps its own default, e.g. mPageSeq = 3 is
        // written, while 0 or -1 is not.
        if (pageSeq > 0) {
            urlPackage.pageSeq = pageSeq;
        }
        urlPackage.entryPageId = TextUtils.sanityCheckNull(this.mEntryId);
        urlPackage.entryPageSource = TextUtils.sanityCheckNull(this.mEntrySource);
        // The exp tag list is attached only on request and is whatever updateExpTagList last
        // stored, so it may be null if that was never called.
        if (withExpTagList) {
            urlPackage.expTagList = this.mExpTagTransList;
        }
        // The top page becomes an empty string instead of null when no final top page is set.
        urlPackage.topPage = TextUtils.emptyIfNull(this.mFinalTopPage);
        urlPackage.coPage = this.mCoPage;
        return urlPackage;
    }

    public long getCreatePageCost() {
        return this.mCreatePageCost;
    }

    public Optional<ImmutableList<ImmutableMap<String, JsonElement>>> getCustomEntryTag() {
        return this.mCustomEntryTag;
    }

    public Optional<ImmutableList<String>> getCustomKsOrderList() {
        return this.mCustomKsOrderList;
    }

    public Optional<ImmutableList<ImmutableMap<String, JsonElement>>> getCustomUserRouteTrace() {
        return this.mCustomUserRouteTrace;
    }

    @API(level = APIAccessLevel.HIDDEN)
    public ClientEvent.ElementPackage getElementPackage() {
        return this.mElementPackage;
    }

    public int getEnterType() {
        return this.mEnterType;
    }

    public int getLeaveType() {
        return this.mLeaveType;
    }

    public String getParams() {
        return this.mParams;
    }

    public RecordStack getRecordStack() {
        return this.mRecordStack;
    }

    public String getScene() {
        return this.mScene;
    }

    /**
     * E.g. entered at 1000 and left at 4500 gives 3500; while the page is still entered mLeaveTime
     * is -1, so the result is negative.
     */
    public long getStayLength() {
        return this.mLeaveTime - this.mEnterTime;
    }

    public String getSubPages() {
        return this.mSubPages;
    }

    public Transferable getThenResetPendingTransferableAndEntryTags() {
        Object result = PatchProxy.apply(this, PageRecord.class, "10");
        if (result != PatchProxyResult.class) {
            return (Transferable) result;
        }
        // The pending transferable and the stack's pending entry tags and user route trace are
        // each read and reset, then merged into one Transferable.
        return Transferable.mergeEntryTags(getAndResetPendingTransferable(), this.mRecordStack.getAndResetPendingEntryTags(), this.mRecordStack.getAndResetPendingUserRouteTrace());
    }

    @Nullable
    public Transferable getTransferable() {
        return this.mTransferable;
    }

    /**
     * True once onEnter has stored a positive time; leaving does not clear it.
     */
    public boolean hasEnteredOnce() {
        return this.mEnterTime > 0;
    }

    /**
     * True before the first onLeave and again after each later onEnter, because both leave
     * mLeaveTime at -1.
     */
    public boolean hasEnteredOrResumed() {
        return this.mLeaveTime < 0;
    }

    @Nullable
    public StidData mergeStidContainer(StidContainerProto.StidContainer stidContainer, String stExParams) {
        Object result = PatchProxy.applyTwoRefs(stidContainer, stExParams, this, PageRecord.class, "20");
        if (result != PatchProxyResult.class) {
            return (StidData) result;
        }
        // The logger switch decides whether stExParams takes part in the merge; either way the
        // result is returned and not stored in this record.
        if (LogManager.getLoggerSwitch().enableStidExParams()) {
            return StidContainerUtils.merge(getCurrentPageStidData(), stidContainer, stExParams);
        }
        return StidContainerUtils.merge(getCurrentPageStidData(), stidContainer);
    }

    @Override // com.velbeno.gifshow.log.utils.RecordStack.CustomEntryTagCallback
    public void onCustomEntryTagUpdated(List<ImmutableMap<java.lang.String, JsonElement>> list) {
        if (!PatchProxy.applyVoidOneRefs(list, this, PageRecord.class, "17")) {
            Transferable transferable = getTransferable();
            // Tags already on the transferable come first and the new list is appended without
            // removing duplicates, e.g. existing [A] plus [B] gives [A, B]; the result replaces
            // the custom entry tag.
            ArrayList customEntryTag = new ArrayList();
            if (!(transferable == null || transferable.entryTag() == null)) {
                customEntryTag.addAll(transferable.entryTag());
            }
            customEntryTag.addAll(list);
            setCustomEntryTag(ImmutableList.copyOf(customEntryTag));
        }
    }

    @Override // com.velbeno.gifshow.log.utils.RecordStack.CustomEntryTagCallback
    public void onCustomUserRouteTraceUpdated(List<ImmutableMap<java.lang.String, JsonElement>> list) {
        if (!PatchProxy.applyVoidOneRefs(list, this, PageRecord.class, "21")) {
            Transferable transferable = getTransferable();
            // Built the same way as the custom entry tag: existing user route trace from the
            // transferable first, then the new entries.
            ArrayList customUserRouteTrace = new ArrayList();
            if (!(transferable == null || transferable.userRouteTrace() == null)) {
                customUserRouteTrace.addAll(transferable.userRouteTrace());
            }
            customUserRouteTrace.addAll(list);
            setCustomUserRouteTrace(ImmutableList.copyOf(customUserRouteTrace));
        }
    }

    /**
     * The creation cost is only derived while still negative, e.g. created at 1000 and entered at
     * 1250 gives 250, and later entries keep it.
     */
    public void onEnter(long enterTime) {
        this.mEnterTime = enterTime;
        if (this.mCreatePageCost < 0) {
            this.mCreatePageCost = enterTime - this.mCreatedTime;
        }
        this.mLeaveTime = -1;
    }

    public void onLeave(long leaveTime) {
        this.mLeaveTime = leaveTime;
    }

    /**
     * Passing null makes the value absent again.
     */
    public void setCustomEntryTag(ImmutableList<ImmutableMap<java.lang.String, JsonElement>> immutableList) {
        if (!PatchProxy.applyVoidOneRefs(immutableList, this, PageRecord.class, "5")) {
            this.mCustomEntryTag = Optional.fromNullable(immutableList);
        }
    }

    public void setCustomKsOrderList(ImmutableList<String> immutableList) {
        if (!PatchProxy.applyVoidOneRefs(immutableList, this, PageRecord.class, "4")) {
            this.mCustomKsOrderList = Optional.fromNullable(immutableList);
        }
    }

    public void setCustomUserRouteTrace(ImmutableList<ImmutableMap<java.lang.String, JsonElement>> immutableList) {
        if (!PatchProxy.applyVoidOneRefs(immutableList, this, PageRecord.class, "6")) {
            this.mCustomUserRouteTrace = Optional.fromNullable(immutableList);
        }
    }

    public void setEnterType(int enterType) {
        this.mEnterType = enterType;
    }

    public void setLeaveType(Integer leaveType) {
        if (!PatchProxy.applyVoidOneRefs(leaveType, this, PageRecord.class, "13") && leaveType != null && leaveType.intValue() != 0) {
            this.mLeaveType = leaveType.intValue();
        }
    }

    /**
     * Empty or null values are ignored, so this setter, like setScene and setSubPages, cannot
     * clear the field.
     */
    public void setParams(String params) {
        if (!PatchProxy.applyVoidOneRefs(params, this, PageRecord.class, "7") && !TextUtils.isEmpty(params)) {
            this.mParams = params;
        }
    }

    public void setScene(String scene) {
        if (!PatchProxy.applyVoidOneRefs(scene, this, PageRecord.class, "8") && !TextUtils.isEmpty(scene)) {
            this.mScene = scene;
        }
    }

    public void setSubPages(String subPages) {
        if (!PatchProxy.applyVoidOneRefs(subPages, this, PageRecord.class, "9") && !TextUtils.isEmpty(subPages)) {
            this.mSubPages = subPages;
        }
    }

    public void setTransferable(Transferable transferable) {
        this.mTransferable = transferable;
    }

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, PageRecord.class, "14");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The refer page is appended through its own toString, so the whole chain of refer pages
        // is printed.
        return "LogPage(page: " + this.mPage2 + "，scene ：" + this.mScene + "，category ：" + ProtoStringUtil.getCategory(this.mCategory) + ", identity : " + this.mIdentity + ", subPages : " + this.mSubPages + ", params : " + this.mParams + ", create cost " + getCreatePageCost() + ", stay length : " + getStayLength() + "\n ReferPage --> " + this.mReferPage;
    }

    /**
     * Only non-zero numbers, non-empty strings and non-null objects overwrite the current values;
     * page, page2, category, identity and page type never change here.
     */
    public void update(LogPage logPage) {
        if (!PatchProxy.applyVoidOneRefs(logPage, this, PageRecord.class, "2")) {
            if (logPage.status() != 0) {
                this.mStatus = logPage.status();
            }
            if (logPage.showType() != 0) {
                this.mEnterType = logPage.showType();
            }
            if (!TextUtils.isEmpty(logPage.subPages())) {
                this.mSubPages = logPage.subPages();
            }
            if (!TextUtils.isEmpty(logPage.scene())) {
                this.mScene = logPage.scene();
            }
            if (!TextUtils.isEmpty(logPage.params())) {
                this.mParams = logPage.params();
            }
            if (logPage.elementPackage() != null) {
                this.mElementPackage = logPage.elementPackage();
            }
            if (logPage.contentPackage() != null) {
                this.mContentPackage = logPage.contentPackage();
            }
            if (logPage.contentWrapper() != null) {
                this.mContentWrapper = logPage.contentWrapper();
            }
            if (!TextUtils.isEmpty(logPage.contentWrapperString())) {
                this.mContentWrapperString = logPage.contentWrapperString();
            }
            if (logPage.entryExpTagTrans() != null) {
                this.mEntryExpTagTrans = logPage.entryExpTagTrans();
            }
            if (logPage.expTagTrans() != null) {
                this.mExpTagTrans = logPage.expTagTrans();
            }
            if (logPage.contentPackageOnLeave() != null) {
                this.mContentPackageOnLeave = logPage.contentPackageOnLeave();
            }
            if (logPage.commonParams() != null) {
                this.mCommonParams = logPage.commonParams();
            }
            if (logPage.createDuration() > 0) {
                this.mCreatePageCost = logPage.createDuration();
            }
        }
    }

    /**
     * Takes a fresh snapshot from the shared builder; when the builder is null the previous list
     * stays.
     */
    public void updateExpTagList() {
        if (!PatchProxy.applyVoid(this, PageRecord.class, "3") && sExpTagListBuilder != null) {
            this.mExpTagTransList = sExpTagListBuilder.getExpTagTrans();
        }
    }

    /**
     * The new value is merged into what is already pending, and
     * getThenResetPendingTransferableAndEntryTags later hands it out and clears it.
     */
    public void updatePendingTransferable(@NonNull Transferable transferable) {
        if (!PatchProxy.applyVoidOneRefs(transferable, this, PageRecord.class, "12")) {
            this.mPendingTransferable = Transferable.merge(this.mPendingTransferable, transferable);
        }
    }
}
