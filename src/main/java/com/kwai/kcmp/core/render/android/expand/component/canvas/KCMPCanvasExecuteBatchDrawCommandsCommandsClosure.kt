package com.kwai.kcmp.core.render.android.expand.component.canvas

import com.kwai.kcmp.component.kwui.android.component.canvas.ExecuteBatchCommand
import reflect.TypeReference

// Type token describing a list of batch draw commands.
class KCMPCanvasExecuteBatchDrawCommandsCommandsClosure : TypeReference<List<ExecuteBatchCommand>>()
