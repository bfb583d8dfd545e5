/*
 * Renders a screen ahead of the JavaScript side by turning a JSON template tree into shadow nodes
 * and native views, and can also capture an existing shadow tree back into such a template. A
 * template reaches startTemplateRender in one of two ways: from a local file named after the
 * component (setNsrInfo, which runs only while the presenter is disabled), or from a download
 * through the presenter (onNsrReset). Both paths first fold the template's global config into
 * globalConfig, stop when nsrEnable is false, and hand rendering to the UI thread. Rendering walks
 * the template recursively, assigning fresh tags, evaluating ifRender conditions, expanding loop
 * templates, and building props from template defaults overridden by resolved user values.
 * Expressions read values through getNsrValue, which checks globalConfig, then the root bundle,
 * then dynamicDataMap.
 */
package com.facebook.react.views.nsr.uimanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import debug.DebugFlags;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.c0_2;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeKind;
import com.facebook.react.uimanager.b0_2;
import com.facebook.react.uimanager.b1_2;
import com.facebook.react.uimanager.d0_2;
import com.facebook.react.uimanager.n1_2;
import com.facebook.react.uimanager.r1_2;
import com.facebook.react.uimanager.s_2;
import com.facebook.react.views.nsr.BlockType;
import com.facebook.react.views.nsr.utils.NsrExpressionParser;
import com.facebook.react.views.nsr.utils.NsrExpressionUtils;
import com.facebook.react.views.nsr.utils.NsrHost;
import com.facebook.react.views.nsr.utils.NsrValue;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import logging.KdsLog;

import nsrsupport.ExceptionHandler2;
import nsrsupport.NsrDataProvider;
import nsrsupport.NsrDownloadCallback;
import nsrsupport.NsrExtraUIView;
import nsrsupport.NsrVersionChecker;

import nsrevent.NsrEventHandler;

/**
 * KdsNsr 模板化直出
 */
public class NsrTemplateRootView extends NsrManager implements NsrHost {

  /**
   * Static, so every instance draws from the same tag sequence; nextNodeTag advances it in steps
   * of two, so tags from one render do not repeat across renders or instances.
   */
  public static int nodeTagSeed = 1000001;
  public b1_2 nsrUIImpl;
  public String logTag = "KdsNsrTemplate";
  public boolean nsrScheduled = false;
  /**
   * User-supplied data merged by onNsrExtraData and read last by getNsrValue and by user-value
   * resolution; it is set to null by resetNsr, so readers check for null.
   */
  public ConcurrentHashMap<String, Object> dynamicDataMap = new ConcurrentHashMap<>();
  public NsrDataProvider dataProvider;
  /**
   * Starts as UNSPECIFIED with size 0; onNsrViewChanged or a "width" global value in
   * applyRootSizeSpecs replaces it before rendering.
   */
  public int rootWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
  public int rootHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
  /**
   * Becomes true only when the global config holds a handleScreenSize of Boolean true; it is then
   * passed to every user-value resolution.
   */
  public boolean handleScreenSize = false;
  /**
   * Null means not yet asked; setNsrInfo fills it once from the version checker, and isNsrEnabled
   * treats null as disabled.
   */
  public Boolean nsrEnabledValue;
  /**
   * Holds values parsed from the template's global config; writes go through putGlobalValue and
   * lookups in getNsrValue hold its lock.
   */
  public final Map<String, Object> globalConfig = new HashMap<>();
  /**
   * Created lazily by getNsrLogger and then reused.
   */
  public AdInfoPresenter logger;
  public boolean presenterEnabled;
  /**
   * Component props given at creation; the second source consulted by getNsrValue.
   */
  public Bundle rootBundle;
  public boolean forceTemplate;

  public NsrTemplateRootView(
      final Context context,
      final List<c0_2> nsrMatchNodes,
      final NsrDataProvider dataProvider,
      final boolean presenterEnabled,
      final boolean strictMode,
      final boolean forceTemplate,
      final NsrEventHandler eventHandler,
      final ExceptionHandler2 config,
      final boolean enableRecordOnC) {
    super(
        context,
        nsrMatchNodes,
        eventHandler,
        strictMode,config,
        enableRecordOnC);
    this.dataProvider = dataProvider;
    // Builds the UI implementation that every shadow-node call in this class goes through, using
    // the matcher's React context and a listener that holds this instance.
    this.nsrUIImpl =
        new b1_2(
            this.nsrMatcher.getReactContext(),
            new r1_2(getViewManagerRegistry().c()),
            null,
            0,
            new NsrUIListener(this.nsrMatcher.getReactContext(), this));
    this.presenterEnabled = presenterEnabled;
    this.forceTemplate = forceTemplate;
  }

  /**
   * Stores the component props so that template expressions can read them through getNsrValue and
   * getRootBundle.
   */
  @Override
  public void onCreateNsr(final Bundle componentProps) {
    this.rootBundle = componentProps;
  }

  /**
   * Loads the local template once and schedules its render. The attempt is made only when nothing
   * has been scheduled yet, a template location is given, matching is not deferred, the presenter
   * is off, and template rendering is forced or enabled for this bundle version. Afterwards
   * nsrTypeInWorkerThread records whether the node build ended, was blocked or failed.
   */
  @Override
  public void setNsrInfo(
      final String componentName,
      final String bundleId,
      final int bundleVersion,
      final String nsrStaticTemplateStr) {
    super.setNsrInfo(componentName, bundleId, bundleVersion, nsrStaticTemplateStr);
    // The enabled flag is looked up only on the first call; later calls keep the first answer.
    if (this.nsrEnabledValue == null) {
      this.nsrEnabledValue = NsrVersionChecker.getInstance().getNsrEnabled(componentName, bundleId);
    }

    if (!nsrScheduled
        && null != nsrStaticTemplateStr
        && nsrStaticTemplateStr.length() != 0
        && !matchDeferred
        && !presenterEnabled
        && (this.forceTemplate
            || NsrVersionChecker.getInstance().isTemplateNsrEnabled(componentName, bundleId, bundleVersion))) {
      TemplateNsrNode rootNode;
      try {
        // Returns null when the file cannot be opened or parsed; those failures are already
        // reported inside loadTemplateNode, so this catch covers only exceptions that escape it,
        // such as a failing close.
        rootNode = this.loadTemplateNode(nsrStaticTemplateStr);
      } catch (Exception e) {
        rootNode = null;
        KdsLog.error(
            "KdsNsr",
            componentName + "业务包中不存在直出模板，请确认KDS-React调试面板中是否强制开启了模板化直出开关",
            e);
      }

      if (null != rootNode) {
        // loadTemplateNode has already parsed the global config, so a template that declares
        // nsrEnable as Boolean false blocks rendering here without touching the root view.
        if (this.globalConfig.containsKey("nsrEnable")
            && (this.globalConfig.get("nsrEnable") instanceof Boolean)
            && !((Boolean) this.globalConfig.get("nsrEnable"))) {
          this.perfData.mBlockType = BlockType.BLOCK_BY_TEMPLATE.ordinal();
          KdsLog.debug("KdsNsr", componentName + " nsrEnable false!");
          this.nsrTypeInWorkerThread = NsrType.BUILD_NSR_BLOCK;
          return;
        }

        // Renders only when the root view is missing or still empty, or when native rendering is
        // turned off for this component; a root view that already has children counts as already
        // rendered and blocks.
        if (!this.isNsrEnabled()
            || this.rootView == null
            || this.rootView.getChildCount() <= 0) {
          this.perfData.mBuildNsrNodeEndTimeStamp = System.currentTimeMillis();
          // Marks the render as scheduled before posting, so a repeated setNsrInfo call cannot
          // queue a second render.
          nsrScheduled = true;
          this.nsrTypeInWorkerThread = NsrType.BUILD_NSR_NODE_END;
          final TemplateNsrNode templateRoot = rootNode;
          // Tree building touches views, so it is posted to the UI thread; the copy into a final
          // local lets the lambda capture it.
          UiThreadUtil.runOnUiThread(() -> startTemplateRender(templateRoot));
        } else {
          this.perfData.mBlockType = BlockType.BLOCK_BY_ROOT_ALREADY_RENDER.ordinal();
          this.nsrTypeInWorkerThread = NsrType.BUILD_NSR_BLOCK;
        }
      } else {
        // A template that could not be loaded leaves no root node or node tree behind.
        this.nsrNode = null;
        this.nsrNodeTree.nodes.clear();
        this.nsrTypeInWorkerThread = NsrType.BUILD_NSR_NODE_FAILED;
      }
    }
  }



  /**
   * Merges user data into dynamicDataMap one level deep. For example, existing {"user": {"a": 1}}
   * plus new {"user": {"b": 2}} gives {"user": {"a": 1, "b": 2}}, while a non-map value simply
   * replaces the old one. The timestamp is recorded even when extraData is null.
   */
  @Override
  public void onNsrExtraData(Map<String, Object> extraData) {
    this.perfData.mSetUserNsrDynamicDataTimeStamp = System.currentTimeMillis();
    if (null == extraData) {
      return;
    }

    try {
      // An empty map takes the whole input at once; ConcurrentHashMap rejects null values, so a
      // null value throws and ends up in the catch below.
      if (this.dynamicDataMap.size() == 0) {
        this.dynamicDataMap.putAll(extraData);
      } else {
        for (Map.Entry<String, Object> entry : extraData.entrySet()) {
          String key = entry.getKey();
          Object newValue = entry.getValue();
          Object orginalValue = this.dynamicDataMap.get(key);
          if ((orginalValue instanceof Map) && (newValue instanceof Map)) {
            ((Map) orginalValue).putAll((Map) newValue);
          } else {
            this.dynamicDataMap.put(key, newValue);
          }
        }
      }

      this.perfData.mSetUserNsrDynamicDataSuccess = true;
      this.logNsr("setUserNsrDynamicData mHasNsrPage:" + this.hasNsrPage);
    } catch (Exception e) {
      this.onNsrError("setUserNsrDynamicData exception! mHasNsrPage:" + this.hasNsrPage, e);
    }
  }

  /**
   * Picks the view manager from the registry with the value of nsrUIImpl.j0(viewTag).q(), then
   * passes it the view for that tag together with the event data.
   */
  @Override
  public void onNsrEvent(final int viewTag, final Object eventData) {
    this.getViewManagerRegistry()
        .b(this.nsrUIImpl.j0(viewTag).q())
        .updateExtraData(this.getViewByTag(viewTag), eventData);
  }

  /**
   * Fetches a template from the presenter by component name and renders it once it arrives. This
   * mirrors setNsrInfo, but it has no nsrScheduled guard and takes no timestamps. Nothing happens
   * when there is no presenter or no component name.
   */
  @Override
  public void onNsrReset() {
    final AdInfoPresenter presenter = getNsrLogger();
    if (presenter != null && this.componentName != null) {
      presenter.fetchTemplate(
          this.componentName,
          new NsrDownloadCallback() {

            private void renderNode(final TemplateNsrNode nsrNode) {
              startTemplateRender(nsrNode);
            }

            @Override
            public void onDownloaded(String data, int code) {
              // Empty data or a status of 400 or above is ignored without changing any state.
              if (data == null || data.length() == 0 || code >= 400) {
                return;
              }

              KdsLog.debug(logTag, "downloadNsrTemplate data:" + data);
              try {
                // The downloaded text is the template JSON itself, unlike setNsrInfo, which reads
                // it from a file path.
                TemplateNsrNode rootNode = getGson().fromJson(data, TemplateNsrNode.class);
                if (rootNode != null) {
                  // Global config goes into the shared globalConfig map before the nsrEnable check
                  // below, exactly as in loadTemplateNode.
                  parseGlobalConfig(rootNode.getGlobalConfig());
                  if (globalConfig.containsKey("nsrEnable")
                      && (globalConfig.get("nsrEnable") instanceof Boolean)
                      && !((Boolean) globalConfig.get("nsrEnable"))) {
                    perfData.mBlockType = BlockType.BLOCK_BY_TEMPLATE.ordinal();
                    nsrTypeInWorkerThread = NsrType.BUILD_NSR_BLOCK;
                    return;
                  }

                  if (!isNsrEnabled() || rootView == null || rootView.getChildCount() <= 0) {
                    nsrTypeInWorkerThread = NsrType.BUILD_NSR_NODE_END;
                    // Rendering is posted to the UI thread through renderNode, which calls
                    // startTemplateRender.
                    UiThreadUtil.runOnUiThread(() -> renderNode(rootNode));
                  } else {
                    perfData.mBlockType = BlockType.BLOCK_BY_ROOT_ALREADY_RENDER.ordinal();
                    nsrTypeInWorkerThread = NsrType.BUILD_NSR_BLOCK;
                  }
                } else {
                  nsrNode = null;
                  nsrNodeTree.nodes.clear();
                  nsrTypeInWorkerThread = NsrType.BUILD_NSR_NODE_FAILED;
                }
              } catch (Exception e) {
                // Parse failures of the downloaded text, including failures in the global config,
                // are reported and no state is changed.
                onNsrError(
                    "KdsNsr downloadNsrStaticTemplate serialize exception, please check your Template",
                    e);
              }
            }

            @Override
            public void onFailure() {
              KdsLog.debug(logTag, "downloadNsrTemplate onFailure!");
            }
          });
    }
  }

  /**
   * Receives the root view's measure specs and keeps them for rendering. They are compared as raw
   * spec ints, so a change in mode alone also counts as a change.
   */
  @Override
  public void onNsrViewChanged(int width, int height) {
    if (rootWidthSpec != width || rootHeightSpec != height) {
      // Decodes mode and size only for the log line; the stored values stay encoded.
      if (DebugFlags.logEnabled){
        int widthMode = View.MeasureSpec.getMode(width);
        int width2 = View.MeasureSpec.getSize(width);
        int heightMode = View.MeasureSpec.getMode(height);
        int height2 = View.MeasureSpec.getSize(height);

        KdsLog.debug(
            logTag, "updateRootLayoutSpecs widthMode:" + widthMode + " width:" + width2 + "heightMode:" + heightMode + " height:" + height2);
      }

      rootWidthSpec = width;
      rootHeightSpec = height;
    }
  }

  @Override
  public void onNsrSerialized() {
    // Logging the serialized output happens only under the template debug flag and only when a
    // presenter exists.
    if (DebugFlags.templateEnabled) {
      final AdInfoPresenter presenter = getNsrLogger();
      if (presenter != null && this.componentName != null) {
        presenter.logSerializedNsr(this.nsrJson, this.componentName);
      }
    }
  }

  /**
   * Captures the shadow tree under shadowNodeWrapper as a TemplateNsrNode tree. It returns null
   * unless the template debug flag is on and a presenter exists.
   */
  @Override
  public Object createTemplateTree(com.facebook.react.uimanager.c0_2 shadowNodeWrapper) {
    if (DebugFlags.templateEnabled) {
      final AdInfoPresenter presenter = getNsrLogger();
      if (presenter != null) {
        TemplateNsrNode root = buildTemplateNode(shadowNodeWrapper);
        // Starts at offset (0, 0); the last argument decides whether children outside the root's
        // measured size are dropped.
        addChildTemplateNodes(root, shadowNodeWrapper, 0, 0, shadowNodeWrapper.g().X0());
        return root;
      }
      return null;
    }
    return null;
  }

  /**
   * Logs the message, then routes the error. In strict mode, or when no presenter exists, the
   * configured exception handler receives it (if one is set); otherwise the presenter reports it
   * along with the message.
   */
  @Override
  public void onNsrError(final String errorMsg, final Exception e) {
    final AdInfoPresenter presenter = getNsrLogger();

    logNsr(errorMsg);
    if (this.strictMode || presenter == null) {
      if (this.nsrConfig != null) {
        this.nsrConfig.handleException(e);
      }
    } else {
      presenter.reportError(errorMsg + " exception:" + e, e);
    }
  }

  /**
   * Lets expression helpers that only see the host report errors through the same routing as
   * onNsrError.
   */
  @Override
  public void reportError(String errorMsg, Exception e) {
    this.onNsrError(errorMsg, e);
  }

  @Override
  public boolean isNsrEnabled() {
    // A null flag, meaning not yet looked up, counts as disabled.
    return this.nsrEnabledValue != null && this.nsrEnabledValue;
  }

  /**
   * Creates the view as the base class does, then records it in nsrNodeTree so manageChildren can
   * mirror the hierarchy. Nothing is recorded before a root nsrNode exists; the root's own tag is
   * skipped because startTemplateRender adds that node itself.
   */
  @Override
  public View createNsrView(
      final int tag,
      final String className,
      @Nullable final d0_2 props,
      final d0_2 extraProps) {
    View view = super.createNsrView(tag, className, props, extraProps);
    if (this.nsrNode != null && tag != this.nsrNode.mTag) {

      NsrNode nsrNode = new NsrNode(tag, className);
      if (props != null) {
        nsrNode.mProps = props.h();
      }
      this.nsrNodeTree.addNode(nsrNode);
    }

    return view;
  }

  /**
   * Looks up a value for template expressions. The root tag is answered directly, and the first
   * non-null value wins in this order: global config, root bundle, dynamic data. A key present in
   * several sources therefore resolves to the global config entry.
   */
  @Override
  public Object getNsrValue(final String key) {
    if (key == null) {
      return null;
    }

    if (key.equals("rootTag") || key.equals("rootViewTag")) {
      // Needs a root view; both key spellings give the same tag.
      return this.rootView.getRootViewTag();
    }

    Object nsrValue = null;
    // Reads under the same lock that putGlobalValue writes under.
    synchronized (this.globalConfig) {
      nsrValue = this.globalConfig.get(key);
    }

    if (nsrValue == null && this.rootBundle != null) {
      nsrValue = this.rootBundle.get(key);
    }

    if (nsrValue == null && this.dynamicDataMap != null) {
      nsrValue = this.dynamicDataMap.get(key);
    }

    return nsrValue;
  }

  /**
   * Applies the base child update, then mirrors it on nsrNodeTree. Added nodes go to parents that
   * exist in the tree, and removals are then checked for order before being applied.
   */
  @Override
  public void manageChildren(
      final int viewTag,
      final @Nullable int[] indicesToRemove,
      final @Nullable n1_2[] nodesToAdd) {
    super.manageChildren(viewTag, indicesToRemove, nodesToAdd);
    if (nodesToAdd != null) {
      for (int i = 0; i < nodesToAdd.length; i++) {
        NsrNode parent = this.nsrNodeTree.getNode(viewTag);
        if (null != parent) {
          n1_2 viewAtIndex = nodesToAdd[i];
          // Each entry's a field is looked up as the child's tag and its b field is used as the
          // insertion index.
          parent.addChildAt(this.nsrNodeTree.getNode(viewAtIndex.a), viewAtIndex.b);
        }
      }
    }

    // Remove children
    if (indicesToRemove != null && this.nsrNodeTree.getNode(viewTag) != null) {
      // As in the add loop above, a parent that is not in the node tree is skipped.
      NsrNode parent = this.nsrNodeTree.getNode(viewTag);
      // Holds an upper bound; each removed index must be below the previous one, so the walk from
      // the end requires indices in strictly ascending order.
      int indexInParentNodes = parent.getChildCount();
      for (int index = indicesToRemove.length - 1; index >= 0; index--) {
        int indexToRemove = indicesToRemove[index];
        // Example: with 5 children and indices [1, 3], index 3 is removed first, then 1 (which is
        // below 3). With [3, 1], index 1 is removed first, and 3 is then not below 1, so it
        // throws.
        if (indexToRemove >= indexInParentNodes) {
          throw new IllegalViewOperationException(
              "Trying to remove an out of order nsrNode index:"
                  + indexToRemove
                  + " view tag: "
                  + viewTag);
        }
        parent.removeChildAt(indexToRemove);
        // The next index to remove must be strictly lower than the one just removed.
        indexInParentNodes = indexToRemove;
      }
    }
  }

  /**
   * After the base reset, drops the UI implementation, dynamic data and root bundle; getNsrValue
   * and getInitialProps check the map for null, so they tolerate this state.
   */
  @Override
  public void resetNsr() {
    super.resetNsr();
    this.nsrUIImpl = null;
    this.dynamicDataMap = null;
    this.rootBundle = null;
  }

  /**
   * Returns the live map, not a copy; it is null after resetNsr.
   */
  public ConcurrentHashMap<String, Object> getDynamicDataMap() {
    return this.dynamicDataMap;
  }

  @Override
  public int getUnspecifiedWidthSpec() {
    return this.rootWidthSpec;
  }

  @Override
  public int getUnspecifiedHeightSpec() {
    return this.rootHeightSpec;
  }

  /**
   * Only the "nsrEnable" key can stop global-config parsing: it passes only when the value is a
   * Boolean true, so null, a non-boolean or false all return false. Every other key returns true.
   */
  public final boolean isNsrEnabledValue(String key, final NsrValue nsrValue) {
    if ("nsrEnable".equals(key)) {
      return nsrValue != null
          && nsrValue.type == ReadableType.Boolean
          && (Boolean) nsrValue.value;
    }
    return true;
  }

  /**
   * Reads the template JSON from the component's file under the given directory and parses its
   * global config into globalConfig. A failure to open or parse is reported, notifies the failed
   * state and returns null. The reader is closed in the finally block, and an IOException from
   * close propagates to the caller.
   */
  public final TemplateNsrNode loadTemplateNode(final String nsrStaticTemplateStr) throws IOException {
    if (nsrStaticTemplateStr == null) {
      return null;
    }
    // Perf timestamps mark the stages: cache read, deserialize, then node build start.
    this.perfData.mGetCacheStartTimeStamp = System.currentTimeMillis();
    FileReader fileReader;
    try {
      this.nsrTypeInWorkerThread = NsrType.BUILD_NSR_NODE_START;
      String fileName = this.buildTemplatePath(nsrStaticTemplateStr, this.componentName);
      fileReader = new FileReader(fileName);
    } catch (Exception e) {
      // Opening failures are recorded as a cache failure, as distinct from deserialize failures
      // below.
      this.perfData.mFailedType = NsrFailedType.GET_CACHE_FAILED.ordinal();
      this.notifyNsrState(true);
      this.onNsrError(
          "getNsrTemplateInfoFromDir get exception! path:" + nsrStaticTemplateStr, e);
      return null;
    }
    this.perfData.mSerializeStartTimeStamp = System.currentTimeMillis();
    TemplateNsrNode rootNode;
    try {
      // Gson returns null for empty input, so the next line then throws and the case is recorded
      // as a deserialize failure.
      rootNode = getGson().fromJson(fileReader, TemplateNsrNode.class);
      this.parseGlobalConfig(rootNode.getGlobalConfig());
      this.perfData.mBuildNsrNodeStartTimeStamp = System.currentTimeMillis();
    } catch (Exception e) {
      rootNode = null;
      this.perfData.mFailedType = NsrFailedType.DESERIALIZE_FAILED.ordinal();
      this.onNsrError("getNsrTemplateInfoFromDir serialize exception!", e);
      this.notifyNsrState(true);
    } finally {
      fileReader.close();
    }
    return rootNode;
  }

  /**
   * Builds the template file path. Example: directory "/data/t" and component "Home" give
   * "/data/t/nsr/android/nsrTemplateAndroidForHome.json".
   */
  public final String buildTemplatePath(final String nsrStaticTemplateStr, final String componentName) {
    String fileName =
        nsrStaticTemplateStr + "/nsr/android/nsrTemplateAndroidFor" + componentName + ".json";
    return fileName;
  }

  /**
   * Every write to globalConfig made by this class goes through this lock.
   */
  public void putGlobalValue(String key, final Object value) {
    synchronized (globalConfig) {
      globalConfig.put(key, value);
    }
  }

  /**
   * Expands a loop node into getLoopCreateCount() sub-templates and appends each new tag to
   * children. The sub-template type is either the literal loop type or, when that is a map, the
   * result of its expression or collectionExpression (expression is preferred) after the item
   * index is substituted. Any failure stops the loop, reports the error and keeps the tags already
   * pushed.
   */
  public void createLoopSubTemplates(
      TemplateNsrNode parent, WritableArray children, SubTemplateInfo subTemplateInfo) {
    int loopCreateCount = parent.getLoopCreateCount();
    Object loopCreateSubType = parent.getLoopCreateSubType();
    Object loopCreateOffset = parent.getLoopCreateOffset();
    Object expression = null;
    Object collectionExpression = null;
    Object returnExpression = null;
    Map expressMap = null;
    // Only a map form carries expressions; a literal string or number is used directly as the type
    // for every item.
    if (loopCreateSubType instanceof Map) {
      expressMap = (Map) loopCreateSubType;
      expression = expressMap.get("expression");
      collectionExpression = expressMap.get("collectionExpression");
      returnExpression = expressMap.get("returnExpression");
    }
    KdsLog.debug(
        logTag,
        "loopCreateSubTemplateShadowTree start count:"
            + loopCreateCount
            + " offset:"
            + loopCreateOffset);
    try {
      String subTemplateKey;
      // A zero or negative count, or no type, is an error, so nothing is created.
      if (loopCreateCount <= 0 || loopCreateSubType == null) {
        throw new Exception(
            "KdsNsr can not resolve subTemplate count:"
                + loopCreateCount
                + " expression:"
                + loopCreateSubType
                + " offset:"
                + loopCreateOffset);
      }

      for (int i = 0; i < loopCreateCount; i++) {
        subTemplateKey = null;
        // Derives the per-item index info from the outer info, the loop index and the offset; it
        // is used for both expression substitution and the item's subtree.
        SubTemplateInfo curSubTemplateInfo = parent.getSubTemplateInfo(subTemplateInfo, i, loopCreateOffset);
        Object subTemplateType = loopCreateSubType;
        if (expression != null) {
          subTemplateType =
              NsrExpressionUtils.resolveExpression(
                  parent.replaceSubItemIndex(getGson(), expression, curSubTemplateInfo),
                  expressMap,
                  returnExpression,
                  null,
                  this,
                  null,
                  this.bundleId,
                  this.rootBundle,
                  this.dynamicDataMap,
                  this.dataProvider);
        } else if (collectionExpression != null) {
          subTemplateType =
              NsrExpressionUtils.resolveCollectionExpression(
                  parent.replaceSubItemIndex(getGson(), collectionExpression, curSubTemplateInfo),
                  expressMap,
                  returnExpression,
                  null,
                  this,
                  null,
                  this.bundleId,
                  this.rootBundle,
                  this.dynamicDataMap,
                  this.dataProvider);
        }
        // The resolved type becomes the key of the sub-template: a string is used as is, and a
        // number is turned into its decimal text.
        if (subTemplateType instanceof String) {
          subTemplateKey = (String) subTemplateType;
        } else if (subTemplateType instanceof Number) {
          int value;
          if (subTemplateType instanceof Integer) {
            value = (Integer) subTemplateType;
          } else if (subTemplateType instanceof Double) {
            // A Double is rounded to the nearest whole number, so 2.6 gives key "3"; Number types
            // other than Integer and Double throw.
            value = (int) Math.round((Double) subTemplateType);
          } else {
            throw new Exception(
                "KdsNsr can not resolve number 1 itemType! subType:"
                    + subTemplateType
                    + " index:"
                    + i
                    + " offset:"
                    + loopCreateOffset);
          }
          subTemplateKey = String.valueOf(value);
        }

        // Sub-templates are looked up on the template currently being rendered, which is why
        // startTemplateRender sets templateNode before building.
        TemplateNsrNode itemSubTemplate = this.templateNode.getSubTemplate(subTemplateKey);
        if (itemSubTemplate == null) {
          throw new Exception(
              "KdsNsr can not resolve subTemplate of subTemplateKey:"
                  + subTemplateKey
                  + " index:"
                  + i
                  + " offset:"
                  + loopCreateOffset);
        }

        int itemTag = this.nextNodeTag();
        // The tag is listed in children before the subtree is built, so it stays listed even if
        // building that subtree stops early.
        children.pushInt(itemTag);

        // Props are resolved before the subtree is created, as for every other child.
        itemSubTemplate.preResolveProps();
        this.createTemplateShadowTree(itemSubTemplate, itemTag, curSubTemplateInfo);
      }
    } catch (Exception e) {
      this.onNsrError("loopCreateSubTemplateShadowTree failed!", e);
    }
    KdsLog.debug(
        logTag,
        "loopCreateSubTemplateShadowTree end count:"
            + loopCreateCount
            + " offset:"
            + loopCreateOffset);
  }

  /**
   * Turns each entry of the template's global config into a globalConfig value. Maps with an
   * expression or collectionExpression are evaluated (with an optional returnExpression), other
   * maps are stored as they are, strings are parsed as values, and other values are stored
   * directly. Each entry's failure is reported on its own. The parameter shadows the field, so
   * writes reach the field only through putGlobalValue.
   */
  public void parseGlobalConfig(ArrayList<Map<String, Object>> globalConfig) throws Exception {
    if (globalConfig == null) {
      return;
    }

    for (int i = 0; i < globalConfig.size(); i++) {
      Iterator slotKV = globalConfig.get(i).entrySet().iterator();

      while (slotKV.hasNext()) {
        Map.Entry<String, Object> entry = (Map.Entry) slotKV.next();
        String key = (String) entry.getKey();
        Object value = entry.getValue();
        try {
          if (value instanceof Map) {
            Map valueMap = (Map) value;
            boolean isExpression =
                valueMap.containsKey("expression") || valueMap.containsKey("collectionExpression");
            // A map without expression keys is kept as a plain value.
            if (!isExpression) {
              this.putGlobalValue(key, value);
            } else {
              // the last expression or collectionExpression entry wins
              NsrValue expressionResultValue = null;
              Object returnExpression = null;
              Iterator expIte = valueMap.entrySet().iterator();

              while (expIte.hasNext()) {
                Map.Entry<String, Object> expEntry = (Map.Entry) expIte.next();
                String expKey = (String) expEntry.getKey();
                switch (expKey) {
                  case "expression":
                    expressionResultValue =
                        NsrExpressionParser.getInstance().parseExpression(this, expEntry.getValue());
                    break;
                  case "collectionExpression":
                    expressionResultValue =
                        NsrExpressionParser.getInstance().parseCollectionExpression(this, expEntry.getValue());
                    break;
                  case "returnExpression":
                    returnExpression = expEntry.getValue();
                    break;
                  default:
                    // Any key other than the three expression keys rejects the whole entry; the
                    // catch below reports it and parsing continues with the next entry.
                    throw new Exception(
                        "KdsNsr parse globalConfig exception! can not resolve expKey:" + expKey);
                }
              }

              // The return expression is applied to the expression result, even when it is null.
              NsrValue nsrValue =
                  NsrExpressionParser.getInstance()
                      .parseReturnExpression(
                          this,
                          returnExpression,
                          expressionResultValue);
              if (DebugFlags.logEnabled) {
                KdsLog.debug(
                    logTag,
                    "parseGlobalExpression key:"
                        + key
                        + " value:"
                        + value
                        + " returnValue:"
                        + (nsrValue != null ? nsrValue.value : null));
              }

              if (nsrValue != null) {
                this.putGlobalValue(key, nsrValue.value);
              }

              // An nsrEnable that does not evaluate to Boolean true stops parsing at once, so
              // entries after it are not stored; callers then read the stored value to block
              // rendering.
              if (!this.isNsrEnabledValue(key, nsrValue)) {
                return;
              }
            }
          } else if (value instanceof String) {
            NsrValue nsrValue = NsrExpressionParser.getInstance().parseValue(this, (String) value);
            if (nsrValue != null) {
              this.putGlobalValue(key, nsrValue.value);
              // Here the check runs only for a non-null parsed value, so an unparseable nsrEnable
              // string does not stop parsing.
              if (!this.isNsrEnabledValue(key, nsrValue)) {
                return;
              }
            }
          } else {
            // A true handleScreenSize sets the flag and is not stored; any other value for that
            // key is stored like an ordinary value.
            if (key.equals("handleScreenSize")
                && value instanceof Boolean
                && (Boolean) value) {
              this.handleScreenSize = true;
              continue;
            }

            // A raw Boolean false for nsrEnable is stored here without stopping parsing;
            // setNsrInfo and onNsrReset read it afterwards.
            this.putGlobalValue(key, value);
          }
        } catch (Exception e) {
          // Errors follow the same routing as onNsrError, but without the log line.
          AdInfoPresenter presenter = this.getNsrLogger();
          if (!this.strictMode && presenter != null) {
            presenter.reportError(
                "KdsNsr parseGlobalExpression key:" + key + " value:" + value + " exception:" + e,
                e);
          } else if (this.nsrConfig != null) {
            this.nsrConfig.handleException(e);
          }
        }
      }
    }
  }

  /**
   * Decides whether a child is rendered. A string is parsed as a boolean. A map is evaluated
   * through expression (preferred) or collectionExpression, then an optional returnExpression, and
   * must produce a Boolean. Any failure is reported and yields false, so the child is skipped.
   */
  public final boolean evaluateIfRender(Object ifRenderExpression) {
    boolean result = false;
    try {
      if (ifRenderExpression instanceof String) {
        result = NsrExpressionParser.getInstance().parseBoolean(this, (String) ifRenderExpression);
        if (DebugFlags.logEnabled) {
          KdsLog.debug(logTag, "parseIfRenderExpression expression:" + ifRenderExpression + " result:" + result);
        }
      } else {
        // Types other than String and Map are rejected, which leads to false.
        if (!(ifRenderExpression instanceof Map)) {
          throw new Exception(
              "KdsNsr "
                  + ifRenderExpression
                  + " ifRenderExpression can only supply String or Map");
        }

        Map valueMap = (Map) ifRenderExpression;
        String expression = (String) valueMap.get("expression");
        String collectionExpression = (String) valueMap.get("collectionExpression");
        String returnExpression = (String) valueMap.get("returnExpression");
        NsrValue expressionResultValue = null;
        if (expression != null) {
          expressionResultValue = NsrExpressionParser.getInstance().parseExpression(this, expression);
        } else if (collectionExpression != null) {
          expressionResultValue =
              NsrExpressionParser.getInstance().parseCollectionExpression(this, collectionExpression);
        }

        // The return expression gets the earlier result, which is null when neither expression key
        // is present.
        if (returnExpression != null) {
          expressionResultValue =
              NsrExpressionParser.getInstance()
                  .parseReturnExpression(this, returnExpression, expressionResultValue);
        }

        if (expressionResultValue == null) {
          throw new Exception("KdsNsr " + ifRenderExpression + " parseValue is Null!");
        }

        if (expressionResultValue.type != ReadableType.Boolean) {
          throw new Exception("KdsNsr " + ifRenderExpression + " parseValue is not Boolean!");
        }

        result = ((Boolean) expressionResultValue.value).booleanValue();
        if (DebugFlags.logEnabled) {
          KdsLog.debug(logTag, "parseIfRenderExpression expression:" + ifRenderExpression + " result:" + expressionResultValue.value);
        }
      }
    } catch (Exception e) {
      this.onNsrError("parseIfRenderExpression failed!", e);
    }

    return result;
  }

  /**
   * Builds the whole view tree from a template on the UI thread. The steps run in a fixed order:
   * clear the root, store the template, apply size specs, build the shadow tree, attach it to the
   * root, apply extra UI data, and then mark and announce success. Any exception marks the render
   * as failed, notifies the state and reports the error.
   */
  public void startTemplateRender(TemplateNsrNode rootNode) {
    KdsLog.debug(logTag, "startTemplateNsr start rootView childCount:" + (this.rootView != null ? this.rootView.getChildCount() : null));
    // A deferred match skips rendering entirely.
    if (rootNode != null && !matchDeferred) {
      try {
        // Old views are removed first so the template tree replaces them rather than adding to
        // them.
        if (rootView.getChildCount() > 0) {
          this.rootView.removeAllViews();
        }
        // Must be set before building, because loop expansion looks up sub-templates on it.
        this.templateNode = rootNode;
        this.nsrTypeInUIThread = NsrType.NSR_START;
        this.perfData.mNsrStartTimeStamp = System.currentTimeMillis();
        this.nsrUIImpl.Y(this.rootViewTag, this.nsrMatcher);
        // Global width and height replace the stored specs before they are applied to the root.
        this.applyRootSizeSpecs();
        nsrUIImpl.z0(
            this.rootViewTag, this.rootWidthSpec, this.rootHeightSpec);
        this.rootView.updateRootLayoutSpecs(this.rootWidthSpec, this.rootHeightSpec);
        // The root node is added to nsrNodeTree here; createNsrView skips this tag so it is not
        // recorded twice.
        int nodeTag = this.nextNodeTag();
        this.nsrNode = new NsrNode(nodeTag, rootNode.mClassName);
        this.nsrNodeTree.addNode(this.nsrNode);
        // The timing total is a static value shared by all templates, so it is cleared before this
        // tree is built.
        TemplateNsrNode.sTotalTime = 0;
        rootNode.preResolveProps();
        this.createTemplateShadowTree(rootNode, nodeTag, null);
        KdsLog.debug("KdsNsr", "startTemplateNsr sTotalTime:" + TemplateNsrNode.sTotalTime);
        WritableArray rootChildren = new JavaOnlyArray();
        rootChildren.pushInt(nodeTag);
        // The root template node's tag becomes the single child listed for the root view tag.
        nsrUIImpl.m0(this.rootViewTag, rootChildren);
        this.hasNsrPage = true;
        nsrUIImpl.p(-1);
        // Must come after the shadow tree is built, because building collects extraUIData.
        this.applyExtraUIData();
        this.perfData.mNsrEndTimeStamp = System.currentTimeMillis();
        this.nsrTypeInUIThread = NsrType.NSR_END;
        // Records that the worker-side node has been used, so the state reads as consumed.
        this.nsrTypeInWorkerThread = NsrType.NSR_NODE_CONSUMED;
        this.onNsrRendered();
        this.notifyNsrState(false);
        // A root view that has not been laid out yet gets a layout sized from the specs; an
        // UNSPECIFIED spec gives size 0.
        if (rootView.getWidth() == 0 || rootView.getHeight() == 0) {
          rootView.layout(0,0,
                  View.MeasureSpec.getSize(rootWidthSpec),
                  View.MeasureSpec.getSize(rootHeightSpec));
        }
        KdsLog.debug(logTag, "startTemplateNsr end");
      } catch (Exception e) {
        this.perfData.mFailedType = NsrFailedType.NSR_EXCEPTION.ordinal();
        this.notifyNsrState(true);
        this.nsrTypeInUIThread = NsrType.NSR_FAILED;
        this.onNsrError("startTemplateNsr failed:" + e, e);
      }
    }
  }

  /**
   * Replaces the root specs with AT_MOST specs when globalConfig holds "width" or "height"; a
   * missing key keeps the current spec.
   */
  public final void applyRootSizeSpecs() {
    Object rootWidth = this.globalConfig.get("width");
    Object rootHeight = this.globalConfig.get("height");
    if (rootWidth != null) {
      int width;
      if (rootWidth instanceof Integer) {
        width = ((Integer) rootWidth).intValue();
      } else if (rootWidth instanceof Double) {
        // A Double is truncated, so 375.9 becomes 375; any type other than Integer or Double
        // becomes 0.
        width = ((Double) rootWidth).intValue();
      } else {
        width = 0;
      }
      // The number is passed through s_2.c before it is packed into the spec.
      width = (int) s_2.c(width);
      this.rootWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
    }

    if (rootHeight != null) {
      int height;
      if (rootHeight instanceof Integer) {
        height = ((Integer) rootHeight).intValue();
      } else if (rootHeight instanceof Double) {
        height = ((Double) rootHeight).intValue();
      } else {
        height = 0;
      }
      height = (int) s_2.c(height);
      this.rootHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
    }
  }

  /**
   * Adds the "default" entry of each dynamic prop to props. Keys that the data provider marks as
   * belonging to a descendant are handed to that descendant instead. Explicit props win over
   * defaults: a default color "red" with props color "blue" stays "blue". The merged map is
   * converted by the data provider. When nsrUIImpl.k0 returns null for the class, or on any error,
   * the original props are returned.
   */
  public final JavaOnlyMap applyDefaultValues(TemplateNsrNode node, Map nsrDynamicDataProps, JavaOnlyMap props, int itemTag) {
    // When this returns null, defaults are not applied at all.
    if (nsrUIImpl.k0(node.mClassName) == null) {
      return props;
    }
    try {
      HashMap<String, Object> nsrProps = new HashMap();
      Set<Map.Entry<String, Object>> entrys = nsrDynamicDataProps.entrySet();
      for (Map.Entry<String, Object> entry : entrys) {
        String key = entry.getKey();
        Object value = entry.getValue();
        Object defValue = null;
        if (value instanceof Map) {
          defValue = NsrExpressionUtils.getMapValue((Map) value, "default");
        }

        if (defValue != null) {
          if (this.dataProvider.isDescendantNodeProp(this.bundleId, node.mClassName, key)) {
            this.dataProvider.setPropToDescendantNode(this.bundleId, node, key, defValue);
          } else {
            nsrProps.put(key, defValue);
          }
        }
      }

      if (nsrProps.size() > 0) {
        if (DebugFlags.logEnabled) {
          KdsLog.debug(logTag, "updateSingleNsrDefaultValue tag:" + itemTag + "className" + node.mClassName + "props" + nsrProps);
        }
        // Existing props are put last, so they overwrite defaults with the same key.
        if (props != null) {
          nsrProps.putAll(props.toHashMap());
        }
        JavaOnlyMap propsNew = new JavaOnlyMap(nsrProps);
        // Without any defaults, the input props are returned unconverted.
        return this.dataProvider.getConvertProps(this.bundleId, node.mClassName, propsNew);
      }
    } catch (Exception e) {
      onNsrError("updateSingleNsrDefaultValue exception pros map:" + nsrDynamicDataProps, e);
    }
    return props;
  }

  /**
   * Captures one shadow node as a template node: its class name, props, props that are updated
   * synchronously with the UI, and extra UI info from its view. Props bound to dynamic data are
   * removed from the static props, or are registered with the descendant node that owns them.
   * Their keys in the bind map are renamed to native prop names.
   */
  public final TemplateNsrNode buildTemplateNode(com.facebook.react.uimanager.c0_2 shadowNodeWrapper) {
    b0_2 shadowNode = shadowNodeWrapper.g();
    TemplateNsrNode nsrNode = new TemplateNsrNode();
    nsrNode.mClassName = shadowNode.q();
    // The value from l() is preferred; the Q0() props are used only when l() gives null.
    nsrNode.mProps = shadowNode.l();
    if (nsrNode.mProps == null && shadowNode.Q0() != null) {
            nsrNode.mProps = shadowNode.Q0().h();
    }
    HashMap<String, Object> bindProps =
        shadowNode.g0() != null ? shadowNode.g0().toHashMap() : null;
    if (null != bindProps) {
      HashMap<String, Object> bindPropsMap = null;
      // The bound-key map is read from this template node's own dynamic data under "props" and is
      // edited in place.
      if (shadowNode.f0() != null) {
        Object dynamicDataObj = nsrNode.getNsrDynamicDataElementFromProps("props");
        if (dynamicDataObj instanceof Map) {
          bindPropsMap = (HashMap<String, Object>) dynamicDataObj;
        }
      }

      if (bindPropsMap != null) {
        ArrayList<String> renameKeys = new ArrayList();
        Set<Map.Entry<String, Object>> entrys = bindPropsMap.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {
          String key = entry.getKey();
          // May return null or a different name; the native name is used when present, otherwise
          // the original key.
          String newKey =
              this.dataProvider.getNativePropNameFromNsr(this.bundleId, shadowNode.q(), key);
          b0_2 descendantNode =
              this.dataProvider.getDescendantNodeNsrPropBelongsTo(this.bundleId, shadowNode, newKey);
          if (newKey != null && !newKey.equals(key)) {
            renameKeys.add(key);
          }

          if (descendantNode != null) {
            descendantNode.K0(newKey != null ? newKey : key);
          } else {
            // The bound value is supplied at render time, so its static copy is dropped from the
            // template props.
            nsrNode.mProps.remove(newKey != null ? newKey : key);
          }
        }

        // Renaming happens after the loop, because changing keys of a HashMap while iterating its
        // entry set throws ConcurrentModificationException. Example: "title" mapped to "text"
        // removes "title" and puts its value under "text".
        for (String key : renameKeys) {
          Object value = bindPropsMap.get(key);
          bindPropsMap.remove(key);
          String newKey =
              this.dataProvider.getNativePropNameFromNsr(this.bundleId, shadowNode.q(), key);
          bindPropsMap.put(newKey, value);
        }
      }
    }
    if (shadowNode.z0() != null) {
      nsrNode.mUISyncUpdateProps = shadowNode.z0();
    }
    if (this.viewHierarchyManager != null) {
      // The view for the node's tag is looked up only to read extra UI info from an
      // NsrExtraUIView.
      View shadowNodeView = this.viewHierarchyManager.c(shadowNode.K());
      if (shadowNodeView instanceof NsrExtraUIView) {
        nsrNode.mExtraUIData = ((NsrExtraUIView) shadowNodeView).getNsrUIInfo();
      }
    }

    if (DebugFlags.logEnabled) {
      KdsLog.debug(logTag,
          "saveSingleTemplateNsrNode tag:"
              + shadowNode.K()
              + " name:"
              + shadowNode.q()
              + " mUISyncUpdateProps:"
              + shadowNode.z0()
              + " propsMap:"
              + shadowNode.Q0()
              + " mProps:"
              + nsrNode.mProps
              + " mExtraUIData:"
              + nsrNode.mExtraUIData);
    }
    return nsrNode;
  }

  /**
   * Returns the presenter only when it is enabled and the root view has a React instance manager;
   * the presenter is created on first use and then cached. A null result makes errors go to the
   * exception handler.
   */
  public final AdInfoPresenter getNsrLogger() {
    if (this.presenterEnabled
        && this.rootView != null
        && this.rootView.getReactInstanceManager() != null) {
      return this.logger != null
          ? this.logger
          : (this.logger = new AdInfoPresenter(this.rootView.getReactInstanceManager().V()));
    } else {
      return null;
    }
  }

  /**
   * Recursively copies the children of parentNode into templateNode and accumulates each child's
   * offset from its parent. Children whose d() is true are dropped. When root is true, a child
   * whose offset lies beyond the root's measured width or height is dropped as well. The same root
   * flag is passed to every depth.
   */
  public final void addChildTemplateNodes(TemplateNsrNode templateNode, com.facebook.react.uimanager.c0_2 parentNode, int parentX, int parentY, boolean root) {
    // Counts dropped children so the kept ones get contiguous indices: with children 0, 1 and 2
    // where 1 is dropped, child 2 is inserted at index 1.
    int skipChildrenCount = 0;
    for (int i = 0; i < parentNode.d(); i++) {
      com.facebook.react.uimanager.c0_2 childNode = parentNode.c(i);
      int childX = 0, childY = 0;
      boolean outofRoot = false;
      if (!childNode.g().d()) {
        // The offset adds the child's J0() and C() to the parent's offset; only this corner is
        // compared with the root size, so a child starting inside but extending past the edge is
        // kept.
        childX = parentX + childNode.g().J0();
        childY = parentY + childNode.g().C();
        // Example: with a root width of 360, a child at x 400 is dropped and a child at x 300 is
        // kept.
        if (root && (childX > View.MeasureSpec.getSize(rootView.getWidthMeasureSpec())
                || childY > View.MeasureSpec.getSize(rootView.getHeightMeasureSpec()))) {
          outofRoot = true;
        }
      } else {
        outofRoot = true;
      }
      if (outofRoot) {
        skipChildrenCount ++;
        continue;
      }

      TemplateNsrNode childTemplateNsrNode = buildTemplateNode(childNode);

      templateNode.addChildAt(childTemplateNsrNode, i - skipChildrenCount);
      addChildTemplateNodes(childTemplateNsrNode, childNode, childX, childY, root);
    }

  }

  /**
   * Returns the next tag, advancing the shared seed by two and skipping any value that ends in 1.
   * From 1000001 this gives 1000003, 1000005, 1000007, 1000009; the next candidate, 1000011, ends
   * in 1 and becomes 1000013. Returned tags are therefore odd and never end in 1.
   */
  public final int nextNodeTag() {
    int nextNodeTag = nodeTagSeed + 2;
    nodeTagSeed = nextNodeTag;
    if (nodeTagSeed % 10 == 1) {
      nodeTagSeed += 2;
    }
    return nodeTagSeed;
  }

  /**
   * Creates the shadow node for curNode under the given tag with resolved props, then creates its
   * children in template order. Skipped children are those that are null or whose ifRender
   * condition is false; loop templates expand into several tags. The ordered child tags are
   * finally passed to nsrUIImpl.m0. The caller picks the tag and lists it in its own children
   * array.
   */
  public final void createTemplateShadowTree(final TemplateNsrNode curNode, final int tag, SubTemplateInfo subTemplateInfo) {
    if (curNode != null && curNode.mClassName != null) {
      Map<String, Object> templateProps = curNode.mProps;
      JavaOnlyMap props = getInitialProps(curNode,
        templateProps != null ? new JavaOnlyMap(templateProps) : null, tag, subTemplateInfo);
      // A null node ends this branch: its children are not built and m0 is not called for this
      // tag.
      b0_2 node = nsrUIImpl.l(tag, curNode.mClassName, rootViewTag, props);
      if (node == null) {
        return;
      }
      // If the view was recorded in nsrNodeTree, the template's monitor name is attached to it. A
      // missing record is reported only when I0() is false and the native kind is not NONE.
      NsrNode nsrNode = this.nsrNodeTree.getNode(tag);
      if (nsrNode != null) {
        nsrNode.mMonitorName = curNode.getMonitorName();
      } else if (!node.I0() && node.L0() != NativeKind.NONE) {
        onNsrError("createTemplateShadowTree getNsrNode failed class:" + curNode.mClassName + " props:" + curNode.mProps, new Exception());
      }
      // Extra UI data is queued only for views that are NsrExtraUIView and only when the template
      // carries data; startTemplateRender applies the queue after the tree is complete.
      Object v = this.tagToView.get(tag);
      if (v instanceof NsrExtraUIView) {
        if (curNode.mExtraUIData != null) {
          if (this.extraUIData == null) {
            this.extraUIData = new ArrayList<>();
          }
          this.extraUIData.add(new ExtraUIDataEntry(tag, curNode.mExtraUIData));
        }
      }
      WritableArray children = new JavaOnlyArray();
      for (int i = 0; i < curNode.getChildCount(); i++) {
        TemplateNsrNode childNode = curNode.getChildAt(i);
        if (childNode == null) {
          onNsrError("KdsNsr createTemplateShadowTree child cannot be null please check your template! parent className:" + curNode.mClassName + " props:" + curNode.mProps.toString(), new Exception());
          continue;
        }
        childNode.preResolveProps();
        // Inside a loop item, the condition first gets the item's index substituted, so each item
        // can evaluate it differently.
        Object ifRenderExpression = childNode.getIfRenderExpression();
        boolean ifRenderResult = true;
        if (ifRenderExpression != null) {
          if (subTemplateInfo != null) {
            ifRenderExpression = curNode.replaceSubItemIndex(getGson(),  ifRenderExpression, subTemplateInfo);
          }
          ifRenderResult = evaluateIfRender(ifRenderExpression);
        }
        if (!ifRenderResult) {
          continue;
        }

        // These two class names are never created as views; they stand for generated
        // sub-templates.
        if ((childNode.mClassName.equals("itemTemplate"))
            || (childNode.mClassName.equals("loopTemplate"))) {
          this.createLoopSubTemplates(childNode, children, subTemplateInfo);
        } else {
          int childTag = this.nextNodeTag();
          children.pushInt(childTag);
          this.createTemplateShadowTree(childNode, childTag, subTemplateInfo);
        }
      }
      if (DebugFlags.logEnabled) {
        KdsLog.debug(logTag,
            "createTemplateShadowTree tag:" + tag + " props:" + (props != null ? props.toString() : null) + " children:" + children);
      }
      // The children are set after every subtree exists, in the order their tags were pushed.
      nsrUIImpl.m0(tag, children);
    }
  }

  /**
   * Builds a node's props from its static template props. When the node has dynamic data props,
   * the item index is substituted into them first, then defaults are applied, then resolved user
   * values are layered over the result. Without dynamic data props, the static props are returned
   * as they are, possibly null.
   */
  public final JavaOnlyMap getInitialProps(TemplateNsrNode curNode, JavaOnlyMap props, int curTag, SubTemplateInfo subTemplateInfo) {
    Map propsMap = curNode.getNsrDynamicDataProps();
    if (propsMap != null) {
      propsMap = (Map) curNode.replaceSubItemIndex(getGson(),propsMap, subTemplateInfo);
      if (propsMap != null) {
        props = applyDefaultValues(curNode, propsMap, props, curTag);
      }
      if (dynamicDataMap != null) {
        // User values are applied only while dynamicDataMap exists, that is, before resetNsr.
        props = applyUserValues(curNode, props, propsMap, false, curTag);
      }
      if (DebugFlags.logEnabled) {
        KdsLog.debug(logTag, "getInitialProps tag:" + curTag + " nsrDynamicDataProps:" + propsMap + " props:" + props);
      }
    }
    return props;
  }

  /**
   * Resolves every dynamic prop against the current data. Values owned by a descendant are sent to
   * it, and the rest are merged over props. The merged map is converted through the data provider
   * and returned. A key whose value resolves to null or throws is skipped silently. With
   * isUpdateProps, the unconverted merged map is also sent to nsrUIImpl.B0 for the tag.
   */
  public final JavaOnlyMap applyUserValues(TemplateNsrNode node, JavaOnlyMap props, Map<String, Object> nsrDynamicDataProps, boolean isUpdateProps, int itemTag) {
    if (node == null) {
      return props;
    }
    HashMap<String, Object> userProps = new HashMap();
    for (Iterator<Map.Entry<String, Object>> iterator = nsrDynamicDataProps.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry entry = iterator.next();
      String key = (String) entry.getKey();
      Object map = entry.getValue();
      Object userValue;
      try {
        // The resolver receives every value source, plus the screen-size flag parsed from the
        // global config.
        userValue = NsrExpressionUtils.resolveUserValue(
            key,
            map,
            this,
            this.bundleId,
            this.rootBundle,
            this.dynamicDataMap,
            this.dataProvider,
            handleScreenSize, true);
        if (userValue == null) {
          continue;
        }
      } catch (Exception e) { continue; }
      if (this.dataProvider.isDescendantNodeProp(this.bundleId, node.mClassName, key)) {
        this.dataProvider.setPropToDescendantNode(this.bundleId, node, key, userValue);
      } else {
        userProps.put(key, userValue);
      }
    }

    if (userProps.size() > 0) {
      if (DebugFlags.logEnabled) {
        KdsLog.debug(logTag, "updateSingleNsrUserValue tag:" + itemTag + "className:" + node.mClassName + " userProps:" + userProps);
      }

      JavaOnlyMap propsNew;
      if (props != null) {
        // Resolved user values overwrite existing props with the same key.
        HashMap<String, Object> mergedProps = props.toHashMap();
        mergedProps.putAll(userProps);
        userProps = mergedProps;
      }
      propsNew = new JavaOnlyMap(userProps);
      JavaOnlyMap nsrProps = dataProvider.getConvertProps(bundleId, node.mClassName, propsNew);
      // The update call receives the merged map before conversion, while the caller receives the
      // converted one.
      if (isUpdateProps) {
        nsrUIImpl.B0(itemTag, node.mClassName, propsNew);
      }
      return nsrProps;
    }
    // When nothing resolved, the input props come back unchanged and unconverted.
    return props;
  }

  /**
   * Returns the props stored by onCreateNsr; null before that call and after resetNsr.
   */
  public Bundle getRootBundle() {
    return rootBundle;
  }

  public NsrDataProvider getNsrDataProvider() {
    return this.dataProvider;
  }
}
