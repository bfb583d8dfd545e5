/*
 * A named integer option with a selected flag. Two options are equal when both value and name
 * match, and selected is ignored.
 */
package com.kuaishou.athena.reader_core.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

public class NovelOption implements Serializable {
  private static final long serialVersionUID = -7816831963417927260L;

  @SerializedName("name")
  public String name;
  @SerializedName("value")
  public int value;
  /**
   * With no SerializedName, Gson uses the key selected. equals ignores this field.
   */
  public boolean selected;

  @Override
  public boolean equals(Object obj) {
    Object result = PatchProxy.applyOneRefs(obj, this, NovelOption.class, "1");
    if (result != PatchProxyResult.class) {
      return ((Boolean) result).booleanValue();
    }
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof NovelOption)) {
      return false;
    }

    final NovelOption item = (NovelOption) obj;
    // The name check is null-safe: two null names match, while one null and one non-null do not.
    return item.value == this.value
            && (item.name == null ? name == null : item.name.equals(name));
  }
}
