package com.kwai.theater.component.slide.detail.detail.photo.actor.util;

import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids and names of at most the first two leading actors of a drama, kept index-aligned so
 * actorIds.get(k) matches actorNames.get(k).
 */
public class LeadingActorParams {
    public List<String> actorIds;
    public List<String> actorNames;

    public LeadingActorParams(List<String> list, List<String> list2) {
        actorIds = list;
        actorNames = list2;
    }

    /**
     * A null drama or one with no leading actors gives two empty lists, never null; three actors
     * give only the first two.
     */
    public static LeadingActorParams fromTubeInfo(TubeInfo tubeInfo) {
        List<String> arrayList = new ArrayList<>();
        List<String> arrayList2 = new ArrayList<>();
        if (tubeInfo != null && CollectionUtils3.isNotEmpty(tubeInfo.leadingActors)) {
            arrayList.add(tubeInfo.leadingActors.get(0).actorId);
            arrayList2.add(tubeInfo.leadingActors.get(0).name);
            if (tubeInfo.leadingActors.size() > 1) {
                arrayList.add(tubeInfo.leadingActors.get(1).actorId);
                arrayList2.add(tubeInfo.leadingActors.get(1).name);
            }
        }
        return new LeadingActorParams(arrayList, arrayList2);
    }
}
