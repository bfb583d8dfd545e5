/*
 * Samples client log events against configured stid rules and uploads a custom event describing
 * the recent log trail. init loads two rule lists off the calling thread into two sets of three
 * static maps: action2 to rules, action to rules, and the event types present. The volatile init
 * flag gates both upload paths. Each upload method turns the package's show, click or task event
 * into a StidEventInfo, checks the event type, then checks for a page and action rule match with
 * sampling, and only then reads recent entries from NumberFourManager. The inter path uploads
 * those entries as they are, while the common path walks them and uploads only when it records
 * page or stid mismatches.
 */
package com.velbeno.gifshow.log.stid;

import com.google.gson.JsonElement;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.StidContainerProto;
import com.kwai.async.Async;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.log.ILogManager;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.NumberFourManager;
import com.velbeno.gifshow.log.model.CustomNumberFourAndUrtInfo;
import com.velbeno.gifshow.log.monitor.BaseMonitorManager;
import com.velbeno.gifshow.log.urt.UrtMonitorRule;
import com.velbeno.gifshow.log.utils.FeedLogCtxScissors;
import com.velbeno.gifshow.log.utils.LogGsonUtils;
import com.velbeno.gifshow.log.utils.ProtoStringUtil;
import com.velbeno.gifshow.log.utils.SampleRateUtils;
import com.velbeno.gifshow.log.utils.StidContainerUtils;
import com.velbeno.utility.KLogger;
import com.velbeno.utility.TextUtils;
import com.velbeno.utility.singleton.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Nearly every method first calls PatchProxy. When it returns anything other than
 * PatchProxyResult.class (or true for the void variants), that value is used and the body below is
 * skipped.
 */
public class StidMonitorManager extends BaseMonitorManager {

  /**
   * Inter rules keyed by numeric action. Each value is the same Set object stored under the rule's
   * action2 in mAction2RuleMap, so later additions for that action2 also appear here.
   */
  private static Map<Integer, Set<UrtMonitorRule>> mActionRuleMap = new HashMap<>();
  /**
   * Inter rules keyed by action2; only rules with non-empty action2 and page2 are stored here.
   */
  private static Map<String, Set<UrtMonitorRule>> mAction2RuleMap = new HashMap<>();
  /**
   * Event types that have at least one valid inter rule. Only true is ever stored, and
   * hasEventRule reads a missing key as false.
   */
  private static Map<String, Boolean> mEventTypeMap = new HashMap<>();

  /**
   * Same three-map layout as above, filled from the common stid config and read only by
   * uploadCommonStidMonitorInfo.
   */
  private static Map<Integer, Set<UrtMonitorRule>> mActionCommonRuleMap = new HashMap<>();
  private static Map<String, Set<UrtMonitorRule>> mAction2CommonRuleMap = new HashMap<>();
  private static Map<String, Boolean> mEventTypeCommonMap = new HashMap<>();

  /**
   * Written last inside init's synchronized task. Because it is volatile, a reader that sees true
   * also sees the maps filled before it, which lets the upload methods read the plain HashMaps
   * without locking.
   */
  private static volatile boolean mIsInitSuccess;

  /**
   * Page and action fields taken from one show, click or task event, plus a fixed label naming
   * which kind it came from.
   */
  public static class StidEventInfo {
    public String page2;
    public String action2;
    public int page;
    public int action;
    public String eventType;

    /**
     * The defaults keep fields the getters do not set at an empty string or 0; for example, page
     * stays 0 when the event has no urlPackage.
     */
    private StidEventInfo() {
      if (PatchProxy.applyVoid(this, StidEventInfo.class, "1")) {
        return;
      }
      page2 = "";
      action2 = "";
      page = 0;
      action = 0;
      eventType = "";
    }
  }

  /**
   * Loads both rule lists off the calling thread. mIsInitSuccess is set only after both maps are
   * filled, so upload calls made before then are ignored. If init is called twice before the task
   * runs, the tasks run one at a time and a task that finds init already done loads nothing.
   */
  public static void init() {
    if (PatchProxy.applyVoid(null, StidMonitorManager.class, "1")) {
      return;
    }
    if (!mIsInitSuccess) {
      Async.execute(
          () -> {
            synchronized (StidMonitorManager.class) {
              if (mIsInitSuccess) {
                return;
              }
              List<UrtMonitorRule> urtMonitorRules =
                  LogManager.getLoggerSwitch().getInterStidCheckConfig();
              List<UrtMonitorRule> commonUrtMonitorRules =
                  LogManager.getLoggerSwitch().getCommonStidCheckConfig();
              // A null or empty list leaves its maps empty, and the matching upload method then
              // does nothing because it requires a non-empty action map.
              if (urtMonitorRules != null && urtMonitorRules.size() > 0) {
                initStidInterceptRules(
                    urtMonitorRules, mAction2RuleMap, mActionRuleMap, mEventTypeMap);
              }
              if (commonUrtMonitorRules != null && commonUrtMonitorRules.size() > 0) {
                initStidInterceptRules(
                    commonUrtMonitorRules,
                    mAction2CommonRuleMap,
                    mActionCommonRuleMap,
                    mEventTypeCommonMap);
              }
              // Set even when both lists were empty, so the loading never reruns after the first
              // task completes.
              mIsInitSuccess = true;
            }
          });
    }
  }

  /**
   * Files each valid rule into the three given maps. A rule needs a non-empty eventType and a
   * sampleRate above 0. It enters the action maps only if it also has action2 and page2, but its
   * eventType is recorded either way. Example: {eventType clickEvent, action2 A, page2 P, action
   * 5} stores the set for A under both "A" and 5, while {eventType taskEvent, no action2} only
   * adds taskEvent to eventTypeMap.
   */
  private static void initStidInterceptRules(
      List<UrtMonitorRule> monitorRules,
      Map<String, Set<UrtMonitorRule>> action2RuleMap,
      Map<Integer, Set<UrtMonitorRule>> actionRuleMap,
      Map<String, Boolean> eventTypeMap) {
    if (PatchProxy.applyVoidFourRefs(
        monitorRules, action2RuleMap, actionRuleMap, eventTypeMap, null, StidMonitorManager.class, "2")) {
      return;
    }
    for (int i = 0; i < monitorRules.size(); i++) {
      // A failure on one rule is logged, and the loop continues with the next rule.
      try {
        UrtMonitorRule urtMonitorRule = monitorRules.get(i);
        if (urtMonitorRule != null
            && !TextUtils.isEmpty(urtMonitorRule.eventType)
            && urtMonitorRule.sampleRate > 0) {
          if (!TextUtils.isEmpty(urtMonitorRule.action2)
              && !TextUtils.isEmpty(urtMonitorRule.page2)) {
            Set<UrtMonitorRule> urtMonitorRuleSet = action2RuleMap.get(urtMonitorRule.action2);
            if (urtMonitorRuleSet == null) {
              urtMonitorRuleSet = new HashSet<>();
            }
            urtMonitorRuleSet.add(urtMonitorRule);
            action2RuleMap.put(urtMonitorRule.action2, urtMonitorRuleSet);
            // Actions -1 and 0 are not indexed. A later rule with the same action but a different
            // action2 replaces the set stored under that action.
            if (urtMonitorRule.action != -1 && urtMonitorRule.action != 0) {
              actionRuleMap.put(urtMonitorRule.action, urtMonitorRuleSet);
            }
          }
          eventTypeMap.put(urtMonitorRule.eventType, true);
        }
      } catch (Exception e) {
        KLogger.i("UrtMonitorManager", "init error：" + e.getMessage());
      }
    }
  }

  /**
   * Task events carry action and action2 directly, whereas click and show events read them from
   * elementPackage.
   */
  private static StidEventInfo getTaskEventInfo(ClientEvent.TaskEvent taskEvent) {
    Object result = PatchProxy.applyOneRefs(taskEvent, null, StidMonitorManager.class, "8");
    if (result != PatchProxyResult.class) {
      return (StidEventInfo) result;
    }
    StidEventInfo stidEventInfo = new StidEventInfo();
    // These labels are compared as plain strings with the eventType values in the rules, in both
    // hasEventRule and isUploadStidMonitorInfo.
    stidEventInfo.eventType = "taskEvent";
    if (taskEvent.urlPackage != null) {
      stidEventInfo.page2 = taskEvent.urlPackage.page2;
      stidEventInfo.page = taskEvent.urlPackage.page;
    }
    stidEventInfo.action2 = taskEvent.action2;
    stidEventInfo.action = taskEvent.action;
    return stidEventInfo;
  }

  private static StidEventInfo getClickEventInfo(ClientEvent.ClickEvent clickEvent) {
    Object result = PatchProxy.applyOneRefs(clickEvent, null, StidMonitorManager.class, "7");
    if (result != PatchProxyResult.class) {
      return (StidEventInfo) result;
    }
    StidEventInfo stidEventInfo = new StidEventInfo();
    stidEventInfo.eventType = "clickEvent";
    if (clickEvent.urlPackage != null) {
      stidEventInfo.page2 = clickEvent.urlPackage.page2;
      stidEventInfo.page = clickEvent.urlPackage.page;
    }
    // Without an elementPackage, action2 stays empty and action stays 0, so
    // isUploadStidMonitorInfo finds no rule set and returns false.
    if (clickEvent.elementPackage != null) {
      stidEventInfo.action2 = clickEvent.elementPackage.action2;
      stidEventInfo.action = clickEvent.elementPackage.action;
    }
    return stidEventInfo;
  }

  private static StidEventInfo getElementShowEventInfo(ClientEvent.ShowEvent showEvent) {
    Object result = PatchProxy.applyOneRefs(showEvent, null, StidMonitorManager.class, "9");
    if (result != PatchProxyResult.class) {
      return (StidEventInfo) result;
    }
    StidEventInfo stidEventInfo = new StidEventInfo();
    stidEventInfo.eventType = "elementShow";
    if (showEvent.urlPackage != null) {
      stidEventInfo.page2 = showEvent.urlPackage.page2;
      stidEventInfo.page = showEvent.urlPackage.page;
    }
    if (showEvent.elementPackage != null) {
      stidEventInfo.action2 = showEvent.elementPackage.action2;
      stidEventInfo.action = showEvent.elementPackage.action;
    }
    return stidEventInfo;
  }

  /**
   * Returns false, rather than null, for event types with no entry.
   */
  private static boolean hasEventRule(Map<String, Boolean> eventTypeMap, String eventType) {
    Object result =
        PatchProxy.applyTwoRefs(eventTypeMap, eventType, null, StidMonitorManager.class, "3");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    Boolean hasRule = eventTypeMap.get(eventType);
    return hasRule != null ? hasRule : false;
  }

  /**
   * Picks the rule set by action2, or by the numeric action when action2 is empty or UNKNOWN2. It
   * then returns the sampling decision of the first rule in that set whose eventType fits and
   * whose page matches. Example: a click with action2 A on page2 P, against rule {clickEvent,
   * page2 P}, returns sampleRateByEvent(rule.sampleRate); on page2 Q with a different page number
   * it returns false.
   */
  private static boolean isUploadStidMonitorInfo(
      String eventType,
      String page2,
      int page,
      String action2,
      int action,
      Map<String, Set<UrtMonitorRule>> action2RuleMap,
      Map<Integer, Set<UrtMonitorRule>> actionRuleMap) {
    if (PatchProxy.isSupport(StidMonitorManager.class)) {
      Object result =
          PatchProxy.apply(
              new Object[] {
                eventType, page2, page, action2, action, action2RuleMap, actionRuleMap
              },
              null,
              StidMonitorManager.class,
              "4");
      if (result != PatchProxyResult.class) {
        return (Boolean) result;
      }
    }
    Set<UrtMonitorRule> urtMonitorRules = null;
    // UNKNOWN2 is treated like a missing action2, so the numeric action is used instead, and only
    // when it is not 0.
    if (!TextUtils.isEmpty(action2) && !"UNKNOWN2".equals(action2)) {
      urtMonitorRules = action2RuleMap.get(action2);
    } else if (action != 0) {
      urtMonitorRules = actionRuleMap.get(action);
    }
    if (urtMonitorRules == null || urtMonitorRules.size() == 0) {
      return false;
    }
    // The set is a HashSet, so when several rules match, which rule's sample rate decides depends
    // on iteration order.
    for (UrtMonitorRule rule : urtMonitorRules) {
      if (rule != null
          && (TextUtils.isEmpty(rule.eventType) || rule.eventType.equals(eventType))) {
        if (!TextUtils.isEmpty(rule.page2)) {
          // app_general matches every page. Otherwise a match on either the page2 string or the
          // int page is enough.
          if ("app_general".equals(rule.page2)
              || rule.page2.equals(page2)
              || rule.page == page) {
            return SampleRateUtils.sampleRateByEvent(rule.sampleRate);
          }
        }
      }
    }
    return false;
  }

  /**
   * Checks one event against the common rules and, when it is sampled, rebuilds the sequence of
   * page-show and click entries from the recent log. Float errors are page shows that follow a
   * different page. Consistency errors are page shows whose common stid differs from the previous
   * entry's. Merge errors are non-show entries after a show that do not merge back to the show's
   * common stid. Exceptions raised inside the check are caught and logged.
   */
  public static void uploadCommonStidMonitorInfo(
      NumberFourManager numberFourManager,
      List<String> urlList,
      ClientEvent.EventPackage eventPackage,
      StidContainerProto.StidContainer stidContainer) {
    if (PatchProxy.applyVoidFourRefs(
        numberFourManager, urlList, eventPackage, stidContainer, null, StidMonitorManager.class, "6")) {
      return;
    }
    try {
      if (mIsInitSuccess
          && (!mAction2CommonRuleMap.isEmpty() || !mActionCommonRuleMap.isEmpty())) {
        StidEventInfo stidEventInfo = null;
        // Only the first present of show, click and task is examined. Unlike the inter path, the
        // event's own interStidContainer is ignored here.
        if (eventPackage.showEvent != null) {
          // 获取elementShow的页面信息 主要是page，page2字段
          stidEventInfo = getElementShowEventInfo(eventPackage.showEvent);
        } else if (eventPackage.clickEvent != null) {
          // 获取clickEvent的页面信息 主要是page，page2字段
          stidEventInfo = getClickEventInfo(eventPackage.clickEvent);
        } else if (eventPackage.taskEvent != null) {
          // 获取taskEvent的页面信息 主要是page，page2字段
          stidEventInfo = getTaskEventInfo(eventPackage.taskEvent);
        }
        if (stidEventInfo != null && hasEventRule(mEventTypeCommonMap, stidEventInfo.eventType)) {
          // 获取urt中是否存在这个点，存在看是否要采样
          if (!isUploadStidMonitorInfo(
              stidEventInfo.eventType,
              stidEventInfo.page2,
              stidEventInfo.page,
              stidEventInfo.action2,
              stidEventInfo.action,
              mAction2CommonRuleMap,
              mActionCommonRuleMap)) {
            return;
          } else {
            // Nothing is uploaded while isInitNumberFour reports false.
            if (!numberFourManager.isInitNumberFour()) {
              return;
            }
            CustomNumberFourAndUrtInfo customNumberFourAndUrtInfo =
                new CustomNumberFourAndUrtInfo();
            // 获取4位id日志
            List<Map<String, JsonElement>> numberFourList =
                numberFourManager.getTopBeforeTs(urlList, 800);
            // The upload keeps the full list as read, before any of the filtering below.
            customNumberFourAndUrtInfo.mNumberFourInfo = numberFourList;
            if (numberFourList != null && numberFourList.size() > 0) {
              // 过滤出打开页面至到触发链路节点中间的日志
              int firstPageShowIndex = findFirstPageShowIndex(numberFourList);
              // A result of -1 from findFirstPageShowIndex skips the event; otherwise entries
              // before that index are dropped.
              if (firstPageShowIndex == -1) {
                return;
              }
              List<Map<String, JsonElement>> numberFourListFilter =
                  numberFourList.subList(firstPageShowIndex, numberFourList.size());
              if (numberFourListFilter.size() <= 0) {
                return;
              }
              // 删除日志中间resume到pause的日志
              numberFourListFilter = deleteLogBetweenResume(numberFourListFilter);
              // 过滤出 p_show_enter 和clickEvent的log
              List<Map<String, JsonElement>> pageAndClickLog = new ArrayList<>();
              // scene tells findClickEvent what was matched last: -1 means nothing yet, 0 a page
              // show enter, 1 an accepted click.
              int scene = -1;
              for (int i = 0; i < numberFourListFilter.size(); i++) {
                // 找到 p_show_enter 的log
                Map<String, JsonElement> pageShowEnterLog =
                    findPageShowEnter(numberFourListFilter.get(i));
                if (pageShowEnterLog != null) {
                  pageAndClickLog.add(pageShowEnterLog);
                  // 找到pageShowEnter
                  scene = 0;
                }
                // 找到clickEvent的log
                Map<String, JsonElement> clickEventLog = findClickEvent(scene, numberFourListFilter.get(i));
                if (clickEventLog != null) {
                  // Clicks that StidMergeInterceptManager intercepts for their p and ea values are
                  // dropped and leave scene unchanged. A missing p or ea throws, and the outer
                  // handler catches it.
                  if (!StidMergeInterceptManager.isIntercept(
                      numberFourListFilter.get(i).get("p").getAsString(),
                      numberFourListFilter.get(i).get("ea").getAsString())) {
                    pageAndClickLog.add(clickEventLog);
                    // 找到clickEvent
                    scene = 1;
                  }
                }
              }
              // When the event has no page2 or action2 string, the name is derived from the
              // numeric value through ProtoStringUtil.
              String page2 = "";
              if (TextUtils.isEmpty(stidEventInfo.page2)) {
                page2 = ProtoStringUtil.getPage(stidEventInfo.page);
              } else {
                page2 = stidEventInfo.page2;
              }
              String action2 = "";
              if (TextUtils.isEmpty(stidEventInfo.action2)) {
                action2 = ProtoStringUtil.getTaskAction(stidEventInfo.action);
              } else {
                action2 = stidEventInfo.action2;
              }
              List<Integer> floatErrList = new ArrayList<>();
              List<Integer> mergeErrList = new ArrayList<>();
              List<Integer> consistencyErrList = new ArrayList<>();
              String commonStidStr = "";
              // commonStidStr starts from the caller's container, so the first entry is compared
              // against the triggering event's stids. It stays empty when no container is given.
              if (stidContainer != null) {
                commonStidStr = getCommonStidStr(stidContainer);
              }
              // lastPage starts as the triggering event's page2. Example: if the first entry is a
              // p_show for another page, the float check fires at i 0 and records -1, because
              // indices are recorded as i - 1, the entry before the show.
              boolean lastP_Show = false;
              String lastPage = page2;
              for (int i = 0; i < pageAndClickLog.size(); i++) {
                String page = pageAndClickLog.get(i).get("p").getAsString();
                String evt = pageAndClickLog.get(i).get("evt").getAsString();
                // stidCon holds the entry's c_ fields; the merge check below also reads its i_
                // fields.
                StidContainerProto.StidContainer stidCon = convertStidContainer(pageAndClickLog.get(i), true);
                String commonStidStrNow = getCommonStidStr(stidCon);
                // A p_show not preceded by another p_show is checked against the previous entry
                // for page (float) and common stid (consistency).
                if (!lastP_Show && "p_show".equals(evt)) {
                  if (!lastPage.equals(page)) {
                    // 浮空
                    floatErrList.add(i - 1);
                  }
                  if (!commonStidStrNow.equals(commonStidStr)) {
                    // 一致性
                    consistencyErrList.add(i - 1);
                  }
                }
                // An entry directly after a p_show merges its common and i_ containers and
                // compares the result with the p_show's common stid. A mismatch records the
                // entry's own index i.
                if (lastP_Show && !"p_show".equals(evt)) {
                  // 合并
                  StidContainerProto.StidContainer iStidCon =
                      convertStidContainer(pageAndClickLog.get(i), false);
                  StidContainerProto.StidContainer stidContainerMerge =
                      StidContainerUtils.mergeStidContainer(stidCon, iStidCon);
                  String mergeStidStr = "";
                  if (stidContainerMerge != null) {
                    mergeStidStr = getCommonStidStr(stidContainerMerge);
                  }
                  if (!mergeStidStr.equals(commonStidStr)) {
                    mergeErrList.add(i);
                  }
                }
                // These three assignments carry the current entry into the next iteration as the
                // previous one.
                lastP_Show = "p_show".equals(evt);
                lastPage = page;
                commonStidStr = commonStidStrNow;
              }
              // Nothing is logged when all three error lists are empty.
              if (floatErrList.size() != 0
                  || mergeErrList.size() != 0
                  || consistencyErrList.size() != 0) {
                customNumberFourAndUrtInfo.eventType = stidEventInfo.eventType;
                customNumberFourAndUrtInfo.page2 = page2;
                customNumberFourAndUrtInfo.action2 = action2;
                customNumberFourAndUrtInfo.mNumberFourFilterInfo = pageAndClickLog;
                customNumberFourAndUrtInfo.mFloatErr = floatErrList;
                customNumberFourAndUrtInfo.mMergeErr = mergeErrList;
                customNumberFourAndUrtInfo.mConsistencyErr = consistencyErrList;
                ((ILogManager) Singleton.get(1261527171))
                    .logCustomEvent(
                        "COMMON_STID_MONITOR",
                        LogGsonUtils.getGson().toJson(customNumberFourAndUrtInfo),
                        1);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      KLogger.i("StidMonitorManager", "common stid monitor upload error：" + e.getMessage());
    }
  }

  /**
   * Builds one comparison key from the seven stid fields. Push and dplink ids are used as they
   * are, the others pass through FeedLogCtxScissors.getStidABC, and null parts become empty
   * strings.
   */
  private static String getCommonStidStr(StidContainerProto.StidContainer stidContainer) {
    Object result = PatchProxy.applyOneRefs(stidContainer, null, StidMonitorManager.class, "10");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return TextUtils.emptyIfNull(FeedLogCtxScissors.getStidABC(stidContainer.stRecoId))
        + TextUtils.emptyIfNull(FeedLogCtxScissors.getStidABC(stidContainer.stAdId))
        + TextUtils.emptyIfNull(FeedLogCtxScissors.getStidABC(stidContainer.stSsid))
        + TextUtils.emptyIfNull(FeedLogCtxScissors.getStidABC(stidContainer.stKsOrderId))
        + TextUtils.emptyIfNull(stidContainer.stPushId)
        + TextUtils.emptyIfNull(stidContainer.stDplinkId)
        + TextUtils.emptyIfNull(FeedLogCtxScissors.getStidABC(stidContainer.stRecoStgyId));
  }

  /**
   * isCommon selects the c_ prefixed keys, otherwise the i_ keys. A missing key yields an empty
   * string for that field.
   */
  private static StidContainerProto.StidContainer convertStidContainer(Map<String, JsonElement> map, boolean isCommon) {
    Object result =
        PatchProxy.applyObjectBoolean(StidMonitorManager.class, "11", null, map, isCommon);
    if (result != PatchProxyResult.class) {
      return (StidContainerProto.StidContainer) result;
    }
    StidContainerProto.StidContainer stidContainer = new StidContainerProto.StidContainer();
    if (isCommon) {
      stidContainer.stRecoId = map.get("c_r") != null ? map.get("c_r").getAsString() : "";
      stidContainer.stAdId = map.get("c_a") != null ? map.get("c_a").getAsString() : "";
      stidContainer.stSsid = map.get("c_s") != null ? map.get("c_s").getAsString() : "";
      stidContainer.stKsOrderId = map.get("c_k") != null ? map.get("c_k").getAsString() : "";
      stidContainer.stPushId = map.get("c_p") != null ? map.get("c_p").getAsString() : "";
      stidContainer.stDplinkId = map.get("c_d") != null ? map.get("c_d").getAsString() : "";
      stidContainer.stRecoStgyId =
          map.get("c_rs") != null ? map.get("c_rs").getAsString() : "";
    } else {
      stidContainer.stRecoId = map.get("i_r") != null ? map.get("i_r").getAsString() : "";
      stidContainer.stAdId = map.get("i_a") != null ? map.get("i_a").getAsString() : "";
      stidContainer.stSsid = map.get("i_s") != null ? map.get("i_s").getAsString() : "";
      stidContainer.stKsOrderId = map.get("i_k") != null ? map.get("i_k").getAsString() : "";
      stidContainer.stPushId = map.get("i_p") != null ? map.get("i_p").getAsString() : "";
      stidContainer.stDplinkId = map.get("i_d") != null ? map.get("i_d").getAsString() : "";
      stidContainer.stRecoStgyId =
          map.get("i_rs") != null ? map.get("i_rs").getAsString() : "";
    }
    return stidContainer;
  }

  /**
   * Inter-stid path: for an event without an interStidContainer that matches a rule and passes
   * sampling, uploads its page, action, event type and recent NumberFourManager entries as one
   * JSON object.
   */
  public static void uploadStidMonitorInfo(NumberFourManager numberFourManager, ClientEvent.EventPackage eventPackage) {
    if (PatchProxy.applyVoidTwoRefs(numberFourManager, eventPackage, null, StidMonitorManager.class, "5")) {
      return;
    }
    if (mIsInitSuccess && (!mAction2RuleMap.isEmpty() || !mActionRuleMap.isEmpty())) {
      StidEventInfo stidEventInfo = null;
      // An event that already carries an interStidContainer is skipped and the next kind is tried;
      // if no kind qualifies, the method returns.
      if (eventPackage.showEvent != null
          && eventPackage.showEvent.interStidContainer == null) {
        // 获取elementShow的页面信息 主要是page，page2字段
        stidEventInfo = getElementShowEventInfo(eventPackage.showEvent);
      } else if (eventPackage.clickEvent != null
          && eventPackage.clickEvent.interStidContainer == null) {
        // 获取clickEvent的页面信息 主要是page，page2字段
        stidEventInfo = getClickEventInfo(eventPackage.clickEvent);
      } else if (eventPackage.taskEvent != null
          && eventPackage.taskEvent.interStidContainer == null) {
        // 获取taskEvent的页面信息 主要是page，page2字段
        stidEventInfo = getTaskEventInfo(eventPackage.taskEvent);
      } else {
        return;
      }
      // The event-type check runs before the rule lookup, so packages of event types without rules
      // stop here.
      if (!hasEventRule(mEventTypeMap, stidEventInfo.eventType)) {
        return;
      }
      try {
        // 获取urt中是否存在这个点，存在看是否要采样
        if (!isUploadStidMonitorInfo(
            stidEventInfo.eventType,
            stidEventInfo.page2,
            stidEventInfo.page,
            stidEventInfo.action2,
            stidEventInfo.action,
            mAction2RuleMap,
            mActionRuleMap)) {
          return;
        } else {
          // 拿到ID4的log日志
          List<Map<String, JsonElement>> numberFourList =
              numberFourManager.getTopBeforeTs(0L, 50);
          String page2 = "";
          if (TextUtils.isEmpty(stidEventInfo.page2)) {
            page2 = ProtoStringUtil.getPage(stidEventInfo.page);
          } else {
            page2 = stidEventInfo.page2;
          }
          String action2 = "";
          if (TextUtils.isEmpty(stidEventInfo.action2)) {
            action2 = ProtoStringUtil.getTaskAction(stidEventInfo.action);
          } else {
            action2 = stidEventInfo.action2;
          }
          JSONObject numberFourWithStid = new JSONObject();
          // Keys p, ea, et and ua hold the page, action, event type and log entries.
          numberFourWithStid.put("p", page2);
          numberFourWithStid.put("ea", action2);
          numberFourWithStid.put("et", stidEventInfo.eventType);
          numberFourWithStid.put("ua", numberFourList);
          ((ILogManager) Singleton.get(1261527171))
              .logCustomEvent("INTER_STID_MONITOR", numberFourWithStid.toString(), 1);
        }
      } catch (Exception e) {
        KLogger.i("StidMonitorManager", "stid monitor upload error：" + e.getMessage());
      }
    }
  }
}
