/*
 * Holds an optional drawable resource id and turns it into a Drawable on demand. An id of 0, as
 * left by the no-arg constructor, means no background.
 */
package com.kwai.theater.component.novel.read.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class BackgroundResource {
    private int res;

    public BackgroundResource() {
    }

    public BackgroundResource(@DrawableRes int res) {
        if (PatchProxy.applyVoidInt(BackgroundResource.class, "1", this, res)) {
            return;
        }
        this.res = res;
    }

    public Drawable getDrawable(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, BackgroundResource.class, "2");
        if (result != PatchProxyResult.class) {
            return (Drawable) result;
        }
        if (this.res != 0) {
            // Not cached: each call asks ContextCompat for the Drawable again, unlike the icon and
            // text holders.
            return ContextCompat.getDrawable(context, this.res);
        }
        // Reached whenever res is 0, including after setBackground(0).
        return null;
    }

    public void setBackground(@DrawableRes int res) {
        this.res = res;
    }
}
