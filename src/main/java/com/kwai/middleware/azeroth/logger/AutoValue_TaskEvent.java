/*
 * Holds an immutable task event record and builds it through the nested Builder. The record has an
 * event id, CommonParams, an action, a ratio and nine optional values, including a map of JSON
 * entry tags. Properties are set on a Builder, and autoBuild checks that eventId, commonParams,
 * action and ratio were supplied before passing all thirteen values to the private constructor.
 * toBuilder copies an instance back into a new Builder for editing. equals and hashCode cover all
 * thirteen properties. equals, hashCode, toString, toBuilder, the constructor and several builder
 * methods first consult PatchProxy, and they return its result whenever that result is not
 * PatchProxyResult.class.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Map;

public final class AutoValue_TaskEvent extends TaskEvent {

  /**
   * Required, like commonParams and action: their setters reject null and autoBuild rejects unset
   * values, so equals and hashCode call methods on all three directly.
   */
  private String eventId;

  private CommonParams commonParams;

  private String action;

  private String params;

  private String type;

  private String status;

  private String operationType;

  private String operationDirection;

  private String sessionId;

  private String extraMessage;

  /**
   * The accessor carries a 0 to 1 FloatRange annotation. The value reaches this field from
   * Builder.ratio(float) exactly as given.
   */
  private float ratio;

  private String details;

  /**
   * Holds the same map reference the Builder was given. Equality follows Map.equals, so events
   * whose maps have equal entries compare equal.
   */
  private Map<String, JsonElement> entryTag;

  @Override
  public String action() {
    return action;
  }

  @Override
  public CommonParams commonParams() {
    return commonParams;
  }

  @Override
  @Nullable
  public String details() {
    return details;
  }

  @Override
  @Nullable
  public Map<String, JsonElement> entryTag() {
    return entryTag;
  }

  @Override
  public boolean equals(Object o) {
    Object result = PatchProxy.applyOneRefs(o, this, AutoValue_TaskEvent.class, "3");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (o == this) {
      return true;
    }
    // Accepts any TaskEvent and reads the other side through its accessors, so a different
    // implementation holding the same values compares equal.
    if (o instanceof TaskEvent) {
      TaskEvent that = (TaskEvent) o;
      // ratio is compared by bit pattern via Float.floatToIntBits rather than ==. Two NaN ratios
      // therefore count as equal while 0.0f and -0.0f do not, which matches the bits hashCode
      // mixes in.
      return this.eventId.equals(that.eventId())
          && this.commonParams.equals(that.commonParams())
          && this.action.equals(that.action())
          && (this.params == null ? that.params() == null : this.params.equals(that.params()))
          && (this.type == null ? that.type() == null : this.type.equals(that.type()))
          && (this.status == null ? that.status() == null : this.status.equals(that.status()))
          && (this.operationType == null ? that.operationType() == null : this.operationType.equals(that.operationType()))
          && (this.operationDirection == null ? that.operationDirection() == null : this.operationDirection.equals(that.operationDirection()))
          && (this.sessionId == null ? that.sessionId() == null : this.sessionId.equals(that.sessionId()))
          && (this.extraMessage == null ? that.extraMessage() == null : this.extraMessage.equals(that.extraMessage()))
          && Float.floatToIntBits(this.ratio) == Float.floatToIntBits(that.ratio())
          && (this.details == null ? that.details() == null : this.details.equals(that.details()))
          && (this.entryTag == null ? that.entryTag() == null : this.entryTag.equals(that.entryTag()));
    }
    return false;
  }

  @Override
  public String eventId() {
    return eventId;
  }

  @Override
  @Nullable
  public String extraMessage() {
    return extraMessage;
  }

  @Override
  public int hashCode() {
    Object result = PatchProxy.apply(this, AutoValue_TaskEvent.class, "4");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Uses the same multiply-by-1000003-then-XOR scheme over all thirteen properties in
    // declaration order, with null optionals contributing 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.eventId.hashCode();
    h$ *= 1000003;
    h$ ^= this.commonParams.hashCode();
    h$ *= 1000003;
    h$ ^= this.action.hashCode();
    h$ *= 1000003;
    h$ ^= (this.params == null) ? 0 : this.params.hashCode();
    h$ *= 1000003;
    h$ ^= (this.type == null) ? 0 : this.type.hashCode();
    h$ *= 1000003;
    h$ ^= (this.status == null) ? 0 : this.status.hashCode();
    h$ *= 1000003;
    h$ ^= (this.operationType == null) ? 0 : this.operationType.hashCode();
    h$ *= 1000003;
    h$ ^= (this.operationDirection == null) ? 0 : this.operationDirection.hashCode();
    h$ *= 1000003;
    h$ ^= (this.sessionId == null) ? 0 : this.sessionId.hashCode();
    h$ *= 1000003;
    h$ ^= (this.extraMessage == null) ? 0 : this.extraMessage.hashCode();
    h$ *= 1000003;
    // Mixes in the raw float bits, so any two ratios that equals accepts also hash alike.
    h$ ^= Float.floatToIntBits(this.ratio);
    h$ *= 1000003;
    h$ ^= (this.details == null) ? 0 : this.details.hashCode();
    h$ *= 1000003;
    h$ ^= (this.entryTag == null) ? 0 : this.entryTag.hashCode();
    return h$;
  }

  @Override
  @Nullable
  public String operationDirection() {
    return operationDirection;
  }

  @Override
  @Nullable
  public String operationType() {
    return operationType;
  }

  @Override
  @Nullable
  public String params() {
    return params;
  }

  @Override
  @FloatRange(from = 0,to = 1) public float ratio() {
    return ratio;
  }

  @Override
  @Nullable
  public String sessionId() {
    return sessionId;
  }

  @Override
  @Nullable
  public String status() {
    return status;
  }

  @Override
  public TaskEvent.Builder toBuilder() {
    Object result = PatchProxy.apply(this, AutoValue_TaskEvent.class, "5");
    if (result != PatchProxyResult.class) {
      return (TaskEvent.Builder) result;
    }
    // Every property is copied into a new Builder. entryTag is handed over as the same map
    // reference, not a copy.
    return new AutoValue_TaskEvent.Builder(this);
  }

  @Override
  public String toString() {
    Object result = PatchProxy.apply(this, AutoValue_TaskEvent.class, "2");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return "TaskEvent{"
        + "eventId=" + eventId + ", "
        + "commonParams=" + commonParams + ", "
        + "action=" + action + ", "
        + "params=" + params + ", "
        + "type=" + type + ", "
        + "status=" + status + ", "
        + "operationType=" + operationType + ", "
        + "operationDirection=" + operationDirection + ", "
        + "sessionId=" + sessionId + ", "
        + "extraMessage=" + extraMessage + ", "
        + "ratio=" + ratio + ", "
        + "details=" + details + ", "
        + "entryTag=" + entryTag
        + "}";
  }

  @Override
  @Nullable
  public String type() {
    return type;
  }

  private AutoValue_TaskEvent(
      String eventId,
      CommonParams commonParams,
      String action,
      @Nullable String params,
      @Nullable String type,
      @Nullable String status,
      @Nullable String operationType,
      @Nullable String operationDirection,
      @Nullable String sessionId,
      @Nullable String extraMessage,
      float ratio,
      @Nullable String details,
      @Nullable Map<String, JsonElement> entryTag) {
    // When PatchProxy is supported and reports that it handled construction, the constructor
    // returns early and every field stays null or 0.0f.
    if (PatchProxy.isSupport(AutoValue_TaskEvent.class) && PatchProxy.applyVoid(new Object[]{eventId,  commonParams,  action,  params,  type,  status,  operationType,  operationDirection,  sessionId,  extraMessage,  Float.valueOf(ratio),  details,  entryTag}, this, AutoValue_TaskEvent.class, "1")) {
          return;
     }
    this.eventId = eventId;
    this.commonParams = commonParams;
    this.action = action;
    this.params = params;
    this.type = type;
    this.status = status;
    this.operationType = operationType;
    this.operationDirection = operationDirection;
    this.sessionId = sessionId;
    this.extraMessage = extraMessage;
    this.ratio = ratio;
    this.details = details;
    this.entryTag = entryTag;
  }

  /**
   * Only eventId, commonParams and action reject null in their setters. Every other setter stores
   * its argument as given, null included, and cross-field checks happen only in autoBuild.
   */
  public static final class Builder extends TaskEvent.Builder {
    private String eventId;
    private CommonParams commonParams;
    private String action;
    private String params;
    private String type;
    private String status;
    private String operationType;
    private String operationDirection;
    private String sessionId;
    private String extraMessage;
    /**
     * Boxed so that autoBuild can tell an unset ratio (null) from an explicit 0.0f.
     */
    private Float ratio;
    private String details;
    private Map<String, JsonElement> entryTag;
    public Builder() {
    }
    private Builder(TaskEvent source) {
      if (PatchProxy.applyVoidOneRefs(source, this, AutoValue_TaskEvent.Builder.class, "1")) {
        return;
      }
      this.eventId = source.eventId();
      this.commonParams = source.commonParams();
      this.action = source.action();
      this.params = source.params();
      this.type = source.type();
      this.status = source.status();
      this.operationType = source.operationType();
      this.operationDirection = source.operationDirection();
      this.sessionId = source.sessionId();
      this.extraMessage = source.extraMessage();
      // Autoboxes the source's primitive ratio, so a Builder made from an existing event always
      // has ratio set.
      this.ratio = source.ratio();
      this.details = source.details();
      this.entryTag = source.entryTag();
    }

    @Override
    public TaskEvent.Builder action(String action) {
      Object result = PatchProxy.applyOneRefs(action, this, AutoValue_TaskEvent.Builder.class, "4");
      if (result != PatchProxyResult.class) {
        return (TaskEvent.Builder) result;
      }
      // Rejecting null here means autoBuild's missing-property check fires only when action was
      // never set at all.
      if (action == null) {
        throw new NullPointerException("Null action");
      }
      this.action = action;
      return this;
    }

    @Override
    public TaskEvent autoBuild() {
      Object result = PatchProxy.apply(this, AutoValue_TaskEvent.Builder.class, "6");
      if (result != PatchProxyResult.class) {
        return (TaskEvent) result;
      }
      // Lists every absent required property before failing. If only eventId and ratio were set,
      // missing becomes " commonParams action" and the exception reads "Missing required
      // properties: commonParams action".
      String missing = "";
      if (this.eventId == null) {
        missing += " eventId";
      }
      if (this.commonParams == null) {
        missing += " commonParams";
      }
      if (this.action == null) {
        missing += " action";
      }
      if (this.ratio == null) {
        missing += " ratio";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // ratio unboxes without a NullPointerException because the check above has passed. Optional
      // values, including null, are passed straight through.
      return new AutoValue_TaskEvent(
          this.eventId,
          this.commonParams,
          this.action,
          this.params,
          this.type,
          this.status,
          this.operationType,
          this.operationDirection,
          this.sessionId,
          this.extraMessage,
          this.ratio,
          this.details,
          this.entryTag);
    }

    @Override
    public TaskEvent.Builder commonParams(CommonParams commonParams) {
      Object result = PatchProxy.applyOneRefs(commonParams, this, AutoValue_TaskEvent.Builder.class, "3");
      if (result != PatchProxyResult.class) {
        return (TaskEvent.Builder) result;
      }
      // Same rule as action: null fails immediately with NullPointerException instead of surfacing
      // later as a missing property.
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    @Override
    public TaskEvent.Builder details(@Nullable String details) {
      this.details = details;
      return this;
    }

    /**
     * Keeps the caller's map itself, so later changes the caller makes to that map also show in
     * any event already built from this Builder.
     */
    @Override
    public TaskEvent.Builder entryTag(Map<String, JsonElement> entryTag) {
      this.entryTag = entryTag;
      return this;
    }

    @Override
    public TaskEvent.Builder eventId(String eventId) {
      Object result = PatchProxy.applyOneRefs(eventId, this, AutoValue_TaskEvent.Builder.class, "2");
      if (result != PatchProxyResult.class) {
        return (TaskEvent.Builder) result;
      }
      // Null is rejected here, so an event id can be missing at autoBuild only if this setter was
      // never called.
      if (eventId == null) {
        throw new NullPointerException("Null eventId");
      }
      this.eventId = eventId;
      return this;
    }

    @Override
    public TaskEvent.Builder extraMessage(@Nullable String extraMessage) {
      this.extraMessage = extraMessage;
      return this;
    }

    @Override
    public TaskEvent.Builder operationDirection(String operationDirection) {
      this.operationDirection = operationDirection;
      return this;
    }

    @Override
    public TaskEvent.Builder operationType(String operationType) {
      this.operationType = operationType;
      return this;
    }

    @Override
    public TaskEvent.Builder params(@Nullable String params) {
      this.params = params;
      return this;
    }

    @Override
    public TaskEvent.Builder ratio(float ratio) {
      // As with the other checking setters, a PatchProxy result other than the sentinel is
      // returned instead of storing the value.
      Object result = PatchProxy.applyFloat(AutoValue_TaskEvent.Builder.class, "5", this, ratio);
      if (result != PatchProxyResult.class) {
        return (TaskEvent.Builder) result;
      }
      // Boxing into the Float field is what marks ratio as set for autoBuild. No range check
      // happens here.
      this.ratio = ratio;
      return this;
    }

    @Override
    public TaskEvent.Builder sessionId(@Nullable String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    @Override
    public TaskEvent.Builder status(String status) {
      this.status = status;
      return this;
    }

    /**
     * Returns the current map, or null when none was set. This differs from the PageTag builder's
     * required-property getters, which throw when their value is unset.
     */
    @Override
    @Nullable
    public Map<String, JsonElement> entryTag() {
      return this.entryTag;
    }

    @Override
    public TaskEvent.Builder type(String type) {
      this.type = type;
      return this;
    }
  }

}
