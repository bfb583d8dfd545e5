package com.kwai.theater.framework.core.commercial

import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg

/**
 * A BaseKCReportMsg subclass with no members of its own; all behavior is inherited.
 */
class KCLogReporterCompanionReportSchemeMissFieldReportMsgClosure : BaseKCReportMsg()
