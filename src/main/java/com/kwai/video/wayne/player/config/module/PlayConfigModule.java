/*
 * Builds a set of start-play, buffering, decoding and fade-in values for a player scene through
 * one of two factories. defaultFactory leaves every field at -1, while populatedFactory fills them
 * from PlayerConfig, ConfigHolder and StartPlayConfig according to the scene and the advanced
 * flag. A field still at -1 marks a value no source supplied.
 */
package com.kwai.video.wayne.player.config.module;

import com.kwai.video.wayne.player.config.ks_sub.ConfigHolder;
import com.kwai.video.wayne.player.config.ks_sub.PlayerConfig;
import com.kwai.video.wayne.player.config.ks_sub.StartPlayConfig;

public class PlayConfigModule {
  public static ModuleFactory defaultFactory = new ModuleFactory() {
    @Override
    public PlayConfigModule create(int scene, boolean enableAdvancedParam) {
      return new PlayConfigModule();
    }
  };

  public static ModuleFactory populatedFactory = new ModuleFactory() {
    @Override
    public PlayConfigModule create(int scene, boolean enableAdvancedParam) {
      PlayConfigModule module = new PlayConfigModule();
      // Scene 2 reads the slide values and ignores enableAdvancedParam; scene 1 branches on it;
      // any other scene returns a module with every field at -1, the same as defaultFactory.
      if (scene == 2) {
        // getSlideStartPlayConfig is fetched again for each of the three fields rather than held
        // in a local.
        module.preLoadMs = PlayerConfig.getInstance().getSlideStartPlayConfig().preLoadMs;
        module.startPlayThreshold = PlayerConfig.getInstance().getSlideStartPlayConfig().startPlayThreshold;
        module.startPlayMaxMs = PlayerConfig.getInstance().getSlideStartPlayConfig().startPlayMaxMs;
        module.hwDecodeFlag = ConfigHolder.getInstance().getHwDecodeFlag();
        // The slide path never supplies a decode level, so it stays -1.
        module.hwDecodeLevel = -1;
        module.bufferLimit = PlayerConfig.getInstance().getSlideBufferLimit();
        module.fadeinMs = PlayerConfig.getInstance().getSlideFadeinMs();
      } else if (scene == 1) {
        // preLoadMs and bufferLimit come from the same sources whether or not advanced params are
        // enabled.
        module.preLoadMs = StartPlayConfig.getInstance().preLoadMs;
        module.bufferLimit = PlayerConfig.getInstance().getBufferLimit();
        if (enableAdvancedParam) {
          module.startPlayThreshold = ConfigHolder.getInstance().getAdvancedStartPlayThreshold();
          module.startPlayMaxMs = ConfigHolder.getInstance().getAdvancedStartPlayMaxMs();
          module.hwDecodeFlag = PlayerConfig.getInstance().getAdvancedHwDecodeFlag();
          module.hwDecodeLevel = PlayerConfig.getInstance().getAdvancedHwDecodeLevel();
          module.fadeinMs = ConfigHolder.getInstance().getAdvancedFadeinMs();
        }else {
          module.startPlayThreshold = ConfigHolder.getInstance().getStartPlayThreshold();
          module.startPlayMaxMs = ConfigHolder.getInstance().getStartPlayMaxMs();
          module.hwDecodeFlag = ConfigHolder.getInstance().getHwDecodeFlag();
          // Only the advanced path supplies hwDecodeLevel; the basic path keeps it at -1.
          module.hwDecodeLevel = -1;
          module.fadeinMs = ConfigHolder.getInstance().getFadeinMs();
        }
      }

      return module;
    }
  };
  public int preLoadMs = -1;
  public int startPlayThreshold = -1;
  public int startPlayMaxMs = -1;
  public int bufferLimit = -1;
  public int hwDecodeFlag = -1;
  public int hwDecodeLevel = -1;
  public int fadeinMs = -1;

  public interface ModuleFactory {
    PlayConfigModule create(int scene, boolean enableAdvancedParam);
  }

}
