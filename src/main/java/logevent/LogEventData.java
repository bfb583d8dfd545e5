package logevent;

/**
 * An event for the log manager's dynamic-package overload (ILogManager.logEvent(LogEventData,
 * Payload)); no code of the app makes one yet.
 */
public class LogEventData {
}
