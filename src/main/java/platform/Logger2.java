/*
 * Logging contract keyed by tag; error, warn and trace also take a Throwable, while info, debug
 * and log take only a message.
 */
package platform;

public interface Logger2 {

	public void error(String tag, String message, Throwable exception);
	
	public void warn(String tag, String message, Throwable exception);

	public void trace(String tag, String message, Throwable exception);
	
	public void info(String tag, String message);
	
	public void debug(String tag, String message);
	
	public void log(String tag, String message);
}
