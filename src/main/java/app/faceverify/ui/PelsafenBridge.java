/*
 * Declares how a component receives a ConfigProvider, which exposes sound, readiness and reset
 * control, a business id, and the voice, wish and OSS configs.
 */
package app.faceverify.ui;

import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.VoiceConfig;
import com.veldavan.face.config.WishConfig;

public interface PelsafenBridge {
    void setConfigProvider(ConfigProvider configProvider);

    public interface ConfigProvider {
        void setSoundEnabled(boolean enabled);

        void reset();

        boolean isReady();

        VoiceConfig getVoiceConfig();

        WishConfig getWishConfig();

        String getBizId();

        OSSConfig getOSSConfig();
    }
}
