package com.kwai.library.kwaiplayerkit.framework.session

import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey
import com.kwai.video.wayne.player.main.IWaynePlayer

/**
 * Every method has an empty default body, so implementers override only what they need.
 */
interface SessionListener {
    /**
     * Called when the session is attached.
     */
    fun onSessionAttached() {}

    /**
     * Called when the session detaches.
     */
    fun onSessionDetach() {}

    /**
     * Called before the session detaches; [extra] tells whether the detach comes from a release.
     */
    fun onSessionDetach(extra: SessionExtra) {}

    /**
     * The final beat of a session. It is where it should release the resources it has allocated.
     * [isTriggerContext] tells whether the context equals the one that triggered the release.
     */
    fun onSessionReleased(sessionKey: SessionKey, isTriggerContext: Boolean) {}

    /**
     * 当 player 被挂载
     */
    fun onPlayerAttach(player: IWaynePlayer) {}

    /**
     * 当 player 被分离
     */
    fun onPlayerDetach(player: IWaynePlayer) {}
}
