// Stand-in for Minecraft's GuiGraphics: paints fills and text onto a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final BufferedImage image;
    /**
     * Every string drawn as text is kept so it can be read back; the game's GuiGraphics keeps no
     * such list.
     */
    private final List<String> texts = new ArrayList<>();
    private int offsetX, offsetY;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int left = Math.max(0, Math.min(x1, x2) + offsetX);
        int right = Math.min(image.getWidth(), Math.max(x1, x2) + offsetX);
        int top = Math.max(0, Math.min(y1, y2) + offsetY);
        int bottom = Math.min(image.getHeight(), Math.max(y1, y2) + offsetY);
        int a = argb >>> 24;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int dst = image.getRGB(x, y);
                int outA = a + (dst >>> 24) * (255 - a) / 255;
                int rgb = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int s = (argb >> shift) & 0xFF;
                    int d = (dst >> shift) & 0xFF;
                    rgb |= ((s * a + d * (255 - a)) / 255) << shift;
                }
                image.setRGB(x, y, outA << 24 | rgb);
            }
        }
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        if (shadow) {
            paintText(font, text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        }
        paintText(font, text, x, y, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        if (lines.isEmpty()) {
            return;
        }
        int width = 0;
        for (Component line : lines) {
            width = Math.max(width, font.m_92895_(line.getString()));
        }
        int height = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10 - 2;
        int left = x + 12;
        int top = y - 12;
        if (left + width + 4 > image.getWidth() - offsetX) {
            left = Math.max(4, x - 16 - width);
        }
        top = Math.max(4, Math.min(top, image.getHeight() - offsetY - height - 4));
        m_280509_(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        m_280509_(left - 3, top - 3, left + width + 3, top - 2, 0x505000FF);
        m_280509_(left - 3, top + height + 2, left + width + 3, top + height + 3, 0x505000FF);
        m_280509_(left - 3, top - 3, left - 2, top + height + 3, 0x505000FF);
        m_280509_(left + width + 2, top - 3, left + width + 3, top + height + 3, 0x505000FF);
        int lineY = top;
        for (int i = 0; i < lines.size(); i++) {
            m_280056_(font, lines.get(i).getString(), left, lineY, 0xFFFFFFFF, true);
            lineY += i == 0 ? 12 : 10;
        }
    }

    private void paintText(Font font, String text, int x, int y, int argb) {
        Graphics2D g = image.createGraphics();
        g.setFont(font.awtFont());
        g.setColor(new Color(argb, true));
        for (int i = 0; i < text.length(); i++) {
            g.drawString(String.valueOf(text.charAt(i)), x + offsetX + i * Font.CHAR_WIDTH, y + offsetY + 7);
        }
        g.dispose();
    }

    /**
     * Shifts later fills and text by whole pixels; the game's GuiGraphics has no such method and
     * translates its pose stack instead.
     */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public List<String> drawnTexts() {
        return texts;
    }

    public BufferedImage image() {
        return image;
    }
}
