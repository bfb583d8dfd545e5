/*
 * Serializable value pairing a tube id with its total episode count. equals and hashCode both use
 * these two fields, so two instances holding the same pair match in sets and maps. Every member
 * first lets PatchProxy handle the call and returns its result when one is given.
 */
package com.kwai.theater.component.api.tube;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Objects;

public class LoadMoreTubeInfo implements Serializable {
    private static final long serialVersionUID = -5851881915042943182L;

    public String tubeId;
    public int totalEpisodeCount;

    public LoadMoreTubeInfo(String tubeId, int totalEpisodeCount) {
        if (PatchProxy.applyVoidObjectInt(LoadMoreTubeInfo.class, "1", this, tubeId, totalEpisodeCount)) {
            return;
        }
        this.tubeId = tubeId;
        this.totalEpisodeCount = totalEpisodeCount;
    }

    @Override
    public boolean equals(Object o) {
        Object result = PatchProxy.applyOneRefs(
                o, this,
                LoadMoreTubeInfo.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (this == o) {
            return true;
        }
        boolean equal = false;
        // Comparing getClass() means a subclass instance never equals a plain LoadMoreTubeInfo,
        // and Objects.equals lets two null tube ids match.
        if (o != null && getClass() == o.getClass()) {
            LoadMoreTubeInfo that = (LoadMoreTubeInfo) o;
            if (Objects.equals(tubeId, that.tubeId) && totalEpisodeCount == that.totalEpisodeCount) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this,
                LoadMoreTubeInfo.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Hashes the same two fields that equals compares, so equal instances always hash alike.
        return Objects.hash(tubeId, totalEpisodeCount);
    }
}
