/*
 * Holds ad SDK name selections and placement ids as static fields, all computed once when the
 * class is first initialized.
 */
package com.kwai.theater.component.base.ad.union.widget;

import com.kwai.theater.framework.config.config.ConfigHelper;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.logging.SdkVersion;

public class UnionAdConfig {
	/**
	 * The config flag and the SDK version check are read only during class initialization, so
	 * later config changes do not alter these values.
	 */
	public static final String adSdkName = ConfigHelper.isIEnabled() && SdkVersion.isVersionAtLeast(22) ? "" : "";
	/**
	 * Unlike its neighbours this field is not final, so other code can reassign it after
	 * initialization.
	 */
	public static String adSdkNameOverride = SdkConfigManager.getBooleanConfig(ConfigList.enableCsjLiveRewardAd) && SdkVersion.isVersionAtLeast(22) ? "" : "";
	public static final String adSdkNameSecondary = SdkConfigManager.getBooleanConfig(ConfigList.enableCsjLiveBannerAd) && SdkVersion.isVersionAtLeast(22) ? "" : "";
	/**
	 * These ids are boxed Long constants, and comparing them with == compares references, so
	 * compare them with equals or after unboxing.
	 */
	public static final Long splashPosId = 194431L;
	public static final Long feedPosId = 10914000177L;
	public static final Long rewardPosId = 10914000055L;
	public static final Long interstitialPosId = 10914000184L;
	public static final Long drawPosId = 10914000052L;
}
