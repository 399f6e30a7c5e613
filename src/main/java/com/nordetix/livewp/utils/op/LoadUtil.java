package com.nordetix.livewp.utils.op;

import android.content.Context;

import com.nordetix.livewp.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads Wavefront OBJ meshes of a wallpaper package.
 */
public class LoadUtil {

    /**
     * Reads the "v" and "f" lines of an OBJ file of the package (faces of 3 or more corners are
     * cut into triangles; texture and normal indices are ignored). Returns
     * {positions (x,y,z per vertex), texture coordinates (s,t per vertex)}, where s and t are the
     * vertex's x and y across the mesh's bounds, since the file gives none. Null if unreadable.
     */
    public static float[][] loadFromFileVertexOnly(String objName, Context context, String wpName,
            boolean isDownload) {
        ArrayList<float[]> vertices = new ArrayList<float[]>();
        ArrayList<Float> positions = new ArrayList<Float>();
        try {
            InputStream in = ConfigUtil.openFile(context, wpName, objName, isDownload);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts[0].equals("v") && parts.length >= 4) {
                        vertices.add(new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2]),
                                Float.parseFloat(parts[3])});
                    } else if (parts[0].equals("f") && parts.length >= 4) {
                        int first = vertexIndex(parts[1], vertices.size());
                        for (int i = 2; i + 1 < parts.length; i++) {
                            addVertex(positions, vertices.get(first));
                            addVertex(positions, vertices.get(vertexIndex(parts[i], vertices.size())));
                            addVertex(positions, vertices.get(vertexIndex(parts[i + 1], vertices.size())));
                        }
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.e("loadFromFileVertexOnly " + objName + ": " + e);
            return null;
        }
        float[] xyz = new float[positions.size()];
        for (int i = 0; i < xyz.length; i++) {
            xyz[i] = positions.get(i);
        }
        return new float[][]{xyz, planarTexCoords(xyz)};
    }

    /** OBJ indices count from 1, or back from the end when negative; "7/2/5" means vertex 7. */
    private static int vertexIndex(String corner, int count) {
        int index = Integer.parseInt(corner.split("/")[0]);
        return index > 0 ? index - 1 : count + index;
    }

    private static void addVertex(ArrayList<Float> positions, float[] vertex) {
        positions.add(vertex[0]);
        positions.add(vertex[1]);
        positions.add(vertex[2]);
    }

    private static float[] planarTexCoords(float[] xyz) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < xyz.length; i += 3) {
            minX = Math.min(minX, xyz[i]);
            maxX = Math.max(maxX, xyz[i]);
            minY = Math.min(minY, xyz[i + 1]);
            maxY = Math.max(maxY, xyz[i + 1]);
        }
        float width = Math.max(maxX - minX, 1e-6f);
        float height = Math.max(maxY - minY, 1e-6f);
        float[] st = new float[xyz.length / 3 * 2];
        for (int i = 0, j = 0; i < xyz.length; i += 3, j += 2) {
            st[j] = (xyz[i] - minX) / width;
            st[j + 1] = (maxY - xyz[i + 1]) / height;
        }
        return st;
    }
}
