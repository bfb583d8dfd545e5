package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The entry tags (channel parameters) that a page hands to the pages it opens, built through {@link Builder}; {@link AutoValue_EntryTagHolder} holds the values.
 */
public abstract class EntryTagHolder {
  public abstract PageTag pageTag();

  public abstract List<Map<String, JsonElement>> tagMapList();

  public abstract EntryTagHolder.Builder toBuilder();

  public static Builder builder() {
    return new AutoValue_EntryTagHolder.Builder().tagMapList(new ArrayList<>());
  }

  public abstract static class Builder {
    public abstract Builder pageTag(@Nullable PageTag pageTag);

    public abstract Builder tagMapList(List<Map<String, JsonElement>> tagMapList);

    public abstract List<Map<String, JsonElement>> tagMapList();

    public abstract EntryTagHolder autoBuild();

    /** Adds one entry tag; a null map adds nothing. */
    public Builder addTagMap(@Nullable Map<String, JsonElement> tagMap) {
      if (tagMap != null) {
        tagMapList().add(tagMap);
      }
      return this;
    }

    public EntryTagHolder build() {
      return autoBuild();
    }
  }
}
