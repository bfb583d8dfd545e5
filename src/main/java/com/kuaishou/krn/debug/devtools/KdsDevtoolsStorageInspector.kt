/*
 * Handles storage commands from the devtools frontend for the current KRN page. onMessage parses
 * each JSON message into id, method and params. handleMessage then checks the storage type and
 * routes the message to a handler that reads, writes or deletes through StorageManager or
 * KdsDevtoolsStorageInspectorHelper, keyed by the page identifier. Every reply goes through
 * sendResponse or sendError, and both of those go into doSendData, so the frontend always gets a
 * response-typed envelope that carries the request id.
 */
package com.kuaishou.krn.debug.devtools

import android.os.Looper
import android.util.Log
import com.kuaishou.kds.devtools.framework.KdsDevtoolsAgent
import com.kuaishou.kds.devtools.framework.KdsDevtoolsCommonInspector
import com.kuaishou.krn.KrnBaseConfig
import com.kuaishou.krn.bridges.core.storage.KdsDevtoolsStorageInspectorHelper
import com.kuaishou.krn.bridges.core.storage.StorageManager
import com.kuaishou.krn.context.KrnContextUtils
import org.json.JSONObject

/**
 * 专门处理storage数据的Inspector.
 * 收到protocol指令之后，即实施对应的读写、删除操作，并向frontend返回结果.
 */
class KdsDevtoolsStorageInspector(
  agent: KdsDevtoolsAgent,
  looper: Looper,
  name: String,
  type: String
) : KdsDevtoolsCommonInspector(agent, looper, name, type) {
  companion object {
    private const val TAG = "KdsDevtoolsStorageInspector"

    /**
     * These are the values placed under "code" in a response. FAILED covers an operation that
     * returned false and, in handleStorageRequest, a storage that has no entries.
     */
    private const val RESULT_CODE_SUCCESS = 0
    private const val RESULT_CODE_FAILED = 1

    private const val MSG_TYPE_RESPONSE = "response"
    private const val MSG_TYPE_NOTIFICATION = "notification"

    private const val KEY_METHOD = "method"
    private const val KEY_PARAMS = "params"
    private const val KEY_ID = "id"

    // 向frontend回复时使用的key
    private const val KEY_MESSAGE = "message"
    private const val KEY_RESULT = "result"
    private const val KEY_TYPE = "type"
    private const val KEY_DATA = "data"
    private const val KEY_ERROR = "error"
    /**
     * This shares the literal "result" with KEY_RESULT, so a successful reply nests result inside
     * result, as the sendResponse layout shows.
     */
    private const val RESULT_DATA_KEY = "result"
    private const val RESULT_KEY_CODE = "code"

    private const val STORAGE_TYPE_MEMORY = "memory"
    private const val STORAGE_TYPE_DISK = "disk"

    // 数据的key
    private const val STORAGE_ITEM_KEY = "key"
    private const val STORAGE_ITEM_VALUE = "value"

    // 动作指令
    private const val METHOD_REQUEST = "localstorage.request"
    private const val METHOD_SET = "localstorage.set"
    private const val METHOD_ADD = "localstorage.add"
    private const val METHOD_REMOVE_ALL = "localstorage.removeAll"
    private const val METHOD_REMOVE = "localstorage.remove"
  }

  /*
   * 如果正常，返回id和result
   * 如果异常，返回id和error. error当中又包括message，为异常信息的string
   */
  override fun onMessage(msg: String) {
    Log.d(TAG, "onMessage: msg=$msg")
    val ctx = KrnContextUtils.getCurrentKrnContext()
    // Without a KRN context the message is dropped and no reply is sent, so the frontend never
    // hears back for that id.
    if (ctx == null) {

      Log.w(TAG, "onMessage: current KrnContext is null")
      return
    }
    val activeId = ctx.pageIdentify
    Log.d(TAG, "onMessage: current page id is $activeId")
    var parsedObj: JSONObject? = null
    try {
      // convert msg str to jsonObject for parse
      // message format: id, method, params
      parsedObj = JSONObject(msg)
      // optLong yields 0 when the id is absent, so replies to such a message carry id 0.
      val id = parsedObj.optLong(KEY_ID)
      val method = parsedObj.optString(KEY_METHOD)
      // optJSONObject yields null when params is absent or not an object. The exception that then
      // follows inside this try is turned into an error reply by the catch.
      val payload = parsedObj.optJSONObject(KEY_PARAMS)
      handleMessage(activeId, id, method, payload)
    } catch (t: Throwable) {
      //catch exceptions from parsing and handling
      Log.e(TAG, "onMessage: ${t.localizedMessage}")
      // parsedObj is set only if parsing succeeded, so text that is not valid JSON gets no reply,
      // because there is no id to answer.
      parsedObj?.let {
        val id = it.optLong(KEY_ID)
        val errMsg = JSONObject()
        // The error echoes the whole raw message back to the frontend.
        errMsg.put(KEY_MESSAGE, "failed to deal with msg: $msg")
        sendError(id, errMsg)
      }
    }
  }

  override fun onFrontendOpen() {
    super.onFrontendOpen()
    Log.d(TAG, "onFrontendOpen: ")
  }

  override fun onFrontendClosed() {
    super.onFrontendClosed()
    Log.d(TAG, "onFrontendClosed: ")
  }

  private fun handleMessage(activeId: String, id: Long, method: String, payload: JSONObject) {
    val storageType = payload.optString(KEY_TYPE)
    // The storage type is checked before dispatch, so every method, including unknown ones, needs
    // type memory or disk, and a bad type is reported ahead of a bad method.
    if (storageType != STORAGE_TYPE_MEMORY && storageType != STORAGE_TYPE_DISK) {
      val errMsg = JSONObject()
      errMsg.put(KEY_MESSAGE, "Wrong storage type: $storageType")
      sendError(id, errMsg)
      return
    }
    when (method) {
      // Set and add share one handler, so both write through StorageManager.put and either can
      // overwrite an existing key.
      METHOD_SET, METHOD_ADD -> {
        handleStorageSet(activeId, id, storageType, payload)
      }
      METHOD_REMOVE_ALL -> {
        handleStorageRemoveAll(activeId, id, storageType)
      }
      METHOD_REMOVE -> {
        handleStorageRemove(activeId, id, storageType, payload)
      }
      METHOD_REQUEST -> {
        handleStorageRequest(activeId, id, storageType)
      }
      else -> {
        val errMsg = JSONObject()
        errMsg.put(KEY_MESSAGE, "not support method: $method")
        sendError(id, errMsg)
      }
    }
  }

  private fun handleStorageSet(activeId: String, id: Long, storageType: String, payload: JSONObject) {
    val key = payload.optString(STORAGE_ITEM_KEY)
    // opt keeps the raw value. Calling toString on a nested JSON object gives its text, which the
    // helper turns into a map, and an absent value is passed on as null.
    val value = payload.opt(STORAGE_ITEM_VALUE)
    try {
      val isSuccess = StorageManager.put(activeId, storageType, key, KdsDevtoolsStorageInspectorHelper.convertJsonStringToMap(value?.toString()))
      val result = JSONObject()
      result.put(RESULT_KEY_CODE, if (isSuccess) RESULT_CODE_SUCCESS else RESULT_CODE_FAILED)
      this.sendResponse(id, result)
    } catch (e: Throwable) {
      e.printStackTrace()
      val errMsg = JSONObject()
      errMsg.put(KEY_MESSAGE, "set $storageType cache failed for:${e.localizedMessage}")
      sendError(id, errMsg)
    }
  }

  /**
   * Reads every entry of the page's chosen storage and returns the entries as one data object.
   */
  private fun handleStorageRequest(pageId: String, id: Long, storageType: String) {
    val map = KdsDevtoolsStorageInspectorHelper.getAll(pageId, storageType)
    val response = JSONObject()
    val data = JSONObject()
    // A null or empty map is reported with code FAILED, but the reply still carries an empty data
    // object.
    if (map.isNullOrEmpty()) {
      // 如果没有数据
      response.put(RESULT_KEY_CODE, RESULT_CODE_FAILED)
    } else {
      response.put(RESULT_KEY_CODE, RESULT_CODE_SUCCESS)
      for (entry in map) {
        Log.d(TAG, "handleStorageRequest: $entry")
        // Each value is serialized with Gson, so the frontend receives strings; for example, a
        // value that is a map from x to 1 is sent as the text {"x":1}.
        data.put(entry.key, KrnBaseConfig.getGson().toJson(entry.value))
      }
    }
    response.put(RESULT_DATA_KEY, data)
    this.sendResponse(id, response)
  }

  private fun handleStorageRemoveAll(pageId: String, id: Long, storageType: String) {
    // The outcome of clearing the page's storage is reported only as a success or failure code,
    // with no data.
    val removeAllSuccess = KdsDevtoolsStorageInspectorHelper.removeAll(pageId, storageType)
    val json = JSONObject()
    json.put(RESULT_KEY_CODE, if (removeAllSuccess) RESULT_CODE_SUCCESS else RESULT_CODE_FAILED)
    this.sendResponse(id, json)
  }

  private fun handleStorageRemove(pageId: String, id: Long, storageType: String, payload: JSONObject) {
    // The key comes from params, and a false result from the helper becomes code FAILED rather
    // than an error reply.
    val removed = KdsDevtoolsStorageInspectorHelper.remove(pageId, storageType, payload.optString(STORAGE_ITEM_KEY))
    val json = JSONObject()
    json.put(RESULT_KEY_CODE, if (removed) RESULT_CODE_SUCCESS else RESULT_CODE_FAILED)
    this.sendResponse(id, json)
  }

  /*
   * 把数据封装为固定格式发送到Frontend.
   *
   * { "id": int,
   *   "error": {
   *       "message": "error message"
   *   }
   * }
   */
  private fun sendError(id: Long, errMsg: JSONObject) {
    val json = JSONObject()
    json.put(KEY_ID, id)
    json.put(KEY_ERROR, errMsg)
    doSendData(json)
  }

  /*
   * 把数据封装为固定格式发送到Frontend.
   *
   * { "id": int,
   *   "result": {
   *      "result": {
   *
   *       },
   *       "code": int
   *   },
   * }
   */
  private fun sendResponse(id: Long, objRet: JSONObject) {
    val json = JSONObject()
    json.put(KEY_ID, id)
    json.put(KEY_RESULT, objRet)
    doSendData(json)
  }

  /*
   * 把数据封装为固定格式发送到Frontend.
   *
   * 成功，对应sendResponse. type字段为response(MSG_TYPE_RESPONSE)
   * { type: response,
   *   data: {
   *     id: int,
   *     result: {
   *       result: {
   *
   *       },
   *       code: int
   *     }
   *   }
   * }
   * 失败，对应sendError. type字段同样为response(MSG_TYPE_RESPONSE)
   * { type: response,
   *   data: {
   *     id: int,
   *     error: {
   *       message: string
   *     }
   *   }
   * }
   */
  private fun doSendData(json: JSONObject) {
    val frontendData = JSONObject()
    frontendData.put(KEY_TYPE, MSG_TYPE_RESPONSE)
    frontendData.put(KEY_DATA, json)
    // The serialized envelope is handed to sendMessage from the base inspector, which is the only
    // path these replies take out.
    this.sendMessage(frontendData.toString())
  }
}
