/*
 * One view's lifecycle: shown, rendered each frame with the elapsed delta, resized, paused,
 * resumed, hidden and disposed.
 */
package platform;

public interface Screen {
	public void show();

	public void render(float delta);

	public void resize(int width, int height);

	public void pause();

	public void resume();

	public void hide();

	public void dispose();
}
