// Stand-in for Minecraft's GuiGraphics, not the game: records the text and rectangles drawn, so the HUD can be read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();

    /**
     * Only the text is kept. Font, position and colour are dropped.
     */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        texts.add(text);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[]{x1, y1, x2, y2, color});
    }
}
