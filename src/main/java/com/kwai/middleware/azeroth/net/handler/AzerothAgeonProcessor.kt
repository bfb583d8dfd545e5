/*
 * Azeroth-side abstract alias of the Leia Aegon processor, adding no members, for subclasses to
 * extend.
 */
package com.kwai.middleware.azeroth.net.handler

import com.kwai.middleware.leia.handler.LeiaAegonProcessor

abstract class AzerothAgeonProcessor : LeiaAegonProcessor()
