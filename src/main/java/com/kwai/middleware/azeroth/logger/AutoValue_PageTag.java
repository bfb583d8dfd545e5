/*
 * Holds an immutable set of page attributes (a name, an identity, an optional Activity, a co-page
 * flag and four optional strings) and builds it through the nested Builder. Callers set properties
 * on a Builder. autoBuild then checks that pageName, pageIdentity and coPage were given and passes
 * all eight values to the private constructor. toBuilder goes the other way, copying an instance's
 * accessor values into a new Builder. equals, hashCode, toString, toBuilder, the constructor and
 * the checking builder methods first call PatchProxy, and they return its result instead of
 * running their own body whenever that result is not the PatchProxyResult.class sentinel.
 */
package com.kwai.middleware.azeroth.logger;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public final class AutoValue_PageTag extends PageTag {

  /**
   * Required: autoBuild refuses to build without it and the setter rejects null, so equals and
   * hashCode call methods on it without a null guard.
   */
  private String pageName;

  /**
   * Required in the same way as pageName, and dereferenced without a null guard for the same
   * reason.
   */
  private String pageIdentity;

  /**
   * Optional: null is allowed, and equals treats it as equal only to another null.
   */
  private Activity activity;

  /**
   * Primitive here, unlike the Builder's Boolean, because autoBuild has already ensured a value
   * was supplied.
   */
  private boolean coPage;

  private String pageContainer;

  private String category;

  private String pageParams;

  private String pageType;

  @Override
  @Nullable
  public Activity activity() {
    return activity;
  }

  @Override
  @Nullable
  public String category() {
    return category;
  }

  @Override
  public boolean coPage() {
    return coPage;
  }

  @Override
  public boolean equals(Object o) {
    // Any result other than PatchProxyResult.class replaces the whole comparison; only that
    // sentinel lets the code below run.
    Object result = PatchProxy.applyOneRefs(o, this, AutoValue_PageTag.class, "3");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    if (o == this) {
      return true;
    }
    // Accepts any PageTag and reads the other side through its accessors, so another PageTag
    // implementation holding the same values compares equal.
    if (o instanceof PageTag) {
      PageTag that = (PageTag) o;
      // The two required strings are compared directly, and the six optional values use a
      // null-safe check.
      return this.pageName.equals(that.pageName())
          && this.pageIdentity.equals(that.pageIdentity())
          && (this.activity == null ? that.activity() == null : this.activity.equals(that.activity()))
          && this.coPage == that.coPage()
          && (this.pageContainer == null ? that.pageContainer() == null : this.pageContainer.equals(that.pageContainer()))
          && (this.category == null ? that.category() == null : this.category.equals(that.category()))
          && (this.pageParams == null ? that.pageParams() == null : this.pageParams.equals(that.pageParams()))
          && (this.pageType == null ? that.pageType() == null : this.pageType.equals(that.pageType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    Object result = PatchProxy.apply(this, AutoValue_PageTag.class, "4");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Each step multiplies the running value by 1000003 and XORs in one property's hash, so field
    // order matters. After the first two steps h$ is 1000003 ^ pageName.hashCode(). Null optionals
    // contribute 0, which keeps the result consistent with the null-safe equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.pageName.hashCode();
    h$ *= 1000003;
    h$ ^= this.pageIdentity.hashCode();
    h$ *= 1000003;
    h$ ^= (this.activity == null) ? 0 : this.activity.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    h$ ^= this.coPage ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (this.pageContainer == null) ? 0 : this.pageContainer.hashCode();
    h$ *= 1000003;
    h$ ^= (this.category == null) ? 0 : this.category.hashCode();
    h$ *= 1000003;
    h$ ^= (this.pageParams == null) ? 0 : this.pageParams.hashCode();
    h$ *= 1000003;
    h$ ^= (this.pageType == null) ? 0 : this.pageType.hashCode();
    return h$;
  }

  @Override
  @Nullable
  public String pageContainer() {
    return pageContainer;
  }

  @Override
  public String pageIdentity() {
    return pageIdentity;
  }

  @Override
  public String pageName() {
    return pageName;
  }

  @Override
  @Nullable
  public String pageParams() {
    return pageParams;
  }

  @Override
  @Nullable
  public String pageType() {
    return pageType;
  }

  @Override
  public PageTag.Builder toBuilder() {
    Object result = PatchProxy.apply(this, AutoValue_PageTag.class, "5");
    if (result != PatchProxyResult.class) {
      return (PageTag.Builder) result;
    }
    // The Builder holds its own fields, so editing it and building again yields a new instance and
    // leaves this one unchanged.
    return new AutoValue_PageTag.Builder(this);
  }

  @Override
  public String toString() {
    Object result = PatchProxy.apply(this, AutoValue_PageTag.class, "2");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return "PageTag{"
        + "pageName=" + pageName + ", "
        + "pageIdentity=" + pageIdentity + ", "
        + "activity=" + activity + ", "
        + "coPage=" + coPage + ", "
        + "pageContainer=" + pageContainer + ", "
        + "category=" + category + ", "
        + "pageParams=" + pageParams + ", "
        + "pageType=" + pageType
        + "}";
  }

  private AutoValue_PageTag(
      String pageName,
      String pageIdentity,
      @Nullable Activity activity,
      boolean coPage,
      @Nullable String pageContainer,
      @Nullable String category,
      @Nullable String pageParams,
      @Nullable String pageType) {
    // When PatchProxy is supported and reports that it handled construction, the constructor
    // returns early and every field keeps its default of null or false.
    if (PatchProxy.isSupport(AutoValue_PageTag.class) && PatchProxy.applyVoid(new Object[]{pageName,  pageIdentity,  activity,  Boolean.valueOf(coPage),  pageContainer,  category,  pageParams,  pageType}, this, AutoValue_PageTag.class, "1")) {
          return;
     }
    this.pageName = pageName;
    this.pageIdentity = pageIdentity;
    this.activity = activity;
    this.coPage = coPage;
    this.pageContainer = pageContainer;
    this.category = category;
    this.pageParams = pageParams;
    this.pageType = pageType;
  }

  /**
   * Collects values in mutable fields and checks nothing across fields until autoBuild. Each
   * autoBuild call creates a separate instance, so one Builder can produce several.
   */
  public static final class Builder extends PageTag.Builder {
    private String pageName;
    private String pageIdentity;
    private Activity activity;
    /**
     * Boxed so that autoBuild can tell an unset flag (null) from an explicit false.
     */
    private Boolean coPage;
    private String pageContainer;
    private String category;
    private String pageParams;
    private String pageType;
    public Builder() {
    }
    /**
     * Used only by toBuilder. It reads through PageTag accessors, so it copies from any PageTag
     * implementation.
     */
    private Builder(PageTag source) {
      if (PatchProxy.applyVoidOneRefs(source, this, AutoValue_PageTag.Builder.class, "1")) {
        return;
      }
      this.pageName = source.pageName();
      this.pageIdentity = source.pageIdentity();
      this.activity = source.activity();
      this.coPage = source.coPage();
      this.pageContainer = source.pageContainer();
      this.category = source.category();
      this.pageParams = source.pageParams();
      this.pageType = source.pageType();
    }

    @Override
    public PageTag.Builder activity(@Nullable Activity activity) {
      this.activity = activity;
      return this;
    }

    @Override
    public PageTag autoBuild() {
      Object result = PatchProxy.apply(this, AutoValue_PageTag.Builder.class, "7");
      if (result != PatchProxyResult.class) {
        return (PageTag) result;
      }
      // Gathers every absent required property before failing, so one exception names them all.
      // With pageName and coPage unset, the message is "Missing required properties: pageName
      // coPage".
      String missing = "";
      if (this.pageName == null) {
        missing += " pageName";
      }
      if (this.pageIdentity == null) {
        missing += " pageIdentity";
      }
      if (this.coPage == null) {
        missing += " coPage";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Optional values pass through as they are, including null. coPage unboxes without a
      // NullPointerException because the check above has passed.
      return new AutoValue_PageTag(
          this.pageName,
          this.pageIdentity,
          this.activity,
          this.coPage,
          this.pageContainer,
          this.category,
          this.pageParams,
          this.pageType);
    }

    @Override
    public PageTag.Builder category(@Nullable String category) {
      this.category = category;
      return this;
    }

    @Override
    public PageTag.Builder coPage(boolean coPage) {
      Object result = PatchProxy.applyBoolean(AutoValue_PageTag.Builder.class, "6", this, coPage);
      if (result != PatchProxyResult.class) {
        return (PageTag.Builder) result;
      }
      this.coPage = coPage;
      return this;
    }

    @Override
    public PageTag.Builder pageContainer(String pageContainer) {
      this.pageContainer = pageContainer;
      return this;
    }

    @Override
    public PageTag.Builder pageIdentity(String pageIdentity) {
      Object result = PatchProxy.applyOneRefs(pageIdentity, this, AutoValue_PageTag.Builder.class, "4");
      if (result != PatchProxyResult.class) {
        return (PageTag.Builder) result;
      }
      // Null is rejected here, so the later check in autoBuild fires only when pageIdentity was
      // never set.
      if (pageIdentity == null) {
        throw new NullPointerException("Null pageIdentity");
      }
      this.pageIdentity = pageIdentity;
      return this;
    }

    @Override
    public PageTag.Builder pageName(String pageName) {
      Object result = PatchProxy.applyOneRefs(pageName, this, AutoValue_PageTag.Builder.class, "2");
      if (result != PatchProxyResult.class) {
        return (PageTag.Builder) result;
      }
      if (pageName == null) {
        throw new NullPointerException("Null pageName");
      }
      this.pageName = pageName;
      return this;
    }

    @Override
    public PageTag.Builder pageParams(@Nullable String pageParams) {
      this.pageParams = pageParams;
      return this;
    }

    @Override
    public PageTag.Builder pageType(@Nullable String pageType) {
      this.pageType = pageType;
      return this;
    }

    /**
     * Lets code reading a half-filled Builder get the identity, throwing IllegalStateException
     * rather than returning null when it has not been set.
     */
    @Override
    public String pageIdentity() {
      Object result = PatchProxy.apply(this, AutoValue_PageTag.Builder.class, "5");
      if (result != PatchProxyResult.class) {
        return (String) result;
      }
      if (this.pageIdentity == null) {
        throw new IllegalStateException("Property \"pageIdentity\" has not been set");
      }
      return this.pageIdentity;
    }

    @Override
    public String pageName() {
      Object result = PatchProxy.apply(this, AutoValue_PageTag.Builder.class, "3");
      if (result != PatchProxyResult.class) {
        return (String) result;
      }
      // Same rule as the pageIdentity getter: an unset name is an IllegalStateException, not a
      // null.
      if (this.pageName == null) {
        throw new IllegalStateException("Property \"pageName\" has not been set");
      }
      return this.pageName;
    }
  }

}
