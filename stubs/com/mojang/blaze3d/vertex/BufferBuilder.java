// Stand-in for Minecraft's BufferBuilder: collects position + colour vertices in a list.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(double x, double y, double z, int r, int g, int b, int a) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private double x, y, z;
    private int r = 255, g = 255, b = 255, a = 255;
    private int[] defaultColor;

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        // This and the next three ignore their arguments, which Minecraft's BufferBuilder writes
        // into the vertex data; only position and colour are recorded.
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        int[] c = defaultColor != null ? defaultColor : new int[] {r, g, b, a};
        vertices.add(new Vertex(x, y, z, c[0], c[1], c[2], c[3]));
    }

    @Override
    public void m_7404_(int r, int g, int b, int a) {
        defaultColor = new int[] {r, g, b, a};
    }

    @Override
    public void m_141991_() {
        defaultColor = null;
    }

    public List<Vertex> vertices() {
        return vertices;
    }
}
