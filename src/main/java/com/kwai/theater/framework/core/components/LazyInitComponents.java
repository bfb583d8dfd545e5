/*
 * Component base that skips startup init when perf optimization is on. hasInit stays false, so the
 * first ComponentsManager.get call runs init under the component's lock. With optimization off, it
 * starts at once.
 */
package com.kwai.theater.framework.core.components;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;

public abstract class LazyInitComponents extends DefaultComponents {

    /**
     * 初始化Wrapper
     * 使用方式和DefaultComponents 一致
     */
    @Override
    public void initWrapper(final Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, LazyInitComponents.class, "1")) {
            return;
        }
        // 开启性能优化时不在这里初始化，留到首次获取组件时再初始化
        if (!ServiceProvider.get(SdkConfigProvider.class).enablePerfOpt()) {
            init(context);
            setInit(true);
        }
    }

}
