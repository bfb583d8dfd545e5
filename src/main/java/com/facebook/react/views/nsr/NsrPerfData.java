/*
 * Collects timing, counter and match-failure data for one Nsr render, with @SerializedName giving
 * the JSON key Gson uses for each field. The timing fields are plain public fields with no
 * setters, and the notify and collect methods fill only two maps. mMonitor starts with noFlash
 * true and gains one failureInfo entry per monitored view name through setMonitorFailureInfo,
 * which also sets noFlash to false. mNotFullMatchInfo is created on the first recorded mismatch
 * and holds a counter per reason under not_match_reason plus lists of detail maps under details.
 * notifyNsrMatchFailed picks the type or child-count collector, collectSizeNotMatchInfo records
 * layout mismatches, and removals of unnamed nodes recurse through notifySubViewRemoved.
 */
package com.facebook.react.views.nsr;

import com.facebook.react.views.nsr.uimanager.NsrNode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nodetree.NodeInfo;
import nodetree.NodeWrapper;

public class NsrPerfData implements Serializable {
  @SerializedName("create")
  public long mContainerTimeStamp;    // 容器创建时间

  @SerializedName("getCacheStart")
  public long mGetCacheStartTimeStamp;    // 读取缓存字符串开始时间

  @SerializedName("serializeStart")
  public long mSerializeStartTimeStamp;    // 序列化开始时间

  @SerializedName("buildNsrNodeStart")
  public long mBuildNsrNodeStartTimeStamp;    // 构建NsrNode开始时间

  @SerializedName("buildNsrNodeEnd")
  public long mBuildNsrNodeEndTimeStamp;    // 构建NsrNode结束时间

  @SerializedName("nsrStart")
  public long mNsrStartTimeStamp;    // 恢复静态字符串开始时间

  @SerializedName("nsrEnd")
  public long mNsrEndTimeStamp; // 恢复静态字符串结束时间

  @SerializedName("cacheVersionCode")
  public int mCacheVersionCode;    // 读取的缓存包的版本

  @SerializedName("versionCode")
  public int mVersionCode;    // 当前包版本

  @SerializedName("clickTimes")
  public int mClickTimes;    // 用户点击次数

  @SerializedName("nsrMatchStart")
  public long mNsrMatchStartTimeStamp;    // NsrMatch计算开始时间

  @SerializedName("nsrMatchEnd")
  public long mNsrMatchEndTimeStamp;    // NsrMatch计算结束时间

  @SerializedName("fullMatch")
  public boolean mFullMatch;    // 是否是完整的匹配

  @SerializedName("name")
  public String mComponentName; // 组件的名称

  /**
   * The constructor sets -1, so -1 means no failure type was set; no method in this class assigns
   * it.
   */
  @SerializedName("failedType")
  public int mFailedType;   // 具体的Match失败的类型

  /**
   * The constructor sets DEFAULT.ordinal(), which is 0, so the serialized value is a number rather
   * than an enum name.
   */
  @SerializedName("blockType")
  public int mBlockType;    // 处理方式，取值为BlockType的序号

  @SerializedName("bundleID")
  public String mBundleID;

  @SerializedName("serializeEx")
  public boolean mSerializeException;    // 序列化失败

  @SerializedName("hookClick")
  public int mHookClickTimes;    // hookClick的次数

  @SerializedName("lastHookClick")
  public long mLastHookClickTimeStamp;    // 最近一次hookClick的时间

  @SerializedName("setUserNsrDynamicDataStart")
  public long mSetUserNsrDynamicDataTimeStamp;    // 用户动态数据上报开始时间

  @SerializedName("setUserNsrDynamicDataSuccess")
  public boolean mSetUserNsrDynamicDataSuccess;    // 用户动态数据上报是否成功

  @SerializedName("cancelStart")
  public long mCancelStartTimeStamp;  // 取消Nsr的开始时间

  /**
   * Holds the noFlash flag beside one entry per monitored view name; nothing in this class sets
   * noFlash back to true once a failure is recorded.
   */
  @SerializedName("monitor")
  public HashMap<String, Object> mMonitor;  // 收集的监控数据信息

  @SerializedName("jsNsrMatchStart")
  public long mJsNsrMatchStartTimeStamp;  // js nsrMatch开始时间

  /**
   * Stays null until a collect method records a mismatch; its keys are not_match_reason, mapping
   * each reason to a count, and details, mapping size, type and childCount to lists of per-failure
   * maps.
   */
  @Expose(serialize = false, deserialize = false)
  public Map<String, Map> mNotFullMatchInfo;  // 匹配失败记录

  /**
   * The other fields (names, bundle id, version codes, mNotFullMatchInfo) keep Java defaults, and
   * most zero assignments below restate them; the values that matter are mFailedType -1,
   * mBlockType and the seeded mMonitor.
   */
  public NsrPerfData() {
    // If applyVoid returns true the constructor exits before any assignment, leaving mMonitor null
    // and mFailedType 0 rather than -1.
    if (PatchProxy.applyVoid(this, NsrPerfData.class, "1")) {
      return;
    }
    mContainerTimeStamp = 0;
    mGetCacheStartTimeStamp = 0;
    mSerializeStartTimeStamp = 0;
    mBuildNsrNodeStartTimeStamp = 0;
    mBuildNsrNodeEndTimeStamp = 0;
    mNsrStartTimeStamp = 0;
    mNsrEndTimeStamp = 0;
    mClickTimes = 0;
    mNsrMatchStartTimeStamp = 0;
    mNsrMatchEndTimeStamp = 0;
    mFullMatch = false;
    mFailedType = -1;
    mSerializeException = false;
    mHookClickTimes = 0;
    mLastHookClickTimeStamp = 0;
    mSetUserNsrDynamicDataTimeStamp = 0;
    mSetUserNsrDynamicDataSuccess = false;
    mCancelStartTimeStamp = 0;
    mJsNsrMatchStartTimeStamp = 0;
    mBlockType = BlockType.DEFAULT.ordinal();
    mMonitor = new HashMap<>();
    // Stays true until setMonitorFailureInfo stores its first entry.
    mMonitor.put("noFlash", true);
  }

  /**
   * Records one size mismatch: bumps the size_not_match counter and appends a detail map with both
   * nodes' props and layouts; nsrNode is read without a null check, so it must be non-null.
   */
  public void collectSizeNotMatchInfo(NodeWrapper jsNode, NsrNode nsrNode, int jsX, int jsY, int jsW, int jsH) {
    // isSupport is checked first, so the boxed argument array is built only when it returns true.
    if (PatchProxy.isSupport(NsrPerfData.class) && PatchProxy.applyVoid(new Object[]{jsNode, nsrNode,
        Integer.valueOf(jsX), Integer.valueOf(jsY), Integer.valueOf(jsW), Integer.valueOf(jsH)}, this,
        NsrPerfData.class, "9")) {
      return;
    }
    // Only the null check guards this line; a null jsNode passes through and its styles map is
    // skipped below.
    if (jsNode != null && jsNode.getNodeInfo().isSkipNsrShadowNode()) {
      // Nodes flagged to skip the Nsr shadow node add neither a counter nor a detail entry.
      return;
    }
    // size_not_match: 存在的匹配失败，size属性也不相同
    if (mNotFullMatchInfo == null) {
      mNotFullMatchInfo = new HashMap<>();
    }
    // Counter example: with not_match_reason holding size_not_match 2, this call stores 3; a first
    // size mismatch after a type mismatch adds size_not_match 1 beside type_not_match.
    if (mNotFullMatchInfo.get("not_match_reason") != null) {
      Map map = mNotFullMatchInfo.get("not_match_reason");
      if (map != null && map.get("size_not_match") != null) {
        // The (int) cast unboxes the stored Integer, which holds because only Integer counts are
        // ever put under this key.
        map.put("size_not_match", (int) map.get("size_not_match") + 1);
      } else {
        map.put("size_not_match", 1);
      }
    } else {
      Map map = new HashMap();
      map.put("size_not_match", 1);
      mNotFullMatchInfo.put("not_match_reason", map);
    }

    // jsProps is added only when the JS node exists and has a styles map, while nsrProps and both
    // x, y, w, h layout maps are always added.
    Map map = new HashMap();
    map.put("name", nsrNode.mClassName);
    if (jsNode != null && jsNode.getNodeInfo().getStylesMap() != null) {
      map.put("jsProps", jsNode.getNodeInfo().getStylesMap().toHashMap());
    }
    map.put("nsrProps", nsrNode.mProps);
    Map jsLayoutMap = new HashMap();
    jsLayoutMap.put("x", jsX);
    jsLayoutMap.put("y", jsY);
    jsLayoutMap.put("w", jsW);
    jsLayoutMap.put("h", jsH);
    map.put("jsSize", jsLayoutMap);
    Map nsrLayoutMap = new HashMap();
    nsrLayoutMap.put("x", nsrNode.mX);
    nsrLayoutMap.put("y", nsrNode.mY);
    nsrLayoutMap.put("w", nsrNode.mWidth);
    nsrLayoutMap.put("h", nsrNode.mHeight);
    map.put("nsrSize", nsrLayoutMap);

    // Appends to details.size, creating the list on first use, so the list grows by one entry per
    // recorded mismatch.
    if (mNotFullMatchInfo.get("details") != null) {
      Map map2 = mNotFullMatchInfo.get("details");
      if (map2 != null) {
        if (map2.get("size") != null) {
          ArrayList list = (ArrayList) map2.get("size");
          list.add(map);
        } else {
          ArrayList list = new ArrayList();
          list.add(map);
          map2.put("size", list);
        }
      }
    } else {
      Map map2 = new HashMap();
      ArrayList list = new ArrayList();
      list.add(map);
      map2.put("size", list);
      mNotFullMatchInfo.put("details", map2);
    }
  }

  /**
   * Records a size change for a monitored name as failureInfo type 1, taking the old layout from
   * nsrNode and the new one from the arguments.
   */
  public void notifyViewOrSubViewSizeChanged(String name, NsrNode nsrNode, int newX, int newY, int newW, int newH) {
    if (PatchProxy.isSupport(NsrPerfData.class) && PatchProxy.applyVoid(new Object[]{name, nsrNode,
        Integer.valueOf(newX), Integer.valueOf(newY), Integer.valueOf(newW), Integer.valueOf(newH)}, this,
        NsrPerfData.class, "4")) {
      return;
    }
    if (name == null || nsrNode == null) {
      return;
    }
    // Any existing entry for the name wins, so only the first report is kept; a view reported
    // removed and then resized keeps type 0.
    if (mMonitor.get(name) != null) {
      return;
    }
    // 记录动态尺寸改变的view数据
    Map failureInfo = new HashMap();
    failureInfo.put("type", 1);
    Map oldLayout = new HashMap();
    oldLayout.put("x", nsrNode.mX);
    oldLayout.put("y", nsrNode.mY);
    oldLayout.put("w", nsrNode.mWidth);
    oldLayout.put("h", nsrNode.mHeight);
    failureInfo.put("oldLayout", oldLayout);
    Map newLayout = new HashMap();
    newLayout.put("x", newX);
    newLayout.put("y", newY);
    newLayout.put("w", newW);
    newLayout.put("h", newH);
    failureInfo.put("newLayout", newLayout);
    // Wrapped so the stored value is a map holding failureInfo rather than the bare failureInfo.
    Map map = new HashMap();
    map.put("failureInfo", failureInfo);
    setMonitorFailureInfo(name, map);
  }

  /**
   * A named removal always overwrites any earlier entry for that name with type 0, unlike the
   * size-change path, which never overwrites.
   */
  public void notifyViewOrSubViewRemoved(String name, NsrNode nsrNode) {
    if (PatchProxy.applyVoidTwoRefs(name, nsrNode, this, NsrPerfData.class, "2")) {
      return;
    }
    // 优先级 name != null > nsrNode
    if (name != null) {
      Map failureInfo = new HashMap();
      failureInfo.put("type", 0);
      Map map = new HashMap();
      map.put("failureInfo", failureInfo);
      setMonitorFailureInfo(name, map);
    } else if (nsrNode != null) {
      // With no name, the node's children are searched for ones carrying mMonitorName.
      notifySubViewRemoved(nsrNode);
    }
  }

  /**
   * Nsr匹配失败时回调
   * 根据当前信息，判断具体的失败case
   * @param jsNode
   * @param nsrNode
   */
  public void notifyNsrMatchFailed(NodeWrapper jsNode, NsrNode nsrNode, NsrNode nsrAvoidNode, NodeWrapper jsAvoidNode) {
    if (PatchProxy.applyVoidFourRefs(jsNode, nsrNode, nsrAvoidNode, jsAvoidNode, this, NsrPerfData.class, "6")) {
      return;
    }
    // With both avoid nodes present only a class-name difference is recorded, and equal names
    // record nothing; if either is null the failure counts as a child-count mismatch of jsNode and
    // nsrNode.
    if (nsrAvoidNode != null && jsAvoidNode != null) {
      // 对比avoidNode的不一致
      if (!nsrAvoidNode.mClassName.equals(jsAvoidNode.getNodeInfo().getViewClass())) {
        // 对比不一致
        collectViewTypeNotMatchInfo(nsrAvoidNode, jsAvoidNode);
      }
    } else {
      collectChildCountNotMatchInfo(jsNode, nsrNode);
    }
  }

  // 收集ViewType匹配失败的信息：统计 + 详情
  private void collectViewTypeNotMatchInfo(NsrNode nsrNode, NodeWrapper jsNode) {
    if (PatchProxy.applyVoidTwoRefs(nsrNode, jsNode, this, NsrPerfData.class, "7")) {
      return;
    }
    if (mNotFullMatchInfo == null) {
      mNotFullMatchInfo = new HashMap<>();
    }
    if (mNotFullMatchInfo.get("not_match_reason") != null) {
      Map map = mNotFullMatchInfo.get("not_match_reason");
      if (map != null && map.get("type_not_match") != null) {
        map.put("type_not_match", (int) map.get("type_not_match") + 1);
      } else {
        map.put("type_not_match", 1);
      }
    } else {
      Map map = new HashMap();
      map.put("type_not_match", 1);
      mNotFullMatchInfo.put("not_match_reason", map);
    }

    // Unlike the size detail, this entry keeps both class names; neither node is null-checked
    // here, which holds because notifyNsrMatchFailed calls in only with both avoid nodes set.
    Map map = new HashMap();
    map.put("jsName", jsNode.getNodeInfo().getViewClass());
    map.put("nsrName", nsrNode.mClassName);
    if (jsNode.getNodeInfo().getStylesMap() != null) {
      map.put("jsProps", jsNode.getNodeInfo().getStylesMap().toHashMap());
    }
    map.put("nsrProps", nsrNode.mProps);
    // If details exists without a type list, one is created beside any existing size or childCount
    // lists.
    if (mNotFullMatchInfo.get("details") != null) {
      Map map2 = mNotFullMatchInfo.get("details");
      if (map2 != null && map2.get("type") != null) {
        ArrayList list = (ArrayList) map2.get("type");
        list.add(map);
      } else {
        ArrayList list = new ArrayList();
        list.add(map);
        map2.put("type", list);
      }
    } else {
      Map map2 = new HashMap();
      ArrayList list = new ArrayList();
      list.add(map);
      map2.put("type", list);
      mNotFullMatchInfo.put("details", map2);
    }
  }

  private void collectChildCountNotMatchInfo(NodeWrapper jsNode, NsrNode nsrNode) {
    if (PatchProxy.applyVoidTwoRefs(jsNode, nsrNode, this, NsrPerfData.class, "8")) {
      return;
    }
    // A null on either side leaves counters and details unchanged.
    if (jsNode != null && nsrNode != null) {
      if (mNotFullMatchInfo == null) {
        mNotFullMatchInfo = new HashMap<>();
      }
      if (mNotFullMatchInfo.get("not_match_reason") != null) {
        Map map = mNotFullMatchInfo.get("not_match_reason");
        if (map != null && map.get("child_count_not_match") != null) {
          map.put("child_count_not_match", (int) map.get("child_count_not_match") + 1);
        } else {
          map.put("child_count_not_match", 1);
        }
      } else {
        Map map = new HashMap();
        map.put("child_count_not_match", 1);
        mNotFullMatchInfo.put("not_match_reason", map);
      }

      Map map = new HashMap();
      map.put("name", jsNode.getNodeInfo().getViewClass());
      if (jsNode.getNodeInfo().getStylesMap() != null) {
        map.put("jsProps", jsNode.getNodeInfo().getStylesMap().toHashMap());
      }
      map.put("nsrProps", nsrNode.mProps);
      // Child lists are added only when non-empty: a JS node with 3 children and an Nsr node with
      // none yields a 3-entry jsChildren and no nsrChildren key.
      int jsChildCount = jsNode.getChildCount();
      if (jsChildCount > 0) {
        ArrayList jsChildrenList = new ArrayList();
        for (int i = 0; i < jsNode.getChildCount(); i++) {
          Map child = new HashMap();
          NodeInfo info = jsNode.getChildAt(i).getNodeInfo();
          child.put("jsChildName", info.getViewClass());
          if (info.getStylesMap() != null) {
            child.put("jsChildProps", info.getStylesMap().toHashMap());
          }
          jsChildrenList.add(child);
        }
        map.put("jsChildren", jsChildrenList);
      }

      if (nsrNode.getChildCount() > 0) {
        ArrayList nsrChildrenList = new ArrayList();
        for (int i = 0; i < nsrNode.getChildCount(); i++) {
          Map child = new HashMap();
          NsrNode node = nsrNode.getChildAt(i);
          child.put("nsrChildName", node.mClassName);
          // JS child props go through toHashMap, while Nsr child props are put as the node's
          // mProps reference.
          child.put("nsrChildProps", node.mProps);
          nsrChildrenList.add(child);
        }
        map.put("nsrChildren", nsrChildrenList);
      }

      // Appends to details.childCount, created on first use.
      if (mNotFullMatchInfo.get("details") != null) {
        Map map2 = mNotFullMatchInfo.get("details");
        if (map2 != null && map2.get("childCount") != null) {
          ArrayList list = (ArrayList) map2.get("childCount");
          list.add(map);
        } else {
          ArrayList list = new ArrayList();
          list.add(map);
          map2.put("childCount", list);
        }
      } else {
        Map map2 = new HashMap();
        ArrayList list = new ArrayList();
        list.add(map);
        map2.put("childCount", list);
        mNotFullMatchInfo.put("details", map2);
      }
    }
  }

  /**
   * Walks the children of nsrNode, not nsrNode itself: a child with mMonitorName is reported by
   * name and its subtree is skipped, and a child without one is searched recursively, so for A
   * with named child B whose named child is C, only B is recorded.
   */
  private void notifySubViewRemoved(NsrNode nsrNode){
    if (PatchProxy.applyVoidOneRefs(nsrNode, this, NsrPerfData.class, "3")) {
      return;
    }
    if (nsrNode == null) {
      return;
    }
    for (int i = 0; i < nsrNode.getChildCount(); i++) {
      NsrNode child = nsrNode.getChildAt(i);
      if (child.mMonitorName != null) {
        notifyViewOrSubViewRemoved(child.mMonitorName, child);
      } else {
        notifySubViewRemoved(child);
      }
    }
  }

  /**
   * 设置failureInfo信息
   * @param name
   * @param info
   */
  private void setMonitorFailureInfo(String name, Object info) {
    if (PatchProxy.applyVoidTwoRefs(name, info, this, NsrPerfData.class, "5")) {
      return;
    }
    // A null name or info writes nothing and leaves noFlash as it was.
    if (name == null || info == null) {
      return;
    }
    // Any recorded failure clears noFlash before its entry is stored, so noFlash true means no
    // view was reported removed or resized.
    mMonitor.put("noFlash", false);
    mMonitor.put(name, info);
  }
}
