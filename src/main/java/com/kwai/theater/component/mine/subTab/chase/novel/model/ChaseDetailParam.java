/*
 * Serializable holder for a chase-detail page's name, which the loading presenter reads to tag
 * data-change events and to open the selection dialog; it is built fluently as
 * obtain().setPageName(...).
 */
package com.kwai.theater.component.mine.subTab.chase.novel.model;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

public class ChaseDetailParam implements Serializable {
    private static final long serialVersionUID = -5238032101385027452L;
    public String pageName;

    @NonNull
    public static ChaseDetailParam obtain() {
        Object result = PatchProxy.apply(null, ChaseDetailParam.class, "1");
        return result != PatchProxyResult.class ? (ChaseDetailParam) result : new ChaseDetailParam();
    }

    /**
     * Returns this so the call chains straight after obtain().
     */
    public ChaseDetailParam setPageName(@NonNull String str) {
        this.pageName = str;
        return this;
    }
}
