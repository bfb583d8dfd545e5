package com.kwai.video.kwaiplayer_debug_tools;

import android.content.Context;
import android.widget.TextView;

import com.kwai.player.debuginfo.IDebugView;
import com.kwai.video.wayne.player.main.IWaynePlayer;

/**
 * Stand-in for the native player engine's debug overlay (develop builds only): while monitoring it
 * shows the player's id, position and duration, read once a second.
 */
public class KwaiPlayerDebugInfoView extends TextView implements IDebugView {
    private static final long INTERVAL_MS = 1000;

    private Object mPlayer;
    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            if (mPlayer instanceof IWaynePlayer) {
                IWaynePlayer player = (IWaynePlayer) mPlayer;
                setText("player " + player.getPlayerId() + ": " + player.getCurrentPosition() + " / " + player.getDuration() + " ms");
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public KwaiPlayerDebugInfoView(Context context) {
        super(context);
    }

    @Override
    public void startMonitor(Object player) {
        stopMonitor();
        mPlayer = player;
        post(mUpdate);
    }

    @Override
    public void stopMonitor() {
        removeCallbacks(mUpdate);
        mPlayer = null;
    }
}
