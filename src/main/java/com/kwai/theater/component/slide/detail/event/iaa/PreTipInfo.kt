/*
 * Carries an enabled flag, a state code and two text values.
 */
package com.kwai.theater.component.slide.detail.event.iaa

class PreTipInfo(var enabled: Boolean, var preState: Int, var preTime: String, var preTip: String)
