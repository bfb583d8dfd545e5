/*
 * Configures the privacy interception kit by wiring in the four adapters of this package: the
 * context for storage and consent, the logger, the tracker and the accessor.
 * PrivacyServiceManager.initService makes this call and guards it so that it runs a single time.
 */
package com.kwai.theater.api.component.privacy;

import com.kwai.privacykit.intercept.PrivacyInterceptManager;
import com.kwai.privacykit.intercept.config.PrivacyConfigurationBuilder;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: KwaiPrivacy初始化
 */
public final class KwaiPrivacyInitializer {

    @NotNull
    public static final KwaiPrivacyInitializer INSTANCE = new KwaiPrivacyInitializer();

    /**
     * The private constructor keeps INSTANCE the only instance.
     */
    private KwaiPrivacyInitializer() {
    }

    public final void init() {
        if (PatchProxy.applyVoid(this, KwaiPrivacyInitializer.class, "1")) {
            return;
        }
        PrivacyInterceptManager.init(
                new PrivacyConfigurationBuilder()
                        .withContext(new XFPrivacyContext())
                        .withLogger(new XFPrivacyLogger())
                        .withTracker(new XFPrivacyTracker())
                        .withAccessor(new XFPrivacyAccessor())
                        .build());
    }

}
