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

/**
 * Tree node read from JSON through the Gson field names below; children and sub-templates nest the
 * same type recursively.
 */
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

  @SerializedName("children")
  @Nullable private ArrayList<TemplateNsrNode> mChildren;

  @SerializedName("subTemplate")
  @Nullable private Map<String, TemplateNsrNode> mSubTemplate;

  public void addChildAt(TemplateNsrNode child, int i) {
    // Every method opens with a PatchProxy check; when it yields a result, that result replaces
    // the method body entirely.
    if (PatchProxy.applyVoidObjectInt(TemplateNsrNode.class, "1", this, child, i)) {
      return;
    }
    if (mChildren == null) {
      // The children list is created only on the first insert, so a node with no children keeps it
      // null.
      mChildren = new ArrayList<>(4);
    }
    // The index must be in the range 0 to the current size, or ArrayList.add throws
    // IndexOutOfBoundsException.
    mChildren.add(i, child);
  }

  public final int getChildCount() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "2");
    if (proxyResult != PatchProxyResult.class) {
      return ((Number) proxyResult).intValue();
    }
    // A null child list counts as zero children.
    return mChildren == null ? 0 : mChildren.size();
  }

  public final TemplateNsrNode getChildAt(int i) {
    Object proxyResult = PatchProxy.applyInt(TemplateNsrNode.class, "3", this, i);
    if (proxyResult != PatchProxyResult.class) {
      return (TemplateNsrNode) proxyResult;
    }
    // A node with no children throws an out-of-bounds exception here, so a missing list never
    // turns into a NullPointerException.
    if (mChildren == null) {
      throw new ArrayIndexOutOfBoundsException(
          "Index " + i + " out of bounds: node has no children");
    }
    return mChildren.get(i);
  }

  public ArrayList<Map<String, Object>> getGlobalConfig() {
    return this.mGlobalConfig;
  }

  public Object getIfRenderExpression() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "5");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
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
    Object obj = null;
    if (map != null) {
      obj = map.get("monitorName");
    }
    if (obj instanceof String) {
      return (String) obj;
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
    // Only a Map value is moved; any other value stays in the props untouched.
    Object obj = this.mProps.get("nsrInfo");
    if (obj instanceof Map) {
      // This replaces any nsrInfo the JSON set directly. Call it before the nsrInfo getters, which
      // read only mNsrInfo.
      this.mNsrInfo = (Map) obj;
      this.mProps.remove("nsrInfo");
    }
  }

  public Object replaceSubItemIndex(Gson gson, Object obj, PendingOperation pendingOperation) {
    Object proxyResult =
        PatchProxy.applyThreeRefs(gson, obj, pendingOperation, this, TemplateNsrNode.class, "7");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    // A null value or a null operation passes through unchanged.
    if (obj == null || pendingOperation == null) {
      return obj;
    }
    if (obj instanceof String) {
      return replaceSubItemIndex((String) obj, pendingOperation);
    }
    // Only strings and maps get substitution; numbers, lists and other values come back as they
    // are.
    if (!(obj instanceof Map)) {
      return obj;
    }
    // A map is rewritten by round-tripping it through JSON text. Gson reads numbers back as
    // Double, so an Integer 3 returns as 3.0.
    return gson.fromJson(replaceSubItemIndex(gson.toJson(obj), pendingOperation), Map.class);
  }

  public String replaceSubItemIndex(String str, PendingOperation pendingOperation) {
    Object proxyResult =
        PatchProxy.applyTwoRefs(str, pendingOperation, this, TemplateNsrNode.class, "8");
    if (proxyResult != PatchProxyResult.class) {
      return (String) proxyResult;
    }
    if (str == null || pendingOperation == null) {
      return str;
    }
    // The item fields are used when either is set; -1 with a null payload means no item context.
    if (pendingOperation.opType != -1 || pendingOperation.payload != null) {
      Object obj3 = pendingOperation.payload;
      if (obj3 instanceof Integer) {
        int intValue = ((Integer) obj3).intValue();
        // Example: with opType 5 and payload 2, "$itemOffset2" becomes "7".
        str = str.replace("$itemOffset" + intValue, String.valueOf(pendingOperation.opType + intValue));
      } else if (obj3 instanceof Double) {
        // A Double payload comes from Gson number parsing; it is rounded, so 2.0 matches
        // "$itemOffset2".
        int round = (int) Math.round(((Double) obj3).doubleValue());
        str = str.replace("$itemOffset" + round, String.valueOf(pendingOperation.opType + round));
      } else if (obj3 instanceof List) {
        // A List payload replaces one token per offset, and each element must be a number; it is
        // rounded like a Double payload.
        for (Object element : (List<?>) obj3) {
          int offset = (int) Math.round(((Number) element).doubleValue());
          str = str.replace("$itemOffset" + offset, String.valueOf(pendingOperation.opType + offset));
        }
      }
      // The offset tokens are replaced before "$itemIndex", in an order unrelated to token length.
      str = str.replace("$itemIndex", String.valueOf(pendingOperation.opType));
    }
    // Same scheme as above, using flags as the loop index and extra as the loop offsets.
    if (pendingOperation.flags != -1 || pendingOperation.extra != null) {
      Object obj5 = pendingOperation.extra;
      if (obj5 instanceof Integer) {
        int intValue3 = ((Integer) obj5).intValue();
        str = str.replace("$loopOffset" + intValue3, String.valueOf(pendingOperation.flags + intValue3));
      } else if (obj5 instanceof Double) {
        int round2 = (int) Math.round(((Double) obj5).doubleValue());
        str = str.replace("$loopOffset" + round2, String.valueOf(pendingOperation.flags + round2));
      } else if (obj5 instanceof List) {
        for (Object element : (List<?>) obj5) {
          int offset = (int) Math.round(((Number) element).doubleValue());
          str = str.replace("$loopOffset" + offset, String.valueOf(pendingOperation.flags + offset));
        }
      }
      // "$loopIndex" becomes the plain loop index value held in flags.
      str = str.replace("$loopIndex", String.valueOf(pendingOperation.flags));
    }
    return str;
  }

  public int getLoopCreateCount() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "12");
    if (proxyResult != PatchProxyResult.class) {
      return ((Number) proxyResult).intValue();
    }
    if (this.mProps == null) {
      return 0;
    }
    // A null class name throws here. Only "itemTemplate" and "loopTemplate" nodes report a count;
    // all others give 0.
    if (this.mClassName.equals("itemTemplate")) {
      Object obj2 = this.mProps.get("itemNsrInfo");
      if (obj2 instanceof Map) {
        Object obj3 = ((Map) obj2).get("itemCount");
        if (obj3 instanceof Integer) {
          return ((Integer) obj3).intValue();
        }
        if (obj3 instanceof Double) {
          // JSON numbers may arrive as Double, so they are rounded to the nearest int.
          return (int) Math.round(((Double) obj3).doubleValue());
        }
      }
    } else if (this.mClassName.equals("loopTemplate")) {
      Object obj4 = this.mProps.get("loopNsrInfo");
      if (obj4 instanceof Map) {
        Object obj5 = ((Map) obj4).get("loopCount");
        if (obj5 instanceof Integer) {
          return ((Integer) obj5).intValue();
        }
        if (obj5 instanceof Double) {
          return (int) Math.round(((Double) obj5).doubleValue());
        }
      }
    }
    return 0;
  }

  public Object getLoopCreateOffset() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "13");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    if (this.mProps == null) {
      // With no props this returns the Integer 0, while a missing offset key further down returns
      // null.
      return 0;
    }
    if (this.mClassName.equals("itemTemplate")) {
      Object obj3 = this.mProps.get("itemNsrInfo");
      if (obj3 instanceof Map) {
        return ((Map) obj3).get("itemOffset");
      }
    } else if (this.mClassName.equals("loopTemplate")) {
      Object obj4 = this.mProps.get("loopNsrInfo");
      if (obj4 instanceof Map) {
        return ((Map) obj4).get("loopOffset");
      }
    }
    return 0;
  }

  public Object getLoopCreateSubType() {
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "14");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    if (this.mProps == null) {
      return null;
    }
    if (this.mClassName.equals("itemTemplate")) {
      Object obj3 = this.mProps.get("itemNsrInfo");
      if (obj3 instanceof Map) {
        return ((Map) obj3).get("subType");
      }
    } else if (this.mClassName.equals("loopTemplate")) {
      Object obj4 = this.mProps.get("loopNsrInfo");
      if (obj4 instanceof Map) {
        return ((Map) obj4).get("subType");
      }
    }
    return null;
  }

  /**
   * Unlike the getters below, this reads nsrInfo from the raw props, so it only finds the value
   * before preResolveProps moves it.
   */
  public Object getNsrDynamicDataElementFromProps(String str) {
    Object obj;
    Object obj2;
    Object proxyResult = PatchProxy.applyOneRefs(str, this, TemplateNsrNode.class, "10");
    if (proxyResult != PatchProxyResult.class) {
      return proxyResult;
    }
    Object obj3 = null;
    if (this.mProps != null) {
      obj = this.mProps.get("nsrInfo");
    } else {
      obj = null;
    }
    if (obj instanceof Map) {
      obj2 = ((Map) obj).get("nsrData");
    } else {
      obj2 = null;
    }
    if (obj2 instanceof Map) {
      obj3 = ((Map) obj2).get(str);
    }
    return obj3;
  }

  public String getNsrDynamicDataKey() {
    Object obj;
    Object obj2;
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "9");
    if (proxyResult != PatchProxyResult.class) {
      return (String) proxyResult;
    }
    Object obj3 = null;
    // Reads the moved mNsrInfo, so it returns null until preResolveProps has run or JSON set
    // nsrInfo.
    if (this.mNsrInfo != null) {
      obj = this.mNsrInfo.get("nsrData");
    } else {
      obj = null;
    }
    if (obj instanceof Map) {
      obj2 = ((Map) obj).get("key");
    } else {
      obj2 = null;
    }
    if (obj2 instanceof String) {
      obj3 = obj2;
    }
    return (String) obj3;
  }

  public Map getNsrDynamicDataProps() {
    Object obj;
    Object obj2;
    Object proxyResult = PatchProxy.apply(this, TemplateNsrNode.class, "11");
    if (proxyResult != PatchProxyResult.class) {
      return (Map) proxyResult;
    }
    if (this.mNsrInfo != null) {
      obj = this.mNsrInfo.get("nsrData");
    } else {
      obj = null;
    }
    if (obj instanceof Map) {
      obj2 = ((Map) obj).get("props");
    } else {
      obj2 = null;
    }
    if (obj2 instanceof Map) {
      return (Map) obj2;
    }
    return null;
  }

  public TemplateNsrNode getSubTemplate(String str) {
    Object proxyResult = PatchProxy.applyOneRefs(str, this, TemplateNsrNode.class, "15");
    if (proxyResult != PatchProxyResult.class) {
      return (TemplateNsrNode) proxyResult;
    }
    Map<String, TemplateNsrNode> map = this.mSubTemplate;
    // A null key returns null without touching the map.
    if (map == null || str == null) {
      return null;
    }
    return map.get(str);
  }

  public PendingOperation getSubTemplateInfo(PendingOperation pendingOperation, int flags, Object extra) {
    Object proxyResult =
        PatchProxy.applyObjectIntObject(TemplateNsrNode.class, "16", this, pendingOperation, flags, extra);
    if (proxyResult != PatchProxyResult.class) {
      return (PendingOperation) proxyResult;
    }
    // With no parent operation, a new one is built that carries only this template's context, the
    // other pair set to -1 and null.
    if (pendingOperation == null) {
      if (this.mClassName.equals("itemTemplate")) {
        return new PendingOperation(flags, extra, -1, null);
      }
      if (this.mClassName.equals("loopTemplate")) {
        return new PendingOperation(-1, null, flags, extra);
      }
      // A node that is neither item nor loop template starts no context and returns null.
      return null;
    }
    // The parent operation is copied, not changed, so sibling templates can share the same parent.
    PendingOperation pendingOperation2 = new PendingOperation(pendingOperation);
    if (this.mClassName.equals("itemTemplate")) {
      pendingOperation2.opType = flags;
      pendingOperation2.payload = extra;
    } else if (this.mClassName.equals("loopTemplate")) {
      pendingOperation2.flags = flags;
      pendingOperation2.extra = extra;
    }
    return pendingOperation2;
  }
}
