package com.kuaishou.krn.debug.devtools

import ed.TypeReference

/**
 * Concrete subclass keeps HashMap<String, Any> as the supertype argument, so it survives generic
 * erasure.
 */
class OnFinishCollectingDataMessage: TypeReference<HashMap<String, Any>>()
