package com.kwai.middleware.azeroth.link

import io.reactivex.Observable

/**
 * Entry point to the long link. Every register method returns an RxJava Observable, so delivery
 * and threading follow the returned stream; callers dispose their own subscriptions.
 */
interface IKwaiLink {

    /**
     * Whether KwaiLink service is connected.
     * @return True if KwaiLink service is connected.
     */
    val isAidlServiceBound: Boolean

    /**
     * Whether KwaiLink is connected.
     * @return True if KwaiLink is connected.
     */
    val isLinkConnected: Boolean

    /**
     * Get the user id who logged in at last time.
     * @return [String] User id.
     */
    val currentUserId: String?

    /**
     * Get the last account information who logged in at last time.
     * @return [LinkAccount] account information.
     */
    val currentLinkAccount: LinkAccount?

    /**
     * Get the last address strategy issued by the server.
     * @return [String]
     */
    val currentServerIp: String?

    /**
     * Get the last port strategy issued by the server.
     * @return [Int]
     */
    val currentServerPort: Int

    /**
     * Get the time on the server.
     * @return [Long]
     */
    val serverClock: Long

    /**
     * Get the latest callback message.
     * @return [String]
     */
    val lastConnectMessage: String

    /**
     * Get the latest callback result.
     * @return [Int]
     */
    val lastConnectState: Int

    /**
     * Get KwaiLink version name of host app.
     * @return [String] Version name.
     */
    val linkVersion: String?

    /**
     * Current KwaiLink app id.
     * @return [Int]
     */
    val appId: Int

    /**
     * Current KwaiLink instance id.
     * @return [Long]
     */
    val instanceId: Long

    /**
     * When the app starts up and the long link cannot be connected, call this method to force trigger a one-time race.
     */
    fun mayRaceImmediately()

    /**
     * Reset KwaiLink, this method will reset all local configurations.
     */
    fun resetKwaiLink()

    /**
     * Register a observable of long link push's token. Each time this observable is subscribed to, it will immediately send the last obtained token to subscriber first, and then deliver the latest push token updates received.
     * @return [Observable] A observable of [LinkPushTokenEvent].
     */
    fun registerLinkPushTokenEvent(): Observable<LinkPushTokenEvent>

    /**
     * Register a observable of long link status. This observable will deliver the event of long link status to subscriber when then long link status changes.
     * @return [Observable] A observable of [LinkStatusEvent].
     */
    fun registerLinkStatusEvent(): Observable<LinkStatusEvent>

    /**
     * Register a observable of KwaiLink service status. This observable will deliver the event of KwaiLink service status to subscriber when then service status changes.
     * @return [Observable] A observable of [LinkServiceStatusEvent].
     */
    fun registerServiceStatusEvent(): Observable<LinkServiceStatusEvent>

    /**
     * Register a observable of long link push. Subscribe to the observable and the long link push message will be delivered to subscriber immediately.
     * @param subBiz [String] The sub-business.
     * @param command [String] The command.
     * @return [Observable] A observable of [LinkPullCommandEvent].
     */
    fun registerPullCommandSignalEvent(subBiz: String, command: String): Observable<LinkPullCommandEvent>

    /**
     * Register a observable of long link push. Subscribe to the observable
     * and the long link push message will be delivered to subscriber immediately.
     * @param subBiz [String] The sub-business.
     * @param command [String] The command.
     * @return [Observable] A observable of [LinkPullCommandEvent].
     */
    fun registerPullCommandSignalEvent(
            subBiz: String,
            vararg command: String
    ): Observable<LinkPullCommandEvent>

    /**
     * Send a event of long link request to server.
     * @param subBiz [String] The sub-business.
     * @param command [String] The command.
     * @param data [ByteArray] The content of the request.
     * @param timeout [Long] Set maximum response time for each package.
     * @return [Observable] A observable of [LinkSignal].
     */
    fun sendCommand(
            subBiz: String,
            command: String,
            data: ByteArray,
            timeout: Long
    ): Observable<LinkSignal>

    /**
     * Send a event of long link request to server.
     * @param subBiz [String] The sub-business.
     * @param command [String] The command.
     * @param data [ByteArray] The content of the request.
     * @return [Observable] A observable of [LinkSignal].
     */
    fun sendCommand(subBiz: String, command: String, data: ByteArray): Observable<LinkSignal> {
        // A timeout of 0 is passed when none is given; this overload keeps no timeout rule of its
        // own, so what 0 means is up to the implementation of the four-argument overload.
        return sendCommand(subBiz, command, data, 0)
    }

    /**
     * Set lane Id, do not use this method.
     * @param laneId [String] The lane id.
     */
    fun setLaneId(laneId: String)

    /**
     * Set the application is in foreground or background, do not use this method.
     * @param forground [Boolean] Whether app is in foreground.
     */
    fun setAppForegroundStatus(forground: Boolean)

    /**
     * Set the maximum concurrent race count, do not use this method.
     * @param count [Int] The maximum count.
     */
    fun setMaxConcurrentRaceCount(count: Int)

    /**
     * Set the network costs sampling rate, do not use this method.
     * @param sampleRate [Float] The network costs sampling rate.
     */
    fun setNetworkFlowCostSampleRatio(sampleRate: Float)

    /**
     * Set the command costs sampling rate, do not use this method.
     * @param sampleRate [Float] The command costs sampling rate.
     */
    fun setCommandSampleRatio(sampleRate: Float)

    /**
     * Get push notification information of KwaiLink.
     */
    fun registerPushNotifier(): Observable<PushNotifierInfo>
}
