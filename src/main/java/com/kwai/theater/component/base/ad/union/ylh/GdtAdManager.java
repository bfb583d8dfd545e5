/*
 * Process-wide access point for the GDT ad integration that lazily creates one reward ad manager
 * and starts the host SDK through the host ad service.
 */
package com.kwai.theater.component.base.ad.union.ylh;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.component.base.ad.union.ylh.reward.YlhRewardAdManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class GdtAdManager {
	/**
	 * The instance is built when SingletonHolder is first initialized, which happens on the first
	 * getInstance call rather than when GdtAdManager loads.
	 */
	public static final class SingletonHolder {
		public static final GdtAdManager instance = new GdtAdManager();

		public static GdtAdManager getInstance() {
			return instance;
		}
	}

	public YlhRewardAdManager rewardAdManager;

	public static GdtAdManager getInstance() {
		return SingletonHolder.getInstance();
	}

	public YlhRewardAdManager getRewardAdManager() {
		// The reward manager is created on the first request and reused by later calls.
		if (rewardAdManager == null) {
			rewardAdManager = new YlhRewardAdManager();
		}
		return rewardAdManager;
	}

	public void initGdtSdk() {
		ServiceProvider.getService(IHostGdtAdService.class).initSdk();
	}
}
