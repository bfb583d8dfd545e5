/*
 * A component whose one method hands out the FeedAd2 ad API object.
 */
package com.kwai.theater.component.api.kmp;

import com.kwai.kmp.sdk.business.ad.feed.FeedAd2;
import com.kwai.theater.framework.core.components.Component;

public interface KmpFeedAdProvider extends Component {
    FeedAd2 getFeedAdApi();
}
