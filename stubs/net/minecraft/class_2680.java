// Stand-in for the game's block state: a block and its property values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
    private final Block block;
    private final Map<Property<?>, Object> values;

    class_2680(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block method_26204() {
        return block;
    }

    public boolean method_27852(Block other) {
        return block == other;
    }

    public boolean method_28498(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("No property " + property.name() + " on " + block);
        }
        return (T) values.get(property);
    }

    public <T extends Comparable<T>> class_2680 with(Property<T> property, T value) {
        method_11654(property);
        Map<Property<?>, Object> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // A new state is built on each call, and states have no equals, whereas the game returns
        // one shared instance for each set of values.
        return new class_2680(block, changed);
    }
}
