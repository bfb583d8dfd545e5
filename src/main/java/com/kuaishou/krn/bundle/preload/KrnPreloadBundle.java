package com.kuaishou.krn.bundle.preload;

import com.kuaishou.krn.instance.BaseJsExecutorType;
import com.kuaishou.krn.instance.JsExecutorConfig;
import com.kuaishou.krn.instance.JsFramework;

import java.util.ArrayList;
import java.util.List;

/**
 * A business bundle to preload (the host's KrnInitParams.getPreloadBundleList, or a scene's
 * KSwitchPreloadConfig read from the switches): its id and framework, how far to preload it
 * (a PreloadType ordinal), the lowest installed version worth it, its components, where its code
 * cache goes and how large it may grow, and who hears how it went.
 */
public class KrnPreloadBundle {

    public String bundleId;
    /** A JsFramework name; REACT when absent. */
    public String framework = JsFramework.REACT.name();
    public int preloadType = PreloadType.BUNDLE.ordinal();
    public int minVersion;
    public List<KrnPreloadComponent> componentList = new ArrayList<>();
    public String codeCacheRelativePath;
    public int maxMetaDiskSize;
    public transient boolean needUsePreloadCoreEngine;
    public transient KrnPreLoadBundleListener listener;
    private transient JsExecutorConfig mExecutorConfig =
            new JsExecutorConfig(BaseJsExecutorType.Type.V8_JIT, false);

    public String getBundleId() {
        return bundleId;
    }

    public String getFramework() {
        return framework;
    }

    public JsFramework getJsFramework() {
        JsFramework jsFramework = JsFramework.fromName(framework);
        return jsFramework != null ? jsFramework : JsFramework.REACT;
    }

    public List<KrnPreloadComponent> getComponentList() {
        return componentList;
    }

    public JsExecutorConfig getExecutorConfig() {
        return mExecutorConfig;
    }

    public void setExecutorConfig(JsExecutorConfig executorConfig) {
        mExecutorConfig = executorConfig;
    }

    /** One preload at a time runs per bundle, framework and engine type. */
    public String getContainerKey() {
        return getJsFramework().name() + "_" + bundleId + "_" + mExecutorConfig.mType.name();
    }

    /** A copy that shares nothing mutable: the components list and the executor config are new. */
    public KrnPreloadBundle deepCopy() {
        KrnPreloadBundle copy = new KrnPreloadBundle();
        copy.bundleId = bundleId;
        copy.framework = framework;
        copy.preloadType = preloadType;
        copy.minVersion = minVersion;
        copy.componentList = new ArrayList<>(componentList);
        copy.codeCacheRelativePath = codeCacheRelativePath;
        copy.maxMetaDiskSize = maxMetaDiskSize;
        copy.needUsePreloadCoreEngine = needUsePreloadCoreEngine;
        copy.listener = listener;
        copy.mExecutorConfig = new JsExecutorConfig(mExecutorConfig.mType, mExecutorConfig.mIsForceUsed);
        copy.mExecutorConfig.mIsCreateSnapshot = mExecutorConfig.mIsCreateSnapshot;
        return copy;
    }

    @Override
    public String toString() {
        return "KrnPreloadBundle{" + bundleId + ", " + framework + ", type=" + preloadType + "}";
    }
}
