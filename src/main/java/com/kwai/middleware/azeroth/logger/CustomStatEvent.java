package com.kwai.middleware.azeroth.logger;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * An SDK's statistic: a key and its value (text, or a map or JSON object sent as JSON), for a
 * business.
 */
public final class CustomStatEvent extends CustomEventBase {
  private static final Gson GSON = new Gson();

  private CustomStatEvent(Builder builder) {
    super(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder extends BaseBuilder<Builder, CustomStatEvent> {
    public Builder value(Map<String, String> value) {
      return value(value == null ? null : GSON.toJson(value));
    }

    public Builder value(JsonObject value) {
      return value(value == null ? null : value.toString());
    }

    @Override
    CustomStatEvent create() {
      return new CustomStatEvent(this);
    }
  }
}
