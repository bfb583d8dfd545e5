/*
 * Third-party feed ad callback: a load delivers a ThirdAdInfo, and the two error overloads differ
 * only in whether the host feed object is also passed.
 */
package com.kwai.theater.framework.core.response.ad.listener;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;

public interface ThirdUnionFeedAdListener {

    void onAdError(int errorCode, String errorMsg);

    void onAdLoad(ThirdAdInfo thirdAdInfo);

    void onAdError(IHostGdtAdFeed adFeed, int errorCode, String errorMsg);
}
