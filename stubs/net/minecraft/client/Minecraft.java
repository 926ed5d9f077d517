// Stand-in for Minecraft's client: one instance holding the screen, font and item renderer.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final ItemRenderer itemRenderer = new ItemRenderer();
    public final Font font = new Font();
    @Nullable
    public Screen screen;
    /**
     * Fixed GUI-scaled size; in the game it comes from the window and the chosen GUI scale.
     */
    public int width = 427;
    public int height = 240;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    /** Paints the current screen over a grey backdrop; the returned graphics holds the image and texts. */
    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.m_280509_(0, 0, width, height, 0xFF707070);
        if (screen != null) {
            screen.m_88315_(graphics, mouseX, mouseY, 0.0f);
        }
        return graphics;
    }

    public GuiGraphics saveScreenshot(Path file, int mouseX, int mouseY) throws IOException {
        GuiGraphics graphics = renderScreen(mouseX, mouseY);
        ImageIO.write(graphics.image(), "png", file.toFile());
        return graphics;
    }
}
