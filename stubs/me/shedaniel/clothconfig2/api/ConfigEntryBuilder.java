// Stand-in for Cloth Config's entry builder: toggles, number fields, sliders and enum selectors.
package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;

public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public FieldBuilder<Boolean> startBooleanToggle(class_2561 name, boolean value) {
        return new FieldBuilder<>(ConfigEntry.Kind.TOGGLE, name, value);
    }

    /**
     * Min and max set on an int field are never checked in this stub; Cloth Config flags a value
     * outside them.
     */
    public FieldBuilder<Integer> startIntField(class_2561 name, int value) {
        return new FieldBuilder<>(ConfigEntry.Kind.INT, name, value);
    }

    public FieldBuilder<Double> startDoubleField(class_2561 name, double value) {
        return new FieldBuilder<>(ConfigEntry.Kind.DOUBLE, name, value);
    }

    public FieldBuilder<Integer> startIntSlider(class_2561 name, int value, int min, int max) {
        return new FieldBuilder<>(ConfigEntry.Kind.SLIDER, name, value).setMin(min).setMax(max);
    }

    /**
     * type is ignored here and cycling reads constants from the value's class; Cloth Config takes
     * them from type.
     */
    public <E extends Enum<E>> FieldBuilder<E> startEnumSelector(class_2561 name, Class<E> type, E value) {
        return new FieldBuilder<>(ConfigEntry.Kind.ENUM, name, value);
    }

    public static final class FieldBuilder<T> {
        private final ConfigEntry<T> entry;

        FieldBuilder(ConfigEntry.Kind kind, class_2561 name, T value) {
            this.entry = new ConfigEntry<>(kind, name, value);
        }

        /** The stand-in screen has no reset button, so the default is not kept. */
        public FieldBuilder<T> setDefaultValue(T value) {
            return this;
        }

        public FieldBuilder<T> setMin(T min) {
            entry.min = min;
            return this;
        }

        public FieldBuilder<T> setMax(T max) {
            entry.max = max;
            return this;
        }

        public FieldBuilder<T> setEnumNameProvider(java.util.function.Function<T, class_2561> provider) {
            entry.nameProvider = provider;
            return this;
        }

        public FieldBuilder<T> setSaveConsumer(java.util.function.Consumer<T> consumer) {
            entry.saveConsumer = consumer;
            return this;
        }

        public ConfigEntry<T> build() {
            entry.createWidget();
            return entry;
        }
    }
}
