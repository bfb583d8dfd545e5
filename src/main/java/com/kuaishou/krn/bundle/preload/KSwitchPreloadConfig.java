package com.kuaishou.krn.bundle.preload;

import java.util.ArrayList;
import java.util.List;

/**
 * What a scene preloads (the "krnActivityPreloadMap" switch, read by ExpConfig.krnActivityPreloadMap
 * and used by KrnManager.preloadBundlesByKSwitch): its business bundles, whether the landing
 * page's requests are sent ahead, and whether a core engine is prepared.
 */
public class KSwitchPreloadConfig {

    public List<KrnPreloadBundle> preloadBusinessList = new ArrayList<>();
    public boolean canPreRequest;
    public boolean canPreloadCore;
}
