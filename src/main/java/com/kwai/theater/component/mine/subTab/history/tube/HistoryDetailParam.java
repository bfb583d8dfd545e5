/*
 * Serializable argument holder for the tube history detail page, carrying only a page name. It is
 * built with obtain and the chained setter, e.g. HistoryDetailParam.obtain().setPageName(name).
 */
package com.kwai.theater.component.mine.subTab.history.tube;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

public class HistoryDetailParam implements Serializable {

    private static final long serialVersionUID = -5238032101385027452L;

    @NonNull
    public static HistoryDetailParam obtain() {
        Object result = PatchProxy.apply(null, HistoryDetailParam.class, "1");
        if (result != PatchProxyResult.class) {
            return (HistoryDetailParam) result;
        }
        return new HistoryDetailParam();
    }

    public String pageName;
    @NonNull
    public HistoryDetailParam setPageName(@NonNull String pageName) {
        this.pageName = pageName;
        return this;
    }
}
