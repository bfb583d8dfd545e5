package com.kwai.kcmp.core.render.android.expand.component.canvas

import com.kwai.kcmp.component.kwui.android.component.canvas.ExecuteBatchCommand
import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic type of a list of batch draw commands at runtime.
 */
class ExecuteBatchCommandListType : TypeToken<List<ExecuteBatchCommand>>()
