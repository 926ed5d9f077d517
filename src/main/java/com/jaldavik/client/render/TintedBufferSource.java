/*
 * Wraps a buffer source so that each vertex consumer it hands out scales the r, g, b, a channels
 * by fixed factors and passes every other call through unchanged. The float factors become 0–255
 * integers once, in the constructor. Each m_6299_ call takes the delegate's consumer for that
 * RenderType and wraps it with those factors. The chaining methods return the wrapper, so the
 * calls that follow stay on it.
 */
package com.jaldavik.client.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/**
 * Wraps a {@link MultiBufferSource} so that every vertex emitted to it is tinted by a flat
 * RGBA factor.
 */
final class TintedBufferSource implements MultiBufferSource {
    private final MultiBufferSource delegate;
    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;

    TintedBufferSource(MultiBufferSource delegate, float red, float green, float blue, float alpha) {
        this.delegate = delegate;
        this.red = toByte(red);
        this.green = toByte(green);
        this.blue = toByte(blue);
        this.alpha = toByte(alpha);
    }

    /**
     * Maps a 0–1 float to 0–255 by truncating and clamping: 0.5 gives 127, 1.2 gives 306 and then
     * 255, and a negative value gives 0.
     */
    private static int toByte(float value) {
        return Math.max(0, Math.min(255, (int) (value * 255.0f)));
    }

    @Override
    public VertexConsumer m_6299_(RenderType renderType) {
        // Each call makes a new wrapper around whatever consumer the delegate returns for this
        // RenderType.
        return new TintedVertexConsumer(delegate.m_6299_(renderType), red, green, blue, alpha);
    }

    private static final class TintedVertexConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        private final int red;
        private final int green;
        private final int blue;
        private final int alpha;

        private TintedVertexConsumer(VertexConsumer delegate, int red, int green, int blue, int alpha) {
            this.delegate = delegate;
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        /**
         * A negative input counts as a full 255 and values above 255 are capped, so each product
         * below stays within 0–65025 and each quotient within 0–255.
         */
        private static int channel(int value) {
            return value < 0 ? 255 : Math.min(value, 255);
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            // Integer scaling truncates: an input of 200 with a factor of 128 gives 25600 / 255 =
            // 100.
            delegate.m_6122_(
                    channel(r) * red / 255,
                    channel(g) * green / 255,
                    channel(b) * blue / 255,
                    channel(a) * alpha / 255
            );
            // Returning the wrapper rather than the delegate's result keeps later chained calls
            // tinted.
            return this;
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
            delegate.m_7404_(
                    channel(r) * red / 255,
                    channel(g) * green / 255,
                    channel(b) * blue / 255,
                    channel(a) * alpha / 255
            );
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            delegate.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            delegate.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            delegate.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            delegate.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            delegate.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_() {
            delegate.m_5752_();
        }

        @Override
        public void m_141991_() {
            delegate.m_141991_();
        }
    }
}
