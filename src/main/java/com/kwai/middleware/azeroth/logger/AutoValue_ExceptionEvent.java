/*
 * Holds an immutable exception record made of an optional event id, common parameters, a message
 * and a type, plus a mutable builder that assembles one. The builder's setters reject null for the
 * three required values. autoBuild lists any that are still unset and only then calls the private
 * constructor. toBuilder copies an instance's four values back into a new builder so an edited
 * copy can be built. Most methods first call PatchProxy; when it returns anything other than the
 * PatchProxyResult.class sentinel, that value is used and the normal body is skipped.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public final class AutoValue_ExceptionEvent extends ExceptionEvent {

  private String eventId;
  private CommonParams commonParams;
  private String message;
  private String type;

  @Override
  public CommonParams commonParams() {
    return commonParams;
  }

  @Override
  public boolean equals(Object o) {
    // The sentinel check: any result other than PatchProxyResult.class is unboxed as the answer,
    // and the comparison below does not run.
    Object result = PatchProxy.applyOneRefs(o, this, AutoValue_ExceptionEvent.class, "3");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (o == this) {
      return true;
    }
    if (o instanceof ExceptionEvent) {
      ExceptionEvent that = (ExceptionEvent) o;
      // Only eventId may be null, so it alone gets a null-aware test. The other three fields are
      // dereferenced directly because autoBuild refuses to build with them null. The other object
      // is read through its accessors, so any ExceptionEvent with the same values compares equal,
      // not just this class.
      return (this.eventId == null ? that.eventId() == null : this.eventId.equals(that.eventId()))
          && this.commonParams.equals(that.commonParams())
          && this.message.equals(that.message())
          && this.type.equals(that.type());
    }
    return false;
  }

  @Nullable
  @Override
  public String eventId() {
    return eventId;
  }

  @Override
  public int hashCode() {
    Object result = PatchProxy.apply(this, AutoValue_ExceptionEvent.class, "4");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Multiplies by 1000003 and then xors in each field, in the same order equals compares them.
    // For example, with a null eventId, h$ becomes 1 * 1000003 = 1000003, and xor 0 leaves it
    // 1000003 before commonParams is mixed in.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (eventId == null) ? 0 : eventId.hashCode();
    h$ *= 1000003;
    h$ ^= commonParams.hashCode();
    h$ *= 1000003;
    h$ ^= message.hashCode();
    h$ *= 1000003;
    h$ ^= type.hashCode();
    return h$;
  }

  @Override
  public String message() {
    return message;
  }

  @Override
  public ExceptionEvent.Builder toBuilder() {
    Object result = PatchProxy.apply(this, AutoValue_ExceptionEvent.class, "5");
    if (result != PatchProxyResult.class) {
      return (ExceptionEvent.Builder) result;
    }
    return new AutoValue_ExceptionEvent.Builder(this);
  }

  @Override
  public String toString() {
    Object result = PatchProxy.apply(this, AutoValue_ExceptionEvent.class, "2");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return "ExceptionEvent{"
        + "eventId=" + eventId + ", "
        + "commonParams=" + commonParams + ", "
        + "message=" + message + ", "
        + "type=" + type
        + "}";
  }

  @Override
  public String type() {
    return type;
  }

  private AutoValue_ExceptionEvent(
      @Nullable String eventId,
      CommonParams commonParams,
      String message,
      String type) {
    // When PatchProxy reports that it handled the call, none of the fields below are assigned and
    // they stay null.
    if (PatchProxy.applyVoidFourRefs(eventId, commonParams, message, type, this,
        AutoValue_ExceptionEvent.class, "1")) {
      return;
    }
    this.eventId = eventId;
    this.commonParams = commonParams;
    this.message = message;
    this.type = type;
  }

  public static final class Builder extends ExceptionEvent.Builder {

    /**
     * Unset properties stay null, and autoBuild relies on that to tell which ones are missing.
     */
    private String eventId;
    private CommonParams commonParams;
    private String message;
    private String type;

    @Override
    public ExceptionEvent autoBuild() {
      Object result = PatchProxy.apply(this, AutoValue_ExceptionEvent.Builder.class, "5");
      if (result != PatchProxyResult.class) {
        return (ExceptionEvent) result;
      }
      // The name of each unset required property is appended with a leading space. For example,
      // with commonParams and type unset the exception reads "Missing required properties:
      // commonParams type". eventId is not checked because it may be null.
      String missing = "";
      if (this.commonParams == null) {
        missing += " commonParams";
      }
      if (this.message == null) {
        missing += " message";
      }
      if (this.type == null) {
        missing += " type";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ExceptionEvent(
          this.eventId,
          this.commonParams,
          this.message,
          this.type);
    }

    @Override
    public ExceptionEvent.Builder commonParams(CommonParams commonParams) {
      Object result = PatchProxy.applyOneRefs(commonParams, this,
          AutoValue_ExceptionEvent.Builder.class, "2");
      if (result != PatchProxyResult.class) {
        return (ExceptionEvent.Builder) result;
      }
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    @Override
    public ExceptionEvent.Builder eventId(@Nullable String eventId) {
      // There is no null check or PatchProxy call here, because a null eventId is allowed.
      this.eventId = eventId;
      return this;
    }

    @Override
    public ExceptionEvent.Builder message(String message) {
      Object result = PatchProxy.applyOneRefs(message, this,
          AutoValue_ExceptionEvent.Builder.class, "3");
      if (result != PatchProxyResult.class) {
        return (ExceptionEvent.Builder) result;
      }
      if (message == null) {
        throw new NullPointerException("Null message");
      }
      this.message = message;
      return this;
    }

    @Override
    public ExceptionEvent.Builder type(String type) {
      Object result = PatchProxy.applyOneRefs(type, this,
          AutoValue_ExceptionEvent.Builder.class, "4");
      if (result != PatchProxyResult.class) {
        return (ExceptionEvent.Builder) result;
      }
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }

    public Builder() {
    }

    /**
     * Copies every value of source, so calling autoBuild on an unchanged builder gives an instance
     * equal to source.
     */
    private Builder(ExceptionEvent source) {
      if (PatchProxy.applyVoidOneRefs(source, this, AutoValue_ExceptionEvent.Builder.class,
          "1")) {
        return;
      }
      this.eventId = source.eventId();
      this.commonParams = source.commonParams();
      this.message = source.message();
      this.type = source.type();
    }

  }

}
