/*
 * Draws render calls through a shared render context and keeps one mesh bound across consecutive
 * calls. setup must run first in each pass: it stores the environment and camera, binds the
 * context, forgets the bound mesh and runs the update hooks with no call. render then drops calls
 * whose transform has a zero 3x3 determinant, gathers the call's attributes and material into one
 * reused set, and hands it to doRender. doRender applies the render hooks, rebinds only when the
 * mesh differs from the previous call, and draws. release unbinds the last mesh.
 */
package render;

import shader.ShaderContext;

import com.badlogic.gdx.graphics.Mesh;

import collection.IndexResolver;
import collection.IntArray;
import collection.IntMap;

import graphics.Environment2;
import graphics.NodePartList;

import model.RenderCall;
import model.Renderable;
import model.Renderables;

import view.ViewCamera;

/**
 * Base renderer that binds the mesh of each render call and applies the registered hooks before drawing.
 */
public abstract class MeshRenderer implements Renderable {

    public ShaderContext renderContext;
    public ViewCamera camera;

    private final IntMap<String> namePool = new IntMap<>();
    private final IntMap<RenderFilter> filters = new IntMap<>();
    private final IntMap<RenderHook> hooks = new IntMap<>();
    // hook ids applied on each render call (renderIds) and on setup (updateIds)
    private final IntArray renderIds = new IntArray();
    private final IntArray updateIds = new IntArray();
    private final IndexResolver indexResolver = new IndexResolver();
    private final IntArray meshIndices = new IntArray();
    private int[] vertexIndices;

    private Mesh currentMesh;

    private Renderables scratch = new Renderables();
    public Environment2 environment;

    public interface RenderFilter {
        boolean accept (MeshRenderer renderer, int attributeId, RenderCall drawable);
    }
    public interface RenderHook {
        boolean shouldSkip (MeshRenderer renderer, int attributeId);
        void apply (MeshRenderer renderer, int attributeId, RenderCall drawable, Renderables renderables);
    }

    /**
     * Applies the per-render hooks, rebinds the mesh when it changed and draws the call.
     */
    public void doRender (RenderCall call, Renderables materials) {
        // Ids with no registered hook are skipped; hooks run in renderIds order and before any
        // rebinding.
        for (int i=0; i<this.renderIds.size; ++i) {
            var dkey = this.renderIds.get(i);
            if (this.hooks.get(dkey) != null)
                this.hooks.get(dkey).apply(this, dkey, call, materials);
        }

        // Consecutive calls on the same mesh reuse the binding. The old mesh is unbound with
        // meshIndices, which still hold the indices built for its bind.
        if (this.currentMesh != call.meshPart.mesh) {
            if (this.currentMesh != null)
                this.currentMesh.unbind(renderContext, this.meshIndices.items);
            this.currentMesh = call.meshPart.mesh;
            this.currentMesh.bind(renderContext, buildIndices(this.currentMesh.getVertexAttributes()));
        }
        call.meshPart.render(this.renderContext, false);
    }

    /** Skips calls with a degenerate transform, merges the call's attribute sets and draws it. */
    @Override
    public void render (RenderCall call) {
        if (call.transform.det3x3() == 0)
            return;

        // scratch is reused, so the set passed to doRender is only valid until the next render
        // call.
        this.scratch.clear();
        if (call.attributes != null)
            this.scratch.addAll(call.attributes);
        if (call.material != null)
            this.scratch.addAll(call.material);

        this.doRender(call, this.scratch);
    }

    @Override
    public void setup (Environment2 newEnvironment, ViewCamera newCamera) {
        this.environment = newEnvironment;
        this.camera = newCamera;

        this.renderContext.bind();
        // Forgetting the mesh forces the first call of the pass to bind, even if it uses the mesh
        // bound last time.
        this.currentMesh = null;

        // Update hooks get null for both call and renderables.
        for (int i=0; i<this.updateIds.size; ++i) {
            var dkey = this.updateIds.get(i);
            if (this.hooks.get(dkey) != null)
                this.hooks.get(dkey).apply(this, dkey, null, null);
        }
    }

    /** Unbinds the current mesh. */
    @Override
    public void release () {
        if (this.currentMesh != null) {
            this.currentMesh.unbind(renderContext, meshIndices.items);
            this.currentMesh = null;
        }
    }

    @Override
    public void dispose () {
        this.renderContext = null;
        this.namePool.clear();
        this.filters.clear();
        this.hooks.clear();
        this.renderIds.clear();
        this.updateIds.clear();
        this.vertexIndices = null;
    }

    /**
     * Maps each node part's key through indexResolver, using -1 for an unknown key. It returns
     * meshIndices' own item array rather than a copy, and that same array is later passed back to
     * unbind.
     */
    public final int[] buildIndices (NodePartList nodeParts) {
        meshIndices.clear();
        for (int i = 0, partsSize = nodeParts.size(); i < partsSize; ++i) {
            meshIndices.add(this.indexResolver.get(nodeParts.get(i).getKey(), -1));
        }
        meshIndices.shrink();
        return meshIndices.items;
    }
}
