/*
 * Gives a module's debug data a JSON key and a JSON-ready value.
 */
package com.kwai.library.kwaiplayerkit.framework.troubleshooting

import org.json.JSONException

interface IModuleDebugData {
  val jsonKey: String

  @Throws(JSONException::class)
  fun toJsonVal(): Any
}
