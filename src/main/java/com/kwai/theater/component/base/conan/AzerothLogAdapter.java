/*
 * Turns an Auto_PageTag into ILogPage views for the logging framework. createILogPage wraps the
 * tag directly and reads its fields on every getter call. getLogPage first finds the matching
 * PageRecord on the logger's active ActivityStack through getPageRecord, which builds a
 * short-lived ILogPage.Adapter from the tag as the lookup argument. It then converts that record
 * to a LogPage once and serves most fields from it, handing the rest to PageAttributeResolver.
 * Both views share getPageContainerTypeFromPageTag to turn the container string into a number, and
 * each step of the lookup returns null when its input is missing.
 */
package com.kwai.theater.component.base.conan;

import android.app.Activity;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.api.host.azeroth.model.Auto_PageTag;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.velbeno.gifshow.log.ActivityRecord;
import com.velbeno.gifshow.log.ActivityStack;
import com.velbeno.gifshow.log.ILogPage;
import com.velbeno.gifshow.log.PageRecord;
import com.velbeno.gifshow.log.model.LogPage;
import com.velbeno.gifshow.log.utils.ProtoStringUtil;
import com.velbeno.utility.TextUtils;

import logpage.PageAttributeResolver;

public class AzerothLogAdapter {
    /**
     * Returns null for a null tag. Otherwise each getter reads the tag when it is called, so
     * nothing is copied up front. Getters not overridden here keep the ILogPage.Adapter behaviour.
     */
    public static ILogPage createILogPage(final Auto_PageTag autoPageTag) {
        if (autoPageTag == null) {
            return null;
        }
        return new ILogPage.Adapter() {
            @Override
            public int getCategory() {
                // The tag holds the category as a string, and ProtoStringUtil maps it to the
                // integer value of the ClientEvent.UrlPackage.Category enum.
                return ProtoStringUtil.getEnumValue(ClientEvent.UrlPackage.Category.class, autoPageTag.category());
            }

            @Override
            public boolean getCoPage() {
                return autoPageTag.coPage();
            }

            @Override
            public Activity getHostActivity() {
                return autoPageTag.activity();
            }

            @Override
            public String getLogExtraName() {
                return autoPageTag.pageIdentity();
            }

            @Override
            public String getPage2() {
                return autoPageTag.pageName();
            }

            @Override
            public int getPageContainerType() {
                return AzerothLogAdapter.getPageContainerTypeFromPageTag(autoPageTag.pageContainer());
            }

            @Override
            public String getPageParams() {
                return autoPageTag.pageParams();
            }
        };
    }

    /**
     * Returns null when no page record matches the tag or when the record yields no LogPage. The
     * LogPage reference is taken once here and shared by every getter below.
     */
    public static ILogPage getLogPage(final Auto_PageTag autoPageTag) {
        PageRecord pageRecord = getPageRecord(autoPageTag);
        if (pageRecord == null) {
            return null;
        }
        final LogPage fromPageRecordToLogPage = pageRecord.fromPageRecordToLogPage();
        if (fromPageRecordToLogPage == null) {
            return null;
        }
        return new ILogPage() {
            @Override
            public ClientEvent.ExpTagTrans getEntryExpTagTrans() {
                // This getter and the others built on PageAttributeResolver pass this page object
                // itself to the resolver, so no value is stored for them here.
                return PageAttributeResolver.getEntryExpTagTrans(this);
            }

            @Override
            public Activity getHostActivity() {
                return PageAttributeResolver.getHostActivity(this);
            }

            @Override
            public String getLogExtraName() {
                return PageAttributeResolver.getLogExtraName(this);
            }

            @Override
            public int getPage() {
                return fromPageRecordToLogPage.page();
            }

            @Override
            public int getSubPage() {
                return PageAttributeResolver.getSubPage(this);
            }

            @Override
            public int getCategory() {
                return fromPageRecordToLogPage.category();
            }

            @Override
            public boolean getCoPage() {
                return fromPageRecordToLogPage.coPage();
            }

            @Override
            public ClientContent.ContentPackage getContentPackage() {
                return fromPageRecordToLogPage.contentPackage();
            }

            @Override
            public ClientContent.ContentPackage getContentPackageOnLeave() {
                return fromPageRecordToLogPage.contentPackageOnLeave();
            }

            @Override
            public String getPage2() {
                return fromPageRecordToLogPage.page2();
            }

            @Override
            public int getPageContainerType() {
                // Unlike the other fields, the container type is read from the tag, not from the
                // LogPage, so this view and createILogPage report it the same way.
                return AzerothLogAdapter.getPageContainerTypeFromPageTag(autoPageTag.pageContainer());
            }

            @Override
            public String getPageParams() {
                return fromPageRecordToLogPage.params();
            }

            @Override
            public String getSubPages() {
                return fromPageRecordToLogPage.subPages();
            }

            @Override
            public String getTopPageSuffix() {
                return PageAttributeResolver.getTopPageSuffix(this);
            }

            @Override
            public ClientEvent.ExpTagTrans getExpTagTrans() {
                return PageAttributeResolver.getExpTagTrans(this);
            }

            @Override
            public ClientEvent.ElementPackage getElementPackage() {
                return PageAttributeResolver.getElementPackage(this);
            }

            @Override
            public ClientContentWrapper.ContentWrapper getContentWrapper() {
                return PageAttributeResolver.getContentWrapper(this);
            }

            @Override
            public String getScene() {
                return PageAttributeResolver.getScene(this);
            }
        };
    }

    // Only React Native (2) and H5 (1) are distinguished; everything else maps to 0.
    public static int getPageContainerTypeFromPageTag(String pageContainer) {
        // The empty check also guards against null before equals is called. Matching is exact and
        // case-sensitive: "REACT_NATIVE" gives 2 and "H5" gives 1, while "h5", "NATIVE", "" and
        // null all give 0.
        if (!TextUtils.isEmpty(pageContainer)) {
            if (pageContainer.equals(PlatformContainer.REACT_NATIVE)) {
                return 2;
            }
            if (pageContainer.equals(PlatformContainer.H5)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Lookup order: tag, then the logger's active stack, then an activity record, then the most
     * recent page record. A null at any step returns null.
     */
    private static PageRecord getPageRecord(final Auto_PageTag autoPageTag) {
        if (autoPageTag == null) {
            return null;
        }
        ActivityStack activeStack = LoggerSingleton.get().getActiveStack();
        if (activeStack == null) {
            return null;
        }
        Activity activity = autoPageTag.activity();
        // A tag bound to an activity is looked up by that activity. A tag with no activity falls
        // back to the stack's active activity record.
        ActivityRecord activityPageRecord = activity != null ? activeStack.getActivityPageRecord(activity) : activeStack.getActiveActivityRecord();
        if (activityPageRecord == null) {
            return null;
        }
        // The probe carries only the tag's co-page flag, identity, page name, container type and
        // params. Unlike createILogPage it does not override getCategory or getHostActivity.
        return activityPageRecord.getRecentPageRecord(new ILogPage.Adapter() {
            @Override
            public boolean getCoPage() {
                return autoPageTag.coPage();
            }

            @Override
            public String getLogExtraName() {
                return autoPageTag.pageIdentity();
            }

            @Override
            public String getPage2() {
                return autoPageTag.pageName();
            }

            @Override
            public int getPageContainerType() {
                return AzerothLogAdapter.getPageContainerTypeFromPageTag(autoPageTag.pageContainer());
            }

            @Override
            public String getPageParams() {
                return autoPageTag.pageParams();
            }
        });
    }
}
