/*
 * Holds one node of a template tree that Gson builds from JSON: its component name, props, NSR
 * info, children and named sub-templates. Each method first hands its call to PatchProxy and
 * returns that result whenever it is anything other than the PatchProxyResult.class sentinel;
 * otherwise it runs its own body. Loop and item templates report their count, offset and subtype
 * from their props. getSubTemplateInfo builds a PendingOperation that carries the current item and
 * loop indices, and replaceSubItemIndex substitutes those indices into strings or map props.
 * preResolveProps moves nsrInfo out of the props, so getters that read mNsrInfo depend on it
 * having run or on nsrInfo arriving at the top level.
 */
package com.facebook.react.views.nsr.uimanager;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nsr.PendingOperation;

public class TemplateNsrNode implements Serializable {
  public static long sTotalTime = 0;
  @SerializedName("globalConfig")
  @Nullable private ArrayList<Map<String, Object>> mGlobalConfig;
  @SerializedName("name")
  public String mClassName;
  @SerializedName("props")
  public Map<String, Object> mProps;
  @SerializedName("nsrInfo")
  public Map<String, Object> mNsrInfo;
  @SerializedName("uiSyncUpdateProps")
  public Map mUISyncUpdateProps;
  @SerializedName("extraUIData")
  public String mExtraUIData;

  /**
   * Created lazily by addChildAt; null means no children, which getChildCount reports as zero.
   */
  @SerializedName("children")
  @Nullable private ArrayList<TemplateNsrNode> mChildren;

  /**
   * Named sub-templates looked up by getSubTemplate; null when the JSON has none.
   */
  @SerializedName("subTemplate")
  @Nullable private Map<String, TemplateNsrNode> mSubTemplate;

  public void addChildAt(TemplateNsrNode child, int index) {
    if (PatchProxy.applyVoidObjectInt(TemplateNsrNode.class, "1", this, child, index)) {
      return;
    }
    // The list is created on the first insert with room for four entries; index must lie between 0
    // and the current size, or ArrayList.add throws IndexOutOfBoundsException.
    if (mChildren == null) {
      mChildren = new ArrayList<>(4);
    }
    mChildren.add(index, child);
  }

  public final int getChildCount() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "2");
    if (proxyResult != PatchProxyResult.class) {
      return ((Number) proxyResult).intValue();
    }
    return mChildren == null ? 0 : mChildren.size();
  }

  public final TemplateNsrNode getChildAt(int index) {
    Object proxyResult = PatchProxy.applyInt(TemplateNsrNode.class, "3", this, index);
    if (proxyResult != PatchProxyResult.class) {
      return (TemplateNsrNode) proxyResult;
    }
    // With no list yet, every index is out of range; once a list exists, ArrayList.get throws
    // IndexOutOfBoundsException instead.
    if (mChildren == null) {
      throw new ArrayIndexOutOfBoundsException(
          "Index " + index + " out of bounds: node has no children");
    }
    return mChildren.get(index);
  }

  public ArrayList<Map<String, Object>> getGlobalConfig() {
    return this.mGlobalConfig;
  }

  public Object getIfRenderExpression() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "5");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    // Returns the raw ifRender value in whatever type the JSON gave, or null when nsrInfo was
    // never set.
    Map<String, Object> map = this.mNsrInfo;
    if (map != null) {
      return map.get("ifRender");
    }
    return null;
  }

  public String getMonitorName() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "4");
    if (proxyResult != PatchProxyResult.class) {
      return (String) proxyResult;
    }
    Map<String, Object> map = this.mNsrInfo;
    Object monitorName = null;
    if (map != null) {
      monitorName = map.get("monitorName");
    }
    // A monitorName that is not a string is treated as absent and yields null.
    if (monitorName instanceof String) {
      return (String) monitorName;
    }
    return null;
  }

  /** Moves a map-valued "nsrInfo" entry out of the props into {@link #mNsrInfo}. */
  public void preResolveProps() {
    if (PatchProxy.applyVoid(this, TemplateNsrNode.class, "6")) {
      return;
    }
    if (this.mProps == null) {
      return;
    }
    // Only a map value is moved; any other nsrInfo entry stays in the props, and mNsrInfo keeps
    // its deserialized value.
    Object nsrInfo = this.mProps.get("nsrInfo");
    if (nsrInfo instanceof Map) {
      this.mNsrInfo = (Map) nsrInfo;
      this.mProps.remove("nsrInfo");
    }
  }

  public Object replaceSubItemIndex(Gson gson, Object value, PendingOperation pendingOperation) {
    Object proxyResult =
        PatchProxy.applyThreeRefs(gson, value, pendingOperation, this, TemplateNsrNode.class, "7");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    // Null inputs pass through unchanged, as do values that are neither strings nor maps, such as
    // numbers and lists.
    if (value == null || pendingOperation == null) {
      return value;
    }
    if (value instanceof String) {
      return replaceSubItemIndex((String) value, pendingOperation);
    }
    if (!(value instanceof Map)) {
      return value;
    }
    // A map is rewritten by serializing it to JSON, substituting tokens in that text and parsing
    // it back; Gson reads numbers into an untyped Map as Double, so an integer prop such as 2
    // comes back as 2.0.
    return gson.fromJson(replaceSubItemIndex(gson.toJson(value), pendingOperation), Map.class);
  }

  public String replaceSubItemIndex(String text, PendingOperation pendingOperation) {
    Object proxyResult =
        PatchProxy.applyTwoRefs(text, pendingOperation, this, TemplateNsrNode.class, "8");
    if (proxyResult != PatchProxyResult.class) {
      return (String) proxyResult;
    }
    if (text == null || pendingOperation == null) {
      return text;
    }
    // The item pair is skipped only when opType is -1 and payload is null, the values
    // getSubTemplateInfo uses for an unset item index.
    if (pendingOperation.opType != -1 || pendingOperation.payload != null) {
      Object payload = pendingOperation.payload;
      if (payload instanceof Integer) {
        int offset = ((Integer) payload).intValue();
        // For example, opType 3 with payload 2 turns $itemOffset2 into 5, and the later step turns
        // $itemIndex into 3.
        text = text.replace("$itemOffset" + offset, String.valueOf(pendingOperation.opType + offset));
      } else if (payload instanceof Double) {
        // Payloads parsed by Gson arrive as Double, so 2.0 is rounded to offset 2 before the token
        // is built.
        int offset = (int) Math.round(((Double) payload).doubleValue());
        text = text.replace("$itemOffset" + offset, String.valueOf(pendingOperation.opType + offset));
      } else if (payload instanceof List) {
        // A List payload replaces one token per offset, and each element must be a number; it is
        // rounded like a Double payload.
        for (Object element : (List<?>) payload) {
          int offset = (int) Math.round(((Number) element).doubleValue());
          text = text.replace("$itemOffset" + offset, String.valueOf(pendingOperation.opType + offset));
        }
      }
      text = text.replace("$itemIndex", String.valueOf(pendingOperation.opType));
    }
    // The loop pair gets the same substitution, with flags as the loop index and extra as its
    // offsets; with flags 1 and extra 4, $loopOffset4 becomes 5 and $loopIndex becomes 1.
    if (pendingOperation.flags != -1 || pendingOperation.extra != null) {
      Object extra = pendingOperation.extra;
      if (extra instanceof Integer) {
        int offset = ((Integer) extra).intValue();
        text = text.replace("$loopOffset" + offset, String.valueOf(pendingOperation.flags + offset));
      } else if (extra instanceof Double) {
        int offset = (int) Math.round(((Double) extra).doubleValue());
        text = text.replace("$loopOffset" + offset, String.valueOf(pendingOperation.flags + offset));
      } else if (extra instanceof List) {
        for (Object element : (List<?>) extra) {
          int offset = (int) Math.round(((Number) element).doubleValue());
          text = text.replace("$loopOffset" + offset, String.valueOf(pendingOperation.flags + offset));
        }
      }
      text = text.replace("$loopIndex", String.valueOf(pendingOperation.flags));
    }
    return text;
  }

  /**
   * The count comes from itemNsrInfo.itemCount for an itemTemplate node or from
   * loopNsrInfo.loopCount for a loopTemplate node; a Double such as 3.0 is rounded to 3, and every
   * other case, including a missing or non-numeric count, gives 0.
   */
  public int getLoopCreateCount() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "12");
    if (proxyResult != PatchProxyResult.class) {
      return ((Number) proxyResult).intValue();
    }
    if (this.mProps == null) {
      return 0;
    }
    if (this.mClassName.equals("itemTemplate")) {
      Object itemNsrInfo = this.mProps.get("itemNsrInfo");
      if (itemNsrInfo instanceof Map) {
        Object itemCount = ((Map) itemNsrInfo).get("itemCount");
        if (itemCount instanceof Integer) {
          return ((Integer) itemCount).intValue();
        }
        if (itemCount instanceof Double) {
          return (int) Math.round(((Double) itemCount).doubleValue());
        }
      }
    } else if (this.mClassName.equals("loopTemplate")) {
      Object loopNsrInfo = this.mProps.get("loopNsrInfo");
      if (loopNsrInfo instanceof Map) {
        Object loopCount = ((Map) loopNsrInfo).get("loopCount");
        if (loopCount instanceof Integer) {
          return ((Integer) loopCount).intValue();
        }
        if (loopCount instanceof Double) {
          return (int) Math.round(((Double) loopCount).doubleValue());
        }
      }
    }
    return 0;
  }

  /**
   * Returns the raw itemOffset or loopOffset value (an Integer, Double, list or null), matching
   * the payload and extra forms replaceSubItemIndex accepts; without props or a matching info map
   * it falls back to Integer 0.
   */
  public Object getLoopCreateOffset() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "13");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    if (this.mProps == null) {
      return 0;
    }
    if (this.mClassName.equals("itemTemplate")) {
      Object itemNsrInfo = this.mProps.get("itemNsrInfo");
      if (itemNsrInfo instanceof Map) {
        return ((Map) itemNsrInfo).get("itemOffset");
      }
    } else if (this.mClassName.equals("loopTemplate")) {
      Object loopNsrInfo = this.mProps.get("loopNsrInfo");
      if (loopNsrInfo instanceof Map) {
        return ((Map) loopNsrInfo).get("loopOffset");
      }
    }
    return 0;
  }

  /**
   * Reads subType from the same info maps as the count and offset, returning null when the props,
   * the info map or the entry is missing.
   */
  public Object getLoopCreateSubType() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "14");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    if (this.mProps == null) {
      return null;
    }
    if (this.mClassName.equals("itemTemplate")) {
      Object itemNsrInfo = this.mProps.get("itemNsrInfo");
      if (itemNsrInfo instanceof Map) {
        return ((Map) itemNsrInfo).get("subType");
      }
    } else if (this.mClassName.equals("loopTemplate")) {
      Object loopNsrInfo = this.mProps.get("loopNsrInfo");
      if (loopNsrInfo instanceof Map) {
        return ((Map) loopNsrInfo).get("subType");
      }
    }
    return null;
  }

  /**
   * Reads props.nsrInfo.nsrData[key] directly from the props, so once preResolveProps has moved a
   * map-valued nsrInfo out of the props, this returns null.
   */
  public Object getNsrDynamicDataElementFromProps(String key) {
    Object nsrInfo;
    Object nsrData;
    Object proxyResult = PatchProxy.applyOneRefs(key, this, TemplateNsrNode.class, "10");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    Object element = null;
    if (this.mProps != null) {
      nsrInfo = this.mProps.get("nsrInfo");
    } else {
      nsrInfo = null;
    }
    if (nsrInfo instanceof Map) {
      nsrData = ((Map) nsrInfo).get("nsrData");
    } else {
      nsrData = null;
    }
    if (nsrData instanceof Map) {
      element = ((Map) nsrData).get(key);
    }
    return element;
  }

  /**
   * Reads mNsrInfo.nsrData.key, so it finds a value only after preResolveProps has run or when
   * nsrInfo was deserialized at the top level; a key that is not a string gives null.
   */
  public String getNsrDynamicDataKey() {
    Object nsrData;
    Object key;
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "9");
    if (proxyResult != PatchProxyResult.class) {
      return (String) proxyResult;
    }
    Object result = null;
    if (this.mNsrInfo != null) {
      nsrData = this.mNsrInfo.get("nsrData");
    } else {
      nsrData = null;
    }
    if (nsrData instanceof Map) {
      key = ((Map) nsrData).get("key");
    } else {
      key = null;
    }
    if (key instanceof String) {
      result = key;
    }
    return (String) result;
  }

  /**
   * Returns mNsrInfo.nsrData.props only when it is a map; otherwise returns null.
   */
  public Map getNsrDynamicDataProps() {
    Object nsrData;
    Object props;
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "11");
    if (proxyResult != PatchProxyResult.class) {
      return (Map) proxyResult;
    }
    if (this.mNsrInfo != null) {
      nsrData = this.mNsrInfo.get("nsrData");
    } else {
      nsrData = null;
    }
    if (nsrData instanceof Map) {
      props = ((Map) nsrData).get("props");
    } else {
      props = null;
    }
    if (props instanceof Map) {
      return (Map) props;
    }
    return null;
  }

  public TemplateNsrNode getSubTemplate(String key) {
    Object proxyResult = PatchProxy.applyOneRefs(key, this, TemplateNsrNode.class, "15");
    if (proxyResult != PatchProxyResult.class) {
      return (TemplateNsrNode) proxyResult;
    }
    Map<String, TemplateNsrNode> map = this.mSubTemplate;
    // A null key returns null rather than being passed to the map.
    if (map == null || key == null) {
      return null;
    }
    return map.get(key);
  }

  /**
   * Builds the index context for a child template: an itemTemplate stores flags and extra as the
   * item index and offsets (opType and payload), while a loopTemplate stores them as the loop
   * index and offsets (flags and extra).
   */
  public PendingOperation getSubTemplateInfo(PendingOperation pendingOperation, int flags, Object extra) {
    Object proxyResult =
        PatchProxy.applyObjectIntObject(TemplateNsrNode.class, "16", this, pendingOperation, flags, extra);
    if (proxyResult != PatchProxyResult.class) {
      return (PendingOperation) proxyResult;
    }
    // With no outer operation, a fresh one is made with the unused pair set to -1 and null, which
    // replaceSubItemIndex skips; any other node class gets null.
    if (pendingOperation == null) {
      if (this.mClassName.equals("itemTemplate")) {
        return new PendingOperation(flags, extra, -1, null);
      }
      if (this.mClassName.equals("loopTemplate")) {
        return new PendingOperation(-1, null, flags, extra);
      }
      return null;
    }
    // Fields are set on a new PendingOperation built from the outer one, so the caller's object is
    // not modified; only the pair that matches this node's class changes, and other classes get
    // the copy as is.
    PendingOperation subOperation = new PendingOperation(pendingOperation);
    if (this.mClassName.equals("itemTemplate")) {
      subOperation.opType = flags;
      subOperation.payload = extra;
    } else if (this.mClassName.equals("loopTemplate")) {
      subOperation.flags = flags;
      subOperation.extra = extra;
    }
    return subOperation;
  }
}
