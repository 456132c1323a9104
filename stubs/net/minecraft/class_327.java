// Stand-in for the game's text renderer: a Java2D font that measures and wraps the text that
// class_332 draws with it.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class class_327 {
    public final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    public final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);

    /**
     * Widths come from a Java2D font, so they differ from the game's own glyph widths.
     */
    public int method_1727(String text) {
        return metrics.stringWidth(text);
    }

    /** Breaks at line ends and between words so that no line is wider than maxWidth. */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && method_1727(candidate) > maxWidth) {
                    lines.add(new class_5481(line));
                    line = word;
                } else {
                    line = candidate;
                }
            }
            lines.add(new class_5481(line));
        }
        return lines;
    }
}
