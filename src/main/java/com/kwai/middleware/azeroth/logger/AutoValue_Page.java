/*
 * Holds an immutable page record of twelve values, with a builder that collects them. eventId,
 * commonParams, name, identity and coPage are required; the rest may be null. autoBuild checks the
 * required values before calling the private constructor. toBuilder and the private Builder(Page)
 * constructor copy an instance back into a builder so a changed copy can be built, and equals and
 * hashCode cover all twelve values in the same order. Most methods first consult PatchProxy and
 * return its result in place of their own whenever that result is not the PatchProxyResult.class
 * sentinel.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public final class AutoValue_Page extends Page {

  private String eventId;
  private CommonParams commonParams;
  private String name;
  private String identity;
  private String params;
  private String details;
  private String actionType;
  private String status;
  private String pageType;
  private String category;
  private Long createDuration;
  /**
   * Stored as a primitive, so an instance always holds a definite true or false, while the builder
   * keeps it boxed.
   */
  private boolean coPage;

  @Nullable
  @Override
  public String actionType() {
    return actionType;
  }

  @Nullable
  @Override
  public String category() {
    return category;
  }

  @Override
  public boolean coPage() {
    return coPage;
  }

  @Override
  public CommonParams commonParams() {
    return commonParams;
  }

  @Nullable
  @Override
  public Long createDuration() {
    return createDuration;
  }

  @Nullable
  @Override
  public String details() {
    return details;
  }

  @Override
  public boolean equals(Object o) {
    Object result = PatchProxy.applyOneRefs(o, this, AutoValue_Page.class, "3");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (o == this) {
      return true;
    }
    if (o instanceof Page) {
      Page that = (Page) o;
      // The four required reference fields are compared without null checks, since autoBuild never
      // builds with them null. The seven optional fields use null-aware tests in which two nulls
      // match, and coPage is compared with ==.
      return this.eventId.equals(that.eventId())
          && this.commonParams.equals(that.commonParams())
          && this.name.equals(that.name())
          && this.identity.equals(that.identity())
          && (this.params == null ? that.params() == null : this.params.equals(that.params()))
          && (this.details == null ? that.details() == null : this.details.equals(that.details()))
          && (this.actionType == null ? that.actionType() == null : this.actionType
          .equals(that.actionType()))
          && (this.status == null ? that.status() == null : this.status.equals(that.status()))
          && (this.pageType == null ? that.pageType() == null : this.pageType
          .equals(that.pageType()))
          && (this.category == null ? that.category() == null : this.category
          .equals(that.category()))
          && (this.createDuration == null ? that.createDuration() == null : this.createDuration
          .equals(that.createDuration()))
          && this.coPage == that.coPage();
    }
    return false;
  }

  @Override
  public String eventId() {
    return eventId;
  }

  @Override
  public int hashCode() {
    Object result = PatchProxy.apply(this, AutoValue_Page.class, "4");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Uses the same multiply-by-1000003-then-xor scheme, one step per field in equals order. A
    // null optional field contributes 0, and coPage contributes 1231 for true or 1237 for false,
    // the same values Boolean.hashCode uses.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= eventId.hashCode();
    h$ *= 1000003;
    h$ ^= commonParams.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= identity.hashCode();
    h$ *= 1000003;
    h$ ^= (params == null) ? 0 : params.hashCode();
    h$ *= 1000003;
    h$ ^= (details == null) ? 0 : details.hashCode();
    h$ *= 1000003;
    h$ ^= (actionType == null) ? 0 : actionType.hashCode();
    h$ *= 1000003;
    h$ ^= (status == null) ? 0 : status.hashCode();
    h$ *= 1000003;
    h$ ^= (pageType == null) ? 0 : pageType.hashCode();
    h$ *= 1000003;
    h$ ^= (category == null) ? 0 : category.hashCode();
    h$ *= 1000003;
    h$ ^= (createDuration == null) ? 0 : createDuration.hashCode();
    h$ *= 1000003;
    h$ ^= coPage ? 1231 : 1237;
    return h$;
  }

  @Override
  public String identity() {
    return identity;
  }

  @Override
  public String name() {
    return name;
  }

  @Nullable
  @Override
  public String pageType() {
    return pageType;
  }

  @Nullable
  @Override
  public String params() {
    return params;
  }

  @Nullable
  @Override
  public String status() {
    return status;
  }

  @Override
  public Page.Builder toBuilder() {
    Object result = PatchProxy.apply(this, AutoValue_Page.class, "5");
    if (result != PatchProxyResult.class) {
      return (Page.Builder) result;
    }
    // The copied builder carries every value, so calling autoBuild on it unchanged yields a Page
    // equal to this one.
    return new AutoValue_Page.Builder(this);
  }

  @Override
  public String toString() {
    Object result = PatchProxy.apply(this, AutoValue_Page.class, "2");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Plain concatenation prints null for any optional value that was never set.
    return "Page{"
        + "eventId=" + eventId + ", "
        + "commonParams=" + commonParams + ", "
        + "name=" + name + ", "
        + "identity=" + identity + ", "
        + "params=" + params + ", "
        + "details=" + details + ", "
        + "actionType=" + actionType + ", "
        + "status=" + status + ", "
        + "pageType=" + pageType + ", "
        + "category=" + category + ", "
        + "createDuration=" + createDuration + ", "
        + "coPage=" + coPage
        + "}";
  }

  private AutoValue_Page(
      String eventId,
      CommonParams commonParams,
      String name,
      String identity,
      @Nullable String params,
      @Nullable String details,
      @Nullable String actionType,
      @Nullable String status,
      @Nullable String pageType,
      @Nullable String category,
      @Nullable Long createDuration,
      boolean coPage) {
    // isSupport is checked first, so the twelve-element argument array, including the boxed
    // coPage, is only allocated when it returns true. If PatchProxy handles the call, the fields
    // keep their default values.
    if (PatchProxy.isSupport(AutoValue_Page.class) && PatchProxy.applyVoid(
            new Object[]{eventId, commonParams, name, identity, params, details, actionType,
                status, pageType, category, createDuration, Boolean.valueOf(coPage)}, this,
            AutoValue_Page.class, "1")) {
      return;
    }
    this.eventId = eventId;
    this.commonParams = commonParams;
    this.name = name;
    this.identity = identity;
    this.params = params;
    this.details = details;
    this.actionType = actionType;
    this.status = status;
    this.pageType = pageType;
    this.category = category;
    this.createDuration = createDuration;
    this.coPage = coPage;
  }

  public static final class Builder extends Page.Builder {

    private String eventId;
    private CommonParams commonParams;
    private String name;
    private String identity;
    private String params;
    private String details;
    private String actionType;
    private String status;
    private String pageType;
    private String category;
    private Long createDuration;
    /**
     * Boxed so that null can mean never set. autoBuild reports coPage as missing until
     * coPage(boolean) or the copy constructor assigns it, so the unboxing in the constructor call
     * is reached only when it is non-null.
     */
    private Boolean coPage;

    @Override
    public Page.Builder actionType(@Nullable String actionType) {
      this.actionType = actionType;
      return this;
    }

    @Override
    public Page autoBuild() {
      Object result = PatchProxy.apply(this, AutoValue_Page.Builder.class, "9");
      if (result != PatchProxyResult.class) {
        return (Page) result;
      }
      // The name of each unset required property is appended with a leading space. For example,
      // unset name and coPage give "Missing required properties: name coPage". The seven nullable
      // properties are not checked.
      String missing = "";
      if (this.eventId == null) {
        missing += " eventId";
      }
      if (this.commonParams == null) {
        missing += " commonParams";
      }
      if (this.name == null) {
        missing += " name";
      }
      if (this.identity == null) {
        missing += " identity";
      }
      if (this.coPage == null) {
        missing += " coPage";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Page(
          this.eventId,
          this.commonParams,
          this.name,
          this.identity,
          this.params,
          this.details,
          this.actionType,
          this.status,
          this.pageType,
          this.category,
          this.createDuration,
          this.coPage);
    }

    @Override
    public Page.Builder category(@Nullable String category) {
      this.category = category;
      return this;
    }

    @Override
    public Page.Builder coPage(boolean coPage) {
      // Uses PatchProxy's boolean variant because the argument is a primitive, then stores the
      // value boxed so it counts as set.
      Object result = PatchProxy.applyBoolean(AutoValue_Page.Builder.class, "8", this, coPage);
      if (result != PatchProxyResult.class) {
        return (Page.Builder) result;
      }
      this.coPage = Boolean.valueOf(coPage);
      return this;
    }

    @Override
    public Page.Builder commonParams(CommonParams commonParams) {
      Object result = PatchProxy.applyOneRefs(commonParams, this,
          AutoValue_Page.Builder.class, "3");
      if (result != PatchProxyResult.class) {
        return (Page.Builder) result;
      }
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    @Override
    public Page.Builder createDuration(@Nullable Long createDuration) {
      this.createDuration = createDuration;
      return this;
    }

    @Override
    public Page.Builder details(@Nullable String details) {
      this.details = details;
      return this;
    }

    /**
     * Required setters throw NullPointerException at once on null, so a null never reaches the
     * field through this path and autoBuild's check stays meaningful.
     */
    @Override
    public Page.Builder eventId(String eventId) {
      Object result = PatchProxy.applyOneRefs(eventId, this, AutoValue_Page.Builder.class, "2");
      if (result != PatchProxyResult.class) {
        return (Page.Builder) result;
      }
      if (eventId == null) {
        throw new NullPointerException("Null eventId");
      }
      this.eventId = eventId;
      return this;
    }

    @Override
    public Page.Builder identity(String identity) {
      Object result = PatchProxy.applyOneRefs(identity, this, AutoValue_Page.Builder.class, "6");
      if (result != PatchProxyResult.class) {
        return (Page.Builder) result;
      }
      if (identity == null) {
        throw new NullPointerException("Null identity");
      }
      this.identity = identity;
      return this;
    }

    @Override
    public Page.Builder name(String name) {
      Object result = PatchProxy.applyOneRefs(name, this, AutoValue_Page.Builder.class, "4");
      if (result != PatchProxyResult.class) {
        return (Page.Builder) result;
      }
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }

    @Override
    public Page.Builder pageType(@Nullable String pageType) {
      this.pageType = pageType;
      return this;
    }

    @Override
    public Page.Builder params(@Nullable String params) {
      this.params = params;
      return this;
    }

    @Override
    public Page.Builder status(@Nullable String status) {
      this.status = status;
      return this;
    }

    public Builder() {
    }

    /**
     * Copies all twelve values; coPage is boxed, so the copy counts as set and passes autoBuild's
     * check.
     */
    private Builder(Page source) {
      if (PatchProxy.applyVoidOneRefs(source, this, AutoValue_Page.Builder.class, "1")) {
        return;
      }
      this.eventId = source.eventId();
      this.commonParams = source.commonParams();
      this.name = source.name();
      this.identity = source.identity();
      this.params = source.params();
      this.details = source.details();
      this.actionType = source.actionType();
      this.status = source.status();
      this.pageType = source.pageType();
      this.category = source.category();
      this.createDuration = source.createDuration();
      this.coPage = Boolean.valueOf(source.coPage());
    }

    /**
     * Unlike the optional properties, identity and name can be read back from the builder. Reading
     * one before it is set throws IllegalStateException instead of returning null; once set, the
     * stored value is returned.
     */
    @Override
    public String identity() {
      Object result = PatchProxy.apply(this, AutoValue_Page.Builder.class, "7");
      if (result != PatchProxyResult.class) {
        return (String) result;
      }
      if (this.identity == null) {
        throw new IllegalStateException("Property \"identity\" has not been set");
      }
      return this.identity;
    }

    @Override
    public String name() {
      Object result = PatchProxy.apply(this, AutoValue_Page.Builder.class, "5");
      if (result != PatchProxyResult.class) {
        return (String) result;
      }
      // Only an unset name triggers the exception; any value stored through name(String) is
      // non-null and is returned as it is.
      if (this.name == null) {
        throw new IllegalStateException("Property \"name\" has not been set");
      }
      return this.name;
    }

  }

}
