/*
 * Empty final class with no fields or methods; only its type carries meaning.
 */
package com.kwai.theater.component.ct.event;

public final class WatchTubeReportSuccessEvent {
}
