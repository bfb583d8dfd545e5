/*
 * Open Azeroth-side subclass of the Leia network blocker that adds no behaviour of its own.
 */
package com.kwai.middleware.azeroth.net.handler

import com.kwai.middleware.leia.blocker.LeiaNetworkBlocker

open class AzerothNetworkBlocker : LeiaNetworkBlocker()
