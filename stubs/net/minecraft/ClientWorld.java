// Stand-in for the game's client world: block states by position (air by default), trial spawner
// block entities, living entities, and the particles added, kept for the host to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Particle velocity is dropped here, whereas the game's client world passes the velocity on to the
 * particle it spawns.
 */
public final class ClientWorld {
    public final List<Particle> particles = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final List<class_1309> entities = new ArrayList<>();

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.defaultState());
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public <T extends class_1309> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1309 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void method_8406(class_2394 particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        particles.add(new Particle(particle, x, y, z));
    }

    public boolean method_8608() {
        return true;
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        if (state.method_27852(class_2246.field_47336)) {
            blockEntities.put(pos, new class_8961());
        } else {
            blockEntities.remove(pos);
        }
    }

    public void addEntity(class_1309 entity) {
        entities.add(entity);
    }

    public record Particle(class_2394 type, double x, double y, double z) {
    }
}
