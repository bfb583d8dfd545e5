/*
 * Keeps two registries of JSBridge functions, one for Yoda kernel functions and one for custom
 * functions, each keyed by namespace and then by command, and decides from per-host regex rules
 * which of them a page may call. A URL is reduced to a root host by getBridgeHost. That host picks
 * a rule list from getHostRulesMap, and each rule is compiled once by getRulePattern and matched
 * in full against "namespace.command". updateHostRules replaces the host rule table and posts an
 * event, while each registration clears the per-rule cache of matched bridges so it is rebuilt
 * against the new function set. Most methods first call PatchProxy and return its value in place
 * of their own body whenever that value is not the PatchProxyResult class itself.
 */
package com.kwai.yoda.kernel.bridge

import androidx.annotation.RestrictTo
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.bus.MessageBus
import com.kwai.middleware.skywalker.ext.getHost
import com.kwai.middleware.skywalker.ext.getRootDomainInList
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Pattern

/**
 * 具备 Host 维护，以及内核 Yoda 管理的 bridge 信息
 * 对外透出白名单控制
 */
open class YodaBridgeHolder {

  companion object {

    const val KEY_NAMESPACE_KWAI = "Kwai"
    /**
     * A host rule list that contains exactly this string allows every bridge. isAllAvailableRule
     * checks for it by string equality before any regex is compiled.
     */
    const val ALL_BRIDGE_AVAILABLE = ".*"
  }

  /**
   * 函数表中，每个 Namespace 的方法 Map 表
   */
  private val mYodaFunctionMap = ConcurrentHashMap<String, MutableMap<String, BaseBridgeFunction>>()
  /**
   * Per-namespace map of custom functions. registerFunction copies a namespace's inner map, adds
   * the command and stores the copy back, so a reader holding the old inner map does not see it
   * change.
   */
  private val mCustomFunctionMap = ConcurrentHashMap<String, MutableMap<String, BaseBridgeFunction>>()

  /**
   * 函数对应生效规则，桥元信息
   */
  private val mFunctionRulesMap = mutableMapOf<String, List<String>>()
  /**
   * Flat sets of every registered (namespace, command) pair, filled on registration and never
   * emptied here. getAllCommonBridgeInfo unions them into the candidates that host rules are
   * matched against.
   */
  private var mYodaFunctionBridgeInfo = CopyOnWriteArraySet<FunctionInfo>()
  private var mCustomFunctionBridgeInfo = CopyOnWriteArraySet<FunctionInfo>()
  /**
   * Maps a root host to its list of rule regexes and is replaced as a whole by updateHostRules.
   * While it is empty, getHostRulesMap falls back to the degrade rules from config.
   */
  private val mHostRulesMap = ConcurrentHashMap<String, List<String>>()

  // 本地正则生成缓存
  private val mRulePatternMap = ConcurrentHashMap<String, Pattern>()

  // 本地影响 Bridge 信息缓存
  private val mRuleBridgeMap = ConcurrentHashMap<String, Set<FunctionInfo>>()

  /**
   * Supplies the app's own host rules, which updateHostRules merges in, and the degrade rules used
   * while no host rules are loaded. When it is null, both are skipped.
   */
  var config: YodaBridgeConfig? = null

  /**
   * 判断该 URL 是否对该 JSBridge 开放
   */
  fun isBridgeUrlAvailable(url: String?, namespace: String, command: String): Boolean {
    // When PatchProxy returns anything other than the PatchProxyResult class sentinel, that value
    // is the answer and the body below is skipped. The same check opens most methods that follow.
    val result = PatchProxy.applyThreeRefs(url, namespace, command, this,
        YodaBridgeHolder::class.java, "16")
    if (result != PatchProxyResult::class.java) {
      return result as Boolean
    }
    // The URL is first reduced to the root host that keys the rule table, so a URL that
    // getBridgeHost cannot resolve ends as false.
    return isBridgeHostAvailable(getBridgeHost(url), namespace, command)
  }

  /**
   * 判断这个 Host 是否对该 JSBridge 开放
   */
  fun isBridgeHostAvailable(host: String?, namespace: String, command: String): Boolean {
    val result = PatchProxy.applyThreeRefs(host, namespace, command, this,
        YodaBridgeHolder::class.java, "17")
    if (result != PatchProxyResult::class.java) {
      return result as Boolean
    }
    if (host == null || host.isEmpty()) {
      return false
    }
    // 没有 Host 信息，则代表没有 JSBridge 开放
    val ruleList = getRulesByHost(host)
    // A host with no rule list denies every bridge. A list holding ".*" allows every bridge
    // without compiling any pattern.
    if (ruleList.isEmpty()) {
      return false
    } else if (isAllAvailableRule(ruleList)) {
      return true
    }

    // Example: with rules ["Kwai\\.share.*"], namespace "Kwai" and command "shareToFriend" give
    // "Kwai.shareToFriend", which the pattern matches in full. Command "getToken" gives
    // "Kwai.getToken", which fails, so the result is false.
    val bridgeFullName = "$namespace.$command"
    for (rule in ruleList) {
      // 任一规则的正则匹配即返回 true
      val pattern = getRulePattern(rule)
      // matches() requires the whole name to fit the rule, not a substring. A null pattern, which
      // an empty rule produces, is skipped rather than treated as a match.
      if (pattern != null && pattern.matcher(bridgeFullName).matches()) {
        return true
      }
    }
    return false
  }

  /**
   * 判断该 URL 是否匹配了全局匹配模式
   */
  fun isAllAvailableRule(rules: List<String>): Boolean {
    val result = PatchProxy.applyOneRefs(rules, this, YodaBridgeHolder::class.java, "18")
    if (result != PatchProxyResult::class.java) {
      return result as Boolean
    }
    // The comparison is an exact string match, so a rule such as "Kwai.*" is not a wildcard here
    // and goes through regex matching instead.
    for (rule in rules) {
      if (rule == ALL_BRIDGE_AVAILABLE) {
        return true
      }
    }
    return false
  }

  fun getAvailableBridgeInfoByUrl(url: String?, extraMap: Map<String, Map<String, BaseBridgeFunction>>): Set<FunctionInfo> {
    val result = PatchProxy.applyTwoRefs(url, extraMap, this, YodaBridgeHolder::class.java, "19")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    // Flattens the caller's namespace-to-command map into FunctionInfo pairs, then takes the same
    // path as the set overload. Only the keys are used; the function objects are ignored.
    return getAvailableBridgeInfoByUrl(url, getInfoFromBridgeMap(extraMap))
  }

  fun getAvailableBridgeInfoByUrl(url: String?, extraInfo: Set<FunctionInfo>): Set<FunctionInfo> {
    val result = PatchProxy.applyTwoRefs(url, extraInfo, this, YodaBridgeHolder::class.java, "20")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    return getAvailableBridgeInfoByHost(getBridgeHost(url), extraInfo)
  }

  /**
   * @param host Host
   * @param extraMap 额外的业务 JSBridge 支持
   * @return Set<FunctionInfo> 对应 extraMap 内支持的返回
   */
  fun getAvailableBridgeInfoByHost(host: String?, extraMap: Map<String, Map<String, BaseBridgeFunction>>): Set<FunctionInfo> {
    val result = PatchProxy.applyTwoRefs(host, extraMap, this, YodaBridgeHolder::class.java, "21")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    return getAvailableBridgeInfoByHost(host, getInfoFromBridgeMap(extraMap))
  }

  fun getAvailableBridgeInfoByHost(host: String?, extraInfo: Set<FunctionInfo>): Set<FunctionInfo> {
    val result = PatchProxy.applyTwoRefs(host, extraInfo, this, YodaBridgeHolder::class.java, "22")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    // A null or empty host returns an empty set, so URLs without a resolvable root host get no
    // bridges at all.
    if (host == null || host.isEmpty()) {
      return emptySet()
    }
    // 内核回调类的 JSBridge 不通过白名单控制，业务侧也不应支持
    val availableSet = HashSet<FunctionInfo>()
    // 获得当前 URL 匹配上的 General Host 可访问的 Bridge
    availableSet.addAll(innerGetCommonAvailableBridge(host))
    // 获得业务扩展的可访问 Bridge
    availableSet.addAll(innerGetAvailableBridge(host, extraInfo))
    // The result is the union of two parts: registered Yoda and custom bridges that the host's
    // rules allow, and the caller's extra bridges that the same rules allow.
    return availableSet
  }

  fun getInfoFromBridgeMap(map: Map<String, Map<String, BaseBridgeFunction>>): Set<FunctionInfo> {
    val result = PatchProxy.applyOneRefs(map, this, YodaBridgeHolder::class.java, "26")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    // Each namespace and command key pair becomes one FunctionInfo. An empty map, or a namespace
    // with no commands, contributes nothing.
    val set = HashSet<FunctionInfo>()
    map.forEach {
      val namespace = it.key
      it.value.forEach { entry ->
        val command = entry.key
        set.add(FunctionInfo(namespace, command))
      }
    }
    return set
  }

  /**
   * 获得能影响右侧 URL 内的 Bridge
   */
  private fun innerGetCommonAvailableBridge(host: String?): Set<FunctionInfo> {
    val result = PatchProxy.applyOneRefs(host, this, YodaBridgeHolder::class.java, "29")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    if (host == null || host.isEmpty()) {
      return emptySet()
    }
    val ruleList = getRulesByHost(host)
    // The candidates are all registered Yoda and custom bridges. getAllCommonBridgeInfo is open,
    // so a subclass can change this candidate set.
    val bridgeGeneralSet = getAllCommonBridgeInfo()
    // 特殊逻辑处理，匹配模式直接返回 allBridges
    if (isAllAvailableRule(ruleList)) {
      // A wildcard rule returns the full candidate set without touching the per-rule cache.
      return bridgeGeneralSet
    }

    // 根据 Rules 获得对应的 InfoList
    val availableSet = LinkedHashSet<FunctionInfo>()
    // Each rule's matches come from innerGetRuleAvailableBridge, which caches them by rule text.
    // An empty rule list leaves the result empty.
    for (rule in ruleList) {
      availableSet.addAll(innerGetRuleAvailableBridge(rule, bridgeGeneralSet))
    }
    return availableSet
  }

  /**
   * Matches the caller-supplied bridges against the host's rules. Unlike the common path, nothing
   * is cached here, because the candidate set differs from call to call.
   */
  private fun innerGetAvailableBridge(host: String?, bridgeSet: Set<FunctionInfo>): Set<FunctionInfo> {
    val result = PatchProxy.applyTwoRefs(host, bridgeSet, this, YodaBridgeHolder::class.java, "31")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    if (host == null || host.isEmpty()) {
      return emptySet()
    }
    val ruleList = getRulesByHost(host)
    val availableSet = HashSet<FunctionInfo>()
    // 特殊逻辑处理，匹配模式直接返回 allBridges
    if (isAllAvailableRule(ruleList)) {
      // With a wildcard rule, the caller's set is returned as is, without any matching.
      return bridgeSet
    }

    for (rule in ruleList) {
      availableSet.addAll(checkAvailableBridges(rule, bridgeSet))
    }
    return availableSet
  }

  private fun innerGetRuleAvailableBridge(rule: String?, bridgeSet: Set<FunctionInfo>): Set<FunctionInfo> {
    val result = PatchProxy.applyTwoRefs(rule, bridgeSet, this, YodaBridgeHolder::class.java, "30")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    if (rule == null || rule.isEmpty()) {
      return emptySet()
    }
    // The cache is keyed only by rule text. The candidate set that getAllCommonBridgeInfo builds
    // here grows only through registration, and both register methods clear this cache.
    val ruleResult = mRuleBridgeMap[rule]
    if (ruleResult != null) {
      return ruleResult
    }

    val availableSet = LinkedHashSet<FunctionInfo>()
    // 检查当前规则能够影响作用的 bridge 信息
    availableSet.addAll(checkAvailableBridges(rule, bridgeSet))
    // Empty results are cached as well, so a rule that matches nothing is not rescanned until the
    // next registration.
    mRuleBridgeMap[rule] = availableSet
    return availableSet
  }

  private fun checkAvailableBridges(rule: String, bridgeSet: Set<FunctionInfo>): Set<FunctionInfo> {
    val result = PatchProxy.applyTwoRefs(rule, bridgeSet, this, YodaBridgeHolder::class.java, "32")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    // Wraps the single rule in a one-element list so it shares the compile-and-match path.
    return checkAvailableBridges(listOf(rule), bridgeSet)
  }

  private fun checkAvailableBridges(pattern: Pattern?, bridgeSet: Set<FunctionInfo>): Set<FunctionInfo> {
    val result = PatchProxy.applyTwoRefs(pattern, bridgeSet, this, YodaBridgeHolder::class.java, "34")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    if (pattern == null) {
      return emptySet()
    }
    val availableSet = HashSet<FunctionInfo>()
    for (info in bridgeSet) {
      val bridgeFullName = "${info.namespace}.${info.command}"
      // This is a full match against "namespace.command". The contains check only skips pairs that
      // were already added.
      if (!availableSet.contains(info) && pattern.matcher(bridgeFullName).matches()) {
        availableSet.add(info)
      }
    }
    return availableSet
  }

  private fun checkAvailableBridges(rules: List<String>, bridgeSet: Set<FunctionInfo>): Set<FunctionInfo> {
    val result = PatchProxy.applyTwoRefs(rules, bridgeSet, this, YodaBridgeHolder::class.java, "33")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    // Takes the union over all rules. An invalid regex makes Pattern.compile in getRulePattern
    // throw PatternSyntaxException, which propagates out of this loop.
    val availableSet = HashSet<FunctionInfo>()
    // 检查所有规则覆盖的 bridge 范围
    for (rule in rules) {
      // 接收到的 bridge 规则
      val pattern = getRulePattern(rule)
      // 获得规则影响的 Bridge 列表
      availableSet.addAll(checkAvailableBridges(pattern, bridgeSet))
    }
    return availableSet
  }

  /** Url 对应的域名，采用根域名判断
   * 考虑到IP等无根域名的情况，需要判空处理
   */
  fun getBridgeHost(url: String?, immunityHosts: List<String>): String? {
    val result = PatchProxy.applyTwoRefs(url, immunityHosts, this, YodaBridgeHolder::class.java, "25")
    if (result != PatchProxyResult::class.java) {
      return result as String?
    }
    if (url.isNullOrEmpty()) {
      return null
    }
    // getHost is an extension on the URL string. An empty result returns null, as with a null or
    // empty URL.
    val host: String = url.getHost()
    if (host.isEmpty()) {
      return null
    }

    // 检查是否免疫 JSBridge 匹配体系
    if (immunityHosts.contains(host)) {
      // A host listed as immune is returned unchanged, skipping root-domain resolution against the
      // rule keys.
      return host
    }

    // 获得 Host 作用的根域名
    val rootHosts = getHostRulesMap().keys.toMutableList()
    immunityHosts.forEach {
      if (!rootHosts.contains(it)) {
        rootHosts.add(it)
      }
    }
    return host.getRootDomainInList(rootHosts)
  }

  /** Url 对应的域名，采用根域名判断
   * 考虑到IP等无根域名的情况，需要判空处理
   */
  fun getBridgeHost(url: String?): String? {
    val result = PatchProxy.applyOneRefs(url, this, YodaBridgeHolder::class.java, "24")
    if (result != PatchProxyResult::class.java) {
      return result as String?
    }
    if (url.isNullOrEmpty()) {
      return null
    }
    val host: String = url.getHost()
    if (host.isEmpty()) {
      return null
    }
    // Works like the two-argument overload, but with only the rule keys as candidate roots and no
    // immunity shortcut.
    return host.getRootDomainInList(getHostRulesMap().keys.toList())
  }

  fun isUrlBridgeEnable(url: String?): Boolean {
    val result = PatchProxy.applyOneRefs(url, this, YodaBridgeHolder::class.java, "23")
    if (result != PatchProxyResult::class.java) {
      return result as Boolean
    }
    // Only checks that the URL resolves to a known root host. It says nothing about which bridges
    // that host's rules allow.
    val host = getBridgeHost(url)
    if (host == null || host.isEmpty()) {
      return false
    }
    return true
  }

  /**
   * 更新 Host 的影响规则
   */
  fun updateHostRules(configs: Map<String, List<String>>?) {
    if (PatchProxy.applyVoidOneRefs(configs, this, YodaBridgeHolder::class.java, "1")) {
      return
    }
    // 合并静态和动态管理的 Bridge
    val bridgeHostRules = mutableMapOf<String, List<String>>()
    // Caller-supplied rules go in first and config's app rules second. For a root host present in
    // both, the app rules replace the caller's list rather than merging with it.
    configs?.let {
      bridgeHostRules.putAll(configs)
    }
    config?.getAppBridgeHostRules()?.get()?.let {
      bridgeHostRules.putAll(it)
    }
    // The table is replaced, not merged, so hosts missing from the new maps lose their rules. If
    // the merged map is empty, getHostRulesMap falls back to the degrade rules. The per-rule cache
    // is left alone because it is keyed by rule text, not by host.
    mHostRulesMap.clear()
    mHostRulesMap.putAll(bridgeHostRules)
    notifyUpdateEvent()
  }

  fun getHostRules(rootHost: String?): List<String> {
    val result = PatchProxy.applyOneRefs(rootHost, this, YodaBridgeHolder::class.java, "14")
    if (result != PatchProxyResult::class.java) {
      return result as List<String>
    }
    if (rootHost == null || rootHost.isEmpty()) {
      return emptyList()
    }
    // Reads only the loaded table. getRulesByHost, by contrast, falls back to the degrade rules
    // when nothing is loaded.
    return mHostRulesMap[rootHost] ?: emptyList()
  }

  /**
   * 根据 BaseBridgeFunction 注册
   */
  fun registerFunction(function: BaseBridgeFunction) {
    if (PatchProxy.applyVoidOneRefs(function, this, YodaBridgeHolder::class.java, "10")) {
      return
    }
    registerFunction(function.namespace, function.command, function)
  }

  /** 注意，无权限检查，不能为业务开启使用
   * Yoda 内核系统内方法注册，已经内置权限
   * 内核注册的方法可能包含不属于 ALL 的方法，所以考虑
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  fun registerYodaFunction(function: BaseBridgeFunction) {
    if (PatchProxy.applyVoidOneRefs(function, this, YodaBridgeHolder::class.java, "8")) {
      return
    }
    registerYodaFunction(function.namespace, function.command, function)
  }

  fun registerFunction(namespace: String?, command: String?, function: BaseBridgeFunction) {
    if (PatchProxy.applyVoidThreeRefs(namespace, command, function, this,
            YodaBridgeHolder::class.java, "11")) {
      return
    }
    // A null or empty namespace or command is ignored silently, with no logging.
    if (namespace.isNullOrEmpty() || command.isNullOrEmpty()) {
      return
    }
    // 不允许替换内核 Yoda 的方法
    if (isYodaDefined(namespace, command))
      // Reached when a Yoda function already owns this name. A custom function can never shadow
      // it: the clash is reported through Azeroth2.logOrThrow and, if that returns, the
      // registration is dropped.
      return
    // The namespace's map is copied, updated and stored back. Registering the same custom command
    // again replaces the earlier function, since only Yoda names are checked.
    val bridgeMap = mCustomFunctionMap[namespace]?.toMutableMap()
        ?: ConcurrentHashMap<String, BaseBridgeFunction>()
    bridgeMap[command] = function
    mCustomFunctionMap[namespace] = bridgeMap

    // 更新 Bridge 统计信息
    val bridgeInfo = FunctionInfo(namespace, command)
    // Adds the pair to the custom info set, which getAllCommonBridgeInfo reads. The cache clear
    // below makes every rule recompute its matches so the new pair is included.
    mCustomFunctionBridgeInfo.add(bridgeInfo)
    YodaBridgeRegisterLogger.registerBridgeForYoda(namespace, command)

    // 需要清空影响链路
    mRuleBridgeMap.clear()
  }

  /** 注意，无权限检查，不能为业务开启使用
   * Yoda 内核系统内方法注册，已经内置权限
   * 内核注册的方法可能包含不属于 ALL 的方法，所以考虑
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  fun registerYodaFunction(namespace: String?, command: String?, function: BaseBridgeFunction) {
    if (PatchProxy.applyVoidThreeRefs(namespace, command, function, this,
            YodaBridgeHolder::class.java, "9")) {
      return
    }
    if (namespace.isNullOrEmpty() || command.isNullOrEmpty()) {
      return
    }
    // 不能替换上一份的 JSBridge，检测后抛出
    if (isYodaDefined(namespace, command))
      // Reached for a second Yoda registration of the same name. The first function stays, and the
      // duplicate is reported through isYodaDefined.
      return
    // Uses the same copy-and-replace as for custom functions, but in the Yoda map. A custom
    // function of the same name registered earlier stays in the custom map, because only the Yoda
    // map is checked.
    val bridgeMap = mYodaFunctionMap[namespace]?.toMutableMap()
        ?: ConcurrentHashMap<String, BaseBridgeFunction>()
    bridgeMap[command] = function
    mYodaFunctionMap[namespace] = bridgeMap

    // 更新 Bridge 统计信息
    val bridgeInfo = FunctionInfo(namespace, command)
    mYodaFunctionBridgeInfo.add(bridgeInfo)
    YodaBridgeRegisterLogger.registerBridgeForYoda(namespace, command)

    // 需要清空影响链路
    mRuleBridgeMap.clear()
  }

  fun isYodaDefined(namespace: String?, command: String?): Boolean {
    val result = PatchProxy.applyTwoRefs(namespace, command, this, YodaBridgeHolder::class.java, "6")
    if (result != PatchProxyResult::class.java) {
      return result as Boolean
    }
    // 不能替换上一份的 JSBridge，检测早期已经处理过，此处需要切掉新注册的 Bridge
    if (getYodaFunction(namespace, command) != null) {
      // 特殊保护
      Azeroth2.logOrThrow(
          IllegalArgumentException(
              "namespace and command is already defined by system. namespace：" + namespace +
                  " , command:" + command
          )
      )
      // Returns true only if logOrThrow returns, and both register methods then drop the new
      // function. getCustomFunction does not consult this check.
      return true
    }
    return false
  }

  /**
   * 根据 namespace 和 command 获得对应的方法
   */
  fun getYodaFunction(namespace: String?, command: String?): BaseBridgeFunction? {
    val result = PatchProxy.applyTwoRefs(namespace, command, this, YodaBridgeHolder::class.java, "4")
    if (result != PatchProxyResult::class.java) {
      return result as BaseBridgeFunction?
    }
    return when {
      namespace.isNullOrEmpty() || command.isNullOrEmpty() -> {
        null
      }
      else -> {
        // Looks only in the Yoda map. Custom functions are found through getCustomFunction.
        mYodaFunctionMap[namespace]?.get(command)
      }
    }
  }

  /** 通过 namespace，以及 command 获得自定义的方法 */
  fun getCustomFunction(namespace: String?, command: String?): BaseBridgeFunction? {
    val result = PatchProxy.applyTwoRefs(namespace, command, this, YodaBridgeHolder::class.java, "5")
    if (result != PatchProxyResult::class.java) {
      return result as BaseBridgeFunction?
    }
    return when {
      namespace.isNullOrEmpty() || command.isNullOrEmpty() -> {
        null
      }
      else -> {
        mCustomFunctionMap[namespace]?.get(command)
      }
    }
  }

  /** 获得所有以定义方法的 namespace 和 command */
  fun getCustomFunctionBridgeInfo(): CopyOnWriteArraySet<FunctionInfo> {
    // Returns the live set, not a copy. Callers therefore see later registrations, and any change
    // they make affects getAllCommonBridgeInfo.
    return mCustomFunctionBridgeInfo
  }

  /** 通过 Message Bus 通知 Host 监听改动 */
  private fun notifyUpdateEvent() {
    if (PatchProxy.applyVoid(this, YodaBridgeHolder::class.java, "3")) {
      return
    }
    // Posted after every updateHostRules call, even when the rules did not change.
    MessageBus.post(BridgeHostRulesUpdatedEvent())
  }

  open fun getAllCommonBridgeInfo(): Set<FunctionInfo> {
    val result = PatchProxy.apply(this, YodaBridgeHolder::class.java, "28")
    if (result != PatchProxyResult::class.java) {
      return result as Set<FunctionInfo>
    }
    // Yoda pairs come first, then custom ones, in a LinkedHashSet that keeps that order. A fresh
    // set is built on each call.
    val set = LinkedHashSet<FunctionInfo>()
    set.addAll(mYodaFunctionBridgeInfo)
    set.addAll(mCustomFunctionBridgeInfo)
    return set
  }

  fun getAllBridgeHost(): Set<String> {
    val result = PatchProxy.apply(this, YodaBridgeHolder::class.java, "13")
    if (result != PatchProxyResult::class.java) {
      return result as Set<String>
    }
    // This returns the root hosts of the current host rules, using the degrade rules when none
    // are loaded.
    return getHostRulesMap().keys.toSet()
  }

  /**
   * Like getCustomFunctionBridgeInfo, this returns the live set.
   */
  fun getYodaFunctionBridgeInfo(): CopyOnWriteArraySet<FunctionInfo> = mYodaFunctionBridgeInfo

  /**
   * Returns the live map. Its inner maps are swapped on each registration, so an inner map a
   * caller holds does not reflect later registrations.
   */
  fun getYodaFunctionMap() = mYodaFunctionMap

  fun getCustomFunctionMap() = mCustomFunctionMap

  fun setFunctionRules(map: Map<String, List<String>>) {
    if (PatchProxy.applyVoidOneRefs(map, this, YodaBridgeHolder::class.java, "12")) {
      return
    }
    mFunctionRulesMap.clear()
    // Replaces the whole table with the given map.
    mFunctionRulesMap.putAll(map)
  }

  fun getAllSharedFunction(): MutableList<BaseBridgeFunction> {
    val result = PatchProxy.apply(this, YodaBridgeHolder::class.java, "7")
    if (result != PatchProxyResult::class.java) {
      return result as MutableList<BaseBridgeFunction>
    }
    val functionList = mutableListOf<BaseBridgeFunction>()

    // Collects shareable functions, Yoda ones before custom ones. A name registered in both maps
    // can appear twice.
    mYodaFunctionMap.values.forEach { map ->
      map.values.forEach { function ->
        if (function.isShareable())
          functionList.add(function)
      }
    }
    mCustomFunctionMap.values.forEach { map ->
      map.values.forEach { function ->
        if (function.isShareable())
          functionList.add(function)
      }
    }

    return functionList
  }

  // 获得规则的匹配正则，并缓存
  fun getRulePattern(rule: String?): Pattern? {
    val result = PatchProxy.applyOneRefs(rule, this, YodaBridgeHolder::class.java, "15")
    if (result != PatchProxyResult::class.java) {
      return result as Pattern?
    }
    if (rule.isNullOrEmpty()) {
      return null
    }
    var hostPattern: Pattern? = mRulePatternMap[rule]
    if (hostPattern == null) {
      // The rule is compiled only on a cache miss. An invalid regex throws PatternSyntaxException
      // here, before anything is cached.
      hostPattern = Pattern.compile(rule)
      // putIfAbsent keeps the first pattern stored when two threads compile the same rule at once.
      // This call still returns its own compiled copy, which matches the same strings.
      mRulePatternMap.putIfAbsent(rule, hostPattern)
    }
    return hostPattern
  }

  fun getRulesByHost(host: String?): List<String> {
    val result = PatchProxy.applyOneRefs(host, this, YodaBridgeHolder::class.java, "27")
    if (result != PatchProxyResult::class.java) {
      return result as List<String>
    }
    if (host == null || host.isEmpty()) {
      return mutableListOf()
    }
    // The host must already be the resolved root host, as getBridgeHost returns it, because
    // lookups are exact key matches in the rule table.
    return getHostRulesMap()[host] ?: emptyList()
  }

  /** 当前可使用的 Bridge Host 名单，无下发规则时使用降级规则 */
  fun getHostRulesMap(): Map<String, List<String>> {
    val result = PatchProxy.apply(this, YodaBridgeHolder::class.java, "2")
    if (result != PatchProxyResult::class.java) {
      return result as Map<String, List<String>>
    }
    // An empty loaded table means nothing has been loaded, or the last update merged to nothing.
    // In that case the degrade rules from config are used, or an empty map when config or its
    // degrade rules are null.
    val hostRules = if (mHostRulesMap.isEmpty()) {
      config?.getDegradeBridgeHostRules()
          ?: mutableMapOf()
    } else {
      mHostRulesMap
    }
    return hostRules
  }

}
