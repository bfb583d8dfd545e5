package com.kwai.middleware.azeroth.logger;

import android.text.TextUtils;
import androidx.annotation.Nullable;
import java.util.UUID;

/**
 * One page event (enter, leave, show) of an SDK page, built through {@link Builder}; {@link AutoValue_Page} holds the values.
 */
public abstract class Page {
  public abstract String actionType();

  public abstract String category();

  public abstract boolean coPage();

  public abstract CommonParams commonParams();

  public abstract Long createDuration();

  public abstract String details();

  public abstract String eventId();

  public abstract String identity();

  public abstract String name();

  public abstract String pageType();

  public abstract String params();

  public abstract String status();

  public abstract Page.Builder toBuilder();

  public static Builder builder() {
    return new AutoValue_Page.Builder().coPage(false);
  }

  public abstract static class Builder {
    public abstract Builder actionType(@Nullable String actionType);

    public abstract Page autoBuild();

    public abstract Builder category(@Nullable String category);

    public abstract Builder coPage(boolean coPage);

    public abstract Builder commonParams(CommonParams commonParams);

    public abstract Builder createDuration(@Nullable Long createDuration);

    public abstract Builder details(@Nullable String details);

    public abstract Builder eventId(String eventId);

    public abstract Builder identity(String identity);

    public abstract Builder name(String name);

    public abstract Builder pageType(@Nullable String pageType);

    public abstract Builder params(@Nullable String params);

    public abstract Builder status(@Nullable String status);

    public abstract String identity();

    public abstract String name();

    /** A page without an identity gets a new one, so that each page instance stays apart. */
    public Page build() {
      if (TextUtils.isEmpty(identity())) {
        identity(UUID.randomUUID().toString());
      }
      return autoBuild();
    }
  }
}
