/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.nativepage

interface KrnDialogManualTrackHandler {
}
