/*
 * Keeps one PlayControl per list position, so that starting play at one position pauses every
 * other registered player. putPlayer pauses any player it displaces at the same position, while
 * removePlayer drops the entry without pausing it. lastPosition records the last requested start
 * position, whether or not a player existed there.
 */
package com.kwai.theater.component.search.result.video;

import com.kwai.theater.core.log.Logger2;

import java.util.HashMap;
import java.util.Map;

public class SearchPlayController {

    public int lastPosition;
    /**
     * Because this is a HashMap, startPlayAt visits entries in unspecified order, so the start and
     * the pauses can happen in any order.
     */
    public final Map<Integer, PlayControl> players = new HashMap();

    public void putPlayer(int position, PlayControl playControl) {
        PlayControl playControl2 = this.players.get(Integer.valueOf(position));
        if (playControl2 != null) {
            Logger2.w("SearchPlayController",
                    "pausePlay old position: " + position + ", lastPosition: " + this.lastPosition);
            // Re-registering position 3, for example, pauses the old player there before the new
            // one takes its slot, so the displaced player is not left playing untracked.
            playControl2.pausePlay(true);
        }
        this.players.put(Integer.valueOf(position), playControl);
    }

    /**
     * Every other registered player is paused; if none is registered at position, only an error is
     * logged, while lastPosition is still updated.
     */
    public void startPlayAt(int position) {
        Logger2.i("SearchPlayController",
                "startPlay position: " + position + ", lastPosition: " + this.lastPosition);
        this.lastPosition = position;
        boolean found = false;
        for (Map.Entry<Integer, PlayControl> entry : this.players.entrySet()) {
            int intValue = entry.getKey().intValue();
            PlayControl value = entry.getValue();
            // A null entry can come from putPlayer(position, null), which HashMap accepts; such
            // entries are skipped and never count as found.
            if (value != null) {
                if (position == intValue) {
                    value.startPlay();
                    found = true;
                } else {
                    value.pausePlay(true);
                }
            }
        }
        if (found) {
            return;
        }
        Logger2.e("SearchPlayController", "can not find target position playController position: " + position);
    }

    public void removePlayer(int position) {
        this.players.remove(Integer.valueOf(position));
    }
}
