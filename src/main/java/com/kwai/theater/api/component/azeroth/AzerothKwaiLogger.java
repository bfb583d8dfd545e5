package com.kwai.theater.api.component.azeroth;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.kwai.middleware.azeroth.logger.CustomEvent;
import com.kwai.middleware.azeroth.logger.CustomProtoEvent;
import com.kwai.middleware.azeroth.logger.CustomStatEvent;
import com.kwai.middleware.azeroth.logger.EntryTagHolder;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;
import com.kwai.middleware.azeroth.logger.PageTag;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The host's log pipe that azeroth's SDKs write to: each event goes to the plug-in's custom event
 * log, each exception to its exception report. It also keeps the entry tags that a web page sets
 * for the page it opens: set as pending, they become the entry tags when that page is entered.
 */
public class AzerothKwaiLogger implements IKwaiLogger {
    private EntryTagHolder mPendingEntryTag;
    private List<Map<String, JsonElement>> mEntryTags = Collections.emptyList();

    @Nullable
    private static IPluginDataService data() {
        return HostServerProvider.getPluginDataService();
    }

    private static void log(String key, String value) {
        IPluginDataService data = data();
        if (data != null) {
            data.logCustomEvent(key, value);
        }
    }

    @Override
    public void addCustomEvent(CustomEvent event) {
        log(event.key(), event.value());
    }

    @Override
    public void addCustomStatEvent(CustomStatEvent event) {
        log(event.key(), event.value());
    }

    @Override
    public void addCustomProtoEvent(CustomProtoEvent event) {
        byte[] payload = event.payload();
        log(event.type(), payload == null ? "" : new String(payload, java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override
    public void addExceptionEvent(String sdkName, String subBiz, Throwable throwable) {
        IPluginDataService data = data();
        if (data != null) {
            data.reportException(throwable);
        }
    }

    @Override
    public synchronized void setPendingEntryTag(EntryTagHolder entryTagHolder) {
        mPendingEntryTag = entryTagHolder;
    }

    /**
     * The pending tags become the entry tags when the page that they name (or any page, when they
     * name none) is entered.
     */
    @Override
    public synchronized void consumeEntryTag(@Nullable PageTag pageTag, String subPage) {
        EntryTagHolder pending = mPendingEntryTag;
        if (pending == null) {
            return;
        }
        PageTag target = pending.pageTag();
        if (target != null && (pageTag == null || !target.pageName().equals(pageTag.pageName()))) {
            return;
        }
        mPendingEntryTag = null;
        List<Map<String, JsonElement>> tags = pending.tagMapList();
        mEntryTags = tags == null ? Collections.emptyList() : new ArrayList<>(tags);
    }

    @Override
    public synchronized void clearEntryTag(@Nullable PageTag pageTag, String subPage, boolean containSelf) {
        mEntryTags = Collections.emptyList();
        if (containSelf) {
            mPendingEntryTag = null;
        }
    }

    @Override
    public synchronized List<Map<String, JsonElement>> getEntryTags() {
        return mEntryTags;
    }
}
