package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

/**
 * The host's log pipe that the SDKs write their events to ({@code Azeroth.get().getLogger()}); the
 * host hands its implementation in through {@code Azeroth.setLogger} when it starts azeroth. It
 * also keeps the entry tags that a web page sets for the pages it opens.
 */
public interface IKwaiLogger {
  void addCustomEvent(CustomEvent event);

  void addCustomStatEvent(CustomStatEvent event);

  void addCustomProtoEvent(CustomProtoEvent event);

  void addExceptionEvent(String sdkName, String subBiz, Throwable throwable);

  void setPendingEntryTag(EntryTagHolder entryTagHolder);

  void consumeEntryTag(@Nullable PageTag pageTag, String subPage);

  void clearEntryTag(@Nullable PageTag pageTag, String subPage, boolean containSelf);

  List<Map<String, JsonElement>> getEntryTags();
}
