/*
 * DrawSource whose getRegion returns a com.badlogic.gdx.graphics.g2d.d_2 value.
 */
package scene;

import stage.DrawSource;

public interface TextureRegionSource extends DrawSource {

	com.badlogic.gdx.graphics.g2d.d_2 getRegion();
}
