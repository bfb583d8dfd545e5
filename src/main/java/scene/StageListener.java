/*
 * Extends StageEventListener with callbacks for an added actor, a pressed SceneItem, a changed
 * SceneNode and a closed dialog.
 */
package scene;

import stage.StageActor;
import stage.StageDialog;
import stage.StageEventListener;

public interface StageListener extends StageEventListener {
	public void onActorAdded(StageActor actor);
	public void onItemPressed(SceneItem item);
	public void onSceneChanged(SceneNode node);
	public void onDialogClosed(StageDialog dialog);
}
