package com.kwai.kcmp.core.render.android.expand.component.canvas

import com.kwai.kcmp.component.kwui.android.component.canvas.ExecuteBatchCommand
import ed.a_2

/**
 * Keeps the generic type of a list of batch draw commands at runtime.
 */
class ExecuteBatchCommandListType : a_2<List<ExecuteBatchCommand>>()
