// Stand-in for the game's text: literal or translatable; a translatable text's string is looked
// up in assets/<mod id>/lang/en_us.json of the mods on the class path, else it is the key itself.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }
}
