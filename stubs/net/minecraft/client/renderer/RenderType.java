// Stand-in for Minecraft's RenderType: a named key for a vertex buffer.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LIGHTNING = new RenderType("lightning");
    private static final RenderType ITEM = new RenderType("item");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110502_() {
        return LIGHTNING;
    }

    /** The buffer items are drawn into. */
    public static RenderType item() {
        return ITEM;
    }

    @Override
    public String toString() {
        return name;
    }
}
