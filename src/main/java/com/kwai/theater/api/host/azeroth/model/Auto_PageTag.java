package com.kwai.theater.api.host.azeroth.model;

import android.app.Activity;

/**
 * The page that a log event belongs to (name, identity, category, container, the activity that shows it).
 */
public class Auto_PageTag {
    public String pageName;
    public String pageIdentity;
    public boolean coPage;
    public String category;
    public String pageType;
    public String pageParams;
    public String pageContainer;
    public Activity activity;

    public Auto_PageTag() {
    }

    /**
     * All values at once, in the order the KMP conan reporter passes them.
     */
    public Auto_PageTag(String pageName, String pageIdentity, Activity activity, boolean coPage,
            String pageContainer, String category, String pageParams, String pageType) {
        this.pageName = pageName;
        this.pageIdentity = pageIdentity;
        this.activity = activity;
        this.coPage = coPage;
        this.pageContainer = pageContainer;
        this.category = category;
        this.pageParams = pageParams;
        this.pageType = pageType;
    }

    public String pageName() {
        return pageName;
    }

    public String pageIdentity() {
        return pageIdentity;
    }

    public boolean coPage() {
        return coPage;
    }

    public String category() {
        return category;
    }

    public String pageType() {
        return pageType;
    }

    public String pageParams() {
        return pageParams;
    }

    public String pageContainer() {
        return pageContainer;
    }

    public Activity activity() {
        return activity;
    }

    /**
     * Fills a Auto_PageTag step by step; autoBuild hands it out.
     */
    public static class Builder {
        private final Auto_PageTag mValue = new Auto_PageTag();

        public Builder pageName(String pageName) {
            mValue.pageName = pageName;
            return this;
        }

        public Builder pageIdentity(String pageIdentity) {
            mValue.pageIdentity = pageIdentity;
            return this;
        }

        public Builder coPage(boolean coPage) {
            mValue.coPage = coPage;
            return this;
        }

        public Builder category(String category) {
            mValue.category = category;
            return this;
        }

        public Builder pageType(String pageType) {
            mValue.pageType = pageType;
            return this;
        }

        public Builder pageParams(String pageParams) {
            mValue.pageParams = pageParams;
            return this;
        }

        public Builder pageContainer(String pageContainer) {
            mValue.pageContainer = pageContainer;
            return this;
        }

        public Builder activity(Activity activity) {
            mValue.activity = activity;
            return this;
        }

        public Auto_PageTag autoBuild() {
            return mValue;
        }
    }
}
