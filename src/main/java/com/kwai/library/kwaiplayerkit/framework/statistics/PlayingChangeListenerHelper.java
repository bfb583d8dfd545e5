/*
 * Offers a static method that takes a playing-change listener; as shown, its body does nothing
 * with the listener.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics;

public final class PlayingChangeListenerHelper
{
    public static void registerPlayingChangeListener(PlayerPlayOrNotHelper.PlayerPlayingChangeListener listener)
    {
    }
}
