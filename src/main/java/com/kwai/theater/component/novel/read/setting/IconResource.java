/*
 * Icon source that can be a drawable resource id, a ready Drawable, or a URL string stored
 * alongside. getDrawable resolves the id lazily and caches the result in drawable. Each setIcon
 * overload clears the other source, so the cache and the id cannot point at different icons.
 */
package com.kwai.theater.component.novel.read.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class IconResource {
    private Drawable drawable;
    private String iconUrl;
    private int res;

    public IconResource() {
    }

    public IconResource(@DrawableRes int res) {
        if (PatchProxy.applyVoidInt(IconResource.class, "1", this, res)) {
            return;
        }
        this.res = res;
    }

    public Drawable getDrawable(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, IconResource.class, "3");
        if (result != PatchProxyResult.class) {
            return (Drawable) result;
        }
        if (this.drawable == null && this.res != 0) {
            // Loaded once; later calls reuse the cached drawable until setIcon changes it.
            this.drawable = context.getResources().getDrawable(this.res);
        }
        return this.drawable;
    }

    /**
     * Independent of getDrawable: the URL is only stored and returned.
     */
    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIcon(@DrawableRes int res) {
        this.res = res;
        // Clearing the cache makes the next getDrawable load the new id.
        this.drawable = null;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public IconResource(@NonNull Drawable drawable) {
        if (PatchProxy.applyVoidOneRefs(drawable, this, IconResource.class, "2")) {
            return;
        }
        this.drawable = drawable;
    }

    public void setIcon(Drawable drawable) {
        this.drawable = drawable;
        // res is zeroed so that passing null yields null rather than reloading an earlier id.
        this.res = 0;
    }
}
