/*
 * Resolves a component's props template into concrete values by evaluating embedded expressions
 * through the ExpressionEngine singleton. parseProp is the entry point: a map with "expression"
 * goes to parsePropsValue, one with "collectionExpression" goes to parseCollectionProp, and any
 * other map recurses through parseSubMap. Lists recurse through parseSubArray, and the two
 * sub-parsers call each other for nested values. Both evaluators first run checkExist, then
 * evaluate, then optionally apply returnExpression and a named CustomPropsHandler function. Every
 * method first lets PatchProxy supply a result. Failures propagate out of parseProp, but
 * parseSubMap and parseSubArray report them and carry on.
 */
package nsr.parse;

import android.os.Bundle;

import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.views.nsr.utils.FoldScreenUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import log.AppLogger;

import handler.CustomPropsHandler;

import nsr.JsonProvider;

import config.NsrFeatureFlags;

public class NsrPropsParser {

  /**
   * Matched against returnExpression in parseSubArray; parseSubMap compares against the same text
   * written out as a literal.
   */
  private static final String toStringExpression = "$.toString()";

  /**
   * Reads one key and returns null when the map itself is null; any exception thrown by get is
   * rethrown as IllegalViewOperationException whose message names the key and the map's text.
   */
  public static Object getMapValue(Map map, String key) {
      // When PatchProxy returns anything other than the PatchProxyResult.class sentinel, that
      // value becomes the method's result; each method in this class starts with the same check.
      Object patchResult = PatchProxy.applyTwoRefs(map, key, null, NsrPropsParser.class, "1");
      if (patchResult != PatchProxyResult.class) {
          return patchResult;
      }

      if (map == null) {
          return null;
      }
      try {
          return map.get(key);
      } catch (Exception e) {
          throw new IllegalViewOperationException(("KdsNsr TemplateNsrNodeCan can not resolve key:" + key + " props:" + map));
      }
  }

    // 解析组件的props对象的列表型属性的值
    public static Object parseCollectionProp(Object parseProperty, Object propertyObj,
                                              Object returnExpression,
                                              Object existExpression,
                                              ParseCallback parseCallback, Object handleFunction,
                                              String path,
                                              Bundle components,
                                              ConcurrentHashMap<String, Object> handleConfig,
                                              CustomPropsHandler customPropsHandler) throws Exception {


        if (PatchProxy.isSupport(NsrPropsParser.class)) {
            Object patchResult = PatchProxy.apply(new Object[]{parseProperty,
                                                          propertyObj,
                                                          returnExpression,
                                                          existExpression,
                                                          parseCallback,
                                                          handleFunction,
                                                          path,
                                                          components,
                                                          handleConfig,
                                                          customPropsHandler},
                                             null, NsrPropsParser.class, "7");
            if (patchResult != PatchProxyResult.class) {
                return patchResult;
            }
        }

        // Runs before anything else, so a false existExpression yields null even when propertyObj
        // is not a Map; callers store that null as the prop's value.
        if (!NsrPropsParser.checkExist(existExpression, parseCallback)) {
            return null;
        }

        // Only a Map template is evaluated; any other propertyObj is returned unchanged after the
        // existence check. The map's own keys are not read here, because the caller passes their
        // values in as arguments.
        if (propertyObj instanceof Map) {
            // 2。因为是列表型，要拿到整个列表对象
            ParsedValue parserValue = ExpressionEngine.getInstance().evaluateCollection(parseCallback, parseProperty);
            // 3。如果有returnExpression，再拿最附加的信息做处理
            if (returnExpression != null) {
                // The result of evaluateReturn replaces the collection result, so a null from
                // either call reaches the check below.
                parserValue = ExpressionEngine.getInstance().evaluateReturn(parseCallback, returnExpression, parserValue);
            }
            if (parserValue == null) {
                // A null ParsedValue is an error rather than an absent prop; absence is expressed
                // only through existExpression.
                throw new Exception("KdsNsr parseCollectionPropsValue with null! expression:" + parseProperty.toString());
            }

            // The handler runs only when handleFunction is a String and a handler was supplied;
            // otherwise the raw evaluated value is used. Every caller shown here fills the path
            // parameter with its pageId, so the handler's first argument is the pageId in both
            // evaluators.
            if (handleFunction instanceof String && customPropsHandler != null) {
                propertyObj =
                        customPropsHandler.handleCustomProps(path, (String) handleFunction,
                                                             parserValue.value, handleConfig, components);
            } else {
                propertyObj = parserValue.value;
            }

            // Logging is gated by the global NsrFeatureFlags.enableLegacyBridge, not by the
            // enableLegacyBridge argument that parseProp receives.
            if (NsrFeatureFlags.enableLegacyBridge) {
                AppLogger.i("KdsNsr",
                            "parseCollectionPropsValue expression:" + parseProperty +
                                    " parserValue:" + propertyObj);
            }
        }

        return propertyObj;
    }

    /**
     * Returns true when no existExpression is given. Otherwise the expression must evaluate to a
     * ParsedValue of ReadableType.Boolean, whose value becomes the result. A null result or any
     * other type throws; parseProp rethrows that exception, while the sub-parsers report it.
     */
    public static boolean checkExist(Object existExpression, ParseCallback parseCallback) throws Exception {
        Object patchResult = PatchProxy.applyTwoRefs(existExpression, parseCallback, null, NsrPropsParser.class, "4");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }

        // 判断是否存在
        if (existExpression != null) {
            ParsedValue parserValue = ExpressionEngine.getInstance().evaluate(parseCallback, existExpression);
            if (parserValue == null) {
                throw new Exception("KdsNsr existParseValue " + existExpression + " parseValue is Null!");
            }

            if (parserValue.valueType != ReadableType.Boolean) {
                throw new Exception("KdsNsr existParseValue " + existExpression + " parseValue is not Boolean!");
            }
            return (Boolean) parserValue.value;
        }
        return true;
    }
    /**
     * Entry point for one prop value. For a Map, "expression" takes priority, and
     * "collectionExpression" is read only when expression is absent; a map with neither is treated
     * as a nested object. Lists go to parseSubArray, and any other value goes through
     * FoldScreenUtils only when useFoldMap is true. The path argument is used only in that last
     * branch, while pageId is what the evaluators forward to the handler.
     */
    public static Object parseProp(String path, Object propertyObj, ParseCallback parseCallback,
                                   String pageId,
                                   Bundle components,
                                   ConcurrentHashMap<String, Object> handleConfig,
                                   CustomPropsHandler customPropsHandler,
                                   boolean useFoldMap,
                                   boolean enableLegacyBridge) throws Exception {
        if (PatchProxy.isSupport(NsrPropsParser.class)) {
            Object patchResult = PatchProxy.apply(new Object[]{path,
                                                          propertyObj,
                                                          parseCallback,
                                                          pageId,
                                                          components,
                                                          handleConfig,
                                                          customPropsHandler,
                                                          Boolean.valueOf(useFoldMap),
                                                          Boolean.valueOf(enableLegacyBridge)},
                                             (Object) null, NsrPropsParser.class, "5");
            if (patchResult != PatchProxyResult.class) {
                return patchResult;
            }
        }

        if (propertyObj instanceof Map) {
            Map map = (Map) propertyObj;
            // Read through getMapValue so that a lookup that throws surfaces as
            // IllegalViewOperationException.
            Object expression = getMapValue(map, "expression");
            Object returnExpression = getMapValue(map, "returnExpression");
            Object existExpression = getMapValue(map, "existExpression");
            Object handleFunction = getMapValue(map, "handleFunction");

            // 有表达式
            if (expression != null) {
                try {
                    // For example, {"expression": E, "existExpression": X} returns null when X
                    // evaluates to false, and otherwise returns the value of E, passed through
                    // handleFunction when it names one.
                    propertyObj = parsePropsValue(expression, propertyObj, returnExpression,
                                                  existExpression, parseCallback,
                                                  handleFunction, pageId, components, handleConfig,
                                                  customPropsHandler);
                } catch (Exception e) {
                    // The enableLegacyBridge argument chooses how the failure is reported, either
                    // onError on the callback or an info log; either way the exception is rethrown
                    // so the caller sees it.
                    if (enableLegacyBridge) {
                        parseCallback.onError(expression + "resolve exception!", e);
                    } else {
                        AppLogger.i("KdsNsr",
                                "parseProp expression:" + expression + " exception!");
                    }
                    throw e;
                }
            } else {
                //列表型
                Object collectionExpression = getMapValue(map, "collectionExpression");
                // Checked only after expression was found null, so a map holding both keys is
                // always evaluated as a plain expression.
                if (collectionExpression != null) {
                    try {
                        propertyObj = parseCollectionProp(collectionExpression, propertyObj,
                                                          returnExpression, existExpression,
                                                          parseCallback,
                                                          handleFunction, pageId, components,
                                                          handleConfig,
                                                          customPropsHandler);
                    } catch (Exception e) {
                        // Same reporting and rethrow as the expression branch.
                        if (enableLegacyBridge) {
                            parseCallback.onError(collectionExpression + "resolve exception!", e);
                        } else {
                            AppLogger.i("KdsNsr", "parseProp collectionExpression:" +
                                    collectionExpression + " exception!");
                        }
                        throw e;
                    }

                } else {
                    //执行子元素解析
                    propertyObj =
                            parseSubMap(map, parseCallback, pageId, components,handleConfig,customPropsHandler,enableLegacyBridge);
                }
            }
        } else if (propertyObj instanceof List) {
            // enableLegacyBridge becomes logErrorOnParseException in the sub-parsers, where it
            // still chooses onError versus logging, but failures there are not rethrown.
            propertyObj =
                    parseSubArray((List) propertyObj, parseCallback,pageId, components,handleConfig,customPropsHandler,enableLegacyBridge
                             );
        } else if(useFoldMap){
            // Reached only by values that are neither Map nor List; when useFoldMap is false, such
            // values are returned as given.
            propertyObj = FoldScreenUtils.a().b(path,propertyObj,parseCallback);
        }

        return propertyObj;
    }
    /**
     * Same flow as parseCollectionProp, except that the expression is evaluated with evaluate
     * instead of evaluateCollection.
     */
    public static Object parsePropsValue(Object parseProperty, Object propertyObj,
                                         Object returnExpression,
                                         Object existExpression,
                                         ParseCallback parseCallback,
                                         Object handleFunction,
                                         String pageId,
                                         Bundle components,
                                         ConcurrentHashMap<String, Object> handleConfig,
                                         CustomPropsHandler customPropsHandler) throws Exception {


        if (PatchProxy.isSupport(NsrPropsParser.class)) {
            Object patchResult = PatchProxy.apply(new Object[]{parseProperty,
                                                          propertyObj,
                                                          returnExpression,
                                                          existExpression,
                                                          parseCallback,
                                                          handleFunction,
                                                          pageId,
                                                          components,
                                                          handleConfig,
                                                          customPropsHandler},
                                             null, NsrPropsParser.class, "6");
            if (patchResult != PatchProxyResult.class) {
                return patchResult;
            }
        }

        // As in parseCollectionProp, a false existExpression returns null before the template is
        // inspected.
        if (!NsrPropsParser.checkExist(existExpression, parseCallback)) {
            return null;
        }

        // Non-Map values pass through unchanged; every caller shown here passes in the template
        // map that held the expression.
        if (propertyObj instanceof Map) {
            // 2。解析表达式得到值
            ParsedValue parserValue = ExpressionEngine.getInstance().evaluate(parseCallback, parseProperty);
            // 3。如果有returnExpression，再拿最附加的信息做处理
            if (returnExpression != null) {
                parserValue = ExpressionEngine.getInstance().evaluateReturn(parseCallback, returnExpression, parserValue);
            }
            if (parserValue == null) {
                // Thrown inside parseProp's try, so parseProp reports and rethrows it, while the
                // sub-parsers report it and recover.
                throw new Exception("KdsNsr parsePropsValue with null! expression:" + parseProperty.toString());
            }

            // A non-String handleFunction, such as a nested map or a number, is ignored, and the
            // evaluated value is used as is.
            if (handleFunction instanceof String &&
                    customPropsHandler != null) {
                propertyObj =
                        customPropsHandler.handleCustomProps(pageId, (String) handleFunction,
                                                             parserValue.value, handleConfig, components);
            } else {
                propertyObj = parserValue.value;
            }

            if (NsrFeatureFlags.enableLegacyBridge) {
                AppLogger.i("KdsNsr",
                            "parsePropsValue expression:" + parseProperty + " parserValue:" +
                                    propertyObj);
            }
        }
        return propertyObj;
    }
    /**
     * Builds a new ArrayList with one output element per input element, in the same order;
     * propertyArray must be non-null, and an empty list gives an empty result. Unlike parseProp,
     * it does not rethrow a failed evaluation: the failure is reported and the template map itself
     * is appended in place of a value.
     */
    public static ArrayList parseSubArray(List propertyArray,
                                                    ParseCallback parseCallback,
                                                    String pageId,
                                                    Bundle components,
                                                    ConcurrentHashMap<String, Object> handleConfig,
                                                    CustomPropsHandler customPropsHandler,
                                                    boolean logErrorOnParseException) {
        if (PatchProxy.isSupport(NsrPropsParser.class)) {
            Object patchResult = PatchProxy.apply(new Object[]{propertyArray,
                                                             parseCallback,
                                                             pageId,
                                                             components,
                                                             handleConfig,
                                                             customPropsHandler,
                                                             Boolean.valueOf(logErrorOnParseException)},
                                                null, NsrPropsParser.class, "2");
            if (patchResult != PatchProxyResult.class) {
                return (ArrayList) patchResult;
            }
        }

        ArrayList arrayList = new ArrayList();

        // Each element takes one of three routes: a Map is evaluated or recursed into, a List is
        // recursed into a nested ArrayList, and anything else is copied as is.
        for (int i = 0; i < propertyArray.size(); i++) {
            Object propertyObj = propertyArray.get(i);


            if (propertyObj instanceof Map) {
                Map map = (Map) propertyObj;
                // Unlike parseProp, this method reads keys with map.get directly, except for
                // handleFunction. It reads the existence check from the same "existExpression" key
                // as parseProp, or else from the older "exitExpression" key.
                Object expression = map.get("expression");
                Object returnExpression = map.get("returnExpression");
                Object exitExpression = map.containsKey("existExpression")
                        ? map.get("existExpression") : map.get("exitExpression");
                Object collectionExpression = map.get("collectionExpression");
                Object handleFunction = getMapValue(map, "handleFunction");
                // 有表达式
                if (expression != null) {

                    // expression wins over collectionExpression here too, matching parseProp's
                    // priority.
                    try {
                        propertyObj =
                                parsePropsValue(expression, propertyObj, returnExpression,
                                                exitExpression, parseCallback, handleFunction,
                                                pageId,
                                                components, handleConfig, customPropsHandler);
                    } catch (Exception e) {
                        // On failure propertyObj still holds the template map, and that map is
                        // what gets appended below; parseSubMap instead drops the key.
                        if (logErrorOnParseException) {
                            parseCallback.onError(expression + "resolve exception!", e);
                        } else {
                            AppLogger.i("KdsNsr",
                                        "parseSubArrayExpression expression:" + expression +
                                                " exception!");
                        }
                    }
                } else {
                    // A map with neither expression key is a nested object and is rebuilt by
                    // parseSubMap, which already absorbs its own failures.
                    if (collectionExpression == null) {
                        //递归
                        propertyObj = parseSubMap(map, parseCallback, pageId, components,handleConfig,customPropsHandler,logErrorOnParseException);
                    } else {
                        try {
                            propertyObj =
                                    parseCollectionProp(collectionExpression, propertyObj,
                                                        returnExpression, exitExpression,
                                                        parseCallback, handleFunction, pageId,
                                                        components,
                                                        handleConfig, customPropsHandler);
                        } catch (Exception e) {
                            if (logErrorOnParseException) {
                                parseCallback.onError(collectionExpression + "resolve exception!", e);
                            } else {
                                AppLogger.i("KdsNsr", "parseSubArrayExpression collectionExpression:" +
                                        collectionExpression + " exception!");
                            }
                        }
                    }
                }

                /**
                 * returnExpression为$.toString()且结果为Map时，转成json String
                 */
                if (returnExpression != null &&
                        returnExpression.equals(toStringExpression)) {
                    // Applies only when the final value is still a Map: any entry keyed by the
                    // text "$.toString()" is removed from that map, and the map is then serialized
                    // through the callback, which must implement JsonProvider or the cast throws.
                    if (propertyObj instanceof Map) {
                        ((Map<String, Object>) propertyObj).remove(returnExpression);
                        propertyObj = ((JsonProvider) parseCallback).getJsonSerializer().toJson(propertyObj);
                    }
                }

                // Null results from a false existExpression are appended too, keeping positions
                // aligned with the input.
                arrayList.add(propertyObj);
            } else if (propertyObj instanceof List) {
                // Nested lists stay nested: the recursive result is added as a single element, not
                // flattened.
                ArrayList list = parseSubArray((List) propertyObj, parseCallback, pageId, components,handleConfig,customPropsHandler,logErrorOnParseException
                        );
                arrayList.add(list);
            } else {
                arrayList.add(propertyObj);
            }

        }
        return arrayList;
    }
    /**
     * Rebuilds one level of a nested props object into a new HashMap, evaluating each entry the
     * way parseSubArray does but dropping any entry whose evaluation fails. The "default" key is
     * never copied. When an entry's template sets expandCover and its result is a Map or
     * JSONObject, that result is not stored under its key; its contents are merged into this level
     * afterwards.
     */
    public static Map<String, Object> parseSubMap(Map<String,
                                    Object> propertyInfo,
                                    ParseCallback parseCallback, String pageId,
                                    Bundle components,
                                    ConcurrentHashMap<String, Object> handleConfig,
                                    CustomPropsHandler customPropsHandler,
                                    boolean logErrorOnParseException) {

        if (PatchProxy.isSupport(NsrPropsParser.class)) {
            Object patchResult = PatchProxy.apply(new Object[]{propertyInfo,
                                                       parseCallback,
                                                       pageId,
                                                       components,
                                                       handleConfig,
                                                       customPropsHandler,
                                                       Boolean.valueOf(logErrorOnParseException)},
                                          null, NsrPropsParser.class, "3");
            if (patchResult != PatchProxyResult.class) {
                return (Map) patchResult;
            }
        }

        // map holds ordinary entries; expandMap holds the results to be merged, keyed by the
        // result object itself, with its expandCover flag as the value.
        Map map = new HashMap();
        Map expandMap = new HashMap();
        Iterator iterator = propertyInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object propertyObj = entry.getValue();

            // The "default" entry is skipped at every map level, because recursion goes through
            // this same loop.
            if ("default".equals(key)) {
                continue;
            }

            // Stays null unless this entry's template is a Map with an expandCover key, so only
            // such entries can be merged.
            Boolean expandCover = null;
            if (propertyObj instanceof Map) {
                Object expandCoverObj;
                Map valueMap = (Map) propertyObj;
                Object expression = getMapValue(valueMap, "expression");
                Object returnExpression = getMapValue(valueMap, "returnExpression");
                // Unlike parseSubArray, every key here is read through getMapValue, including the
                // existExpression/exitExpression fallback.
                Object exitExpression = valueMap.containsKey("existExpression")
                        ? getMapValue(valueMap, "existExpression") : getMapValue(valueMap, "exitExpression");
                Object handleFunction = getMapValue(valueMap, "handleFunction");
                expandCoverObj = getMapValue(valueMap, "expandCover");
                if(expandCoverObj != null) {
                    // expandCover must be a Boolean; any other type makes this cast throw outside
                    // the try blocks, which ends the whole call.
                    expandCover = (Boolean)expandCoverObj;
                }
                // 有表达式
                if (expression != null) {
                    try {
                        propertyObj = parsePropsValue(expression, propertyObj, returnExpression,
                                                      exitExpression,
                                                      parseCallback, handleFunction, pageId,
                                                      components, handleConfig, customPropsHandler);
                    } catch (Exception e) {
                        // However it is reported, the failed key is then skipped, so the result
                        // map has no entry for it.
                        if (logErrorOnParseException) {
                            parseCallback.onError(expression + "resolve exception!", e);
                        } else {
                            AppLogger.i("KdsNsr",
                                        "parseSubMapExpression valueExpression:" + expression +
                                                " exception!");
                        }

                        // 解析失败，跳过该属性
                        continue;
                    }
                } else {
                    Object valueCollectionExpression = getMapValue(valueMap, "collectionExpression");
                    // Recursion also carries the nested map's own scalar keys, such as expandCover
                    // or returnExpression, into the rebuilt map, because only "default" is
                    // filtered.
                    if (valueCollectionExpression == null) {
                        //递归
                        propertyObj = parseSubMap(valueMap, parseCallback, pageId, components,handleConfig,customPropsHandler,logErrorOnParseException);
                    } else {
                        try {
                            propertyObj =
                                    parseCollectionProp(valueCollectionExpression, propertyObj,
                                                        returnExpression, exitExpression,
                                                        parseCallback, handleFunction, pageId,
                                                        components,
                                                        handleConfig, customPropsHandler);
                        } catch (Exception e) {
                            if (logErrorOnParseException) {
                                parseCallback.onError(valueCollectionExpression + "resolve exception!", e);
                            } else {
                                AppLogger.i("KdsNsr", "parseSubMapExpression valueCollectionExpression:" +
                                        valueCollectionExpression + " exception!");
                            }
                            // A failed collection evaluation drops the key, just like a failed
                            // expression.
                            continue;
                        }
                    }
                }

                /**
                 * 对象类型的returnExpression要判断是否为Map, 是的话，且为要返回String，那么就转成json String返回
                 */
                if (returnExpression != null &&
                        returnExpression.equals("$.toString()")) {
                    // Same JSON conversion as in parseSubArray; the resulting String is stored
                    // under the key and is never merged, because it is no longer a Map.
                    if (propertyObj instanceof Map) {
                        ((Map<String, Object>) propertyObj).remove(returnExpression);
                        propertyObj = ((JsonProvider) parseCallback).getJsonSerializer().toJson(propertyObj);
                    }
                }

            } else if (propertyObj instanceof List) {
                // expandCover stays null for list values, so a rebuilt list is always stored under
                // its key.
                propertyObj =
                        parseSubArray((List) propertyObj, parseCallback, pageId, components,handleConfig,customPropsHandler,logErrorOnParseException
                                );
            }

            // Example: with {"a": 1, "x": {"expression": E, "expandCover": false}} where E yields
            // {"a": 2, "b": 3}, x goes to expandMap and the merge below gives {"a": 1, "b": 3};
            // with expandCover true it gives {"a": 2, "b": 3}.
            if ((propertyObj instanceof Map || propertyObj instanceof JSONObject) && expandCover != null) {
                 expandMap.put(propertyObj, expandCover);
            } else {
                map.put(key, propertyObj);
            }
        }

        //存在需要展开的对象
        Iterator entryIterator = expandMap.entrySet().iterator();
        // Merging runs after every ordinary entry is stored, so expandCover true overwrites
        // same-named ordinary keys and false keeps them. Among merged objects, the HashMap's
        // iteration order decides which one writes a shared key last.
        while(entryIterator.hasNext()) {
            Map.Entry eachEntry = (Map.Entry) entryIterator.next();
            Object key = eachEntry.getKey();
            if (key instanceof Map) {
                Map dic = (Map)key;
                Boolean value = (Boolean)eachEntry.getValue();
                Iterator keyIterator = dic.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String newKey = (String)keyIterator.next();
                    // The empty branch is the keep case: the key already exists and expandCover is
                    // false.
                    if(map.containsKey(newKey) && !value) {

                    } else {
                        map.put(newKey,dic.get(newKey));
                    }
                }
            } else if (key instanceof JSONObject) {
                // JSONObject results follow the same cover rule, with keys read through its keys
                // iterator.
                Boolean value = (Boolean)eachEntry.getValue();
                JSONObject dic = (JSONObject)key;
                Iterator keys = dic.keys();
                while (keys.hasNext()) {
                    String newKey = (String)keys.next();
                    if(map.containsKey(newKey) && !value) {

                    } else {
                        if (dic.has(newKey)) {
                            // Any exception from get leaves that key out without stopping the
                            // merge.
                            try {
                                Object eachValue = ((JSONObject)key).get(newKey);
                                map.put(newKey, eachValue);
                            } catch (Exception e){
                            }
                        }
                    }
                }
            }

        }

        // The returned map's keys are the template's keys minus "default" and failed entries, plus
        // any merged keys.
        return map;
    }

}
