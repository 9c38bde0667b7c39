// Stand-in for Minecraft's ModelPart (client model geometry), under its SRG names; no rendering.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Vector3f;

public final class ModelPart {
    public float f_233553_ = 1.0F;
    public float f_233554_ = 1.0F;
    public float f_233555_ = 1.0F;
    public boolean f_104207_ = true;
    public boolean f_233556_;
    private final List<Cube> f_104212_;
    private final Map<String, ModelPart> f_104213_;
    private PartPose pose = PartPose.ZERO;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        f_104212_ = cubes;
        f_104213_ = children;
    }

    /** The child of that name; a missing name throws. */
    public ModelPart m_171324_(String name) {
        ModelPart child = f_104213_.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void m_233560_(PartPose initialPose) {
        this.initialPose = initialPose;
    }

    public PartPose m_233566_() {
        return initialPose;
    }

    /** Copies other's current pose. */
    public void m_104315_(ModelPart other) {
        pose = other.pose;
    }

    /**
     * A box: positions are the origin and size grown by grow on every side; UVs, in texture
     * pixels, come from the texture offset and size alone (box mapping).
     */
    public static final class Cube {
        private final Polygon[] f_104341_;

        public Cube(int u, int v, float x, float y, float z, float width, float height,
                    float depth, float grow) {
            float x1 = x - grow;
            float y1 = y - grow;
            float z1 = z - grow;
            float x2 = x + width + grow;
            float y2 = y + height + grow;
            float z2 = z + depth + grow;
            float u1 = u + depth;
            float u2 = u1 + width;
            float u3 = u2 + depth;
            float u4 = u3 + width;
            float v1 = v + depth;
            float v2 = v1 + height;
            f_104341_ = new Polygon[] {
                face(x2, y1, z2, x1, y1, z1, u2, v, u1, v1, false),
                face(x2, y2, z1, x1, y2, z2, u3, v, u2, v1, false),
                face(x1, y1, z1, x1, y2, z2, u, v1, u1, v2, true),
                face(x1, y1, z1, x2, y2, z1, u1, v1, u2, v2, false),
                face(x2, y1, z2, x2, y2, z1, u2, v1, u3, v2, true),
                face(x2, y1, z2, x1, y2, z2, u3, v1, u4, v2, false)};
        }

        /** A flat face between two corners; a side face runs along Z instead of X. */
        private static Polygon face(float xa, float ya, float za, float xb, float yb, float zb,
                                    float ua, float va, float ub, float vb, boolean side) {
            return new Polygon(new Vertex[] {
                new Vertex(new Vector3f(xa, ya, za), ua, va),
                new Vertex(new Vector3f(side ? xa : xb, ya, side ? zb : za), ub, va),
                new Vertex(new Vector3f(xb, yb, zb), ub, vb),
                new Vertex(new Vector3f(side ? xb : xa, yb, side ? za : zb), ua, vb)});
        }
    }

    public static final class Polygon {
        private final Vertex[] f_104359_;

        Polygon(Vertex[] vertices) {
            f_104359_ = vertices;
        }
    }

    public static final class Vertex {
        private final Vector3f f_104371_;
        private final float f_104372_;
        private final float f_104373_;

        Vertex(Vector3f position, float u, float v) {
            f_104371_ = position;
            f_104372_ = u;
            f_104373_ = v;
        }
    }
}
