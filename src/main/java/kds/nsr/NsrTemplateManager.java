/*
 * Renders a page from a JSON template under the root view and, in the other direction, turns a
 * rendered node tree back into a template. setNsrInfo (template read from a bundle directory) or
 * onNsrReset (template downloaded) parses the template into a TemplateNsrNode tree, fills
 * globalConfig through parseGlobalConfig, checks nsrEnable and whether the root already has
 * content, and then posts startTemplateNsr to the UI thread. startTemplateNsr sizes the root and
 * calls createShadowTree recursively. For each node, getInitialProps merges the template's static
 * props with defaults and then user values, evaluateIfRender filters the children, and
 * createLoopSubTemplates expands loop nodes. Expressions read values through getTemplateValue,
 * which searches globalConfig, then the bundle, then dynamicData, and errors are funnelled through
 * onNsrError to either the logger or the event handler, while buildNsrData, createNsrNode and
 * buildChildNodes build the reverse tree that is uploaded.
 */
package kds.nsr;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeKind;
import com.facebook.react.uimanager.m;
import com.facebook.react.views.nsr.BlockType;
import com.facebook.react.views.nsr.uimanager.NsrFailedType;
import com.facebook.react.views.nsr.uimanager.NsrNode;
import com.facebook.react.views.nsr.uimanager.NsrType;
import com.facebook.react.views.nsr.uimanager.TemplateNsrNode;

import rootview.NodeSpec;

import nsrsupport.NsrEventHandler;
import nsrsupport.NsrMatchHelper;
import nsrsupport.NsrTemplateCallback;
import nsrsupport.NsrUiInfoProvider;
import nsrsupport.PropsHelper;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import nsrconfig.NsrConfig;

import expression.ExpressionParser;
import expression.TemplateExpressions;
import expression.TypedValue2;
import expression.ValueResolver;

import runtime.RuntimeConfig;

import shadow.ChildMove;
import shadow.NodeInfo;
import shadow.NodeWrapper;
import shadow.SizeUtil;
import shadow.StyleProps;

import logging.Logger2;

/**
 * nsr静态模板业务
 **/
public class NsrTemplateManager extends NsrManager implements ValueResolver {

    /**
     * Built in the constructor around an NsrUIViewOperationQueue that receives this manager;
     * resetState sets it to null.
     */
    private com.facebook.react.uimanager.g_2 uiImplementation;
    private String logTag2 = "KdsNsrTemplate";

    //创建view时tag从1000001开始
    public static int tagCounter = 1000001;
    /**
     * Used to map nsr prop names to native names, to route props that belong to descendant nodes,
     * and to convert merged prop maps before they are returned.
     */
    private PropsHelper propsHelper;
    /**
     * Set by setNsrInfo just before startTemplateNsr is posted, so later setNsrInfo calls return
     * early instead of loading the template a second time.
     */
    public boolean nsrStarted = false;
    /**
     * Supplied by onNsrCreate and cleared by resetState; getTemplateValue consults it after
     * globalConfig, and it is passed to every expression evaluation.
     */
    private Bundle bundle;
    /**
     * Both specs start as UNSPECIFIED with size 0; onNsrTagReplaced and applyRootSizeSpecs
     * overwrite them, and getDefaultWidthSpec and getDefaultHeightSpec report the current values.
     */
    private int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Turned on only by a globalConfig entry named handleScreenSize whose value is Boolean true;
     * it is then forwarded to TemplateExpressions.evaluateUserValue for every user prop.
     */
    private boolean handleScreenSize = false;

    /**
     * 更新根视图的测量规格
     */
    @Override
    public void onNsrTagReplaced(int width, int height) {
        // Specs are stored only when at least one of them differs, so repeated calls with the same
        // packed mode-and-size values do nothing, not even the debug log.
        if (widthMeasureSpec != width || heightMeasureSpec != height) {
            if (RuntimeConfig.debugLogEnabled) {
                int measuredWidthMode = View.MeasureSpec.getMode(width);
                int measuredWidth = View.MeasureSpec.getSize(width);

                int measuredHeightMode = View.MeasureSpec.getMode(height);
                int measuredHeight = View.MeasureSpec.getSize(height);
                Logger2.info(logTag2, "updateRootLayoutSpecs widthMode:" + measuredWidthMode + " width:" + measuredWidth + "heightMode:" + measuredHeightMode + " height:" + measuredHeight);
            }
            // The stored specs are what the getDefault spec methods return; at the next
            // startTemplateNsr, a global width or height from the template replaces them.
            this.widthMeasureSpec = width;
            this.heightMeasureSpec = height;
        }
    }

    private boolean alwaysRender; //忽略匹配规则，强制模板化直出

    /**
     * When true, setNsrInfo returns before loading any local template, and getNsrLogger can hand
     * out a logger, which onNsrReset needs in order to download the template.
     */
    public boolean staticTemplate; //是静态模板业务

    /**
     * Boxed so that null means not yet computed; setNsrInfo fills it once from
     * NsrMatchHelper.match, and isNsrEnabled treats null as false.
     */
    private Boolean nsrSupported;//是否支持nsr

    /**
     * User data merged in by onNsrParams; getTemplateValue reads it as the last fallback, and it
     * is passed to every expression evaluation. resetState sets it to null, and getInitialProps
     * and getTemplateValue check for that.
     */
    private ConcurrentHashMap<String, Object> dynamicData = new ConcurrentHashMap<>();

    /**
     * Filled by parseGlobalConfig through putGlobalValue and read first by getTemplateValue; its
     * width, height and nsrEnable entries also steer applyRootSizeSpecs and the start checks.
     * getTemplateValue and putGlobalValue lock on this map.
     */
    private Map<String, Object> globalConfig = new HashMap<>();

    public NsrTemplateManager(Context context, List<NodeSpec> specList, PropsHelper propsHelper, boolean staticTemplate,
                              boolean strictMatch, boolean alwaysRender, NsrConfig config, NsrEventHandler nsrEventHandler, boolean matchDeferred) {
        super(context, specList, config, strictMatch, nsrEventHandler, matchDeferred);
        this.propsHelper = propsHelper;
        // The view operation queue is given this manager together with the same nativeBridge value
        // passed to the implementation.
        uiImplementation = new com.facebook.react.uimanager.g_2(nativeBridge.b(), new m(getManagerRegistry().c()), null, 0, new NsrUIViewOperationQueue(nativeBridge.b(), this));
        this.staticTemplate = staticTemplate;
        this.alwaysRender = alwaysRender;
    }

    public PropsHelper getPropsHelper() {
        return propsHelper;
    }

    /**
     * Reads and deserializes the template for componentName under path, then runs
     * parseGlobalConfig so that globalConfig holds the template's globals before the caller checks
     * nsrEnable. Returns null when path is null or after reporting either kind of failure; only an
     * IOException from closing the reader reaches the caller.
     */
    public final TemplateNsrNode loadTemplateFromDir(String path) throws IOException {
        if (path == null) {
            return null;
        }
        // The perfData timestamps mark each phase in turn: finding the cached file, deserializing
        // it, then building nodes.
        perfData.mGetCacheStartTimeStamp = System.currentTimeMillis();
        Reader reader = null;
        String nsrTemplate;
        try {
            // Records that building has started; the callers later move the worker state to
            // BUILD_NSR_NODE_END, BUILD_NSR_BLOCK or BUILD_NSR_NODE_FAILED.
            workerNsrType = NsrType.BUILD_NSR_NODE_START;
            nsrTemplate = getNsrTemplatePath(path, componentName);
            // A missing or unreadable file throws here and lands in the catch below, where it is
            // recorded as GET_CACHE_FAILED.
            reader = new FileReader(nsrTemplate);
        } catch (Exception e) {
            perfData.mFailedType = NsrFailedType.GET_CACHE_FAILED.ordinal();
            notifyNsrState(true);
            onNsrError("getNsrTemplateInfoFromDir get exception! path:" + path, e);
            return null;
        }
        perfData.mSerializeStartTimeStamp = System.currentTimeMillis();
        TemplateNsrNode rootNsrNode;
        try {
            // Gson maps the whole JSON file onto a TemplateNsrNode tree; malformed JSON, or an
            // exception thrown out of parseGlobalConfig, is recorded as DESERIALIZE_FAILED.
            rootNsrNode = getGson().fromJson(reader, TemplateNsrNode.class);
            parseGlobalConfig(rootNsrNode.getGlobalConfig());
            perfData.mBuildNsrNodeStartTimeStamp = System.currentTimeMillis();
        } catch (Exception e) {
            perfData.mFailedType = NsrFailedType.DESERIALIZE_FAILED.ordinal();
            onNsrError("getNsrTemplateInfoFromDir serialize exception!", e);
            notifyNsrState(true);
            return null;
        } finally {
            // Runs on both success and failure; reader is non-null here because the first try
            // block returns on any failure before the reader could be left unassigned.
            reader.close();
        }
        return rootNsrNode;
    }


    /**
     * Example: dir "D" with componentName "Home" gives
     * "D/nsr/android/nsrTemplateAndroidForHome.json". Neither argument is checked, so a null
     * componentName becomes the text "null" inside the path.
     */
    public final String getNsrTemplatePath(String dir, String componentName) {
        return dir + "/nsr/android/nsrTemplateAndroidFor" + componentName + ".json";
    }

    private NsrDataManager nsrLogger;

    public final NsrDataManager getNsrLogger() {
        // Returns a logger only for a static template whose callback has a react instance manager;
        // the logger is created on first use and reused afterwards. A null result makes onNsrError
        // send errors to the event handler instead of showing them.
        if (staticTemplate && callback != null && callback.getReactInstanceManager() != null) {
            if (nsrLogger != null) {
                return nsrLogger;
            }
            return nsrLogger = new NsrDataManager(callback.getReactInstanceManager().V());
        }
        return null;
    }

    /**
     * 将子节点的移动和移除同步到nsr节点树
     */
    @Override
    public void manageChildren(int tag, @Nullable int[] indicesToRemove, @Nullable ChildMove[] viewsToMove) {
        // The superclass handles the views first; the code below mirrors the same moves and
        // removals on the NsrNode tree held by reporter, and skips any parent tag that has no
        // NsrNode.
        super.manageChildren(tag, indicesToRemove, viewsToMove);
        //移动节点
        if (viewsToMove != null) {
            for (int i = 0; i < viewsToMove.length; i++) {
                //父节点移动节点
                NsrNode nsrNode = reporter.getNode(tag);
                if (nsrNode != null) {
                    ChildMove childViewMove = viewsToMove[i];
                    // Each moved child is looked up by its own tag and inserted under the parent
                    // at the target index.
                    nsrNode.addChildAt(reporter.getNode(childViewMove.childTag), childViewMove.index);
                }
            }
        }
        //移除节点
        if (indicesToRemove != null && reporter.getNode(tag) != null) {
            // As in the move loop above, a parent that is not in the reporter is skipped.
            NsrNode nsrNode = reporter.getNode(tag);
            int count = nsrNode.getChildCount();
            // Removal runs from the last index backwards, so earlier indices stay valid, and
            // indicesToRemove must be strictly ascending. Example: [1, 3] on a parent with 5
            // children removes 3 (3 < 5, count becomes 3) and then 1 (1 < 3); [3, 1] removes 1,
            // sets count to 1, and then throws for 3.
            for (int i = indicesToRemove.length - 1; i >= 0; i--) {
                int indexToRemove = indicesToRemove[i];
                if (indexToRemove < count) {
                    nsrNode.removeChildAt(indexToRemove);
                    count = indexToRemove;
                } else {
                    throw new IllegalViewOperationException("Trying to remove an out of order nsrNode index:" + indexToRemove + " view tag: " + tag);
                }
            }
        }
    }

    /**
     * 获取动态数据
     */
    public ConcurrentHashMap<String, Object> getDynamicData() {
        // Hands out the live map itself; after resetState it returns null.
        return dynamicData;
    }

    /**
     * 判断nsrEnable
     */
    public final boolean checkNsrEnable(String key, TypedValue2 value) {
        // Only the key nsrEnable can stop parsing. Its check passes only when the value is a
        // Boolean true, so a value of false, a non-Boolean value or null all yield false, while
        // every other key yields true.
        if ("nsrEnable".equals(key)) {
            return value != null && value.type == ReadableType.Boolean ? (boolean) value.value : false;
        }
        return true;
    }


    /**
     * 创建子模板
     */
    public void createLoopSubTemplates(TemplateNsrNode targetTemplateNsrNode, WritableArray children, PendingOperation pendingOperation) {
        // Expands a loop or item template into loopCreateCount sub-template shadow trees and
        // appends each new tag to children, which is the parent's child list. loopCreateSubType is
        // either a plain key or a map of expression, collectionExpression and returnExpression
        // whose result picks the sub-template for each index.
        int loopCreateCount = targetTemplateNsrNode.getLoopCreateCount();
        Object loopCreateSubType = targetTemplateNsrNode.getLoopCreateSubType();
        Object loopCreateOffset = targetTemplateNsrNode.getLoopCreateOffset();
        Object expression = null;
        Map expressionMap = null;
        Object collectionExpression = null;
        Object returnExpression = null;
        // A non-Map sub type is used unchanged as the value for every index, so all entries share
        // a single sub-template.
        if (loopCreateSubType instanceof Map) {
            expressionMap = (Map) loopCreateSubType;
            expression = expressionMap.get("expression");
            collectionExpression = expressionMap.get("collectionExpression");
            returnExpression = expressionMap.get("returnExpression");
        }
        Logger2.info(logTag2, "loopCreateSubTemplateShadowTree start count:" + loopCreateCount + " offset:" + loopCreateOffset);
        try {
            // No entries are created when the count is zero or negative or when the sub type is
            // missing; the throw is caught below and only reported.
            if (loopCreateCount <= 0 || loopCreateSubType == null) {
                String error = "KdsNsr can not resolve subTemplate count:" + loopCreateCount + " expression:" + loopCreateSubType + " offset:" + loopCreateOffset;
                throw new Exception(error);
            }
            for (int i = 0; i < loopCreateCount; i++) {
                // Each index gets its own PendingOperation, built from the parent's
                // pendingOperation, i and the offset. It is used to substitute the item index
                // inside expressions, and it is passed down to createShadowTree so that nested
                // props and ifRender expressions see the same item.
                PendingOperation subTemplateInfo = targetTemplateNsrNode.getSubTemplateInfo(pendingOperation, i, loopCreateOffset);
                Object value = null;
                if (expression != null) {
                    // expression takes precedence over collectionExpression, and returnExpression
                    // from the same map is passed along with whichever one is evaluated.
                    value = TemplateExpressions.evaluateExpression(targetTemplateNsrNode.replaceSubItemIndex(getGson(), expression, subTemplateInfo), expressionMap, returnExpression, null, this, null, bundleId, bundle, dynamicData, propsHelper);
                } else if (collectionExpression != null) {
                    value = TemplateExpressions.evaluateCollection(targetTemplateNsrNode.replaceSubItemIndex(getGson(), collectionExpression, subTemplateInfo), expressionMap, returnExpression, null, this, null, bundleId, bundle, dynamicData, propsHelper);
                } else {
                    value = loopCreateSubType;
                }
                String key = null;
                // The result becomes the lookup key. A String is used as is, an Integer is turned
                // into text, and a Double is rounded first, so 2.0 gives "2" and 1.6 gives "2".
                // Any other Number type aborts the loop, and any other value leaves the key null.
                if (value instanceof String) {
                    key = (String) value;
                } else if (value instanceof Number) {
                    int intValue = 0;
                    if (value instanceof Integer) {
                        intValue = (int) value;
                    } else if (value instanceof Double) {
                        intValue = (int) Math.round((double) value);
                    } else {
                        throw new Exception("KdsNsr can not resolve number 1 itemType! subType:" + value + " index:" + i + " offset:" + loopCreateOffset);
                    }
                    key = String.valueOf(intValue);
                }
                // Sub-templates are looked up on templateNode, the root template set by
                // startTemplateNsr, and not on the loop node itself; an unknown key aborts the
                // loop.
                TemplateNsrNode subTemplateNsrNode = templateNode.getSubTemplate(key);
                if (subTemplateNsrNode == null) {
                    String error = "KdsNsr can not resolve subTemplate of subTemplateKey:" + key + " index:" + i + " offset:" + loopCreateOffset;
                    throw new Exception(error);
                }
                // The tag is pushed before the subtree is built so that the order in children
                // follows the index order; preResolveProps runs first, as it does on the other
                // paths into createShadowTree.
                int tag = nextNodeTag();
                children.pushInt(tag);
                subTemplateNsrNode.preResolveProps();
                createShadowTree(subTemplateNsrNode, tag, subTemplateInfo);
            }
        } catch (Exception e) {
            // Any failure stops the remaining indices, but the tags and shadow trees already
            // created for earlier indices are kept.
            onNsrError("loopCreateSubTemplateShadowTree failed!", e);
        }
        Logger2.info(logTag2, "loopCreateSubTemplateShadowTree end count:" + loopCreateCount + " offset:" + loopCreateOffset);
    }

    /**
     * 解析 globalConfig 中的表达式并设置
     */
    public void parseGlobalConfig(ArrayList<Map<String, Object>> globalConfigs) throws Exception {
        // Entries are processed in list order and in each map's iteration order, and a later key
        // overwrites an earlier one in globalConfig. A null list leaves globalConfig untouched.
        if (globalConfigs == null) {
            return;
        }
        for (int i = 0; i < globalConfigs.size(); i++) {
            Map<String, Object> globalConfigMap = globalConfigs.get(i);
            Iterator<Map.Entry<String, Object>> iterator = globalConfigMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                try {
                    // There are three cases: a map holding expression or collectionExpression is
                    // evaluated, a String is parsed as an expression, and anything else is stored
                    // as is. A map without those two keys is also stored as is.
                    if (value instanceof Map) {
                        boolean isExpression = ((Map<?, ?>) value).containsKey("expression") || ((Map<?, ?>) value).containsKey("collectionExpression");
                        if (!isExpression) {
                            putGlobalValue(key, value);
                            continue;
                        }
                        TypedValue2 typedValue = null;
                        TypedValue2 parseValue = null;
                        Object returnValue = null;
                        Set<Map.Entry<String, Object>> entrySet = ((Map<String, Object>) value).entrySet();
                        // Each key of an expression map must be expression, collectionExpression
                        // or returnExpression; any other key throws, the per-entry catch reports
                        // it, and the entry is not stored.
                        for (Map.Entry<String, Object> expEntry : entrySet) {
                            String expKey = expEntry.getKey();
                            switch (expKey) {
                                case "expression": {
                                    Object expValue = expEntry.getValue();
                                    parseValue = ExpressionParser.getInstance().parseExpression(this, expValue);
                                    break;
                                }
                                case "collectionExpression": {
                                    Object collectionExpression = expEntry.getValue();
                                    parseValue = ExpressionParser.getInstance().parseCollectionExpression(this, collectionExpression);
                                    break;
                                }
                                case "returnExpression":
                                    returnValue = expEntry.getValue();
                                    break;
                                default:
                                    throw new Exception("KdsNsr parse globalConfig exception! can not resolve expKey:" + expKey);
                            }
                        }
                        // parseReturnExpression receives the parsed value along with returnValue,
                        // which stays null when the map has no returnExpression. The result is
                        // stored only when it is non-null.
                        typedValue = ExpressionParser.getInstance().parseReturnExpression(this, returnValue, parseValue);
                        if (RuntimeConfig.debugLogEnabled) {
                            Logger2.info(logTag2, "parseGlobalExpression key:" + key + " value:" + value + " returnValue:" + (typedValue != null ? typedValue.value : null));
                        }
                        if (typedValue != null) {
                            putGlobalValue(key, typedValue.value);
                        }
                        // The value is stored before this check, so a false nsrEnable ends up in
                        // globalConfig, where setNsrInfo and onNsrReset later find it. Returning
                        // here also skips every remaining entry and every remaining config map.
                        if (!checkNsrEnable(key, typedValue)) {
                            return;
                        }
                    } else if (value instanceof String) {
                        // A String is parsed by parseStringValue; a null result stores nothing and
                        // skips the nsrEnable check.
                        String exp = (String) value;
                        TypedValue2 typedValue = ExpressionParser.getInstance().parseStringValue(this, exp);
                        if (typedValue != null) {
                            putGlobalValue(key, typedValue.value);
                            if (!checkNsrEnable(key, typedValue)) {
                                return;
                            }
                        }
                    } else {
                        // A handleScreenSize value of true is kept only in the field, not in
                        // globalConfig; false or a non-Boolean value falls through and is stored
                        // like any other value.
                        if (key.equals("handleScreenSize") && value instanceof Boolean && (Boolean) value) {
                            handleScreenSize = true;
                            continue;
                        }
                        putGlobalValue(key, value);
                    }
                } catch (Exception e) {
                    // Failures are handled per entry: after reporting, the loop carries on with
                    // the next entry.
                    NsrDataManager nsrLogger = getNsrLogger();
                    // Per-entry failures are only shown through the logger when matching is not
                    // strict; otherwise they go to the event handler if one is set.
                    if (!strictMatch && nsrLogger != null) {
                        nsrLogger.showError("KdsNsr parseGlobalExpression key:" + key + " value:" + value + " exception:" + e, e);
                    } else if (eventHandler != null) {
                        eventHandler.handleException(e);
                    }
                }
            }
        }
    }

    /**
     * 解析ifRender表达式
     */
    public final boolean evaluateIfRender(Object layoutExpression) {
        // Any failure, including a result that is null or not a Boolean, is reported through
        // onNsrError and yields false, so createShadowTree drops the child. A String is evaluated
        // as a condition; a Map uses expression before collectionExpression and then applies
        // returnExpression if one is given.
        try {
            if (layoutExpression instanceof String) {
                boolean boolResult = ExpressionParser.getInstance().evaluateCondition(this, (String) layoutExpression);
                if (RuntimeConfig.debugLogEnabled) {
                    Logger2.info(logTag2, "parseIfRenderExpression expression:" + layoutExpression + " result:" + boolResult);
                }
                return boolResult;
            }

            if (!(layoutExpression instanceof Map<?, ?>)) {
                throw new Exception("KdsNsr " + layoutExpression + " ifRenderExpression can only supply String or Map");
            }
            // The values are read as String, so a non-String value under one of these keys throws
            // ClassCastException on assignment, and the catch turns that into false.
            String expression = ((Map<String, String>) layoutExpression).get("expression");
            String collectionExpression = ((Map<String, String>) layoutExpression).get("collectionExpression");
            String returnExpression = ((Map<String, String>) layoutExpression).get("returnExpression");
            TypedValue2 typedValue = null;
            if (expression != null) {
                typedValue = ExpressionParser.getInstance().parseExpression(this, expression);
            } else if (collectionExpression != null) {
                typedValue = ExpressionParser.getInstance().parseCollectionExpression(this, collectionExpression);
            }
            if (returnExpression != null) {
                typedValue = ExpressionParser.getInstance().parseReturnExpression(this, returnExpression, typedValue);
            }
            // A map with none of the three keys leaves typedValue null and ends up here.
            if (typedValue == null) {
                throw new Exception("KdsNsr " + layoutExpression + " parseValue is Null!");
            }
            if (typedValue.type != ReadableType.Boolean) {
                throw new Exception("KdsNsr " + layoutExpression + " parseValue is not Boolean!");
            }
            if (RuntimeConfig.debugLogEnabled) {
                Logger2.info(logTag2, "parseIfRenderExpression expression:" + layoutExpression + " result:" + typedValue.value);
            }
            return (boolean) typedValue.value;
        } catch (Exception e) {
            onNsrError("parseIfRenderExpression failed!", e);
        }
        return false;
    }

    /**
     * nsr起始点
     */
    public void startTemplateNsr(TemplateNsrNode nsrInfo) {
        // setNsrInfo and onNsrReset post this method to the UI thread. It does nothing for a null
        // template or while matching is deferred.
        Logger2.info(logTag2, "startTemplateNsr start rootView childCount:" + (callback != null ? callback.getChildCount() : null));
        if (nsrInfo == null || matchDeferred) {
            return;
        }
        try {
            // Any views already under the root are removed so that the template output becomes the
            // root's only content.
            if (callback.getChildCount() > 0) {
                //移除根视图中已有的内容
                callback.removeAllViews();
            }
            // templateNode must be set before createShadowTree runs, because
            // createLoopSubTemplates looks sub-templates up on it.
            this.templateNode = nsrInfo;
            uiNsrType = NsrType.NSR_START;
            perfData.mNsrStartTimeStamp = System.currentTimeMillis();
            uiImplementation.Y(rootViewTag, nativeBridge);
            // The global width and height are applied to the specs before they are passed on, so
            // template values replace the specs last received by onNsrTagReplaced.
            applyRootSizeSpecs();
            uiImplementation.z0(rootViewTag, widthMeasureSpec, heightMeasureSpec);
            callback.updateRootLayoutSpecs(widthMeasureSpec, heightMeasureSpec);
            // The template root gets a fresh tag and its NsrNode is registered first; createView
            // skips this tag, so it is not added a second time.
            int tag = nextNodeTag();
            NsrNode nsrNode = new NsrNode(tag, nsrInfo.mClassName);
            this.nsrNode = nsrNode;
            reporter.addNode(nsrNode);

            // sTotalTime is static and is reset here so that the log below reports only this run.
            TemplateNsrNode.sTotalTime = 0;
            nsrInfo.preResolveProps();

            createShadowTree(nsrInfo, tag, null);

            Logger2.info("KdsNsr", "startTemplateNsr sTotalTime:" + TemplateNsrNode.sTotalTime);

            // The root view receives exactly one child, the tag of the template root.
            WritableArray children = new JavaOnlyArray();
            children.pushInt(tag);

            uiImplementation.m0(rootViewTag, children);
            // hasNsrPage is set before the state notifications; onNsrParams includes it in its
            // logs.
            hasNsrPage = true;
            uiImplementation.p(-1);
            notifyRenderSuccess();
            perfData.mNsrEndTimeStamp = System.currentTimeMillis();
            uiNsrType = NsrType.NSR_END;
            workerNsrType = NsrType.NSR_NODE_CONSUMED;
            updateExtraUIData2();
            notifyNsrState(false);
            // If the root has not been laid out yet (zero width or height), it is laid out at the
            // spec sizes; an AT_MOST spec of 720 px, for example, gives a width of 720.
            if (callback.getWidth() == 0 || callback.getHeight() == 0) {
                int w = View.MeasureSpec.getSize(widthMeasureSpec);
                int h = View.MeasureSpec.getSize(heightMeasureSpec);
                callback.layout(0, 0, w, h);
            }
            Logger2.info(logTag2, "startTemplateNsr end");
        } catch (Exception e) {
            // On failure the UI state becomes NSR_FAILED and the error is reported.
            perfData.mFailedType = NsrFailedType.NSR_EXCEPTION.ordinal();
            notifyNsrState(true);
            uiNsrType = NsrType.NSR_FAILED;
            onNsrError("startTemplateNsr failed:" + e, e);
        }
    }

    public final void applyRootSizeSpecs() {
        // Integer values are used as is and Double values are truncated, so 375.8 gives 375; any
        // other type gives 0. The size goes through SizeUtil.toPixels and becomes an AT_MOST spec,
        // so the root may be smaller than it but not larger. A missing key leaves the current spec
        // unchanged.
        Object width = globalConfig.get("width");
        if (width != null) {
            int w = 0;
            if (width instanceof Integer) {
                w = (int) width;
            } else if (width instanceof Double) {
                w = ((Double) width).intValue();
            }
            this.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) SizeUtil.toPixels(w), View.MeasureSpec.AT_MOST);
        }
        Object height = globalConfig.get("height");
        if (height != null) {
            int h = 0;
            if (height instanceof Integer) {
                h = (int) height;
            } else if (height instanceof Double) {
                h = ((Double) height).intValue();
            }
            this.heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) SizeUtil.toPixels(h), View.MeasureSpec.AT_MOST);
        }
    }

    /**
     * 给带默认值的属性设置默认值
     *
     * @param nsrNode     对应模板节点
     * @param props       对应属性
     * @param propsHashMap 已有的属性
     * @param tag       对应view的tag
     */
    public final JavaOnlyMap updateDefaultValues(TemplateNsrNode nsrNode, Map props, JavaOnlyMap propsHashMap, int tag) {
        // Returns props untouched when the uiImplementation lookup for the class name yields null.
        // Each prop whose value is a map contributes its default entry; non-map values and null
        // defaults are ignored.
        if (uiImplementation.k0(nsrNode.mClassName) == null) {
            return propsHashMap;
        }
        try {
            HashMap<String, Object> nsrSingleProps = new HashMap<>();
            Set<Map.Entry<String, Object>> entrySet = props.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Map) {
                    value = TemplateExpressions.getDefaultValue((Map) value, "default");
                } else {
                    value = null;
                }
                if (value != null) {
                    // Props that propsHelper assigns to a descendant node are set on that node and
                    // do not appear in this node's map.
                    if (propsHelper.isDescendantNodeProp(bundleId, nsrNode.mClassName, key)) {
                        propsHelper.setPropToDescendantNode(bundleId, nsrNode, key, value);
                    } else {
                        nsrSingleProps.put(key, value);
                    }
                }
            }
            if (nsrSingleProps.size() > 0) {
                if (RuntimeConfig.debugLogEnabled) {
                    Logger2.info(logTag2, "updateSingleNsrDefaultValue tag:" + tag + "className" + nsrNode.mClassName + "props" + nsrSingleProps);
                }
                //将propsHashMap原有的值保存到nsrSingleProps中
                if (propsHashMap != null) {
                    // Existing props are put over the defaults, so an existing value wins: a
                    // default color of red with an existing color of blue stays blue.
                    nsrSingleProps.putAll(propsHashMap.toHashMap());
                }
                JavaOnlyMap propJavaOnlyMap = new JavaOnlyMap(nsrSingleProps);
                // The merged map is converted by propsHelper and replaces the result. When no
                // default is found, props is returned as given; on an exception the error is
                // reported and props is returned without the new defaults.
                propsHashMap = propsHelper.getConvertProps(bundleId, nsrNode.mClassName, propJavaOnlyMap);
            }
        } catch (Exception e) {
            onNsrError("updateSingleNsrDefaultValue exception pros map:" + props, e);
        }
        return propsHashMap;
    }

    /**
     * @param nsrNode     对应nsr节点
     * @param props       已有的属性
     * @param propsMap    待解析的动态属性
     * @param forceUpdate 是否同步更新到shadow节点
     * @param tag         对应view的tag
     */
    public final JavaOnlyMap updateUserValues(TemplateNsrNode nsrNode, JavaOnlyMap props, Map<String, Object> propsMap, boolean forceUpdate, int tag) {
        // Evaluates each dynamic prop against the globals, the bundle and dynamicData; values that
        // evaluate to null or throw are skipped without any report. A null nsrNode returns props
        // unchanged.
        if (nsrNode == null) {
            return props;
        }
        HashMap<String, Object> nsrSingleProps = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = propsMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            Object paramValue = null;
            try {
                paramValue = TemplateExpressions.evaluateUserValue(key, value, this, bundleId, bundle, dynamicData, propsHelper, handleScreenSize, true);
                //过滤掉无效值
                if (paramValue == null) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }
            if (propsHelper.isDescendantNodeProp(bundleId, nsrNode.mClassName, key)) {
                propsHelper.setPropToDescendantNode(bundleId, nsrNode, key, paramValue);
            } else {
                nsrSingleProps.put(key, paramValue);
            }
        }
        int size = nsrSingleProps.size();
        if (size > 0) {
            if (RuntimeConfig.debugLogEnabled) {
                Logger2.info(logTag2, "updateSingleNsrUserValue tag:" + tag + "className:" + nsrNode.mClassName + " userProps:" + nsrSingleProps);
            }
            //将props原有的值保存到nsrSingleProps中
            if (props != null) {
                // The user values that were just evaluated override existing props with the same
                // key, including the defaults.
                HashMap<String, Object> mergedProps = props.toHashMap();
                mergedProps.putAll(nsrSingleProps);
                nsrSingleProps = mergedProps;
            }
            JavaOnlyMap propJavaOnlyMap = new JavaOnlyMap(nsrSingleProps);
            // The converted map is what gets returned, while forceUpdate sends the unconverted
            // merged map for tag to uiImplementation. getInitialProps passes false.
            props = propsHelper.getConvertProps(bundleId, nsrNode.mClassName, propJavaOnlyMap);
            if (forceUpdate) {
                uiImplementation.B0(tag, nsrNode.mClassName, propJavaOnlyMap);
            }
        }
        return props;
    }


    /**
     * 重置时状态清理
     */
    @Override
    public void resetState() {
        // Clears the UI implementation, the dynamic data and the bundle after the superclass
        // reset. getTemplateValue and getInitialProps check for a null dynamicData, and
        // nsrStarted, nsrSupported and globalConfig keep their values.
        super.resetState();
        this.uiImplementation = null;
        this.dynamicData = null;
        this.bundle = null;
    }

    @Override
    public void onNsrCreate(Bundle bundle) {
        // The bundle is read by getTemplateValue and passed to every expression evaluation, so
        // rendering that starts before this call sees no bundle values.
        this.bundle = bundle;
    }

    /**
     * 获取直出模板
     * 条件判断
     */
    @Override
    public void setNsrInfo(String bundleId, String componentName, int versionCode, String nsrInfo) {
        // nsrSupported is computed only on the first call. Rendering is skipped when it has
        // already started, when nsrInfo is null or empty, when matching is deferred, or for a
        // static template, whose template is fetched by onNsrReset.
        super.setNsrInfo(bundleId, componentName, versionCode, nsrInfo);
        if (nsrSupported == null) {
            nsrSupported = NsrMatchHelper.getInstance().match(bundleId, componentName);
        }
        if (nsrStarted || nsrInfo == null || nsrInfo.length() == 0 || matchDeferred || staticTemplate) {
            return;
        }
        //强制走模板化渲染
        if (alwaysRender || NsrMatchHelper.getInstance().matchWithIndex(bundleId, componentName, versionCode)) {
            TemplateNsrNode nsrDataInfo;
            try {
                nsrDataInfo = loadTemplateFromDir(nsrInfo);
            } catch (Exception e) {
                // loadTemplateFromDir reports its own failures and returns null; only a failure
                // while closing the file arrives here, and it is logged with the bundle id.
                Logger2.error("KdsNsr", bundleId + "\u4e1a\u52a1\u5305\u4e2d\u4e0d\u5b58\u5728\u76f4\u51fa\u6a21\u677f\uff0c\u8bf7\u786e\u8ba4KDS-React\u8c03\u8bd5\u9762\u677f\u4e2d\u662f\u5426\u5f3a\u5236\u5f00\u542f\u4e86\u6a21\u677f\u5316\u76f4\u51fa\u5f00\u5173", e);
                nsrDataInfo = null;
            }
            if (nsrDataInfo != null) {
                // parseGlobalConfig has filled globalConfig from this template, so an nsrEnable of
                // Boolean false blocks rendering here.
                if (globalConfig.containsKey("nsrEnable")) {
                    Object nsrEnable = globalConfig.get("nsrEnable");
                    if (nsrEnable instanceof Boolean && !(boolean) nsrEnable) {
                        perfData.mBlockType = BlockType.BLOCK_BY_TEMPLATE.ordinal();
                        Logger2.info("KdsNsr", bundleId + " nsrEnable false!");
                        workerNsrType = NsrType.BUILD_NSR_BLOCK;
                        return;
                    }
                }
                // When the page is matched and the root already has children, rendering is
                // blocked, because startTemplateNsr would remove those children.
                if (isNsrEnabled() && callback != null && callback.getChildCount() > 0) {
                    perfData.mBlockType = BlockType.BLOCK_BY_ROOT_ALREADY_RENDER.ordinal();
                    workerNsrType = NsrType.BUILD_NSR_BLOCK;
                    return;
                }
                perfData.mBuildNsrNodeEndTimeStamp = System.currentTimeMillis();
                // nsrStarted is set on the calling thread before posting, so a second setNsrInfo
                // that arrives before the UI thread runs still returns early.
                nsrStarted = true;
                workerNsrType = NsrType.BUILD_NSR_NODE_END;
                TemplateNsrNode readyNode = nsrDataInfo;
                // readyNode is a separate local because nsrDataInfo is assigned twice, and a
                // lambda can only capture an effectively final local.
                UiThreadUtil.runOnUiThread(() -> startTemplateNsr(readyNode));
            }else {
                // A failed load clears the root NsrNode and every node the reporter holds.
                nsrNode = null;
                reporter.nodes.clear();
                workerNsrType = NsrType.BUILD_NSR_NODE_FAILED;
            }
        }
    }

    /**
     * 获取全局变量的值
    */
    @Override
    public Object getTemplateValue(String name) {
        // Lookup order: rootTag or rootViewTag return the callback's root tag; otherwise
        // globalConfig, then the bundle extras, then dynamicData, with a null at one level falling
        // through to the next. Example: width present in both globalConfig and dynamicData
        // resolves to the globalConfig value.
        if (name == null) {
            return null;
        }
        if (name.equals("rootTag") || name.equals("rootViewTag")) {
            return callback.getRootViewTag();
        }
        Object value;
        synchronized (globalConfig) {
            value = globalConfig.get(name);
        }
        if (value == null && bundle != null) {
            value = bundle.get(name);
        }
        if (value == null && dynamicData != null) {
            value = dynamicData.get(name);
        }
        return value;
    }

    /**
     * 新增或覆盖全局变量
     */
    @Override
    public void putGlobalValue(String key, Object value) {
        // Locks the same map as getTemplateValue, so a read does not see a put that is only half
        // done.
        synchronized (globalConfig) {
            globalConfig.put(key, value);
        }
    }

    /**
     * 合并用户设置的动态数据
    */
    @Override
    public void onNsrParams(Map<String, Object> nsrParams) {
        // The timestamp is taken even when the params are null.
        perfData.mSetUserNsrDynamicDataTimeStamp = System.currentTimeMillis();
        if (nsrParams == null) {
            return;
        }
        try {
            // When data is already present, a key whose old and new values are both maps is merged
            // one level deep into the existing map object, and other keys are replaced. Example:
            // old user {name a, age 1} plus new user {age 2} gives user {name a, age 2}.
            if (this.dynamicData.size() != 0) {
                Set<Map.Entry<String, Object>> entrySet = nsrParams.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    String key = entry.getKey();
                    Object newValue = entry.getValue();
                    Object oldValue = dynamicData.get(key);
                    if (oldValue instanceof Map && newValue instanceof Map) {
                        Map oldMap = (Map) oldValue;
                        oldMap.putAll((Map) newValue);
                    } else {
                        dynamicData.put(key, newValue);
                    }
                }
            } else {
                // ConcurrentHashMap rejects null keys and values, so such an entry throws
                // NullPointerException here or in the put above, and the catch reports it.
                dynamicData.putAll(nsrParams);
            }
            perfData.mSetUserNsrDynamicDataSuccess = true;
            logInfo("setUserNsrDynamicData mHasNsrPage:" + hasNsrPage);
        } catch (Exception e) {
            onNsrError("setUserNsrDynamicData exception! mHasNsrPage:" + hasNsrPage, e);
        }
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void onError(String msg, Exception e) {
        // Hands off to onNsrError so that both error entry points share the same routing.
        onNsrError(msg, e);
    }

    /**
     * 容错处理
     */
    @Override
    public void onNsrError(String msg, Exception e) {
        // The message is always logged. With strict matching or no logger, the exception goes to
        // the event handler if one exists and is otherwise dropped; in every other case the logger
        // shows it.
        NsrDataManager nsrLogger = getNsrLogger();
        logInfo(msg);
        if (strictMatch || nsrLogger == null) {
            if (eventHandler != null) {
                eventHandler.handleException(e);
                return;
            }
            return;
        }
        nsrLogger.showError(msg + " exception:" + e, e);
    }

    /**
     * 是否开启模板化直出
     */
    @Override
    public boolean isNsrEnabled() {
        // The comparison unboxes only after the null check, so a value not yet computed reads as
        // false.
        return nsrSupported != null && nsrSupported == true;
    }

    @Override
    public int getDefaultHeightSpec() {
        // Holds the last spec from onNsrTagReplaced or applyRootSizeSpecs, or an UNSPECIFIED spec
        // of size 0 before either has run.
        return heightMeasureSpec;
    }

    @Override
    public int getDefaultWidthSpec() {
        return widthMeasureSpec;
    }

    @Override
    public View createView(int tag, String className, @Nullable StyleProps initialProps, StyleProps styleProps) {
        // Views created while a template is rendering are mirrored as NsrNode entries in reporter,
        // together with their initial props as a map. Nothing is recorded before startTemplateNsr
        // sets nsrNode, and the root template tag is skipped because startTemplateNsr registered
        // it.
        View view = super.createView(tag, className, initialProps, styleProps);
        if (nsrNode != null && tag != nsrNode.mTag) {
            NsrNode nsrNode = new NsrNode(tag, className);
            if (initialProps != null) {
                nsrNode.mProps = initialProps.toMap();
            }
            reporter.addNode(nsrNode);
        }
        return view;
    }

    /**
     * 模板化直出对各节点的属性信息进行传递
     */
    @Override
    public void onNsrEvent(int tag, Object data) {
        // Passes data and the view for tag to updateExtraData on the object that
        // getManagerRegistry returns for the view class of the tag's node.
        getManagerRegistry().b(uiImplementation.j0(tag).getViewClass()).updateExtraData(getViewByTag(tag), data);
    }

    /**
     * 下载静态模板并开始直出
     */
    @Override
    public void onNsrReset() {
        // Only a static template with a logger and a component name can be downloaded; on success
        // the render is posted to the UI thread.
        NsrDataManager nsrLogger = getNsrLogger();
        if (nsrLogger == null || componentName == null) {
            return;
        }
        nsrLogger.downloadTemplate(componentName, new NsrTemplateCallback() {
            @Override
            public void onResponse(String result, int responseCode) {
                // Empty results and response codes of 400 or above are ignored.
                if (result == null || result.length() == 0 || responseCode >= 400) {
                    return;
                }
                Logger2.info(logTag2, "downloadNsrTemplate data:" + result);
                try {
                    // The downloaded JSON is parsed like a template file, and parseGlobalConfig
                    // fills globalConfig before the nsrEnable check; this path does not set
                    // nsrStarted.
                    TemplateNsrNode node = getGson().fromJson(result, TemplateNsrNode.class);
                    if (node != null) {
                        parseGlobalConfig(node.getGlobalConfig());
                        if (globalConfig.containsKey("nsrEnable")
                                && globalConfig.get("nsrEnable") instanceof Boolean
                                && !(Boolean) globalConfig.get("nsrEnable")) {
                            perfData.mBlockType = BlockType.BLOCK_BY_TEMPLATE.ordinal();
                            workerNsrType = NsrType.BUILD_NSR_BLOCK;
                        } else {
                            if (isNsrEnabled() && callback != null && callback.getChildCount() > 0) {
                                perfData.mBlockType = BlockType.BLOCK_BY_ROOT_ALREADY_RENDER.ordinal();
                                workerNsrType = NsrType.BUILD_NSR_BLOCK;
                                return;
                            }
                            workerNsrType = NsrType.BUILD_NSR_NODE_END;
                            // node is assigned only once, so the lambda can capture it directly.
                            UiThreadUtil.runOnUiThread(() -> startTemplateNsr(node));
                        }
                    } else {
                        nsrNode = null;
                        reporter.nodes.clear();
                        workerNsrType = NsrType.BUILD_NSR_NODE_FAILED;
                    }
                } catch (Exception e) {
                    // Parsing or config failures are reported through onNsrError, and the worker
                    // state is left as it was.
                    onNsrError("KdsNsr downloadNsrStaticTemplate serialize exception, please check your Template", e);
                }
            }

            @Override
            public void onFailure() {
                // A failed download is only logged and no state changes.
                Logger2.info(logTag2, "downloadNsrTemplate onFailure!");
            }
        });
    }

    /**
     * nsr信息监测上传
     */
    @Override
    public void onNsrDataSerialized() {
        // An upload needs the runtime flag, a logger (which exists only for a static template) and
        // a component name; serializedData is sent as is.
        if (!RuntimeConfig.nsrEnabled) {
            return;
        }
        NsrDataManager nsrLogger = getNsrLogger();
        if (nsrLogger == null || componentName == null) {
            return;
        }
        nsrLogger.uploadTemplate(serializedData, componentName);
    }

    /**
     * 转换模板化数据
     */
    @Override
    public Object buildNsrData(NodeWrapper rootWrapper) {
        // Converts a rendered tree back into a template: the root node is converted first, then
        // children are added recursively from offset 0,0, with first-screen filtering when the
        // root node asks for it. Returns null when the runtime flag is off or there is no logger.
        if (!RuntimeConfig.nsrEnabled) {
            return null;
        }
        NsrDataManager nsrLogger = getNsrLogger();
        if (nsrLogger != null) {
            TemplateNsrNode rootNsrNode = createNsrNode(rootWrapper);
            buildChildNodes(rootNsrNode, rootWrapper, 0, 0, rootWrapper.getNodeInfo().isFirstScreenPriority());
            return rootNsrNode;
        }
        return null;
    }

    //每次加2，跳过个位为1的tag
    public final int nextNodeTag() {
        // Starting from 1000001 the tags go 1000003, 1000005, 1000007, 1000009; the next one,
        // 1000011, ends in 1 and is bumped to 1000013. Every tag stays odd, and the counter is
        // static, so all instances draw from one sequence.
        int ret = tagCounter + 2;
        tagCounter = ret;
        if (ret % 10 == 1) {
            ret += 2;
            tagCounter = ret;
        }
        return tagCounter;
    }

    /**
     * 由shadow节点生成对应的模板节点
     */
    public final TemplateNsrNode createNsrNode(NodeWrapper nodeWrapper) {
        // Props come from the node's resolved template props, or from its styles map when those
        // are absent.
        NodeInfo nodeInfo = nodeWrapper.getNodeInfo();
        TemplateNsrNode templateNsrNode = new TemplateNsrNode();
        templateNsrNode.mClassName = nodeInfo.getViewClass();
        templateNsrNode.mProps = nodeInfo.getResolvedNsrTemplateProps();
        if (templateNsrNode.mProps == null && nodeInfo.getStylesMap() != null) {
            templateNsrNode.mProps = nodeInfo.getStylesMap().toMap();
        }
        // Each key listed under props in the template's dynamic data is either handed to the
        // descendant node it belongs to or removed from this node's static props.
        Map<String, Object> dynamicDataProps = (nodeInfo.getNsrInfo() != null ? nodeInfo.getNsrInfo().toHashMap() : null);
        if (dynamicDataProps != null) {
            HashMap<String, Object> propsMap = null;
            if (nodeInfo.getNsrDynamicData() != null) {
                Object obj = templateNsrNode.getNsrDynamicDataElementFromProps("props");
                if (obj instanceof Map) {
                    propsMap = (HashMap<String, Object>) obj;
                }
            }
            if (propsMap != null) {
                // Renames are collected and applied only after the loop, because changing a
                // HashMap while iterating its entry set throws ConcurrentModificationException.
                // Example: a key a whose native name is b is moved to b with the same value.
                ArrayList<String> renameList = new ArrayList<>();
                for (Map.Entry<String, Object> entry : propsMap.entrySet()) {
                    String key = entry.getKey();
                    String nativeKey = propsHelper.getNativePropNameFromNsr(bundleId, nodeInfo.getViewClass(), key);
                    NodeInfo descendantNode = propsHelper.getDescendantNodeNsrPropBelongsTo(bundleId, nodeInfo, nativeKey);
                    // A null native name keeps the original key, and both the removal and the
                    // descendant handling then use that key.
                    if (nativeKey != null && !nativeKey.equals(key)) {
                        renameList.add(key);
                    }
                    if (descendantNode != null) {
                        descendantNode.resolveNsrTemplateProps(nativeKey != null ? nativeKey : key);
                    } else {
                        templateNsrNode.mProps.remove(nativeKey != null ? nativeKey : key);
                    }
                }
                for (String key : renameList) {
                    Object value = propsMap.get(key);
                    propsMap.remove(key);
                    propsMap.put(propsHelper.getNativePropNameFromNsr(bundleId, nodeInfo.getViewClass(), key), value);
                }
            }
        }
        if (nodeInfo.getSyncUpdateStylesMap() != null) {
            templateNsrNode.mUISyncUpdateProps = nodeInfo.getSyncUpdateStylesMap();
        }
        // If the view returned for the node's react tag implements NsrUiInfoProvider, its UI info
        // is saved as mExtraUIData, which createShadowTree queues per tag when the template is
        // rendered.
        if (hierarchyManager != null) {
            View nativeView = hierarchyManager.b(nodeInfo.getReactTag());
            if (nativeView instanceof NsrUiInfoProvider) {
                templateNsrNode.mExtraUIData = ((NsrUiInfoProvider) nativeView).getNsrUIInfo();
            }
        }
        if (RuntimeConfig.debugLogEnabled) {
            Logger2.info(logTag2, "saveSingleTemplateNsrNode tag:" + nodeInfo.getReactTag() + " name:" + nodeInfo.getViewClass() + " mUISyncUpdateProps:" + nodeInfo.getSyncUpdateStylesMap() + " propsMap:" + nodeInfo.getStylesMap() + " mProps:" + templateNsrNode.mProps + " mExtraUIData:" + templateNsrNode.mExtraUIData);
        }
        return templateNsrNode;
    }

    /**
     * @param nsrNode:对应数据树中的任意一个节点
     * @param nodeWrapper:对应任意一个view，部分view与nsrNode对应
     */
    public final void buildChildNodes(TemplateNsrNode nsrNode, NodeWrapper nodeWrapper, int left, int top, boolean firstEnable) {
        // Children flagged to skip, and, with firstEnable, children whose accumulated position
        // lies past the root spec width or height, are left out together with their subtree.
        // indexOffset counts the skipped children so that the kept ones are inserted contiguously:
        // with children 0, 1, 2 and child 1 skipped, the kept children are inserted at 0 and 1.
        int count = nodeWrapper.getChildCount();
        int indexOffset = 0;
        for (int i = 0; i < count; i++) {
            NodeWrapper childWrapper = nodeWrapper.getChild(i);
            if (childWrapper.getNodeInfo().isSkipNsrShadowNode() || firstEnable && (left + childWrapper.getNodeInfo().getScreenXToUI() > View.MeasureSpec.getSize(callback.getWidthMeasureSpec()) || top + childWrapper.getNodeInfo().getScreenYToUI() > View.MeasureSpec.getSize(callback.getHeightMeasureSpec()))) {
                indexOffset++;
                continue;
            }
            TemplateNsrNode childNode = createNsrNode(childWrapper);
            nsrNode.addChildAt(childNode, i - indexOffset);
            // The child's screen offset is added to left and top, so grandchildren are tested
            // against the root bounds; a child at x 300 under a parent at 500, for example, is
            // checked at 800.
            buildChildNodes(childNode, childWrapper, left + childWrapper.getNodeInfo().getScreenXToUI(), top + childWrapper.getNodeInfo().getScreenYToUI(), firstEnable);
        }
    }

    public final void createShadowTree(TemplateNsrNode templateNsrNode, int tag, PendingOperation pendingOperation) {
        // Nothing is created for a null node or a node without a class name, and its subtree is
        // skipped as well.
        if (templateNsrNode == null || templateNsrNode.mClassName == null) {
            return;
        }
        // The template's static props are wrapped first, and getInitialProps then merges dynamic
        // defaults and user values over them.
        JavaOnlyMap initialProps = (JavaOnlyMap) (templateNsrNode.mProps != null ? new JavaOnlyMap(templateNsrNode.mProps) : null);
        initialProps = getInitialProps(templateNsrNode, initialProps, tag, pendingOperation);
        NodeInfo nodeInfo = uiImplementation.l(tag, templateNsrNode.mClassName, rootViewTag, initialProps);
        // If uiImplementation.l returns null, no children are created for this node.
        if (nodeInfo != null) {
            NsrNode nsrNode = reporter.getNode(tag);
            // The NsrNode is normally registered by createView; a missing one is reported only for
            // nodes that are not virtual and have a native kind.
            if (nsrNode != null) {
                nsrNode.mMonitorName = templateNsrNode.getMonitorName();
            } else if (!nodeInfo.isVirtual() && nodeInfo.getNativeKind() != NativeKind.NONE) {
                onNsrError("createTemplateShadowTree getNsrNode failed class:" + templateNsrNode.mClassName + " props:" + templateNsrNode.mProps, new Exception());
            }
            // Extra UI data is queued per tag only for views that implement NsrUiInfoProvider, and
            // the list is created on first use.
            if (viewsByTag.get(tag) instanceof NsrUiInfoProvider) {
                if (templateNsrNode.mExtraUIData != null) {
                    if (extraUIDataList == null) {
                        extraUIDataList = new ArrayList<>();
                    }
                    PropEntry nsrNodeUIData = new PropEntry(tag, templateNsrNode.mExtraUIData);
                    extraUIDataList.add(nsrNodeUIData);
                }
            }

            WritableArray children = new JavaOnlyArray();

            int childrenCount = templateNsrNode.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                TemplateNsrNode childNsrNode = templateNsrNode.getChildAt(i);
                // A null child is reported and skipped, and its siblings still render.
                if (childNsrNode == null) {
                    onNsrError("KdsNsr createTemplateShadowTree child cannot be null please check your template! parent className:" + templateNsrNode.mClassName + " props:" + templateNsrNode.mProps.toString(), new Exception());
                } else {
                    // preResolveProps runs before the ifRender expression is read.
                    childNsrNode.preResolveProps();
                    Object layoutExpression = childNsrNode.getIfRenderExpression();
                    if (layoutExpression != null) {
                        // Inside a loop item, the item index is substituted into the expression
                        // first, so each item can evaluate it differently.
                        if (pendingOperation != null) {
                            layoutExpression = templateNsrNode.replaceSubItemIndex(getGson(), layoutExpression, pendingOperation);
                        }
                        // A false or failed condition drops the child without using up a tag.
                        if (!evaluateIfRender(layoutExpression)) {
                            continue;
                        }
                    }
                    // itemTemplate and loopTemplate nodes are not created as shadow nodes
                    // themselves; they expand into several child tags appended at this position.
                    if (childNsrNode.mClassName.equals("itemTemplate") || childNsrNode.mClassName.equals("loopTemplate")) {
                        createLoopSubTemplates(childNsrNode, children, pendingOperation);
                    } else {
                        // The tag is pushed before recursing, so children keep template order even
                        // when a subtree adds tags of its own.
                        int childTag = nextNodeTag();
                        children.pushInt(childTag);
                        createShadowTree(childNsrNode, childTag, pendingOperation);
                    }
                }
            }
            if (RuntimeConfig.debugLogEnabled) {
                Logger2.info(logTag2, "createTemplateShadowTree tag:" + tag + " props:" + (initialProps != null ? initialProps.toString() : null) + " children:" + children);
            }
            // The collected child tags for this node go to uiImplementation.m0 only after all
            // subtrees exist, just as startTemplateNsr hands the root its single child.
            uiImplementation.m0(tag, children);
        }
    }

    /**
     * 获取replace后的动态数据的值，先后设置默认值和用户设置的值
     */
    public final JavaOnlyMap getInitialProps(TemplateNsrNode templateNsrNode, JavaOnlyMap props, int tag, PendingOperation pendingOperation) {
        // Without dynamic-data props, the static props are returned unchanged. The item index is
        // substituted first so that each loop item resolves its own values.
        Map nsrDynamicDataProps = templateNsrNode.getNsrDynamicDataProps();
        if (nsrDynamicDataProps != null) {
            nsrDynamicDataProps = (Map) templateNsrNode.replaceSubItemIndex(getGson(), nsrDynamicDataProps, pendingOperation);
            if (nsrDynamicDataProps != null) {
                props = updateDefaultValues(templateNsrNode, nsrDynamicDataProps, props, tag);
            }
            if (dynamicData != null) {
                // User values run after the defaults and override them; after resetState,
                // dynamicData is null and only the defaults apply.
                props = updateUserValues(templateNsrNode, props, nsrDynamicDataProps, false, tag);
            }
            if (RuntimeConfig.debugLogEnabled) {
                Logger2.info(logTag2, "getInitialProps tag:" + tag + " nsrDynamicDataProps:" + nsrDynamicDataProps + " props:" + props);
            }
        }
        return props;
    }

}
