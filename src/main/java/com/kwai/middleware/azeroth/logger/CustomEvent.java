package com.kwai.middleware.azeroth.logger;

/**
 * An SDK's own event: a key and its value, for a business.
 */
public final class CustomEvent extends CustomEventBase {
  private CustomEvent(Builder builder) {
    super(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder extends BaseBuilder<Builder, CustomEvent> {
    @Override
    CustomEvent create() {
      return new CustomEvent(this);
    }
  }
}
