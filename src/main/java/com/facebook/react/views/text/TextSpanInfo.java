/*
 * Records one span: a SpanType ordinal, a character range in the parent text, an optional type
 * name, and a map of per-type parameters that are read by key during conversion.
 */
package com.facebook.react.views.text;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import java.io.Serializable;
import java.util.Map;

public class TextSpanInfo implements Serializable {
  @SerializedName("t")
  public int mType;

  /**
   * The keys depend on the type, for example "c" for color. Neither constructor sets this field,
   * so it stays null unless deserialization fills it.
   */
  @SerializedName("ex")
  public Map<String, Object> mExtra;

  @SerializedName("s")
  public int mStart;

  @SerializedName("e")
  public int mEnd;

  /**
   * Read only for UNSET spans, where it is handed to the view manager.
   */
  @SerializedName("ts")
  public String mTypeString;

  public TextSpanInfo(int type, int start, int end) {
    // Leaves mTypeString null.
    this(type, null, start, end);
  }

  public TextSpanInfo(int type, String typeString, int start, int end) {
    // If the patch proxy handles construction, the constructor returns early and none of the
    // fields below are assigned.
    if (PatchProxy.isSupport(TextSpanInfo.class)
        && PatchProxy.applyVoidFourRefs(type, typeString, start, end, this, TextSpanInfo.class, "1")) {
      return;
    }
    mType = type;
    mTypeString = typeString;
    mStart = start;
    mEnd = end;
  }

}
