/*
 * Enumerates the stages of a request and its response, from building and sending through to
 * conversion and finish.
 */
package com.velbeno.retrofit.log

enum class TraceLogKey {
  requestBuild,
  replacePath,
  switchHost,
  buildParams,
  requestToAegon,

  requestBodyWrite,

  requestStart,
  requestSend,
  requestComplete,
  requestFail,
  requestCancel,
  requestSuccess,

  responseToObject,

  responseFinish,
  responseError,
}
