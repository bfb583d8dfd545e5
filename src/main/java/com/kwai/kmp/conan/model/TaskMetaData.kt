package com.kwai.kmp.conan.model

import com.kuaishou.client.log.content.packages.ContentPackage
import com.kuaishou.client.log.event.packages.AreaPackage
import com.kuaishou.client.log.event.packages.ElementPackage
import com.kuaishou.client.log.event.packages.ResultPackage
import com.kuaishou.client.log.event.packages.UrlPackage
import com.kuaishou.client.log.task.detail.packages.TaskDetailPackage

/**
 * One task record of KMP's conan log, as MetaDataUtils.taskMetaDataToByteArray encodes it into a
 * TaskEvent.
 */
class TaskMetaData {
    var sessionId: String? = null
    var action: Int = 0
    var action2: String? = null
    var status: Int = 0
    var trigger: Int = 0
    var urlPackage: UrlPackage? = null
    var elementPackage: ElementPackage? = null
    var refererUrl: UrlPackage? = null
    var refererElement: ElementPackage? = null
    var resultPackage: ResultPackage? = null
    var contentPackage: ContentPackage? = null
    var contentWrapperStr: String? = null
    var taskDetailPackage: TaskDetailPackage? = null
    var areaPackage: AreaPackage? = null
}
