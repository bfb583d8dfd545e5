package com.kwai.theater.component.search.result.video;

import com.kwai.theater.core.log.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks one player per list position and keeps only the player at the chosen position playing.
 */
public class SearchPlayController {

    public int lastPosition;
    public final Map<Integer, PlayControl> players = new HashMap();

    /**
     * A player already registered at the same position is paused before it is replaced.
     */
    public void putPlayer(int i2, PlayControl playControl) {
        PlayControl playControl2 = this.players.get(Integer.valueOf(i2));
        if (playControl2 != null) {
            Logger2.w("SearchPlayController",
                    "pausePlay old position: " + i2 + ", lastPosition: " + this.lastPosition);
            playControl2.pausePlay(true);
        }
        this.players.put(Integer.valueOf(i2), playControl);
    }

    /**
     * Every other registered player is paused; if none is registered at i2, only an error is
     * logged, while lastPosition is still updated.
     */
    public void startPlayAt(int i2) {
        Logger2.i("SearchPlayController",
                "startPlay position: " + i2 + ", lastPosition: " + this.lastPosition);
        this.lastPosition = i2;
        boolean z10 = false;
        for (Map.Entry<Integer, PlayControl> entry : this.players.entrySet()) {
            int intValue = entry.getKey().intValue();
            PlayControl value = entry.getValue();
            if (value != null) {
                if (i2 == intValue) {
                    value.startPlay();
                    z10 = true;
                } else {
                    value.pausePlay(true);
                }
            }
        }
        if (z10) {
            return;
        }
        Logger2.e("SearchPlayController", "can not find target position playController position: " + i2);
    }

    public void removePlayer(int i2) {
        this.players.remove(Integer.valueOf(i2));
    }
}
