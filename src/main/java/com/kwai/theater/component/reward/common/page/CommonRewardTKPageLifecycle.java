package com.kwai.theater.component.reward.common.page;

import com.kwai.theater.component.reward.kwai.page.KwaiRewardTKPageLifecycle;

/**
 * The reward card's page lifecycle, as the common reward page names it: the Kwai reward page's
 * {@link KwaiRewardTKPageLifecycle}, which it is (a page-life listener that tells the card's
 * lifecycle handler when the page shows and hides, and when the card renders, fails or goes).
 */
public class CommonRewardTKPageLifecycle extends KwaiRewardTKPageLifecycle {
}
