// Stand-in for a block type of the game, with the properties its states carry.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Block {
    private final String name;
    private final class_2680 defaultState;

    public Block(String name, Property<?>... properties) {
        this.name = name;
        Map<Property<?>, Object> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.defaultValue());
        }
        this.defaultState = new class_2680(this, values);
    }

    public class_2680 defaultState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
