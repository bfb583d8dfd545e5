/*
 * Holds an optional page tag and a required list of tag maps as an immutable value, built through
 * a mutable builder. The builder starts empty or copies an existing holder via toBuilder, and
 * autoBuild refuses to finish until the list is set. Equality and hashing cover both fields, with
 * a null page tag matching only another null.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

final class AutoValue_EntryTagHolder extends EntryTagHolder {

  private final PageTag pageTag;

  private final List<Map<String, JsonElement>> tagMapList;

  /**
   * Only autoBuild calls this, so tagMapList is never null here while pageTag may be.
   */
  private AutoValue_EntryTagHolder(
      @Nullable PageTag pageTag,
      List<Map<String, JsonElement>> tagMapList) {
    this.pageTag = pageTag;
    this.tagMapList = tagMapList;
  }

  @Nullable
  @Override
  public PageTag pageTag() {
    return pageTag;
  }

  @Override
  public List<Map<String, JsonElement>> tagMapList() {
    return tagMapList;
  }

  @Override
  public String toString() {
    return "EntryTagHolder{"
        + "pageTag=" + pageTag
        + ", tagMapList=" + tagMapList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EntryTagHolder) {
      EntryTagHolder that = (EntryTagHolder) o;
      // Accepts any EntryTagHolder, not only this class; tagMapList needs no null check because
      // construction rejects null.
      return ((this.pageTag == null) ? (that.pageTag() == null) : this.pageTag.equals(that.pageTag()))
           && this.tagMapList.equals(that.tagMapList());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 then XOR-ing its hash; a null pageTag adds
    // 0, matching equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (pageTag == null) ? 0 : pageTag.hashCode();
    h$ *= 1000003;
    h$ ^= tagMapList.hashCode();
    return h$;
  }

  @Override
  public EntryTagHolder.Builder toBuilder() {
    return new AutoValue_EntryTagHolder.Builder(this);
  }

  public static final class Builder extends EntryTagHolder.Builder {
    private PageTag pageTag;
    private List<Map<String, JsonElement>> tagMapList;
    public Builder() {
    }
    /**
     * Keeps the same list reference as the source holder.
     */
    private Builder(EntryTagHolder source) {
      this.pageTag = source.pageTag();
      this.tagMapList = source.tagMapList();
    }
    @Override
    public EntryTagHolder.Builder pageTag(@Nullable PageTag pageTag) {
      this.pageTag = pageTag;
      return this;
    }
    @Override
    public EntryTagHolder.Builder tagMapList(List<Map<String, JsonElement>> tagMapList) {
      if (tagMapList == null) {
        throw new NullPointerException("Null tagMapList");
      }
      this.tagMapList = tagMapList;
      return this;
    }
    @Override
    public List<Map<String, JsonElement>> tagMapList() {
      // Throws rather than returning null, so an unset list is never mistaken for a value.
      if (tagMapList == null) {
        throw new IllegalStateException("Property \"tagMapList\" has not been set");
      }
      return tagMapList;
    }
    @Override
    public EntryTagHolder autoBuild() {
      // Collects the names of unset required fields; only tagMapList is required, giving "Missing
      // required properties: tagMapList".
      String missing = "";
      if (this.tagMapList == null) {
        missing += " tagMapList";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EntryTagHolder(
          this.pageTag,
          this.tagMapList);
    }
  }

}
