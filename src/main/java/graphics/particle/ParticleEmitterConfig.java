/*
 * Abstract libGDX particle-controller component holding a minimum and a maximum particle count.
 * The copy constructor, copyFrom and JSON write/read carry those two counts.
 */
package graphics.particle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;

public abstract class ParticleEmitterConfig extends ParticleControllerComponent {
    public int maxParticleCount = 4;
    public int minParticleCount;


    public float spawnScale;

    public ParticleEmitterConfig() {
    }

    public ParticleEmitterConfig( ParticleEmitterConfig other) {
        copyFrom(other);
    }

    public void copyFrom( ParticleEmitterConfig other) {
        this.minParticleCount = other.minParticleCount;
        this.maxParticleCount = other.maxParticleCount;
    }

    @Override
    public void write(Json json) {
        json.writeValue("minParticleCount", this.minParticleCount);
        json.writeValue("maxParticleCount", this.maxParticleCount);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Keys must match those written by write; the default maxParticleCount of 4 is overwritten
        // by whatever value the JSON holds.
        this.minParticleCount = json.readValue("minParticleCount", Integer.TYPE, jsonData).intValue();
        this.maxParticleCount = json.readValue("maxParticleCount", Integer.TYPE, jsonData).intValue();
    }
}
