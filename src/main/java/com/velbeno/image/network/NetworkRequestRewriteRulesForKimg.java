/*
 * Holds the in-memory rules that decide whether an image request URL is rewritten to another
 * format, and answers checks against them. setOrUpdateRules parses a JSON config and passes each
 * key to a setter. Each setter builds a fresh set or value and swaps it into a static atomic
 * holder. Missing, empty or failing input falls back to the built-in defaults through reset.
 * Callers then query the current rules through the hit* methods, read the target format and
 * quality, and use convertKvifToJpgUrlIfPossible, which consults the blacklist. Every method but
 * hitRules first calls PatchProxy; when that call supplies a result (or returns true for void
 * methods), the method uses it and skips its own body.
 */
package com.velbeno.image.network;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.image.common.log.Log;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import uriutil.EidHelper;

public class NetworkRequestRewriteRulesForKimg {

  private static final String TAG = "NetworkRequestRewriteRulesForKimg";
  /**
   * Quality value meaning no quality is configured; getQuality returns it until a config gives a
   * value in 1..100.
   */
  private static final int UNSET = 0;
  // 默认的img源图片格式
  private static final String[] DEFAULT_SRC_FORMATS = {"jpg",
      "jpeg",
      "png"};
  // 默认的path黑名单规则匹配列表
  private static final String[] DEFAULT_PATH_BlACK_LIST = {"^/kimg/.*",
      "^/ksc1/.*"};
  // 默认的cdn参数黑名单匹配列表
  private static final String[] DEFAULT_CDN_PARAM_BlACK_LIST = {"x-oss-process",
      "imageView2",
      "@base@tag"};
  // 默认的目标图片格式
  private static final String DEFAULT_DEST_FORMAT = "heif";

  //黑名单分类规则匹配列表-1
  private static final AtomicReference<HashSet<String>> sHostBlackListRules = new AtomicReference<>(
      new HashSet<>());
  //黑名单分类规则匹配列表-2
  private static final AtomicReference<HashSet<String>> sPathBlackListRules = new AtomicReference<>(
      new HashSet<>(Arrays.asList(DEFAULT_PATH_BlACK_LIST)));
  //黑名单分类规则匹配列表-3
  private static final AtomicReference<HashSet<String>> sCdnParamBlackListRules = new AtomicReference<>(
      new HashSet<>(Arrays.asList(DEFAULT_CDN_PARAM_BlACK_LIST)));

  //img源图片格式
  private static final AtomicReference<HashSet<String>> sSourceFormatRules = new AtomicReference<>(
      new HashSet<>(Arrays.asList(DEFAULT_SRC_FORMATS)));
  //需要进行图片格式转换的url path分类规则匹配列表
  private static final AtomicReference<HashSet<String>> sPathRules = new AtomicReference<>(
      new HashSet<>());
  //需要进行图片格式转换的url 主机名 host列表
  private static final AtomicReference<HashSet<String>> sHostRules = new AtomicReference<>(
      new HashSet<>());
  //目标图片格式
  private static final AtomicReference<String> sDestFormatRule = new AtomicReference<>(
          DEFAULT_DEST_FORMAT);
  //目标图片的压缩质量
  private static final AtomicInteger sQualityRule = new AtomicInteger(
          UNSET);
  // 之前的配置数据（首次设置时与当前配置相同）
  private static String sOriginConfig;
  // 当前生效中的配置数据
  private static String sCurrentEffectiveConfig;

  @NonNull
  public static String getDstFormat() {

    // When PatchProxy.apply returns anything other than the PatchProxyResult.class marker, that
    // object becomes the result and the stored rule is not read.
    Object invokeResult = PatchProxy.apply(null, NetworkRequestRewriteRulesForKimg.class, "6");
    if (invokeResult != PatchProxyResult.class) {
      return (String) invokeResult;
    }

    // Returns "heif" until a config sets dst_format to a non-empty string, and again after any
    // reset.
    return sDestFormatRule.get();
  }

  public static int getQuality() {
    Object invokeResult = PatchProxy.apply(null, NetworkRequestRewriteRulesForKimg.class, "7");
    if (invokeResult != PatchProxyResult.class) {
      return ((Number) (invokeResult)).intValue();
    }

    // Either UNSET (0) or a value in 1..100, since the quality setter stores nothing else.
    return sQualityRule.get();
  }

  //从云控配置拉取到数据后，加载到inmem
  public static void setOrUpdateRules(String jsonConfig) {
    // A true return means the call was handled by PatchProxy, so no rule changes here.
    if (PatchProxy.applyVoidOneRefs(jsonConfig, null, NetworkRequestRewriteRulesForKimg.class, "1")) {

      return;
    }

    //如果json配置为空，则重置云控所有的规则并都走默认值
    if (jsonConfig == null || jsonConfig.isEmpty()) {
      reset();
      Log.i(TAG, "empty config, code default value will work.");

      return;
    }

    //解析拿到的json配置数据
    try {
      JsonParser parser = new JsonParser();
      // getAsJsonObject throws when the text parses to something other than an object, such as
      // "[1]". That lands in the catch, which resets everything.
      JsonObject jsonObject = parser.parse(jsonConfig).getAsJsonObject();

      //如果解析后的json数据为空，则重置云控所有的规则并都走默认值
      if (jsonObject == null) {
        reset();
        Log.i(TAG, "json config after parse is null, and code default value will work.");

        return;
      }

      //分配方式，调不同的方法来给对应类型的配置赋值
      setJsonArrayConfigWithRuleTypeName(jsonObject, "src_format");
      setJsonArrayConfigWithRuleTypeName(jsonObject, "path");
      setJsonArrayConfigWithRuleTypeName(jsonObject, "host");
      setStringConfigForDstFormat(jsonObject);
      setIntegerConfigWithRuleTypeName(jsonObject, "quality");
      //关于黑名单规则配置
      if (jsonObject.getAsJsonObject("black_list") != null) {
        setJsonObjectConfigForBlackList(jsonObject.getAsJsonObject("black_list"));
      } else {
        sHostBlackListRules.set(new HashSet<>());
        sPathBlackListRules
            .set(new HashSet<>(Arrays.asList(DEFAULT_PATH_BlACK_LIST)));
        sCdnParamBlackListRules
            .set(new HashSet<>(Arrays.asList(DEFAULT_CDN_PARAM_BlACK_LIST)));
      }
      //记录config更新的事件
      recordRewriteRulesUpdateEvent(jsonConfig);
    } catch (Exception e) {
      //解析配置的过程出现异常，则重置云控所有的规则并都走默认值
      reset();

      // An exception after some setters have run, such as a non-numeric quality thrown by
      // getAsInt, still ends in reset. Any changes this config made earlier are therefore
      // discarded rather than partly kept.
      Log.e(TAG, "code default value will work, because json config parse error caused by : " + e);
    }
  }

  //检测当前的图片链接是否能够进行格式转换
  public static boolean hitPathRules(String urlPath) {

    Object invokeResult = PatchProxy.applyOneRefs(urlPath, null, NetworkRequestRewriteRulesForKimg.class, "4");
    if (invokeResult != PatchProxyResult.class) {
      return (boolean) (invokeResult);
    }
    // Pattern.matches must match the whole path. "^/img/.*" hits "/img/a.jpg", but a bare "img"
    // pattern does not.
    return hitRules(sPathRules, urlPath);
  }

  //检测当前的图片链接是否能够进行格式转换
  public static boolean hitHostRules(String host) {

    Object invokeResult = PatchProxy.applyOneRefs(host, null, NetworkRequestRewriteRulesForKimg.class, "5");
    if (invokeResult != PatchProxyResult.class) {
      return (boolean) (invokeResult);
    }
    return hitRules(sHostRules, host);
  }

  //检测url是否命中黑名单
  public static boolean hitBlackListRules(@NonNull Uri uri) {
    Object invokeResult = PatchProxy.applyOneRefs(uri, null, NetworkRequestRewriteRulesForKimg.class, "3");
    if (invokeResult != PatchProxyResult.class) {
      return (boolean) (invokeResult);
    }
    // Checks run path, then host, then query, and the first hit returns true. A pattern that
    // throws ends the whole check, so the catch returns false and later rules go unchecked;
    // hitRules instead skips only the failing pattern.
    try {
      //检测Url中的path是否在命中黑名单规则
      for (String rulePattern : sPathBlackListRules.get()) {
        // With the defaults, "/kimg/a.jpg" is blacklisted because "^/kimg/.*" matches the full
        // path. A null path skips every path rule.
        if (uri.getPath() != null && Pattern.matches(rulePattern, uri.getPath())) {
          return true;
        }
      }

      //检测Url中的Host是否命中黑名单规则
      for (String rulePattern : sHostBlackListRules.get()) {
        if (uri.getHost() != null && Pattern.matches(rulePattern, uri.getHost())) {
          return true;
        }
      }
      //检测Url中的cdn参数是否命中黑名单规则
      for (String cdnParam : sCdnParamBlackListRules.get()) {
        // Query rules are plain substrings of the decoded query, not patterns:
        // "w=1&x-oss-process=resize" hits the default "x-oss-process".
        if (uri.getQuery() != null && uri.getQuery().contains(cdnParam)) {
          return true;
        }
      }
    } catch (Exception e) {

      Log.i(TAG, "blacklist config error, no rules hit.");
    }
    //如果所有的黑名单规则都没有命中，则放行后续的判断策略
    return false;
  }
  
  //检测url的某一部分是否命中规则
  private static boolean hitRules(
      AtomicReference<HashSet<String>> atomicRules,
      String urlPart) {
    HashSet<String> rules = atomicRules.get();
    // An empty set means no rule exists, so every part misses; a null part misses too.
    if (rules == null || rules.isEmpty() || urlPart == null) {
      return false;
    }
    // The holder is read again here, so a set swapped in after the empty check is the one
    // iterated.
    for (String rulePattern : atomicRules.get()) {
      try {
        // A pattern that fails to compile is skipped and the next one is tried.
        if (Pattern.matches(rulePattern, urlPart)) {
          return true;
        }
      } catch (Exception ignored) { }
    }
    return false;
  }
  //重置所有的配置规则
  private static void reset() {
    if (PatchProxy
        .applyVoid(null, NetworkRequestRewriteRulesForKimg.class, "13")) {
      return;
    }
    // 重置所有的配置参数
    sSourceFormatRules.set(new HashSet<>(Arrays.asList(DEFAULT_SRC_FORMATS)));
    sPathRules.set(new HashSet<>());
    sHostRules.set(new HashSet<>());
    sDestFormatRule.set(DEFAULT_DEST_FORMAT);
    sQualityRule.set(UNSET);
    sHostBlackListRules.set(new HashSet<>());
    sPathBlackListRules
        .set(new HashSet<>(Arrays.asList(DEFAULT_PATH_BlACK_LIST)));
    sCdnParamBlackListRules.set(new HashSet<>(Arrays.asList(DEFAULT_CDN_PARAM_BlACK_LIST)));
  }
  //设置json数组类型的规则配置
  private static void setJsonArrayConfigWithRuleTypeName(
          @NonNull JsonObject jsonObject,
          @NonNull String ruleTypeName) {
    if (PatchProxy.applyVoidTwoRefs(jsonObject, ruleTypeName, null, NetworkRequestRewriteRulesForKimg.class, "11")) {
      return;
    }
    // A missing key yields an empty set. A present key with a non-array value throws out to
    // setOrUpdateRules, which resets.
    HashSet<String> rules = new HashSet<>();
    if (jsonObject.getAsJsonArray(ruleTypeName) != null) {
      for (JsonElement rule : jsonObject.getAsJsonArray(ruleTypeName)) {
        // Elements are stored by their string form, so a number 5 becomes "5".
        if (rule != null && rule.getAsString() != null) {
          rules.add(rule.getAsString());
        }
      }
    }
    switch (ruleTypeName) {
      case "src_format": {
        // Only src_format falls back to defaults when empty. An empty path or host list stays
        // empty, so those checks then never hit.
        if (!rules.isEmpty()) {
          sSourceFormatRules.set(rules);
        } else {
          sSourceFormatRules.set(new HashSet<>(Arrays.asList(DEFAULT_SRC_FORMATS)));
        }
        break;
      }
      case "path": {
        sPathRules.set(rules);
        break;
      }
      case "host": {
        sHostRules.set(rules);
        break;
      }
      default: {
        Log.e(TAG, "unexpected rule type name occurred!!!");
        break;
      }
    }

  }
  //设置目标图片格式
  private static void setStringConfigForDstFormat(@NonNull JsonObject jsonObject) {

    if (PatchProxy
        .applyVoidOneRefs(jsonObject, null, NetworkRequestRewriteRulesForKimg.class, "9")) {
      return;
    }

    // Starts at "" so that a missing dst_format and an explicit "" both take the heif branch.
    String dstValue = "";
    if(jsonObject.getAsJsonPrimitive("dst_format") != null) {
      dstValue = jsonObject.getAsJsonPrimitive("dst_format").getAsString();
    }
    //如果依赖的服务端下发字段为空，则只重置目标图片格式配置，其余配置不做影响
    if (dstValue.equals("")) {
      //如果没有则默认heif为目标转换格式
      sDestFormatRule.set("heif");
    } else {
      sDestFormatRule.set(dstValue);
    }
  }
  //设置int类型的规则配置
  private static void setIntegerConfigWithRuleTypeName(
          @NonNull JsonObject jsonObject,
          @NonNull String ruleTypeName) {

    if (PatchProxy
        .applyVoidTwoRefs(jsonObject, ruleTypeName, null, NetworkRequestRewriteRulesForKimg.class, "8")) {
      return;
    }
    int value;
    // A missing key gives UNSET; a non-numeric string makes getAsInt throw out to
    // setOrUpdateRules.
    if (jsonObject.getAsJsonPrimitive(ruleTypeName) != null) {
      value = jsonObject.getAsJsonPrimitive(ruleTypeName).getAsInt();
    } else {
      value = UNSET;
    }

    switch (ruleTypeName) {

      case "quality": {
        // Accepts 1..100 only: 80 is kept, while 0, -5 or 150 all store UNSET.
        if (value > 0 && value <= 100) {
          sQualityRule.set(value);
        } else {
          sQualityRule.set(UNSET);
        }
        break;
      }

      default: {
        Log.e(TAG, "unexpected rule type name occurred!!!");
        break;
      }
    }

  }
  //设置黑名单类型的配置规则
  private static void setJsonObjectConfigForBlackList(@NonNull JsonObject jsonObject) {

    if (PatchProxy
        .applyVoidOneRefs(jsonObject, null, NetworkRequestRewriteRulesForKimg.class, "10")) {
      return;
    }
    // Each of the three keys is handled on its own, so a black_list with only "host" keeps the
    // path and cdn_param defaults.
    for (String ruleTypeName : Arrays.asList("host", "path", "cdn_param")) {
      //如果没有拿到具体的黑名单配置，则采用内置的默认配置
      if (jsonObject.getAsJsonArray(ruleTypeName) == null) {
        switch (ruleTypeName) {
          case "host": {
            sHostBlackListRules.set(new HashSet<>());
            break;
          }
          case "path": {
            sPathBlackListRules
                .set(new HashSet<>(Arrays.asList(DEFAULT_PATH_BlACK_LIST)));
            break;
          }
          case "cdn_param": {
            sCdnParamBlackListRules
                .set(new HashSet<>(Arrays.asList(DEFAULT_CDN_PARAM_BlACK_LIST)));
            break;
          }
        } continue;

      }

      //拿到从云控下发过来的当前配置类型的正则表达式
      HashSet<String> rules = new HashSet<>();
      // A given array, even an empty one, replaces the defaults outright. "path": [] drops
      // "^/kimg/.*" and "^/ksc1/.*", so those paths are no longer blacklisted.
      for (JsonElement rule : jsonObject.getAsJsonArray(ruleTypeName)) {
        if (rule != null && rule.getAsString() != null) {
          rules.add(rule.getAsString());
        }
      }
      //对每一种类型的配置进行映射，下发的配置会整体替换默认配置
      switch (ruleTypeName) {
        case "host": {
          sHostBlackListRules.set(rules);
          break;
        }
        case "path": {
          sPathBlackListRules.set(rules);
          break;
        }
        case "cdn_param": {
          sCdnParamBlackListRules.set(rules);
          break;
        }
      }
    }
  }

  public static boolean hitSourceFormatRules(@NonNull String urlPath) {
    Object invokeResult = PatchProxy.applyOneRefs(urlPath, null, NetworkRequestRewriteRulesForKimg.class, "2");
    if (invokeResult != PatchProxyResult.class) {
      return (boolean) (invokeResult);
    }

    // Compares exact, case-sensitive strings. With the defaults "jpg" hits, but "JPG" or "a.jpg"
    // does not, so the argument must be the bare extension to hit.
    return sSourceFormatRules.get().contains(urlPath);
  }

  public static String convertKvifToJpgUrlIfPossible(String originalUrl) {

    Object invokeResult = PatchProxy.applyOneRefs(originalUrl, null, NetworkRequestRewriteRulesForKimg.class, "14");
    if (invokeResult != PatchProxyResult.class) {
      return (String) (invokeResult);
    }

    String result = originalUrl;
    // The input comes back unchanged when it is null or empty, when EidHelper.isImageUri rejects
    // it, when its extension is not kvif, or when it hits the blacklist.
    if (originalUrl != null && !originalUrl.isEmpty()) {
      Uri uri = Uri.parse(originalUrl);
      if (EidHelper.isImageUri(uri)) {
        String path = uri.getLastPathSegment();
        String format = "";
        if (path != null) {
          // The extension is whatever follows the last dot of the last segment. "a.b.KVIF" gives
          // "KVIF", which still counts because the test ignores case; a segment with no dot gives
          // "".
          int index = path.lastIndexOf(".");
          if (index >= 0) {
            //偏移一个字符，避免截取到“.”本身
            format = path.substring(index + 1);
          }
        }
        if (format.equalsIgnoreCase("kvif") && !NetworkRequestRewriteRulesForKimg.hitBlackListRules(uri)) {
          Uri.Builder builder = new Uri.Builder();
          builder.scheme(uri.getScheme())
                  .encodedAuthority(uri.getEncodedAuthority())
                  .encodedQuery(uri.getEncodedQuery())
                  .encodedFragment(uri.getEncodedFragment());
          builder.encodedPath(uri.getEncodedPath() + ".krtimg.jpg");
          // The rebuilt URL keeps the original encoded form, so percent-escapes and plus signs
          // from the original stay as they were in the result.
          result = builder.build().toString();
        }
      }
    }
    return result;
  }

  //记录配置规则设置或更新的事件
  private static void recordRewriteRulesUpdateEvent(String jsonConfig) {

    if (PatchProxy
        .applyVoidOneRefs(jsonConfig, null, NetworkRequestRewriteRulesForKimg.class, "12")) {
      return;
    }

    // Only successful parses reach here. The first call records the config as both origin and
    // current; each later call moves the previous current into origin.
    if (sOriginConfig == null) {
      sOriginConfig = jsonConfig;
      sCurrentEffectiveConfig = jsonConfig;
      Log.i(TAG, "set network request rewrite rules success with conf: " + sCurrentEffectiveConfig);
    } else {
      sOriginConfig = sCurrentEffectiveConfig;
      sCurrentEffectiveConfig = jsonConfig;
      Log.i(TAG, "update network request rewrite rules success with new conf: " + sCurrentEffectiveConfig + ", origin: " + sOriginConfig);
    }
  }
}
