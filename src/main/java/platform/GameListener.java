/*
 * Callbacks an application drives through its life: create, render each frame, pause, resume,
 * resize and dispose.
 */
package platform;

public interface GameListener {
	public void create();

	public void render();
	
	public void resume();
	
	public void pause();
	
	public void dispose();

	public void resize(int width, int height);
}
