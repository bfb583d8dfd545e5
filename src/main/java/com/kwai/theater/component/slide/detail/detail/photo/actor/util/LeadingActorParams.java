/*
 * Copies the ids and names of at most the first two leading actors of a tube into two parallel
 * lists, where index k of actorIds matches index k of actorNames. A null tube or an empty
 * leadingActors list gives two empty lists, never null. For example, three leading actors give two
 * ids and two names.
 */
package com.kwai.theater.component.slide.detail.detail.photo.actor.util;

import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

public class LeadingActorParams {
    public List<String> actorIds;
    public List<String> actorNames;

    public LeadingActorParams(List<String> actorIds, List<String> actorNames) {
        this.actorIds = actorIds;
        this.actorNames = actorNames;
    }

    public static LeadingActorParams fromTubeInfo(TubeInfo tubeInfo) {
        List<String> actorIds = new ArrayList<>();
        List<String> actorNames = new ArrayList<>();
        if (tubeInfo != null && CollectionUtils3.isNotEmpty(tubeInfo.leadingActors)) {
            actorIds.add(tubeInfo.leadingActors.get(0).actorId);
            actorNames.add(tubeInfo.leadingActors.get(0).name);
            // A second actor is added only when one exists; any beyond the second are ignored.
            if (tubeInfo.leadingActors.size() > 1) {
                actorIds.add(tubeInfo.leadingActors.get(1).actorId);
                actorNames.add(tubeInfo.leadingActors.get(1).name);
            }
        }
        return new LeadingActorParams(actorIds, actorNames);
    }
}
