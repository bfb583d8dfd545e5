package com.kuaishou.android.live.model;

/**
 * The state of a connection's server race (several servers tried at once, the first to answer
 * kept): the winner and the round's start, cleared before the next round.
 */
public class Race {
    public String mWinner;
    public long mStartTimeMs;

    public void clearState() {
        mWinner = null;
        mStartTimeMs = 0;
    }
}
