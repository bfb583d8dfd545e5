/*
 * Describes one UI element as a Kotlin data class that kotlinx.serialization encodes as protobuf
 * and that the KNapi annotations expose to native bindings along with its constructor. Every
 * property has a default, so a record can be built from only the fields it needs. The nested Type
 * and Status annotations mark which Int properties take values from their companion constants.
 */
package com.kuaishou.client.log.event.packages

import com.kwai.kmp.napi.generator.KNapiBindClass
import com.kwai.kmp.napi.generator.KNapiBindConstruct
import com.kwai.kmp.napi.generator.KNapiBindProperty
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@KNapiBindClass
@Serializable
data class ElementPackage @KNapiBindConstruct constructor(
        @Type @ProtoNumber(1) @KNapiBindProperty val type: Int = Type.UNKNOWN1,
        @ProtoNumber(2) @KNapiBindProperty val index: Int = 0,
        @ProtoNumber(3) @KNapiBindProperty val name: String = "",
        @ProtoNumber(4) @KNapiBindProperty val value: Double = 0.0,
        @Status @ProtoNumber(5) @KNapiBindProperty val status: Int = Status.UNKNOWN2,
        @TaskEvent.Action @ProtoNumber(6) @KNapiBindProperty val action: Int = 0,
        @ProtoNumber(8) @KNapiBindProperty val action2: String = "",
        @ProtoNumber(7) @KNapiBindProperty val params: String = "") {
  /**
   * BINARY retention keeps this marker in compiled output but hides it from reflection, so nothing
   * checks at runtime that type holds one of these values.
   */
  @Target(AnnotationTarget.TYPE,
          AnnotationTarget.VALUE_PARAMETER,
          AnnotationTarget.PROPERTY)
  @Retention(AnnotationRetention.BINARY)
  annotation class Type {
    companion object {
      /**
       * The constants run 0 to 18, and 0 is the constructor default for type.
       */
      const val UNKNOWN1 = 0
      const val BUTTON = 1
      const val LABEL = 2
      const val ICON = 3
      const val IMAGE = 4
      const val MENU = 5
      const val LINK = 6
      const val TAB = 7
      const val INPUT_BOX = 8
      const val OPTION_BOX = 9
      const val NOTIFICATION = 10
      const val CARD = 11
      const val VIEW = 12
      const val PAGE = 13
      const val VIDEO = 14
      const val CELL = 15
      const val BANNER = 16
      const val BUBBLE = 17
      const val POPUP_WINDOW = 18
    }
  }

  @Target(AnnotationTarget.TYPE,
          AnnotationTarget.VALUE_PARAMETER,
          AnnotationTarget.PROPERTY)
  @Retention(AnnotationRetention.BINARY)
  annotation class Status {
    companion object {
      /**
       * Status defaults to 0 when the caller passes none.
       */
      const val UNKNOWN2 = 0
      const val CHECKED = 1
      const val UNCHECKED = 2
    }
  }
}
