/*
 * Holds one app-store launch event as a CommercialBaseInfo subclass marked for KsJson. Its chained
 * setters return this, so a call site can build the whole message in one expression. setUrl also
 * splits the URL into host and path fields.
 */
package com.kwai.theater.framework.core.commercial.appstore;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;

@KsJson
public class AppStoreMonitorMsg extends CommercialBaseInfo {
    @Status
    public int status;
    @StoreType
    public int storeType;
    @LaunchType
    public int launchType;
    public String url;
    public String packageName;

    public String host;
    public String path;

    /**
     * These source-retained annotations only group int constants and tag int parameters. At
     * runtime the fields are plain ints, and any value is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StoreType {
        int DEFAULT = 0;
        int XIAO_MI = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LaunchType {
        int DEFAULT = 0;
        int COMPONENT = 1;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        int OPEN_START = 1;
        int OPEN_SUCCESS = 2;
        int OPEN_TURE_SUCCESS = 3;
        int OPEN_ERROR = 4;
    }

    public static AppStoreMonitorMsg create() {
        return new AppStoreMonitorMsg();
    }

    public AppStoreMonitorMsg setStoreType(int storeType) {
        this.storeType = storeType;
        return this;
    }

    public AppStoreMonitorMsg setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * Overrides the base setter and returns this subclass, so calls chained after setStatus can
     * still reach setUrl and the other subclass setters.
     */
    @Override
    public AppStoreMonitorMsg setStatus(@Status int status) {
        this.status = status;
        return this;
    }

    public AppStoreMonitorMsg setLaunchType(@LaunchType int launchType) {
        this.launchType = launchType;
        return this;
    }

    public AppStoreMonitorMsg setUrl(String url) {
        this.url = url;
        // If the URL fails to parse, the exception is swallowed. url is still stored, while host
        // and path keep their earlier values, which are null on a fresh instance. Path excludes
        // the query string.
        try {
            URL u = new URL(this.url);
            this.host = u.getHost();
            this.path = u.getPath();
        } catch (Throwable ignored) {
        }
        return this;
    }
}
