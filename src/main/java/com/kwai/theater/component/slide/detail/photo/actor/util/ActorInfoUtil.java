/*
 * Extracts at most the first two leading actors of a tube into parallel lists of ids and names,
 * where index i of each list belongs to the same actor.
 */
package com.kwai.theater.component.slide.detail.photo.actor.util;

import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class ActorInfoUtil {

    public List<String> actorIds;
    public List<String> actorNames;

    public ActorInfoUtil(List<String> actorIds, List<String> actorNames) {
        this.actorIds = actorIds;
        this.actorNames = actorNames;
    }

    /**
     * Never returns null lists: a null tube or no leading actors gives two empty lists. For three
     * leading actors, only the first two are taken, so each list has size 2.
     */
    public static ActorInfoUtil getActorInfo(TubeInfo tubeInfo) {
        List<String> actorIds = new ArrayList<>();
        List<String> actorNames = new ArrayList<>();

        if (tubeInfo != null && ObjectUtil.isNotEmpty(tubeInfo.leadingActors)) {
            actorIds.add(tubeInfo.leadingActors.get(0).actorId);
            actorNames.add(tubeInfo.leadingActors.get(0).name);

            if (tubeInfo.leadingActors.size() > 1) {
                actorIds.add(tubeInfo.leadingActors.get(1).actorId);
                actorNames.add(tubeInfo.leadingActors.get(1).name);
            }
        }


        return new ActorInfoUtil(actorIds, actorNames);
    }

}
