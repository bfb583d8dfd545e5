package com.kwai.video.wayne.player.builder;

import com.kwai.video.player.mid.manifest.RepInterface;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Representation 的选择策略
 */
public interface RepresentationSelector {
    /**
     * @param representations 当前所有的 rep
     * @return rep_id
     */
    int selectRepresentation(@NotNull List<? extends RepInterface> representations);
}
