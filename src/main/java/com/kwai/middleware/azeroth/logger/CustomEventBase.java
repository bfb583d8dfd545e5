package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

/**
 * What {@link CustomEvent} and {@link CustomStatEvent} share: a key and its value, for a business,
 * and their builder.
 */
abstract class CustomEventBase {
  private final String mEventId;
  private final String mKey;
  private final String mValue;
  private final String mBiz;
  private final CommonParams mCommonParams;

  CustomEventBase(BaseBuilder<?, ?> builder) {
    mEventId = builder.mEventId;
    mKey = builder.mKey;
    mValue = builder.mValue;
    mBiz = builder.mBiz;
    mCommonParams = builder.mCommonParams;
  }

  @Nullable
  public String eventId() {
    return mEventId;
  }

  public String key() {
    return mKey;
  }

  @Nullable
  public String value() {
    return mValue;
  }

  @Nullable
  public String biz() {
    return mBiz;
  }

  public CommonParams commonParams() {
    return mCommonParams;
  }

  /** The builder of an event kind that extends this class. */
  @SuppressWarnings("unchecked")
  abstract static class BaseBuilder<B extends BaseBuilder<B, E>, E extends CustomEventBase> {
    String mEventId;
    String mKey;
    String mValue;
    String mBiz;
    CommonParams mCommonParams;

    public B eventId(@Nullable String eventId) {
      mEventId = eventId;
      return (B) this;
    }

    public B key(String key) {
      mKey = key;
      return (B) this;
    }

    public B value(@Nullable String value) {
      mValue = value;
      return (B) this;
    }

    public B biz(@Nullable String biz) {
      mBiz = biz;
      return (B) this;
    }

    public B commonParams(CommonParams commonParams) {
      mCommonParams = commonParams;
      return (B) this;
    }

    abstract E create();

    /** An event needs its key and its common params. */
    public E build() {
      if (mKey == null || mCommonParams == null) {
        throw new IllegalStateException("Missing required properties: key and commonParams");
      }
      return create();
    }
  }
}
