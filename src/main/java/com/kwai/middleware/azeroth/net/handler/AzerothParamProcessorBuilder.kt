/*
 * Factory whose default builds a plain AzerothParamProcessor; subclasses can override it to return
 * their own processor.
 */
package com.kwai.middleware.azeroth.net.handler

open class AzerothParamProcessorBuilder {
  open fun buildProcessor(extractor: AzerothParamExtractor): AzerothParamProcessor {
    return AzerothParamProcessor(extractor)
  }
}
