/*
 * Tracks live activities by hash-code strings to tell whether the current page is the last one.
 * beforePageCreate raises a flag that keeps isLastPage false until onPageCreate clears it, makes
 * the new identifier current and appends it; onPageDestroy removes one matching entry and clears
 * the current identifier when it matches.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class PageStateDelegate implements PageStateCallback {
    private boolean mBeforePageCreate;
    private List<String> mPages;
    private String mNowIdentifier;

    public PageStateDelegate() {
        if (!PatchProxy.applyVoid(this, PageStateDelegate.class, "1")) {
            this.mPages = new ArrayList<>();
            this.mNowIdentifier = null;
        }
    }

    @Override // com.velbeno.gifshow.log.PageStateCallback
    public void beforePageCreate() {
        this.mBeforePageCreate = true;
    }

    @Override // com.velbeno.gifshow.log.PageStateCallback
    public boolean isLastPage() {
        Object result = PatchProxy.apply(this, PageStateDelegate.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // E.g. A then B created gives [A, B] with B current and the result false; after A is
        // destroyed, [B] with B current gives true.
        return !this.mBeforePageCreate && (this.mPages.isEmpty() || (this.mPages.size() == 1 && this.mPages.contains(this.mNowIdentifier)));
    }

    @Override // com.velbeno.gifshow.log.PageStateCallback
    public void onPageCreate(Activity activity) {
        if (!PatchProxy.applyVoidOneRefs(activity, this, PageStateDelegate.class, "2")) {
            // Activities with equal hash codes share an identifier, so the list may hold
            // duplicates, and remove drops only the first match.
            String identifier = String.valueOf(activity.hashCode());
            this.mBeforePageCreate = false;
            this.mNowIdentifier = identifier;
            this.mPages.add(identifier);
        }
    }

    @Override // com.velbeno.gifshow.log.PageStateCallback
    public void onPageDestroy(Activity activity) {
        if (!PatchProxy.applyVoidOneRefs(activity, this, PageStateDelegate.class, "3")) {
            String identifier = String.valueOf(activity.hashCode());
            if (!TextUtils.isEmpty(identifier)) {
                // Only destroying the most recently created page clears the current identifier.
                if (TextUtils.equals(identifier, this.mNowIdentifier)) {
                    this.mNowIdentifier = null;
                }
                this.mPages.remove(identifier);
            }
        }
    }
}
