// Stand-in for Minecraft's Font: a fixed 6 px per character text measure.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;

    private final java.awt.Font awtFont = new java.awt.Font("DejaVu Sans Mono", java.awt.Font.PLAIN, 9);

    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public java.awt.Font awtFont() {
        return awtFont;
    }
}
