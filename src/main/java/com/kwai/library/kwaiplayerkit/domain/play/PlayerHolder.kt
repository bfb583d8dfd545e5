/*
 * Immutable value wrapper around a possibly null IWaynePlayer, with data-class equality.
 */
package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.video.wayne.player.main.IWaynePlayer

data class PlayerHolder(val player: IWaynePlayer?)
