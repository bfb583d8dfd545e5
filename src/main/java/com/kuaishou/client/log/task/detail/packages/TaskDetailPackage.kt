package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable

/**
 * The details a task event carries. No caller sets or reads a field of it, so it carries none; the
 * fields of an encoded one are skipped when decoding.
 */
@Serializable
class TaskDetailPackage
