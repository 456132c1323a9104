// Stand-in for the game's integrated server: the save folder of the singleplayer world.
package net.minecraft;

import java.nio.file.Path;

public final class class_1132 {
    private final Path saveDir;

    public class_1132(Path saveDir) {
        this.saveDir = saveDir;
    }

    /**
     * The argument is ignored and the save folder itself is returned; the game resolves the path
     * inside it.
     */
    public Path method_27050(class_5218 savePath) {
        return saveDir;
    }
}
