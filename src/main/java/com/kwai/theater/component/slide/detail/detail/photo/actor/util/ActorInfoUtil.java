/*
 * Picks the first one or two leading actors of a TubeInfo into parallel id and name lists held by
 * an ActorInfoUtil; getActorInfo builds it, and the constructor only stores the lists it is given.
 */
package com.kwai.theater.component.slide.detail.detail.photo.actor.util;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class ActorInfoUtil {

    public List<String> actorIds;
    public List<String> actorNames;

    public ActorInfoUtil(List<String> actorIds, List<String> actorNames) {
        if (PatchProxy.applyVoidTwoRefs(actorIds, actorNames, this, ActorInfoUtil.class, "1")) {
            return;
        }
        this.actorIds = actorIds;
        this.actorNames = actorNames;
    }

    public static ActorInfoUtil getActorInfo(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, null, ActorInfoUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return (ActorInfoUtil) result;
        }
        List<String> actorIds = new ArrayList<>();
        List<String> actorNames = new ArrayList<>();
        // Index i of actorIds and actorNames is the same actor. A null tubeInfo or empty
        // leadingActors gives two empty lists, not null; with three actors only the first two are
        // taken.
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
