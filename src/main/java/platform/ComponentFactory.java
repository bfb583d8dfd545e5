/*
 * Contract for building texture and atlas resources from asset files, and meshes and shaders from
 * a vertex count and a per-vertex color flag.
 */
package platform;

import asset.AssetFile;
import resource.AtlasResource;
import resource.MeshResource;
import resource.ShaderResource;
import resource.TextureResource;

public interface ComponentFactory {
	TextureResource newTexture(AssetFile source);

	AtlasResource newAtlas(AssetFile file);

	MeshResource newMesh(int vertCount, boolean hasColor);

	ShaderResource newShader(int vertCount, boolean hasColor);
}
