package com.kwai.theater.component.reward.common.page;

import com.kwai.theater.component.reward.kwai.page.KwaiRewardPageLifeDelete;

/**
 * The reward page's lifecycle fan-out, as the common reward page names it: the Kwai reward page's
 * {@link KwaiRewardPageLifeDelete}, which it is.
 */
public class CommonRewardPageLifeDelete extends KwaiRewardPageLifeDelete {
}
