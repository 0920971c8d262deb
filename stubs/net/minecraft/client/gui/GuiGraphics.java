// Stand-in for Minecraft's GuiGraphics: prints each text, fill and tooltip line with its position instead of drawing it.
package net.minecraft.client.gui;

import java.io.PrintStream;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PrintStream out;

    public GuiGraphics(int width, int height, PrintStream out) {
        this.width = width;
        this.height = height;
        this.out = out;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        out.printf("fill %d,%d to %d,%d #%08X%n", minX, minY, maxX, maxY, color);
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        // Defaults to no shadow here, while Minecraft's five-argument drawString draws one.
        drawString(font, text, x, y, color, false);
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        out.printf("text %d,%d #%06X %s%n", x, y, color & 0xFFFFFF, text);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        String value = text.getString();
        drawString(font, value, centerX - font.width(value) / 2, y, color);
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<?> image, int mouseX, int mouseY) {
        lines.forEach(line -> out.printf("tooltip %d,%d %s%n", mouseX, mouseY, line.getString()));
    }
}
