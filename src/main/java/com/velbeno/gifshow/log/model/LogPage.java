package com.velbeno.gifshow.log.model;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

/**
 * A page as the client log records it: its name (page2) and number, category, parameters and the
 * packages that describe what it shows; made with {@link #builder()} and read by the page records.
 */
public final class LogPage {
    private final int mCategory;
    private final int mPage;
    private final String mPage2;
    private final String mScene;
    private final String mSubPages;
    private final boolean mCoPage;
    private final String mExtraName;
    private final String mTopPageSuffix;
    private final int mPageType;
    private final String mParams;
    private final int mStatus;
    private final int mShowType;
    private final long mCreateDuration;
    private final ClientEvent.ElementPackage mElementPackage;
    private final ClientContent.ContentPackage mContentPackage;
    private final ClientContent.ContentPackage mContentPackageOnLeave;
    private final ClientContentWrapper.ContentWrapper mContentWrapper;
    private final String mContentWrapperString;
    private final ClientEvent.ExpTagTrans mEntryExpTagTrans;
    private final ClientEvent.ExpTagTrans mExpTagTrans;
    private final CommonParams mCommonParams;

    private LogPage(Builder builder) {
        mCategory = builder.mCategory;
        mPage = builder.mPage;
        mPage2 = builder.mPage2;
        mScene = builder.mScene;
        mSubPages = builder.mSubPages;
        mCoPage = builder.mCoPage;
        mExtraName = builder.mExtraName;
        mTopPageSuffix = builder.mTopPageSuffix;
        mPageType = builder.mPageType;
        mParams = builder.mParams;
        mStatus = builder.mStatus;
        mShowType = builder.mShowType;
        mCreateDuration = builder.mCreateDuration;
        mElementPackage = builder.mElementPackage;
        mContentPackage = builder.mContentPackage;
        mContentPackageOnLeave = builder.mContentPackageOnLeave;
        mContentWrapper = builder.mContentWrapper;
        mContentWrapperString = builder.mContentWrapperString;
        mEntryExpTagTrans = builder.mEntryExpTagTrans;
        mExpTagTrans = builder.mExpTagTrans;
        mCommonParams = builder.mCommonParams;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int category() {
        return mCategory;
    }

    public int page() {
        return mPage;
    }

    public String page2() {
        return mPage2;
    }

    public String scene() {
        return mScene;
    }

    public String subPages() {
        return mSubPages;
    }

    public boolean coPage() {
        return mCoPage;
    }

    public String extraName() {
        return mExtraName;
    }

    public String topPageSuffix() {
        return mTopPageSuffix;
    }

    public int pageType() {
        return mPageType;
    }

    public String params() {
        return mParams;
    }

    public int status() {
        return mStatus;
    }

    public int showType() {
        return mShowType;
    }

    public long createDuration() {
        return mCreateDuration;
    }

    public ClientEvent.ElementPackage elementPackage() {
        return mElementPackage;
    }

    public ClientContent.ContentPackage contentPackage() {
        return mContentPackage;
    }

    public ClientContent.ContentPackage contentPackageOnLeave() {
        return mContentPackageOnLeave;
    }

    public ClientContentWrapper.ContentWrapper contentWrapper() {
        return mContentWrapper;
    }

    public String contentWrapperString() {
        return mContentWrapperString;
    }

    public ClientEvent.ExpTagTrans entryExpTagTrans() {
        return mEntryExpTagTrans;
    }

    public ClientEvent.ExpTagTrans expTagTrans() {
        return mExpTagTrans;
    }

    public CommonParams commonParams() {
        return mCommonParams;
    }

    public static final class Builder {
        private int mCategory;
        private int mPage;
        private String mPage2;
        private String mScene;
        private String mSubPages;
        private boolean mCoPage;
        private String mExtraName;
        private String mTopPageSuffix;
        private int mPageType;
        private String mParams;
        private int mStatus;
        private int mShowType;
        private long mCreateDuration;
        private ClientEvent.ElementPackage mElementPackage;
        private ClientContent.ContentPackage mContentPackage;
        private ClientContent.ContentPackage mContentPackageOnLeave;
        private ClientContentWrapper.ContentWrapper mContentWrapper;
        private String mContentWrapperString;
        private ClientEvent.ExpTagTrans mEntryExpTagTrans;
        private ClientEvent.ExpTagTrans mExpTagTrans;
        private CommonParams mCommonParams;

        public Builder setCategory(int category) {
            mCategory = category;
            return this;
        }

        public Builder setPage(int page) {
            mPage = page;
            return this;
        }

        public Builder setPage2(String page2) {
            mPage2 = page2;
            return this;
        }

        public Builder setScene(String scene) {
            mScene = scene;
            return this;
        }

        public Builder setSubPages(String subPages) {
            mSubPages = subPages;
            return this;
        }

        public Builder setCoPage(boolean coPage) {
            mCoPage = coPage;
            return this;
        }

        public Builder setExtraName(String extraName) {
            mExtraName = extraName;
            return this;
        }

        public Builder setTopPageSuffix(String topPageSuffix) {
            mTopPageSuffix = topPageSuffix;
            return this;
        }

        public Builder setPageType(int pageType) {
            mPageType = pageType;
            return this;
        }

        public Builder setParams(String params) {
            mParams = params;
            return this;
        }

        public Builder setStatus(int status) {
            mStatus = status;
            return this;
        }

        public Builder setShowType(int showType) {
            mShowType = showType;
            return this;
        }

        public Builder setCreateDuration(long createDuration) {
            mCreateDuration = createDuration;
            return this;
        }

        public Builder setElementPackage(ClientEvent.ElementPackage elementPackage) {
            mElementPackage = elementPackage;
            return this;
        }

        public Builder setContentPackage(ClientContent.ContentPackage contentPackage) {
            mContentPackage = contentPackage;
            return this;
        }

        public Builder setContentPackageOnLeave(ClientContent.ContentPackage contentPackageOnLeave) {
            mContentPackageOnLeave = contentPackageOnLeave;
            return this;
        }

        public Builder setContentWrapper(ClientContentWrapper.ContentWrapper contentWrapper) {
            mContentWrapper = contentWrapper;
            return this;
        }

        public Builder setContentWrapperString(String contentWrapperString) {
            mContentWrapperString = contentWrapperString;
            return this;
        }

        public Builder setEntryExpTagTrans(ClientEvent.ExpTagTrans entryExpTagTrans) {
            mEntryExpTagTrans = entryExpTagTrans;
            return this;
        }

        public Builder setExpTagTrans(ClientEvent.ExpTagTrans expTagTrans) {
            mExpTagTrans = expTagTrans;
            return this;
        }

        public Builder setCommonParams(CommonParams commonParams) {
            mCommonParams = commonParams;
            return this;
        }

        public LogPage build() {
            return new LogPage(this);
        }
    }
}
