// Stand-in for Minecraft's ItemRenderer: draws an item as one flat white quad.
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

public class ItemRenderer {
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, @Nullable Level level, int seed) {
        if (stack.m_41619_()) {
            return;
        }
        // Draws one white half-unit square instead of the item's model, ignoring context, light,
        // overlay, level and seed.
        Matrix4f m = pose.m_85850_().m_252922_();
        VertexConsumer vc = buffers.m_6299_(RenderType.item());
        float h = 0.25f;
        float[][] corners = {{-h, -h}, {h, -h}, {h, h}, {-h, h}};
        for (float[] c : corners) {
            vc.m_252986_(m, c[0], c[1], 0.0f).m_6122_(255, 255, 255, 255).m_5752_();
        }
    }
}
