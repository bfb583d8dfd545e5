/*
 * Holds one report's data as a mutable, serializable record: ad and template identifiers, error
 * codes and messages, device and user ids, consent and visitor flags, popup and key/value data, a
 * status and a realtime flag. Callers fill it by chaining setters, each of which assigns one
 * property and returns the same instance. Nothing here sends or validates the record.
 */
package com.kwai.kmp.sdk.service.commerciallog

import kotlinx.serialization.Serializable

/**
 * Without SerialName overrides, serialized keys match the property names exactly as written, so
 * renaming a property such as creative_id or pos_Id changes the output key.
 */
@Serializable
open class BaseReportMessage {

  companion object {
    fun obtain(): BaseReportMessage? {
      return null
    }
  }

  /**
   * Numeric fields start at 0 and text fields at null, so an unset id is indistinguishable from an
   * explicit 0.
   */
  var creative_id: Long = 0L
  var llsid: Long = 0L
  var pos_Id: Long = 0L
  var template_id: String? = null
  var template_version: String? = null
  var error_code: Int = 0
  var api_error_code: Int = 0
  var error_msg: String? = null
  var api_error_msg: String? = null
  var error_stack_msg: String? = null
  var egid: String? = null
  var rdid: String? = null
  var uid: String? = null
  var oaid: String? = null
  var isAgreePrivacy = false
  var isVisitorMode = false
  var response: String? = null
  var popupInfo: String? = null
  var popupId: String? = null
  var key: String? = null
  var value: String? = null
  /**
   * Being open, status may be overridden by a subclass, and setStatus then writes through the
   * subclass accessor.
   */
  open var status = 0
  var content: String? = null
  var tube_id: String? = null
  var isRealtime = false

  /**
   * Each apply-based setter returns this, so setErrorCode(1).setErrorMsg("x") leaves error_code 1
   * and error_msg "x" on one object.
   */
  fun setApiErrorCode(apiErrorCode: Int) = apply {
    api_error_code = apiErrorCode
  }

  fun setApiErrorMsg(apiErrorMsg: String?) = apply {
    api_error_msg = apiErrorMsg
  }

  fun setCreativeId(creativeId: Long) = apply {
    creative_id = creativeId
  }

  fun setErrorCode(errorCode: Int) = apply {
    error_code = errorCode
  }

  fun setErrorMsg(errorMsg: String?) = apply {
    error_msg = errorMsg
  }

  fun setErrorStackMsg(errorStackMsg: String?) = apply {
    error_stack_msg = errorStackMsg
  }

  fun setIsAgreePrivacy(isAgreePrivacy: Boolean) = apply {
    this.isAgreePrivacy = isAgreePrivacy
  }

  fun setIsRealtime(isRealtime: Boolean) = apply {
    this.isRealtime = isRealtime
  }

  fun setIsVisitorMode(isVisitorMode: Boolean) = apply {
    this.isVisitorMode = isVisitorMode
  }

  fun setPosId(posId: Long) = apply {
    pos_Id = posId
  }

  fun setTemplateId(templateId: String?) = apply {
    template_id = templateId
  }

  fun setTemplateVersion(templateVersion: String?) = apply {
    template_version = templateVersion
  }

  fun setTubeId(tubeId: String?) = apply {
    tube_id = tubeId
  }

  /**
   * This explicit-return form chains the same way as the apply-based setters above.
   */
  fun setContent(content: String?):BaseReportMessage {
    this.content = content
    return this
  }
  fun setEgid(egid: String?):BaseReportMessage {
    this.egid = egid
    return this
  }
  fun setKey(key: String?):BaseReportMessage {
    this.key = key
    return this
  }
  fun setLlsid(llsid: Long):BaseReportMessage {
    this.llsid = llsid
    return this
  }
  fun setOaid(oaid: String?):BaseReportMessage {
    this.oaid = oaid
    return this
  }
  fun setPopupId(popupId: String?):BaseReportMessage {
    this.popupId = popupId
    return this
  }
  fun setPopupInfo(popupInfo: String?):BaseReportMessage {
    this.popupInfo = popupInfo
    return this
  }
  fun setRdid(rdid: String?):BaseReportMessage {
    this.rdid = rdid
    return this
  }
  fun setResponse(response: String?):BaseReportMessage {
    this.response = response
    return this
  }
  fun setStatus(status: Int):BaseReportMessage {
    this.status = status
    return this
  }

  fun setUid(uid: String?):BaseReportMessage {
    this.uid = uid
    return this
  }
  fun setValue(value: String?):BaseReportMessage {
    this.value = value
    return this
  }
  
}
