package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.newmine.like.request.MineLikeEpisodeInfo;

/**
 * The registrations of ComponentsFeaturerecFeedJsonUtils whose holder stands nowhere
 * (MineLikeEpisodeInfo's), moved out so that the rest is called from JsonUtils.registerHolder; each
 * put moves back once it compiles.
 */
public class ComponentsFeaturerecFeedJsonUtilsRest {
    public static void registerHolder() {
        JsonUtils.getMap().put(MineLikeEpisodeInfo.class, new MineLikeEpisodeInfoHolder());
    }
}
