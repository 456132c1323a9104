// Stand-in for a Cloth Config entry: its widget (a toggle or enum button that cycles, or a text
// field for numbers), the check that flags a bad value, and the hand-over to its save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.Widget;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;

public final class ConfigEntry<T> {
    enum Kind { TOGGLE, INT, DOUBLE, SLIDER, ENUM }

    final Kind kind;
    final class_2561 name;
    T value;
    T min;
    T max;
    Function<T, class_2561> nameProvider;
    Consumer<T> saveConsumer = value -> {
    };
    Widget widget;

    ConfigEntry(Kind kind, class_2561 name, T value) {
        this.kind = kind;
        this.name = name;
        this.value = value;
    }

    void createWidget() {
        if (kind == Kind.TOGGLE || kind == Kind.ENUM) {
            widget = class_4185.method_46430(buttonLabel(), button -> {
                cycle();
                button.method_25355(buttonLabel());
            }).method_46434(0, 0, 150, 20).method_46431();
            return;
        }
        class_342 field = new class_342(class_310.method_1551().field_1772, 0, 0, 150, 20, name);
        field.method_1852(String.valueOf(value));
        widget = field;
    }

    @SuppressWarnings("unchecked")
    private void cycle() {
        if (kind == Kind.TOGGLE) {
            value = (T) Boolean.valueOf(!(Boolean) value);
        } else {
            Object[] constants = value.getClass().getEnumConstants();
            value = (T) constants[(((Enum<?>) value).ordinal() + 1) % constants.length];
        }
    }

    private class_2561 buttonLabel() {
        String shown = kind == Kind.TOGGLE ? ((Boolean) value ? "Yes" : "No")
                : nameProvider != null ? nameProvider.apply(value).getString() : String.valueOf(value);
        return class_2561.method_43470(name.getString() + ": " + shown);
    }

    /** The value the widget holds now: a slider clamps to its bounds; null when it does not parse. */
    @SuppressWarnings("unchecked")
    T currentValue() {
        if (!(widget instanceof class_342 field)) {
            return value;
        }
        try {
            String text = field.method_1882().trim();
            if (kind == Kind.DOUBLE) {
                return (T) Double.valueOf(text);
            }
            int parsed = Integer.parseInt(text);
            // Cloth Config gives a slider widget, but here it is a text field that clamps
            // silently.
            return (T) Integer.valueOf(kind == Kind.SLIDER ? Math.max((Integer) min, Math.min((Integer) max, parsed)) : parsed);
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /** Why the value cannot be saved, or null. */
    String error() {
        T current = currentValue();
        if (current == null) {
            return "Not a number";
        }
        // Only double fields are checked against their bounds here; Cloth Config also flags int
        // fields outside them.
        if (kind == Kind.DOUBLE && ((min != null && (Double) current < (Double) min) || (max != null && (Double) current > (Double) max))) {
            return "Must be between " + min + " and " + max;
        }
        return null;
    }

    void save() {
        saveConsumer.accept(currentValue());
    }
}
