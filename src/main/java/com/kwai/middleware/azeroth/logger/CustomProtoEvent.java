package com.kwai.middleware.azeroth.logger;

import android.util.Base64;

import androidx.annotation.Nullable;

/**
 * An SDK's event that is a protobuf message of its own: the message type and its bytes.
 */
public final class CustomProtoEvent {
  private final String mEventId;
  private final String mType;
  private final byte[] mPayload;
  private final CommonParams mCommonParams;

  private CustomProtoEvent(Builder builder) {
    mEventId = builder.mEventId;
    mType = builder.mType;
    mPayload = builder.mPayload;
    mCommonParams = builder.mCommonParams;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Nullable
  public String eventId() {
    return mEventId;
  }

  public String type() {
    return mType;
  }

  public byte[] payload() {
    return mPayload;
  }

  public CommonParams commonParams() {
    return mCommonParams;
  }

  public static final class Builder {
    private String mEventId;
    private String mType;
    private byte[] mPayload;
    private CommonParams mCommonParams;

    public Builder eventId(@Nullable String eventId) {
      mEventId = eventId;
      return this;
    }

    public Builder type(String type) {
      mType = type;
      return this;
    }

    public Builder payload(byte[] payload) {
      mPayload = payload;
      return this;
    }

    /** The message bytes as a web page hands them over: Base64 text. */
    public Builder payload(String payload) {
      mPayload = Base64.decode(payload, Base64.DEFAULT);
      return this;
    }

    public Builder commonParams(CommonParams commonParams) {
      mCommonParams = commonParams;
      return this;
    }

    /** An event needs its type, its bytes and its common params. */
    public CustomProtoEvent build() {
      if (mType == null || mPayload == null || mCommonParams == null) {
        throw new IllegalStateException("Missing required properties: type, payload and commonParams");
      }
      return new CustomProtoEvent(this);
    }
  }
}
