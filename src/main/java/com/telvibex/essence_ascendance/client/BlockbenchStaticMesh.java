/*
 * Loads one mesh lazily on the first draw, scaling positions to blocks and texture coordinates to
 * 0 to 1 while parsing, then keeps the flat float array until invalidate drops it. render draws
 * everything by calling renderClipped with bounds that reject nothing. renderClipped filters quads
 * by the Z of their normal, clips each quad to a Z slab with clip, and emits what remains as quads
 * transformed by the pose. Loading uses the client's resource manager, so drawing must happen on
 * the client once resources exist.
 */
package com.telvibex.essence_ascendance.client;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * A static mesh exported from Blockbench, read from the game's resources on first use.
 *
 * <p>The {@code .eamesh} format is plain text: blank lines and lines starting with {@code #} are
 * skipped; every other line is one vertex {@code x y z u v nx ny nz}, position in pixels (1/16
 * block), texture coordinates in pixels of the texture, and the face normal. Every four vertices
 * form one quad. The texture's size is read from its PNG header to turn pixels into 0 to 1.
 */
public final class BlockbenchStaticMesh {
    /**
     * Floats per vertex: three for position, two for texture coordinates and three for the normal.
     */
    private static final int STRIDE = 8;

    private final class_2960 mesh;
    private final class_2960 texture;
    /** x y z (blocks), u v (0 to 1), nx ny nz per vertex; null until loaded. */
    private float[] vertices;

    public BlockbenchStaticMesh(class_2960 mesh, class_2960 texture) {
        this.mesh = mesh;
        this.texture = texture;
    }

    /** Drops the loaded mesh so the next draw reads it again, e.g. after a resource reload. */
    public void invalidate() {
        vertices = null;
    }

    /** Draws every quad, tinted with rgb (0xRRGGBB) at the given alpha (0 to 255). */
    public void render(class_4587 pose, class_4588 consumer, int light, int overlay, int rgb, int alpha) {
        // Normals are unit length, so -1 to 1 passes every quad, and an infinite maxZ with a
        // negative-infinite minZ keeps every corner. Note that maxZ comes before minZ in the
        // parameter list.
        renderClipped(pose, consumer, light, overlay, rgb, alpha,
                -1.0, 1.0, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }

    /**
     * Draws the quads whose local normal Z lies in [minNormalZ, maxNormalZ], cut to the local slab
     * minZ ≤ z ≤ maxZ (blocks). Quads cut by the slab are drawn as the part inside it, with their
     * texture coordinates cut along. (0, 1) leaves out the faces looking back along -Z.
     */
    public void renderClipped(class_4587 pose, class_4588 consumer, int light, int overlay,
            int rgb, int alpha, double minNormalZ, double maxNormalZ, double maxZ, double minZ) {
        float[] data = vertices();
        Matrix4f matrix = pose.method_23760().method_23761();
        // Packs ARGB; for example alpha 128 with rgb 0xFF8800 gives 0x80FF8800.
        int color = alpha << 24 | rgb & 0xFFFFFF;
        // Each step covers four vertices, which is 32 floats.
        for (int quad = 0; quad < data.length; quad += 4 * STRIDE) {
            // The first corner's normal Z stands for the whole quad, as every corner carries the
            // face normal.
            float normalZ = data[quad + 7];
            if (normalZ < minNormalZ || normalZ > maxNormalZ) {
                continue;
            }
            List<float[]> polygon = new ArrayList<>(4);
            for (int corner = 0; corner < 4; corner++) {
                int at = quad + corner * STRIDE;
                // Only position and texture coordinates are copied, since clipping interpolates
                // exactly these five values.
                polygon.add(new float[] {data[at], data[at + 1], data[at + 2], data[at + 3], data[at + 4]});
            }
            // The inner pass keeps z ≥ minZ and the outer pass keeps z ≤ maxZ. A quad wholly
            // outside the slab leaves an empty list and draws nothing.
            polygon = clip(clip(polygon, minZ, 1.0), maxZ, -1.0);
            // transformDirection ignores the pose's translation, and normalize undoes any scale in
            // it.
            Vector3f normal = matrix.transformDirection(
                    new Vector3f(data[quad + 5], data[quad + 6], normalZ)).normalize();
            // A cut quad may have 3 to 6 corners: drawn as a fan of quads, the last one repeating its
            // final corner when the count is odd.
            for (int i = 1; i + 1 < polygon.size(); i += 2) {
                // Example: 5 corners give (0,1,2,3) and (0,3,4,4); 6 corners give (0,1,2,3) and
                // (0,3,4,5); 3 corners give (0,1,2,2).
                float[][] corners = {polygon.get(0), polygon.get(i), polygon.get(i + 1),
                        polygon.get(Math.min(i + 2, polygon.size() - 1))};
                for (float[] p : corners) {
                    Vector3f at = matrix.transformPosition(new Vector3f(p[0], p[1], p[2]));
                    consumer.method_23919(at.x, at.y, at.z, color, p[3], p[4], overlay, light,
                            normal.x, normal.y, normal.z);
                }
            }
        }
    }

    /** Keeps the part of the polygon where side × (z - bound) ≥ 0. */
    private static List<float[]> clip(List<float[]> polygon, double bound, double side) {
        // Walks each edge from a to b, wrapping from the last corner to the first, so each edge
        // adds at most its kept start corner and one cut point.
        List<float[]> result = new ArrayList<>(polygon.size() + 2);
        for (int i = 0; i < polygon.size(); i++) {
            float[] a = polygon.get(i);
            float[] b = polygon.get((i + 1) % polygon.size());
            // Signed distances from the bound, positive on the kept side. With an infinite bound
            // every distance is positive infinity, so nothing is cut.
            double da = side * (a[2] - bound);
            double db = side * (b[2] - bound);
            // A corner lying exactly on the bound counts as inside.
            if (da >= 0) {
                result.add(a);
            }
            if (da >= 0 != db >= 0) {
                // The signs differ here, so da - db is never zero. For example, da 2 and db -1
                // give t = 2/3, the point two thirds of the way from a to b where the distance is
                // zero.
                float t = (float) (da / (da - db));
                float[] cut = new float[5];
                for (int k = 0; k < 5; k++) {
                    // All five values are interpolated, so u and v follow the cut.
                    cut[k] = a[k] + (b[k] - a[k]) * t;
                }
                result.add(cut);
            }
        }
        return result;
    }

    private float[] vertices() {
        // A failed read leaves vertices null, so every later draw tries the read again and throws
        // again.
        if (vertices == null) {
            class_3300 resources = class_310.method_1551().method_1478();
            try {
                vertices = read(resources);
            } catch (IOException failure) {
                throw new UncheckedIOException("Could not read mesh " + mesh, failure);
            }
        }
        return vertices;
    }

    private float[] read(class_3300 resources) throws IOException {
        float width;
        float height;
        // The texture is read before the mesh because the mesh's u and v are divided by the
        // texture's size.
        try (DataInputStream png = new DataInputStream(open(resources, texture))) {
            // The PNG signature (8 bytes), the IHDR length and type (8 bytes), then width and height.
            png.skipNBytes(16);
            // readInt is big-endian, which matches how the PNG header stores width and height.
            width = png.readInt();
            height = png.readInt();
        }
        List<String> lines;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(open(resources, mesh), StandardCharsets.UTF_8))) {
            lines = reader.lines().map(String::strip)
                    .filter(line -> !line.isEmpty() && !line.startsWith("#")).toList();
        }
        // After comments and blank lines are dropped, the number of vertex lines must be a
        // multiple of four.
        if (lines.size() % 4 != 0) {
            throw new IOException("Mesh " + mesh + " does not hold whole quads");
        }
        float[] data = new float[lines.size() * STRIDE];
        for (int vertex = 0; vertex < lines.size(); vertex++) {
            String[] values = lines.get(vertex).split("\\s+");
            if (values.length != STRIDE) {
                throw new IOException("Mesh " + mesh + " vertex " + vertex + " needs " + STRIDE + " numbers");
            }
            for (int k = 0; k < STRIDE; k++) {
                // A token that is not a number throws NumberFormatException, which vertices() does
                // not wrap the way it wraps IOException.
                float value = Float.parseFloat(values[k]);
                // Example with a 64 by 32 texture: x 8 becomes 0.5 blocks, u 16 becomes 0.25, v 16
                // becomes 0.5, and normals stay as written.
                data[vertex * STRIDE + k] = k < 3 ? value / 16.0F
                        : k == 3 ? value / width : k == 4 ? value / height : value;
            }
        }
        return data;
    }

    private static InputStream open(class_3300 resources, class_2960 id) throws IOException {
        // An absent resource becomes a FileNotFoundException, which is an IOException, so
        // vertices() reports it as a mesh it could not read.
        return resources.method_14486(id)
                .orElseThrow(() -> new FileNotFoundException(id.toString())).method_14482();
    }
}
