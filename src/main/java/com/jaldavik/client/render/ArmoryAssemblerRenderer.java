/*
 * Draws the assembler's hologram effects every frame from the block entity. A projector of rings,
 * dashed rings and orbiting brackets is always drawn above the block. Only when the state's ACTIVE
 * flag is set and the entity's holo stack is non-empty is a tinted floating item added, wrapped in
 * a light column, a scanning disc, a hex frame and brackets. All motion derives from one time
 * value, so nothing is kept between frames. Every shape goes through the primitive helpers, which
 * all end in quad emitters writing colored vertices to the HOLO buffer under the current pose.
 */
package com.jaldavik.client.render;

import com.jaldavik.block.ArmoryAssemblerBlock;
import com.jaldavik.blockentity.ArmoryAssemblerBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

public class ArmoryAssemblerRenderer implements BlockEntityRenderer<ArmoryAssemblerBlockEntity> {

    // Untextured colored geometry for all hologram effects.
    private static final RenderType HOLO = RenderType.m_110502_();

    /**
     * The P triple colors almost every element; the S triple is used only by the counter-rotating
     * dashed ring.
     */
    private static final float PR = 0.36f, PG = 0.92f, PB = 1.00f;
    private static final float SR = 0.70f, SG = 0.42f, SB = 1.00f;

    /**
     * Used only by ring; 48 segments give 7.5 degrees per quad.
     */
    private static final int RING_SEGMENTS = 48;

    /**
     * The provider context is ignored; the renderer keeps no per-instance state.
     */
    public ArmoryAssemblerRenderer(BlockEntityRendererProvider.Context ctx) {}

    private static VertexConsumer holo(MultiBufferSource buffers) {
        return buffers.m_6299_(HOLO);
    }

    @Override
    public void m_6922_(ArmoryAssemblerBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        Level level = be.m_58904_();
        // Nothing is drawn for a block entity without a level, since the animation time comes from
        // the level.
        if (level == null) return;

        BlockState state = be.m_58900_();
        // ACTIVE is read only after m_61138_ agrees, so both calls must return true for the active
        // look.
        boolean active = state.m_61138_(ArmoryAssemblerBlock.ACTIVE) && state.m_61143_(ArmoryAssemblerBlock.ACTIVE);
        ItemStack holoStack = be.getHoloStack();

        // The level's m_46467_ value plus partialTick gives a continuous time; every angle, pulse
        // and bob below is a function of it.
        float time = level.m_46467_() + partialTick;

        pose.m_85836_();
        // All effects sit relative to the centre of the block's top face, at (0.5, 1.0, 0.5) in
        // block space; the pop at the end undoes this.
        pose.m_85837_(0.5, 1.0, 0.5);

        renderProjector(pose, buffers, time, active);
        if (active && !holoStack.m_41619_()) renderHologram(pose, buffers, time, holoStack, level);

        pose.m_85849_();
    }

    // ---- Projector rings ----

    private void renderProjector(PoseStack pose, MultiBufferSource buffers, float time, boolean active) {
        VertexConsumer vc = holo(buffers);
        // Inactive blocks keep the projector visible at 42% of its alpha.
        float intensity = active ? 1.0f : 0.42f;
        // pulse swings between 0.64 and 1.00; at time 0 it is 0.82.
        float pulse = 0.82f + 0.18f * (float) Math.sin(time * 0.08);

        // Static flat rings
        ring(pose, vc, 0.015f, 0.300f, 0.345f, PR, PG, PB, 0.42f * intensity);
        ring(pose, vc, 0.020f, 0.400f, 0.415f, PR, PG, PB, 0.22f * intensity);

        // Outer spinning dashed ring
        dashedRing(pose, vc, 0.030f, 0.455f, 0.475f, time * 0.9f, PR, PG, PB, 0.55f * intensity * pulse);

        // Counter-rotating small dashed ring
        dashedRing(pose, vc, 0.026f, 0.360f, 0.372f, -time * 0.55f, SR, SG, SB, 0.35f * intensity);

        // Orbiting brackets at 90° apart
        for (int i = 0; i < 4; i++) {
            // Four brackets sit 90 degrees apart, and the whole set turns 0.35 degrees per unit of
            // time.
            float a = i * 90f + time * 0.35f;
            bracket(pose, vc, a, 0.50f, 0.055f, 0.016f, 0.028f, 0.050f, PR, PG, PB, 0.62f * intensity);
        }

        // Rising beams (only when active)
        if (active) {
            // four radial beams
            for (int i = 0; i < 4; i++) {
                float a = i * 90f + time * 0.35f;
                // Beams use the same angle formula and radius 0.50 as the brackets, so each rises
                // from a bracket's position and fades to zero alpha at y 1.0.
                beam(pose, vc, a, 0.50f, 0.020f, 0.05f, 1.00f, PR, PG, PB, 0.13f);
            }
        }
    }

    // ---- Hologram item ----

    private void renderHologram(PoseStack pose, MultiBufferSource buffers, float time, ItemStack holoStack, Level level) {
        // holoBase mixes two sine waves into a flicker between 0.72 and 1.00 that scales every
        // hologram alpha below.
        float holoBase = 0.86f + 0.10f * (float) Math.sin(time * 0.9) + 0.04f * (float) Math.sin(time * 2.7 + 1.3);

        // -- Item (bobbing + slow self-rotation) --
        pose.m_85836_();
        // The item centre bobs 0.035 around height 0.62, the same height the hex frame is centred
        // on.
        pose.m_85837_(0.0, 0.62 + Math.sin(time * 0.055) * 0.035, 0.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(time * 1.5f));
        pose.m_252781_(Axis.f_252529_.m_252977_(14f));
        float scale = 1.35f;
        pose.m_85841_(scale, scale, scale);

        // The item is drawn through a TintedBufferSource built from buffers, the primary color and
        // alpha 0.60 * holoBase, which is 0.43 to 0.60.
        MultiBufferSource tinted = new TintedBufferSource(buffers, PR, PG, PB, 0.60f * holoBase);
        Minecraft.m_91087_().m_91291_().m_269128_(
                holoStack,
                ItemDisplayContext.FIXED,
                15728880, // full brightness
                OverlayTexture.f_118083_,
                pose,
                tinted,
                level,
                0
        );
        // Popping here keeps the item's bob, rotations and 1.35 scale off the column, disc, frame
        // and brackets drawn next.
        pose.m_85849_();

        VertexConsumer vc = holo(buffers);
        // -- Soft vertical column of light fading upwards --
        column(pose, vc, 0.05f, 1.05f, 0.30f, 12, PR, PG, PB, 0.10f * holoBase);

        // -- Scanning band (sweeps up-down) --
        float cycle = (float) ((Math.sin(time * 0.035) + 1.0) * 0.5);
        // cycle maps the sine into 0..1, so the band sweeps from y 0.12 to 0.94; cycle 0.5, for
        // example, gives 0.53.
        float scanY = 0.12f + cycle * 0.82f;
        // disc scales the centre alpha by 0.25, so the band is brightest at its rim.
        disc(pose, vc, scanY, 0.295f, 16, PR, PG, PB, 0.30f * holoBase);

        // -- Hex polygon frame at item level (slowly rotating) --
        hexFrame(pose, vc, 0.62f, 0.44f, time * 1.1f, 0.012f, PR, PG, PB, 0.42f * holoBase);

        // -- Corner brackets --
        for (int i = 0; i < 4; i++) {
            // These brackets turn the opposite way to the projector set, at 0.8 degrees per unit
            // of time, and are larger, with a foot at y 0.060.
            bracket(pose, vc, i * 90f - time * 0.8f, 0.50f, 0.070f, 0.020f, 0.035f, 0.060f, PR, PG, PB, 0.50f * holoBase);
        }
    }

    // ---- Primitives ----

    private static void ring(PoseStack pose, VertexConsumer vc, float y, float rIn, float rOut,
                             float r, float g, float b, float a) {
        // Each segment is an annular quad between radii rIn and rOut at height y.
        for (int i = 0; i < RING_SEGMENTS; i++) {
            double t0 = 2 * Math.PI * i / RING_SEGMENTS;
            double t1 = 2 * Math.PI * (i + 1) / RING_SEGMENTS;
            float x0 = (float) Math.cos(t0), z0 = (float) Math.sin(t0);
            float x1 = (float) Math.cos(t1), z1 = (float) Math.sin(t1);
            quad(pose, vc, r, g, b, a,
                    x0 * rIn, y, z0 * rIn,
                    x1 * rIn, y, z1 * rIn,
                    x1 * rOut, y, z1 * rOut,
                    x0 * rOut, y, z0 * rOut);
        }
    }

    private static void dashedRing(PoseStack pose, VertexConsumer vc, float y, float rIn, float rOut,
                                   float rotationDeg, float r, float g, float b, float a) {
        int dashes = 18;
        for (int i = 0; i < dashes; i++) {
            // Odd slots are skipped, so 18 slots give 9 dashes separated by equal gaps.
            if (i % 2 != 0) continue;
            double t0 = Math.toRadians(rotationDeg) + 2 * Math.PI * i / dashes;
            // Each dash covers 62% of its 20-degree slot, about 12.4 degrees, drawn as three
            // sub-quads of about 4.1 degrees so it follows the curve.
            double arc = 2 * Math.PI / dashes * 0.62;
            int sub = 3;
            for (int s = 0; s < sub; s++) {
                double a0 = t0 + arc * s / sub;
                double a1 = t0 + arc * (s + 1) / sub;
                float x0 = (float) Math.cos(a0), z0 = (float) Math.sin(a0);
                float x1 = (float) Math.cos(a1), z1 = (float) Math.sin(a1);
                quad(pose, vc, r, g, b, a,
                        x0 * rIn, y, z0 * rIn,
                        x1 * rIn, y, z1 * rIn,
                        x1 * rOut, y, z1 * rOut,
                        x0 * rOut, y, z0 * rOut);
            }
        }
    }

    private static void disc(PoseStack pose, VertexConsumer vc, float y, float radius, int segments,
                             float r, float g, float b, float a) {
        for (int i = 0; i < segments; i++) {
            double t0 = 2 * Math.PI * i / segments;
            double t1 = 2 * Math.PI * (i + 1) / segments;
            float x0 = (float) Math.cos(t0) * radius, z0 = (float) Math.sin(t0) * radius;
            float x1 = (float) Math.cos(t1) * radius, z1 = (float) Math.sin(t1) * radius;
            // Vertices 0 and 3 both sit at the centre, so each quad collapses to a pie wedge whose
            // centre alpha is a quarter of the rim's.
            quadGradient(pose, vc, r, g, b, a, 0.25f,
                    0, y, 0,
                    x0, y, z0,
                    x1, y, z1,
                    0, y, 0);
        }
    }

    private static void column(PoseStack pose, VertexConsumer vc, float yFrom, float yTo, float radius, int segments,
                               float r, float g, float b, float a) {
        for (int i = 0; i < segments; i++) {
            double t0 = 2 * Math.PI * i / segments;
            double t1 = 2 * Math.PI * (i + 1) / segments;
            float x0 = (float) Math.cos(t0) * radius, z0 = (float) Math.sin(t0) * radius;
            float x1 = (float) Math.cos(t1) * radius, z1 = (float) Math.sin(t1) * radius;
            // Each segment is a vertical wall panel, at full alpha at yFrom and transparent at
            // yTo; renderHologram uses 12 segments at radius 0.30.
            quadFadeVertical(pose, vc, r, g, b, a,
                    x0, yFrom, z0,
                    x1, yFrom, z1,
                    x1, yTo, z1,
                    x0, yTo, z0);
        }
    }

    private static void beam(PoseStack pose, VertexConsumer vc, float angleDeg, float radius, float width,
                             float yFrom, float yTo, float r, float g, float b, float a) {
        double t = Math.toRadians(angleDeg);
        float cx = (float) Math.cos(t) * radius;
        float cz = (float) Math.sin(t) * radius;
        // (px, pz) is the tangent scaled by width, so the beam is an upright strip 2 * width wide,
        // lying across the radius at (cx, cz).
        float px = -(float) Math.sin(t) * width;
        float pz = (float) Math.cos(t) * width;

        quadFadeVertical(pose, vc, r, g, b, a,
                cx - px, yFrom, cz - pz,
                cx + px, yFrom, cz + pz,
                cx + px, yTo, cz + pz,
                cx - px, yTo, cz - pz);
    }

    private static void hexFrame(PoseStack pose, VertexConsumer vc, float centerY, float radius, float rotDeg,
                                 float thickness, float r, float g, float b, float a) {
        double rot = Math.toRadians(rotDeg);
        for (int i = 0; i < 6; i++) {
            double a0 = rot + 2 * Math.PI * i / 6;
            double a1 = rot + 2 * Math.PI * (i + 1) / 6;
            float x0 = (float) Math.cos(a0) * radius, z0 = (float) Math.sin(a0) * radius;
            float x1 = (float) Math.cos(a1) * radius, z1 = (float) Math.sin(a1) * radius;
            // Each side is a panel spanning centerY plus or minus radius/2 in height, with its top
            // edge shifted +thickness/2 and its bottom edge -thickness/2 on both x and z. With
            // centerY 0.62 and radius 0.44, it runs from 0.40 to 0.84.
            quad(pose, vc, r, g, b, a,
                    x0 - thickness * 0.5f, centerY - radius * 0.5f, z0 - thickness * 0.5f,
                    x1 - thickness * 0.5f, centerY - radius * 0.5f, z1 - thickness * 0.5f,
                    x1 + thickness * 0.5f, centerY + radius * 0.5f, z1 + thickness * 0.5f,
                    x0 + thickness * 0.5f, centerY + radius * 0.5f, z0 + thickness * 0.5f);
        }
    }

    private static void bracket(PoseStack pose, VertexConsumer vc, float angleDeg, float radius,
                                float arm1, float arm2, float armThickness, float yBase,
                                float r, float g, float b, float a) {
        // t is angleDeg in radians, and (cx, cz) is the bracket's foot on the circle of the given
        // radius.
        double t = Math.toRadians(angleDeg);
        float cx = (float) Math.cos(t) * radius;
        float cz = (float) Math.sin(t) * radius;
        // (tx, tz) is the unit tangent and (rx, rz) the outward radial unit vector at t. The
        // vertical arm's width is fixed at 0.012 along the tangent, while armThickness only sets
        // the height of the outward arm.
        float tx = -(float) Math.sin(t);
        float tz = (float) Math.cos(t);
        float rx = (float) Math.cos(t);
        float rz = (float) Math.sin(t);

        // arm 1 (vertical, thin along tangent)
        quad(pose, vc, r, g, b, a,
                cx - tx * 0.006f, yBase, cz - tz * 0.006f,
                cx + tx * 0.006f, yBase, cz + tz * 0.006f,
                cx + tx * 0.006f, yBase + arm1, cz + tz * 0.006f,
                cx - tx * 0.006f, yBase + arm1, cz - tz * 0.006f);
        // arm 2 (radial outward)
        quad(pose, vc, r, g, b, a,
                cx, yBase + arm1, cz,
                cx + rx * arm2, yBase + arm1, cz + rz * arm2,
                cx + rx * arm2, yBase + arm1 + armThickness, cz + rz * arm2,
                cx, yBase + arm1 + armThickness, cz);
    }

    // ---- Quad emitters ----

    private static void quad(PoseStack pose, VertexConsumer vc, float r, float g, float b, float a,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3) {
        // m is read from the pose when the quad is emitted, so any transform the caller has pushed
        // is baked into the vertices.
        Matrix4f m = pose.m_85850_().m_252922_();
        // Both windings so the quad is visible from either side.
        vertex(vc, m, x0, y0, z0, r, g, b, a);
        vertex(vc, m, x1, y1, z1, r, g, b, a);
        vertex(vc, m, x2, y2, z2, r, g, b, a);
        vertex(vc, m, x3, y3, z3, r, g, b, a);

        vertex(vc, m, x3, y3, z3, r, g, b, a);
        vertex(vc, m, x2, y2, z2, r, g, b, a);
        vertex(vc, m, x1, y1, z1, r, g, b, a);
        vertex(vc, m, x0, y0, z0, r, g, b, a);
    }

    private static void quadGradient(PoseStack pose, VertexConsumer vc, float r, float g, float b, float a,
                                     float centerAlphaScale,
                                     float x0, float y0, float z0,
                                     float x1, float y1, float z1,
                                     float x2, float y2, float z2,
                                     float x3, float y3, float z3) {
        // vertices 0 and 3 get the scaled alpha, 1 and 2 the full alpha
        Matrix4f m = pose.m_85850_().m_252922_();
        // When called from disc, both centre vertices get the scaled alpha, giving the faint
        // middle.
        vertex(vc, m, x0, y0, z0, r, g, b, a * centerAlphaScale);
        vertex(vc, m, x1, y1, z1, r, g, b, a);
        vertex(vc, m, x2, y2, z2, r, g, b, a);
        vertex(vc, m, x3, y3, z3, r, g, b, a * centerAlphaScale);

        vertex(vc, m, x3, y3, z3, r, g, b, a * centerAlphaScale);
        vertex(vc, m, x2, y2, z2, r, g, b, a);
        vertex(vc, m, x1, y1, z1, r, g, b, a);
        vertex(vc, m, x0, y0, z0, r, g, b, a * centerAlphaScale);
    }

    private static void quadFadeVertical(PoseStack pose, VertexConsumer vc, float r, float g, float b, float a,
                                         float x0, float y0, float z0,
                                         float x1, float y1, float z1,
                                         float x2, float y2, float z2,
                                         float x3, float y3, float z3) {
        // vertices 0, 1 = bottom (alpha a); 2, 3 = top (alpha 0)
        Matrix4f m = pose.m_85850_().m_252922_();
        vertex(vc, m, x0, y0, z0, r, g, b, a);
        vertex(vc, m, x1, y1, z1, r, g, b, a);
        // Alpha is interpolated across the quad, so beams and the column fade linearly from a at
        // the bottom to 0 at the top.
        vertex(vc, m, x2, y2, z2, r, g, b, 0f);
        vertex(vc, m, x3, y3, z3, r, g, b, 0f);

        vertex(vc, m, x3, y3, z3, r, g, b, 0f);
        vertex(vc, m, x2, y2, z2, r, g, b, 0f);
        vertex(vc, m, x1, y1, z1, r, g, b, a);
        vertex(vc, m, x0, y0, z0, r, g, b, a);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z, float r, float g, float b, float a) {
        // Each vertex gets only a position transformed by m and an RGBA color, with no texture
        // coordinates, matching the untextured HOLO type.
        vc.m_252986_(m, x, y, z).m_85950_(r, g, b, a).m_5752_();
    }
}
