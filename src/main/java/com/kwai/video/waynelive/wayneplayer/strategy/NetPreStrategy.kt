/*
 * Declares a class that has no members, state or behaviour.
 */
package com.kwai.video.waynelive.wayneplayer.strategy

class NetPreStrategy
