package com.kwai.middleware.azeroth.logger;

import android.app.Activity;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import java.util.UUID;

/**
 * The page a log event belongs to (its name, identity and category), built through {@link Builder}; {@link AutoValue_PageTag} holds the values.
 */
public abstract class PageTag {
  @Nullable public abstract Activity activity();

  @Nullable public abstract String category();

  public abstract boolean coPage();

  @Nullable public abstract String pageContainer();

  public abstract String pageIdentity();

  public abstract String pageName();

  @Nullable public abstract String pageParams();

  @Nullable public abstract String pageType();

  public abstract PageTag.Builder toBuilder();

  public static Builder builder() {
    return new AutoValue_PageTag.Builder().coPage(false);
  }

  public abstract static class Builder {
    public abstract Builder activity(@Nullable Activity activity);

    public abstract PageTag autoBuild();

    public abstract Builder category(@Nullable String category);

    public abstract Builder coPage(boolean coPage);

    public abstract Builder pageContainer(String pageContainer);

    public abstract Builder pageIdentity(String pageIdentity);

    public abstract Builder pageName(String pageName);

    public abstract Builder pageParams(@Nullable String pageParams);

    public abstract Builder pageType(@Nullable String pageType);

    public abstract String pageIdentity();

    public abstract String pageName();

    /** A tag without an identity gets a new one, so that each page instance stays apart. */
    public PageTag build() {
      if (TextUtils.isEmpty(pageIdentity())) {
        pageIdentity(UUID.randomUUID().toString());
      }
      return autoBuild();
    }

    public PageTag build(@Nullable Activity activity) {
      activity(activity);
      return build();
    }
  }
}
