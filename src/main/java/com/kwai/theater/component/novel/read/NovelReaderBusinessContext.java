/*
 * Extends the reader's base context with a slot for the ad view model and exposes it to the
 * annotation-driven provider lookup. The field is published under the key "AD_VIEW_MODEL". For the
 * tag "provider", both lookup methods hand out a new NovelReaderBusinessContextAccessor, which
 * registers that getter and the context itself.
 */
package com.kwai.theater.component.novel.read;

import com.kuaishou.novel.read.business.context.NovelReaderBaseContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.smile.gifshow.annotation.provider.annotation.Provider;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class NovelReaderBusinessContext extends NovelReaderBaseContext {

    /**
     * Stays null until setAdViewModel is called. Lookups through the accessor see whatever value
     * the field holds when they read it.
     */
    @Provider(
            value = "AD_VIEW_MODEL"
    )
    @Nullable
    private AdViewModelV2 adViewModel;

    @Nullable
    public final AdViewModelV2 getAdViewModel() {
        return this.adViewModel;
    }

    public final void setAdViewModel(@Nullable AdViewModelV2 adViewModelV2) {
        this.adViewModel = adViewModelV2;
    }

    @Override
    public Object getObjectByTag(String tag) {
        Object result = PatchProxy.applyOneRefs(tag, this, NovelReaderBusinessContext.class, "1");
        if (result != PatchProxyResult.class) {
            return result;
        }
        // A null tag throws NullPointerException here, and any tag other than "provider" gets
        // null.
        if (tag.equals("provider")) {
            return new NovelReaderBusinessContextAccessor();
        }
        return null;
    }

    @Override
    public Map<Class, Object> getObjectsByTag(String tag) {
        Object result = PatchProxy.applyOneRefs(tag, this, NovelReaderBusinessContext.class, "2");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // Starts from the base class's map so its entries are kept, then adds this class's own
        // key.
        Map<Class, Object> objectsByTag = super.getObjectsByTag(tag);
        if (tag.equals("provider")) {
            objectsByTag.put(NovelReaderBusinessContext.class, new NovelReaderBusinessContextAccessor());
        } else {
            // For any other tag the class key is still present, but it maps to null.
            objectsByTag.put(NovelReaderBusinessContext.class, null);
        }
        return objectsByTag;
    }
}
