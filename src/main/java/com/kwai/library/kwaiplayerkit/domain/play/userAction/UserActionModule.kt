package com.kwai.library.kwaiplayerkit.domain.play.userAction

import com.kwai.library.kwaiplayerkit.framework.module.function.FunctionModule

/**
 * The kit's built-in user-action module, set up beside the play module on every kit view. It
 * takes the modules' default hooks; a user's clicks reach the session through its report helper
 * (SessionReportHelper.trackClickEvent).
 */
class UserActionModule : FunctionModule()
