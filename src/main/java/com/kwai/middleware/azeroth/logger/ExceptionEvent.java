package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

/**
 * An SDK exception to log, built through {@link Builder}; {@link AutoValue_ExceptionEvent} holds the values.
 */
public abstract class ExceptionEvent {
  public abstract CommonParams commonParams();

  public abstract String eventId();

  public abstract String message();

  public abstract ExceptionEvent.Builder toBuilder();

  public abstract String type();

  public static Builder builder() {
    return new AutoValue_ExceptionEvent.Builder();
  }

  public abstract static class Builder {
    public abstract ExceptionEvent autoBuild();

    public abstract Builder commonParams(CommonParams commonParams);

    public abstract Builder eventId(@Nullable String eventId);

    public abstract Builder message(String message);

    public abstract Builder type(String type);

    public ExceptionEvent build() {
      return autoBuild();
    }
  }
}
