/*
 * Resume, pause and dispose callbacks for objects that follow the application lifecycle.
 */
package platform;

public interface LifecycleHandler {
	public void resume();
	
	public void pause();
	
	public void dispose();
}
