/*
 * Context-level data holder adding nothing beyond what ObserverData provides.
 */
package com.kwai.library.kwaiplayerkit.framework.data

class ContextData : ObserverData()
