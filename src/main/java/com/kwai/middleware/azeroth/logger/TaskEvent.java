package com.kwai.middleware.azeroth.logger;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import com.google.gson.JsonElement;
import java.util.Map;

/**
 * One task event (an action with its status) of an SDK, built through {@link Builder}; {@link AutoValue_TaskEvent} holds the values.
 */
public abstract class TaskEvent {
  public abstract String action();

  public abstract CommonParams commonParams();

  @Nullable public abstract String details();

  @Nullable public abstract Map<String, JsonElement> entryTag();

  public abstract String eventId();

  @Nullable public abstract String extraMessage();

  @Nullable public abstract String operationDirection();

  @Nullable public abstract String operationType();

  @Nullable public abstract String params();

  @FloatRange(from = 0,to = 1) public abstract float ratio();

  @Nullable public abstract String sessionId();

  @Nullable public abstract String status();

  public abstract TaskEvent.Builder toBuilder();

  @Nullable public abstract String type();

  public static Builder builder() {
    return new AutoValue_TaskEvent.Builder().ratio(1.0f);
  }

  public abstract static class Builder {
    public abstract Builder action(String action);

    public abstract TaskEvent autoBuild();

    public abstract Builder commonParams(CommonParams commonParams);

    public abstract Builder details(@Nullable String details);

    public abstract Builder entryTag(Map<String, JsonElement> entryTag);

    public abstract Builder eventId(String eventId);

    public abstract Builder extraMessage(@Nullable String extraMessage);

    public abstract Builder operationDirection(String operationDirection);

    public abstract Builder operationType(String operationType);

    public abstract Builder params(@Nullable String params);

    public abstract Builder ratio(float ratio);

    public abstract Builder sessionId(@Nullable String sessionId);

    public abstract Builder status(String status);

    @Nullable public abstract Map<String, JsonElement> entryTag();

    public abstract Builder type(String type);

    public TaskEvent build() {
      return autoBuild();
    }
  }
}
