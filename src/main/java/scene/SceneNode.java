/*
 * StageActor subclass that adds a private x/y offset and a private NodeListener.
 */
package scene;

import event.NodeListener;
import stage.StageActor;

public class SceneNode extends StageActor {

	private float offsetX;
	private float offsetY;
	private NodeListener listener;
}
