/*
 * Library-scoped namespace for the log TAG, a snapshot prefix, and the attribute-key strings used
 * when reporting bundle, engine, preload and result details. The class itself holds no state.
 */
package com.kuaishou.krn;

import androidx.annotation.RestrictTo;

import com.kwai.robust.PatchProxy;

/**
 * KRN 常量定义类
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class KrnConstant {
    public static final String TAG = "ReactNative";

    public static final String SNAPSHOT = "snapshot:";

    /**
     * Keys describing a bundle, its component, the JS executor and the SDK and RN versions use
     * upper camel case, while the preload, timing and reuse keys below use lower camel case.
     */
    public static final String BUNDLE_ID = "BundleId";
    public static final String BUNDLE_VERSION = "BundleVersion";
    public static final String COMPONENT_NAME = "ComponentName";
    public static final String JS_EXECUTOR = "JsExecutor";
    public static final String SDK_VERSION = "SDKVersion";
    public static final String BUNDLE_TYPE = "BundleType";
    public static final String BUNDLE_PUBLISH_STATUS = "BundlePStatus";
    public static final String RN_VERSION = "RNVersion";
    public static final String TASK_ID = "TaskId";
    public static final String SESSION_ID = "SessionId";
    public static final String TEST_TYPE = "TestType";

    public static final String PRELOAD_TYPE = "preloadType";

    /**
     * 耗时
     */
    public static final String DURATION = "duration";

    /**
     * 容器复用
     */
    public static final String ENGINE_USE_COUNT = "engineUseCount";
    public static final String SHARING_ENGINE = "sharingEngine";

    /**
     * 是否是前置预加载
     */
    public static final String IS_PRE_REQUIRE = "isPreRequire";

    public static final String SCHEME = "scheme";
    public static final String RESULT = "result";
    public static final String BUNDLE_VERSION_CODE = "BundleVersionCode";
    public static final String BUNDLE_PRELOADED = "BundlePreloaded";
    public static final String ERROR = "error";
    public static final String JS_RUNTIME_STARTED = "JsRuntimeStarted";

    /**
     * Unless PatchProxy.applyVoid reports that it handled the call, the constructor throws
     * UnsupportedOperationException, so reflective instantiation fails as well.
     */
    private KrnConstant() {
        if (PatchProxy.applyVoid(this, KrnConstant.class, "1")) {
            return;
        }
        throw new UnsupportedOperationException("KrnConstant class cannot be instantiated");
    }
}
