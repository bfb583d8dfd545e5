/*
 * Combines the reward-ad contract and the native-ad contract into one type.
 */
package com.kwai.kmp.sdk.business.ad.reward

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd

interface NativeRewardAd : IBaseRewardAd, IBaseNativeAd
